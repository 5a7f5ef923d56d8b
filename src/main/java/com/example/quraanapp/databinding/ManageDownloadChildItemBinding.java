/*
 * Binds the views of the manage_download_child_item layout to typed final fields, so callers reach
 * each child without their own findViewById calls. Either inflate method builds the view tree and
 * hands its root to bind. bind looks up nine required children by id and calls the private
 * constructor only if every lookup succeeds. The root itself is exposed both as linearItem and
 * through getRoot. A layout missing any required id makes bind throw rather than return a partly
 * filled binding.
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

public final class ManageDownloadChildItemBinding implements ViewBinding {
  /**
   * Same object as linearItem; getRoot returns it with the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final LinearLayout lessThan5Layout;

  @NonNull
  public final LinearLayout linearItem;

  @NonNull
  public final LinearLayout linearSurahId;

  @NonNull
  public final TextView manageDownloadsTrackSurahName;

  @NonNull
  public final LinearLayout moreThan5Layout;

  @NonNull
  public final TextView myRecordSurahCount;

  @NonNull
  public final ImageView trackPlaylistIcon;

  @NonNull
  public final LinearLayout trackRootItem;

  @NonNull
  public final TextView trackSurahId;

  /**
   * Private, so every instance comes from bind, which has already null-checked each looked-up
   * argument.
   */
  private ManageDownloadChildItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonDelete, @NonNull LinearLayout lessThan5Layout,
      @NonNull LinearLayout linearItem, @NonNull LinearLayout linearSurahId,
      @NonNull TextView manageDownloadsTrackSurahName, @NonNull LinearLayout moreThan5Layout,
      @NonNull TextView myRecordSurahCount, @NonNull ImageView trackPlaylistIcon,
      @NonNull LinearLayout trackRootItem, @NonNull TextView trackSurahId) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.lessThan5Layout = lessThan5Layout;
    this.linearItem = linearItem;
    this.linearSurahId = linearSurahId;
    this.manageDownloadsTrackSurahName = manageDownloadsTrackSurahName;
    this.moreThan5Layout = moreThan5Layout;
    this.myRecordSurahCount = myRecordSurahCount;
    this.trackPlaylistIcon = trackPlaylistIcon;
    this.trackRootItem = trackRootItem;
    this.trackSurahId = trackSurahId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageDownloadChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageDownloadChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // while still returning the inflated root, not parent, which bind needs; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.manage_download_child_item, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ResourceType")
  public static ManageDownloadChildItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in this order, so when several ids are missing the message names the first of
    // them. id is assigned before every break, which keeps it definitely assigned for the code
    // after the block.
    missingId: {
      id = R.id.button_delete;
      // findChildViewById is generic, so a view under this id but of another class fails here with
      // ClassCastException instead of taking the missing-id path.
      TextView buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.lessThan5Layout;
      LinearLayout lessThan5Layout = ViewBindings.findChildViewById(rootView, id);
      if (lessThan5Layout == null) {
        break missingId;
      }

      // The root doubles as linearItem, so no lookup is made. A root that is not a LinearLayout
      // throws ClassCastException here, and only after the first two lookups pass.
      LinearLayout linearItem = (LinearLayout) rootView;

      id = R.id.linear_surah_id;
      LinearLayout linearSurahId = ViewBindings.findChildViewById(rootView, id);
      if (linearSurahId == null) {
        break missingId;
      }

      id = R.id.manageDownloadsTrackSurahName;
      TextView manageDownloadsTrackSurahName = ViewBindings.findChildViewById(rootView, id);
      if (manageDownloadsTrackSurahName == null) {
        break missingId;
      }

      id = R.id.moreThan5Layout;
      LinearLayout moreThan5Layout = ViewBindings.findChildViewById(rootView, id);
      if (moreThan5Layout == null) {
        break missingId;
      }

      id = R.id.myRecordSurahCount;
      TextView myRecordSurahCount = ViewBindings.findChildViewById(rootView, id);
      if (myRecordSurahCount == null) {
        break missingId;
      }

      id = R.id.trackPlaylistIcon;
      ImageView trackPlaylistIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackPlaylistIcon == null) {
        break missingId;
      }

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

      return new ManageDownloadChildItemBinding((LinearLayout) rootView, buttonDelete,
          lessThan5Layout, linearItem, linearSurahId, manageDownloadsTrackSurahName,
          moreThan5Layout, myRecordSurahCount, trackPlaylistIcon, trackRootItem, trackSurahId);
    }
    // Reached only through a break. For example, if trackSurahId alone is absent, id still holds
    // R.id.trackSurahId and the message ends with a resource name like package:id/trackSurahId.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
