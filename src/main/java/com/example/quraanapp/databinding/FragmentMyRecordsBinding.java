/*
 * Connects the my-records layout to eight typed views: an edit icon, a cancel label, the
 * recently-played and playlist tabs with their labels, an edit-playlist container and a
 * ViewPager2. inflate creates the tree and passes its root to bind. bind looks up each view by ID
 * and either returns a complete binding or throws naming the first missing ID. The binding sets no
 * listeners or adapters; the caller wires the tabs and the pager using the public fields.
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
import androidx.viewpager2.widget.ViewPager2;

import com.example.quraanapp.R;

public final class FragmentMyRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final LinearLayout linearEditPlaylist;

  @NonNull
  public final LinearLayout linearPlaylist;

  @NonNull
  public final LinearLayout linearRecentlyPlayed;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPlaylist;

  @NonNull
  public final TextView tvRecentlyPlayed;

  /**
   * Only the pager widget is exposed; this class attaches no adapter, so the pager shows nothing
   * until the caller sets one.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private FragmentMyRecordsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEdit,
      @NonNull LinearLayout linearEditPlaylist, @NonNull LinearLayout linearPlaylist,
      @NonNull LinearLayout linearRecentlyPlayed, @NonNull TextView tvCancel,
      @NonNull TextView tvPlaylist, @NonNull TextView tvRecentlyPlayed,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.linearEditPlaylist = linearEditPlaylist;
    this.linearPlaylist = linearPlaylist;
    this.linearRecentlyPlayed = linearRecentlyPlayed;
    this.tvCancel = tvCancel;
    this.tvPlaylist = tvPlaylist;
    this.tvRecentlyPlayed = tvRecentlyPlayed;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching, the same as passing null and false to the
    // three-argument inflate.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_records, parent, false);
    // Manual attaching after inflation; a null parent combined with true fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyRecordsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported below.
    int id;
    // Each null result leaves the block early with id set to the view that was not found; a full
    // pass returns the binding from inside the block.
    missingId: {
      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.linear_edit_playlist;
      LinearLayout linearEditPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (linearEditPlaylist == null) {
        break missingId;
      }

      id = R.id.linear_playlist;
      LinearLayout linearPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (linearPlaylist == null) {
        break missingId;
      }

      id = R.id.linear_recently_played;
      LinearLayout linearRecentlyPlayed = ViewBindings.findChildViewById(rootView, id);
      if (linearRecentlyPlayed == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_playlist;
      TextView tvPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaylist == null) {
        break missingId;
      }

      id = R.id.tv_recently_played;
      TextView tvRecentlyPlayed = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentlyPlayed == null) {
        break missingId;
      }

      // The pager is checked last, so it is reported only when every earlier view is present.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout, matching the getRoot return type; any other
      // root throws ClassCastException.
      return new FragmentMyRecordsBinding((LinearLayout) rootView, ivEdit, linearEditPlaylist,
          linearPlaylist, linearRecentlyPlayed, tvCancel, tvPlaylist, tvRecentlyPlayed, viewPager);
    }
    // For example, a layout without view_pager gives a message whose resource name ends in
    // id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
