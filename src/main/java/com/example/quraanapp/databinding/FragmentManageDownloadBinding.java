/*
 * Connects the manage-downloads layout to thirteen typed child fields: search box and clear icon,
 * edit and back icons, an expandable list, the editing bar with its count, deselect and remove
 * parts, a cancel label and an empty-state label. inflate only creates the tree and delegates to
 * bind. bind resolves each child by ID in a fixed order and builds the binding only when every
 * lookup succeeds. If a lookup fails, it throws with the first missing ID. The result exposes the
 * views as final fields, and getRoot returns the LinearLayout they hang from.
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

public final class FragmentManageDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomEditing;

  @NonNull
  public final TextView count;

  @NonNull
  public final LinearLayout deselectLayout;

  @NonNull
  public final LinearLayout editMangeDownload;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ExpandableListView manageDownloadsExpandableListView;

  @NonNull
  public final LinearLayout removeLayout;

  @NonNull
  public final TextView removetext;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvNoRecord;

  /**
   * Private, so the only way to get an instance is through bind, and bind calls this only after
   * all thirteen lookups returned non-null views.
   */
  private FragmentManageDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomEditing, @NonNull TextView count,
      @NonNull LinearLayout deselectLayout, @NonNull LinearLayout editMangeDownload,
      @NonNull EditText etSearch, @NonNull ImageView ivBack, @NonNull ImageView ivClear,
      @NonNull ImageView ivEdit, @NonNull ExpandableListView manageDownloadsExpandableListView,
      @NonNull LinearLayout removeLayout, @NonNull TextView removetext,
      @NonNull TextView tvCancel, @NonNull TextView tvNoRecord) {
    this.rootView = rootView;
    this.bottomEditing = bottomEditing;
    this.count = count;
    this.deselectLayout = deselectLayout;
    this.editMangeDownload = editMangeDownload;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivEdit = ivEdit;
    this.manageDownloadsExpandableListView = manageDownloadsExpandableListView;
    this.removeLayout = removeLayout;
    this.removetext = removetext;
    this.tvCancel = tvCancel;
    this.tvNoRecord = tvNoRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-supplied layout parameters and stays detached; the
    // caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching on its own; the parent, when given, still provides
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_manage_download, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageDownloadBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported below.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path after it; the code
    // after the block is reached only through such a break, because a full pass returns from
    // inside.
    missingId: {
      // Lookups run in this order and stop at the first miss. If both et_search and iv_clear are
      // absent, the error names et_search only.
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

      id = R.id.editMangeDownload;
      LinearLayout editMangeDownload = ViewBindings.findChildViewById(rootView, id);
      if (editMangeDownload == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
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

      id = R.id.manageDownloadsExpandableListView;
      ExpandableListView manageDownloadsExpandableListView = ViewBindings.findChildViewById(rootView, id);
      if (manageDownloadsExpandableListView == null) {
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

      // rootView is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentManageDownloadBinding((LinearLayout) rootView, bottomEditing, count,
          deselectLayout, editMangeDownload, etSearch, ivBack, ivClear, ivEdit,
          manageDownloadsExpandableListView, removeLayout, removetext, tvCancel, tvNoRecord);
    }
    // id still holds the ID of the failed lookup. getResourceName turns it into a name of the form
    // package:id/entry, so a missing removetext yields a message ending in id/removetext.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so callers never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
