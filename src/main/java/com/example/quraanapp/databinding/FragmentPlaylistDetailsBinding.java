/*
 * Connects the playlist-details layout to fourteen typed views. These are a playlist-name label, a
 * search box with a clear icon, back and edit icons, an expandable list, an empty-state label, a
 * cancel label, a details-edit container, and the editing bar with its count, deselect and remove
 * parts. inflate creates the view tree and passes its root to bind. bind fetches each view by ID
 * in a fixed sequence. It returns a filled binding only if all fourteen exist; otherwise it throws
 * naming the first missing one. Callers then use the final public fields and getRoot, which
 * returns the LinearLayout root.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class FragmentPlaylistDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomEditing;

  @NonNull
  public final TextView count;

  @NonNull
  public final LinearLayout deselectLayout;

  @NonNull
  public final LinearLayout editMyRecordsDetails;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ExpandableListView expandableListView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final LinearLayout removeLayout;

  @NonNull
  public final TextView removetext;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvNoRecord;

  @NonNull
  public final TextView tvPlaylistName;

  /**
   * Private so that bind is the only producer; bind reaches this call only after every one of the
   * fourteen lookups has returned a view.
   */
  private FragmentPlaylistDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomEditing, @NonNull TextView count,
      @NonNull LinearLayout deselectLayout, @NonNull LinearLayout editMyRecordsDetails,
      @NonNull EditText etSearch, @NonNull ExpandableListView expandableListView,
      @NonNull ImageView ivBack, @NonNull ImageView ivClear, @NonNull ImageView ivEdit,
      @NonNull LinearLayout removeLayout, @NonNull TextView removetext,
      @NonNull TextView tvCancel, @NonNull TextView tvNoRecord,
      @NonNull TextView tvPlaylistName) {
    this.rootView = rootView;
    this.bottomEditing = bottomEditing;
    this.count = count;
    this.deselectLayout = deselectLayout;
    this.editMyRecordsDetails = editMyRecordsDetails;
    this.etSearch = etSearch;
    this.expandableListView = expandableListView;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivEdit = ivEdit;
    this.removeLayout = removeLayout;
    this.removetext = removetext;
    this.tvCancel = tvCancel;
    this.tvNoRecord = tvNoRecord;
    this.tvPlaylistName = tvPlaylistName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching; the returned root is
    // not in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching; a non-null parent still gives the root suitable layout parameters
    // during inflation.
    View root = inflater.inflate(R.layout.fragment_playlist_details, parent, false);
    if (attachToParent) {
      // Attaching needs a real parent; true with a null parent throws a NullPointerException here
      // before any lookup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistDetailsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported below.
    int id;
    // Each failed lookup breaks out of this block with id naming the missing view; the statements
    // after the block run only in that case.
    missingId: {
      // The order matters for error messages: with bottomEditing and tv_playlist_name both
      // missing, only bottomEditing is reported because the search stops at the first miss.
      id = R.id.bottomEditing;
      LinearLayout bottomEditing = ViewBindings.findChildViewById(rootView, id);
      if (bottomEditing == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.deselectLayout;
      LinearLayout deselectLayout = ViewBindings.findChildViewById(rootView, id);
      if (deselectLayout == null) {
        break missingId;
      }

      id = R.id.editMyRecordsDetails;
      LinearLayout editMyRecordsDetails = ViewBindings.findChildViewById(rootView, id);
      if (editMyRecordsDetails == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.expandableListView;
      ExpandableListView expandableListView = ViewBindings.findChildViewById(rootView, id);
      if (expandableListView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.removeLayout;
      LinearLayout removeLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeLayout == null) {
        break missingId;
      }

      id = R.id.removetext;
      TextView removetext = ViewBindings.findChildViewById(rootView, id);
      if (removetext == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_no_record;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      // Last lookup; reaching it means the thirteen views before it were all found.
      id = R.id.tv_playlist_name;
      TextView tvPlaylistName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaylistName == null) {
        break missingId;
      }

      // rootView is cast unchecked, so a root that is not a LinearLayout fails with
      // ClassCastException after all lookups have succeeded.
      return new FragmentPlaylistDetailsBinding((LinearLayout) rootView, bottomEditing, count,
          deselectLayout, editMyRecordsDetails, etSearch, expandableListView, ivBack, ivClear,
          ivEdit, removeLayout, removetext, tvCancel, tvNoRecord, tvPlaylistName);
    }
    // For example, a layout without iv_clear leaves id at R.id.iv_clear, and the message ends with
    // that view's package:id/iv_clear name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never hold a binding
    // with empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
