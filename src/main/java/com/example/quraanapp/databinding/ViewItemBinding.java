/*
 * Binds the view_item layout, a LinearLayout root containing an ExpandableListView with id
 * recentlyAddedExpandable. The inflate overloads create the tree, optionally add it to a parent,
 * then delegate to bind. bind is the single place the child lookup and null check happen; a
 * missing list raises a NullPointerException whose message is the id's resource name.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class ViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The expandable list found by bind; callers can use it directly without a lookup.
   */
  @NonNull
  public final ExpandableListView recentlyAddedExpandable;

  private ViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView recentlyAddedExpandable) {
    // Both views come from bind, which passes only non-null, already-checked references.
    this.rootView = rootView;
    this.recentlyAddedExpandable = recentlyAddedExpandable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps parent layout parameters; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recentlyAddedExpandable;
      // A null result means the layout has no view with this id under the root, which leads to the
      // throw below.
      ExpandableListView recentlyAddedExpandable = ViewBindings.findChildViewById(rootView, id);
      if (recentlyAddedExpandable == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ViewItemBinding((LinearLayout) rootView, recentlyAddedExpandable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
