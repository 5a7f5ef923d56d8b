/*
 * Binds the item_track layout, a LinearLayout root holding a sura image, an id container, a
 * progress bar, download, downloaded and playlist icons, sura id and name labels, and a frame for
 * the downloading state. inflate builds the tree from the layout and passes it to bind. bind
 * resolves nine children by id in a fixed order, takes one field from the root itself, and builds
 * the binding only when every lookup succeeds; otherwise it throws naming the first missing id.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class ItemTrackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSura;

  @NonNull
  public final LinearLayout linearSurahId;

  @NonNull
  public final ProgressBar progressBarForDownloading;

  @NonNull
  public final ImageView trackDownloadIcon;

  @NonNull
  public final ImageView trackDownloadedIcon;

  @NonNull
  public final ImageView trackPlaylistIcon;

  /**
   * Same object as rootView; bind takes it from the root without a lookup, so it can never be the
   * missing view.
   */
  @NonNull
  public final LinearLayout trackRootItem;

  @NonNull
  public final TextView trackSurahId;

  @NonNull
  public final TextView trackSurahName;

  /**
   * A FrameLayout rather than a single widget, so callers reach its contents through it.
   */
  @NonNull
  public final FrameLayout trackWhileDownloading;

  private ItemTrackBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSura,
      @NonNull LinearLayout linearSurahId, @NonNull ProgressBar progressBarForDownloading,
      @NonNull ImageView trackDownloadIcon, @NonNull ImageView trackDownloadedIcon,
      @NonNull ImageView trackPlaylistIcon, @NonNull LinearLayout trackRootItem,
      @NonNull TextView trackSurahId, @NonNull TextView trackSurahName,
      @NonNull FrameLayout trackWhileDownloading) {
    this.rootView = rootView;
    this.ivSura = ivSura;
    this.linearSurahId = linearSurahId;
    this.progressBarForDownloading = progressBarForDownloading;
    this.trackDownloadIcon = trackDownloadIcon;
    this.trackDownloadedIcon = trackDownloadedIcon;
    this.trackPlaylistIcon = trackPlaylistIcon;
    this.trackRootItem = trackRootItem;
    this.trackSurahId = trackSurahId;
    this.trackSurahName = trackSurahName;
    this.trackWhileDownloading = trackWhileDownloading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, if given, supplies the root's layout params; a true attachToParent also needs it
   * non-null because addView is then called on it.
   */
  @NonNull
  public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order; with trackDownloadIcon and trackSurahName both absent, the break
   * happens at trackDownloadIcon, the fourth lookup, so only that id is reported.
   */
  @NonNull
  public static ItemTrackBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_sura;
      ImageView ivSura = ViewBindings.findChildViewById(rootView, id);
      if (ivSura == null) {
        break missingId;
      }

      id = R.id.linear_surah_id;
      LinearLayout linearSurahId = ViewBindings.findChildViewById(rootView, id);
      if (linearSurahId == null) {
        break missingId;
      }

      id = R.id.progressBarForDownloading;
      ProgressBar progressBarForDownloading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarForDownloading == null) {
        break missingId;
      }

      id = R.id.trackDownloadIcon;
      ImageView trackDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackDownloadIcon == null) {
        break missingId;
      }

      id = R.id.trackDownloadedIcon;
      ImageView trackDownloadedIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackDownloadedIcon == null) {
        break missingId;
      }

      id = R.id.trackPlaylistIcon;
      ImageView trackPlaylistIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackPlaylistIcon == null) {
        break missingId;
      }

      // Placed between lookups in field order; it breaks nothing, but the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout trackRootItem = (LinearLayout) rootView;

      id = R.id.trackSurahId;
      TextView trackSurahId = ViewBindings.findChildViewById(rootView, id);
      if (trackSurahId == null) {
        break missingId;
      }

      id = R.id.trackSurahName;
      TextView trackSurahName = ViewBindings.findChildViewById(rootView, id);
      if (trackSurahName == null) {
        break missingId;
      }

      // The id track_whileDownloading must exist in the app's resources for R.id to resolve here;
      // this is the last of the nine lookups.
      id = R.id.track_whileDownloading;
      FrameLayout trackWhileDownloading = ViewBindings.findChildViewById(rootView, id);
      if (trackWhileDownloading == null) {
        break missingId;
      }

      // Only reached when all nine lookups returned views, so every field of the new binding is
      // non-null.
      return new ItemTrackBinding((LinearLayout) rootView, ivSura, linearSurahId,
          progressBarForDownloading, trackDownloadIcon, trackDownloadedIcon, trackPlaylistIcon,
          trackRootItem, trackSurahId, trackSurahName, trackWhileDownloading);
    }
    // id names the lookup that failed; getResourceName gives its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
