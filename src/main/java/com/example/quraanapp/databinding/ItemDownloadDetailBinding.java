/*
 * Gives typed access to the item_download_detail layout. This is a LinearLayout row with a
 * checkbox, two images, several nested LinearLayouts and two TextViews. Inflate builds the row and
 * passes it to bind. Bind resolves each child in a fixed order and builds the instance only when
 * all are present. A missing child ends the lookups and raises a NullPointerException naming that
 * child's resource id. One field, linearItem, is the root itself rather than a looked-up child.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class ItemDownloadDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final ImageView ivSura;

  @NonNull
  public final LinearLayout linearCheckbox;

  /**
   * Holds the same object as rootView, since bind fills it by casting the root rather than
   * searching for a child.
   */
  @NonNull
  public final LinearLayout linearItem;

  @NonNull
  public final LinearLayout linearSurahId;

  @NonNull
  public final ImageView trackPlaylistIcon;

  @NonNull
  public final LinearLayout trackRootItem;

  @NonNull
  public final TextView trackSurahId;

  @NonNull
  public final TextView trackSurahName;

  private ItemDownloadDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull ImageView ivSura,
      @NonNull LinearLayout linearCheckbox, @NonNull LinearLayout linearItem,
      @NonNull LinearLayout linearSurahId, @NonNull ImageView trackPlaylistIcon,
      @NonNull LinearLayout trackRootItem, @NonNull TextView trackSurahId,
      @NonNull TextView trackSurahName) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.ivSura = ivSura;
    this.linearCheckbox = linearCheckbox;
    this.linearItem = linearItem;
    this.linearSurahId = linearSurahId;
    this.trackPlaylistIcon = trackPlaylistIcon;
    this.trackRootItem = trackRootItem;
    this.trackSurahId = trackSurahId;
    this.trackSurahName = trackSurahName;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here; the row joins the parent only through the
    // addView below.
    View root = inflater.inflate(R.layout.item_download_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadDetailBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Checks run top to bottom. For example, if both iv_sura and trackSurahName are missing, the
    // message names iv_sura, because its break comes first.
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.iv_sura;
      ImageView ivSura = ViewBindings.findChildViewById(rootView, id);
      if (ivSura == null) {
        break missingId;
      }

      id = R.id.linear_checkbox;
      LinearLayout linearCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (linearCheckbox == null) {
        break missingId;
      }

      // Taken from the root, not found by id, so this step can never break out. A root that is not
      // a LinearLayout throws a ClassCastException instead.
      LinearLayout linearItem = (LinearLayout) rootView;

      id = R.id.linear_surah_id;
      LinearLayout linearSurahId = ViewBindings.findChildViewById(rootView, id);
      if (linearSurahId == null) {
        break missingId;
      }

      id = R.id.trackPlaylistIcon;
      ImageView trackPlaylistIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackPlaylistIcon == null) {
        break missingId;
      }

      // trackRootItem is a nested LinearLayout found under the root, so unlike linearItem it can
      // be missing and trigger the error.
      id = R.id.trackRootItem;
      LinearLayout trackRootItem = ViewBindings.findChildViewById(rootView, id);
      if (trackRootItem == null) {
        break missingId;
      }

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

      // Every argument is non-null here, because each lookup that returned null has already left
      // the block.
      return new ItemDownloadDetailBinding((LinearLayout) rootView, checkbox, ivSura,
          linearCheckbox, linearItem, linearSurahId, trackPlaylistIcon, trackRootItem, trackSurahId,
          trackSurahName);
    }
    // Reached only through a break, so id holds the id of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
