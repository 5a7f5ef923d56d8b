/*
 * Binds the myrecords_child_item layout, whose LinearLayout root backs eleven public view fields.
 * Ten of those views are looked up among the root's descendants, and the root itself is exposed a
 * second time as myRecordChildRoot. inflate creates the tree and delegates to bind. bind resolves
 * each child by ID in a fixed order, throws a NullPointerException naming the first one missing,
 * and otherwise builds the binding through the private constructor. Only final references are
 * kept, so a binding cannot be pointed at another view later.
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

public final class MyrecordsChildItemBinding implements ViewBinding {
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
   * This is the same object as rootView; bind fills it from the root and not from a child lookup.
   */
  @NonNull
  public final LinearLayout myRecordChildRoot;

  @NonNull
  public final TextView myRecordChildSurahId;

  @NonNull
  public final TextView myRecordChildSurahName;

  @NonNull
  public final TextView myRecordSurahCount;

  @NonNull
  public final TextView tvAutherName;

  private MyrecordsChildItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout childCheckBoxLayout, @NonNull LinearLayout lessThan5Layout,
      @NonNull LinearLayout linearSurahId, @NonNull LinearLayout moreThan5Layout,
      @NonNull AppCompatCheckBox myRecordChildCheckBox, @NonNull ImageView myRecordChildPlayIcon,
      @NonNull LinearLayout myRecordChildRoot, @NonNull TextView myRecordChildSurahId,
      @NonNull TextView myRecordChildSurahName, @NonNull TextView myRecordSurahCount,
      @NonNull TextView tvAutherName) {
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
    this.tvAutherName = tvAutherName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyrecordsChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container supplies layout params for the root until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyrecordsChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater build layout params for parent
    // without adding the view, and makes the call return the item root instead of parent.
    View root = inflater.inflate(R.layout.myrecords_child_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyrecordsChildItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after any break it names the view that was not found. The
    // message therefore reports only the first gap in this order, even if several views are
    // absent.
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

      // ViewBindings.findChildViewById skips rootView itself, so the root cannot be found that way
      // and is taken directly. The cast throws ClassCastException if the root is not a
      // LinearLayout.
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

      id = R.id.tv_auther_name;
      TextView tvAutherName = ViewBindings.findChildViewById(rootView, id);
      if (tvAutherName == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is passed twice, once as rootView
      // and once as myRecordChildRoot.
      return new MyrecordsChildItemBinding((LinearLayout) rootView, childCheckBoxLayout,
          lessThan5Layout, linearSurahId, moreThan5Layout, myRecordChildCheckBox,
          myRecordChildPlayIcon, myRecordChildRoot, myRecordChildSurahId, myRecordChildSurahName,
          myRecordSurahCount, tvAutherName);
    }
    // Builds the error text from the resource name of the ID assigned last, e.g. a missing
    // tv_auther_name gives a message ending in ":id/tv_auther_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
