/*
 * Binds the myrecords_details_parent_item layout: a LinearLayout root and six child views,
 * including an author image of the circle image view type. inflate creates the tree from the
 * layout and passes its root to bind. bind finds every child by ID, in the order shown, and throws
 * a NullPointerException naming the first one absent. Otherwise it builds the binding through the
 * private constructor. Unlike the child item bindings, every public field here comes from a
 * lookup, and none of them is the root.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MyrecordsDetailsParentItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the root view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearParent;

  @NonNull
  public final AppCompatCheckBox myRecordParentCheckBox;

  @NonNull
  public final CircleImageView myRecordsDetailsAutherImage;

  @NonNull
  public final TextView myRecordsDetailsAutherName;

  @NonNull
  public final TextView myRecordsDetailsMasahifName;

  @NonNull
  public final LinearLayout parentCheckBoxLayout;

  private MyrecordsDetailsParentItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearParent, @NonNull AppCompatCheckBox myRecordParentCheckBox,
      @NonNull CircleImageView myRecordsDetailsAutherImage,
      @NonNull TextView myRecordsDetailsAutherName, @NonNull TextView myRecordsDetailsMasahifName,
      @NonNull LinearLayout parentCheckBoxLayout) {
    this.rootView = rootView;
    this.linearParent = linearParent;
    this.myRecordParentCheckBox = myRecordParentCheckBox;
    this.myRecordsDetailsAutherImage = myRecordsDetailsAutherImage;
    this.myRecordsDetailsAutherName = myRecordsDetailsAutherName;
    this.myRecordsDetailsMasahifName = myRecordsDetailsMasahifName;
    this.parentCheckBoxLayout = parentCheckBoxLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyrecordsDetailsParentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyrecordsDetailsParentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows parent for layout params and returns this
    // item's own root.
    View root = inflater.inflate(R.layout.myrecords_details_parent_item, parent, false);
    if (attachToParent) {
      // Adding to a null parent throws, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyrecordsDetailsParentItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being searched for, so a break leaves the ID of the first missing
    // view. Later views are not checked once one is missing.
    missingId: {
      id = R.id.linear_parent;
      LinearLayout linearParent = ViewBindings.findChildViewById(rootView, id);
      if (linearParent == null) {
        break missingId;
      }

      id = R.id.myRecordParentCheckBox;
      AppCompatCheckBox myRecordParentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (myRecordParentCheckBox == null) {
        break missingId;
      }

      id = R.id.myRecordsDetailsAutherImage;
      // The lookup result is typed by the declared variable, so a view with this ID must be a
      // CircleImageView, or the assignment fails at run time.
      CircleImageView myRecordsDetailsAutherImage = ViewBindings.findChildViewById(rootView, id);
      if (myRecordsDetailsAutherImage == null) {
        break missingId;
      }

      id = R.id.myRecordsDetailsAutherName;
      TextView myRecordsDetailsAutherName = ViewBindings.findChildViewById(rootView, id);
      if (myRecordsDetailsAutherName == null) {
        break missingId;
      }

      id = R.id.myRecordsDetailsMasahifName;
      TextView myRecordsDetailsMasahifName = ViewBindings.findChildViewById(rootView, id);
      if (myRecordsDetailsMasahifName == null) {
        break missingId;
      }

      id = R.id.parentCheckBoxLayout;
      LinearLayout parentCheckBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentCheckBoxLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new MyrecordsDetailsParentItemBinding((LinearLayout) rootView, linearParent,
          myRecordParentCheckBox, myRecordsDetailsAutherImage, myRecordsDetailsAutherName,
          myRecordsDetailsMasahifName, parentCheckBoxLayout);
    }
    // Builds the error from the full resource name, e.g. a missing linear_parent gives text ending
    // in ":id/linear_parent".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
