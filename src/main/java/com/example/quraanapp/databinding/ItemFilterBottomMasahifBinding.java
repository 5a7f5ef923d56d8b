/*
 * Gives typed access to the item_filter_bottom_masahif layout: a root LinearLayout with a CheckBox
 * and a TextView. Inflate builds the tree and defers to bind. Bind looks up the two children in
 * order, and a missing one ends the lookups with a NullPointerException naming its id. The root
 * field is filled by casting the root itself, so it can never be the cause of that error.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class ItemFilterBottomMasahifBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox filterBottomMasahifCheckBox;

  @NonNull
  public final TextView filterBottomMasahifName;

  /**
   * Refers to the same object as rootView; bind sets both from the one root view.
   */
  @NonNull
  public final LinearLayout root;

  private ItemFilterBottomMasahifBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox filterBottomMasahifCheckBox, @NonNull TextView filterBottomMasahifName,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.filterBottomMasahifCheckBox = filterBottomMasahifCheckBox;
    this.filterBottomMasahifName = filterBottomMasahifName;
    this.root = root;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterBottomMasahifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterBottomMasahifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added to it, if at all, in the step
    // below.
    View root = inflater.inflate(R.layout.item_filter_bottom_masahif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterBottomMasahifBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // The checkbox is looked up first, so when both children are missing the error names
      // filterBottomMasahifCheckBox.
      id = R.id.filterBottomMasahifCheckBox;
      CheckBox filterBottomMasahifCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (filterBottomMasahifCheckBox == null) {
        break missingId;
      }

      id = R.id.filterBottomMasahifName;
      TextView filterBottomMasahifName = ViewBindings.findChildViewById(rootView, id);
      if (filterBottomMasahifName == null) {
        break missingId;
      }

      // No lookup is needed here because this view is the root; a root that is not a LinearLayout
      // throws a ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      return new ItemFilterBottomMasahifBinding((LinearLayout) rootView, filterBottomMasahifCheckBox,
          filterBottomMasahifName, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
