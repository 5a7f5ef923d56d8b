/*
 * Binds the myrecords_parent_item layout to six public view fields over a LinearLayout root. Five
 * of them are found by ID below the root, and myRecordParentRoot is the root itself. inflate
 * builds the tree and delegates to bind. bind resolves the children in order and throws a
 * NullPointerException with the resource name of the first missing one. If all are found, it
 * passes every reference to the private constructor, and those references are final.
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

public final class MyrecordsParentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox myRecordParentCheckBox;

  @NonNull
  public final ImageView myRecordParentPlayIcon;

  @NonNull
  public final TextView myRecordParentPlayListName;

  @NonNull
  public final ImageView myRecordParentPlaylistIcon;

  /**
   * Refers to the same object as rootView; bind takes it from the root instead of searching for
   * it.
   */
  @NonNull
  public final LinearLayout myRecordParentRoot;

  @NonNull
  public final LinearLayout parentCheckBoxLayout;

  private MyrecordsParentItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox myRecordParentCheckBox,
      @NonNull ImageView myRecordParentPlayIcon,
      @NonNull TextView myRecordParentPlayListName,
      @NonNull ImageView myRecordParentPlaylistIcon,
      @NonNull LinearLayout myRecordParentRoot,
      @NonNull LinearLayout parentCheckBoxLayout) {
    this.rootView = rootView;
    this.myRecordParentCheckBox = myRecordParentCheckBox;
    this.myRecordParentPlayIcon = myRecordParentPlayIcon;
    this.myRecordParentPlayListName = myRecordParentPlayListName;
    this.myRecordParentPlaylistIcon = myRecordParentPlaylistIcon;
    this.myRecordParentRoot = myRecordParentRoot;
    this.parentCheckBoxLayout = parentCheckBoxLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyrecordsParentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is built without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyrecordsParentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root proper layout params for parent and keeps
    // the return value as this item's root.
    View root = inflater.inflate(R.layout.myrecords_parent_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyrecordsParentItemBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets a break carry the missing ID out of this block. Only the
    // first missing view in this order is reported.
    missingId: {
      id = R.id.myRecordParentCheckBox;
      AppCompatCheckBox myRecordParentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (myRecordParentCheckBox == null) {
        break missingId;
      }

      id = R.id.myRecordParentPlayIcon;
      ImageView myRecordParentPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (myRecordParentPlayIcon == null) {
        break missingId;
      }

      id = R.id.myRecordParentPlayListName;
      TextView myRecordParentPlayListName = ViewBindings.findChildViewById(rootView, id);
      if (myRecordParentPlayListName == null) {
        break missingId;
      }

      id = R.id.myRecordParentPlaylistIcon;
      ImageView myRecordParentPlaylistIcon = ViewBindings.findChildViewById(rootView, id);
      if (myRecordParentPlaylistIcon == null) {
        break missingId;
      }

      // The root itself cannot be found by findChildViewById, which looks only at descendants, so
      // it is cast directly. This throws ClassCastException if the root is not a LinearLayout.
      LinearLayout myRecordParentRoot = (LinearLayout) rootView;

      id = R.id.parentCheckBoxLayout;
      LinearLayout parentCheckBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentCheckBoxLayout == null) {
        break missingId;
      }

      return new MyrecordsParentItemBinding((LinearLayout) rootView, myRecordParentCheckBox,
          myRecordParentPlayIcon, myRecordParentPlayListName, myRecordParentPlaylistIcon,
          myRecordParentRoot, parentCheckBoxLayout);
    }
    // getResourceName gives the full ID, e.g. a missing parentCheckBoxLayout is reported with text
    // ending in ":id/parentCheckBoxLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
