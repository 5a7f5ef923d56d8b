/*
 * Binds the myrecords_details_child_item layout to ten public view fields over a LinearLayout
 * root. Nine of them come from ID lookups below the root, and myRecordChildRoot is the root
 * itself. inflate builds the tree and hands it to bind. bind checks the children one after another
 * and throws a NullPointerException with the resource name of the first absent one. If all are
 * found, it passes the views to the private constructor, whose final fields then stay fixed for
 * that view tree.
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

public final class MyrecordsDetailsChildItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout childCheckBoxLayout;

  @NonNull
  public final LinearLayout lessThan5Layout;

  @NonNull
  public final LinearLayout linearSurahId;

  @NonNull
  public final LinearLayout moreThan5Layout;

  @NonNull
  public final AppCompatCheckBox myRecordChildCheckBox;

  @NonNull
  public final ImageView myRecordChildPlayIcon;

  /**
   * Holds the root view again under a second name; no lookup produces it, so no missing-view error
   * can come from it.
   */
  @NonNull
  public final LinearLayout myRecordChildRoot;

  @NonNull
  public final TextView myRecordChildSurahId;

  @NonNull
  public final TextView myRecordChildSurahName;

  @NonNull
  public final TextView myRecordSurahCount;

  private MyrecordsDetailsChildItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout childCheckBoxLayout, @NonNull LinearLayout lessThan5Layout,
      @NonNull LinearLayout linearSurahId, @NonNull LinearLayout moreThan5Layout,
      @NonNull AppCompatCheckBox myRecordChildCheckBox, @NonNull ImageView myRecordChildPlayIcon,
      @NonNull LinearLayout myRecordChildRoot, @NonNull TextView myRecordChildSurahId,
      @NonNull TextView myRecordChildSurahName, @NonNull TextView myRecordSurahCount) {
    this.rootView = rootView;
    this.childCheckBoxLayout = childCheckBoxLayout;
    this.lessThan5Layout = lessThan5Layout;
    this.linearSurahId = linearSurahId;
    this.moreThan5Layout = moreThan5Layout;
    this.myRecordChildCheckBox = myRecordChildCheckBox;
    this.myRecordChildPlayIcon = myRecordChildPlayIcon;
    this.myRecordChildRoot = myRecordChildRoot;
    this.myRecordChildSurahId = myRecordChildSurahId;
    this.myRecordChildSurahName = myRecordChildSurahName;
    this.myRecordSurahCount = myRecordSurahCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyrecordsDetailsChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a container at this
    // point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyrecordsDetailsChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this item's root; parent only shapes its
    // layout params, and adding it is left to the check below.
    View root = inflater.inflate(R.layout.myrecords_details_child_item, parent, false);
    if (attachToParent) {
      // Callers asking to attach must pass a real parent, since a null one throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyrecordsDetailsChildItemBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id just before its lookup, so breaking out of this block leaves the
    // failing ID for the message below. Views after the first missing one are never looked up.
    missingId: {
      id = R.id.childCheckBoxLayout;
      LinearLayout childCheckBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (childCheckBoxLayout == null) {
        break missingId;
      }

      id = R.id.lessThan5Layout;
      LinearLayout lessThan5Layout = ViewBindings.findChildViewById(rootView, id);
      if (lessThan5Layout == null) {
        break missingId;
      }

      id = R.id.linear_surah_id;
      LinearLayout linearSurahId = ViewBindings.findChildViewById(rootView, id);
      if (linearSurahId == null) {
        break missingId;
      }

      id = R.id.moreThan5Layout;
      LinearLayout moreThan5Layout = ViewBindings.findChildViewById(rootView, id);
      if (moreThan5Layout == null) {
        break missingId;
      }

      id = R.id.myRecordChildCheckBox;
      AppCompatCheckBox myRecordChildCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (myRecordChildCheckBox == null) {
        break missingId;
      }

      id = R.id.myRecordChildPlayIcon;
      ImageView myRecordChildPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (myRecordChildPlayIcon == null) {
        break missingId;
      }

      // The root is used directly because findChildViewById does not search rootView itself. The
      // cast fails with ClassCastException if the root is not a LinearLayout.
      LinearLayout myRecordChildRoot = (LinearLayout) rootView;

      id = R.id.myRecordChildSurahId;
      TextView myRecordChildSurahId = ViewBindings.findChildViewById(rootView, id);
      if (myRecordChildSurahId == null) {
        break missingId;
      }

      id = R.id.myRecordChildSurahName;
      TextView myRecordChildSurahName = ViewBindings.findChildViewById(rootView, id);
      if (myRecordChildSurahName == null) {
        break missingId;
      }

      id = R.id.myRecordSurahCount;
      TextView myRecordSurahCount = ViewBindings.findChildViewById(rootView, id);
      if (myRecordSurahCount == null) {
        break missingId;
      }

      // Runs only after all nine child lookups have returned non-null views.
      return new MyrecordsDetailsChildItemBinding((LinearLayout) rootView, childCheckBoxLayout,
          lessThan5Layout, linearSurahId, moreThan5Layout, myRecordChildCheckBox,
          myRecordChildPlayIcon, myRecordChildRoot, myRecordChildSurahId, myRecordChildSurahName,
          myRecordSurahCount);
    }
    // getResourceName gives the full ID name, e.g. a missing myRecordSurahCount is reported as
    // text ending in ":id/myRecordSurahCount".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
