/*
 * Binds the item_track_playlist layout, a LinearLayout root with a sura image, an id container, a
 * play icon and sura id and name labels. Compared with ItemTrackBinding, it has a single play icon
 * and no download icons, progress bar or downloading frame. inflate passes the new tree to bind,
 * which resolves five children by id and takes one field from the root, throwing on the first
 * missing id.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class ItemTrackPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSura;

  @NonNull
  public final LinearLayout linearSurahId;

  @NonNull
  public final ImageView trackPlayIcon;

  /**
   * Same object as rootView; it comes from the root, not from a lookup, so it cannot be missing.
   */
  @NonNull
  public final LinearLayout trackRootItem;

  @NonNull
  public final TextView trackSurahId;

  @NonNull
  public final TextView trackSurahName;

  private ItemTrackPlaylistBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSura,
      @NonNull LinearLayout linearSurahId, @NonNull ImageView trackPlayIcon,
      @NonNull LinearLayout trackRootItem, @NonNull TextView trackSurahId,
      @NonNull TextView trackSurahName) {
    this.rootView = rootView;
    this.ivSura = ivSura;
    this.linearSurahId = linearSurahId;
    this.trackPlayIcon = trackPlayIcon;
    this.trackRootItem = trackRootItem;
    this.trackSurahId = trackSurahId;
    this.trackSurahName = trackSurahName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the root is added with addView
   * after inflating.
   */
  @NonNull
  public static ItemTrackPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_track_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order; if trackPlayIcon and trackSurahName were both absent, the message
   * would name trackPlayIcon.
   */
  @NonNull
  public static ItemTrackPlaylistBinding bind(@NonNull View rootView) {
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

      id = R.id.trackPlayIcon;
      ImageView trackPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackPlayIcon == null) {
        break missingId;
      }

      // Taken from the root, so the cast throws ClassCastException for a non-LinearLayout root
      // before the two remaining lookups run.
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

      // Reached only when all five lookups succeeded; the root is cast again for the private
      // field.
      return new ItemTrackPlaylistBinding((LinearLayout) rootView, ivSura, linearSurahId,
          trackPlayIcon, trackRootItem, trackSurahId, trackSurahName);
    }
    // id holds the identifier of the failed lookup, whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
