/*
 * Gives typed access to the item_expandable_parent layout: a root LinearLayout and one
 * ExpandableListView. The inflate overloads build the tree and hand it to bind. Bind finds the
 * list under the root and builds the instance, or throws a NullPointerException naming the missing
 * id. Since the private constructor is only called from bind, every instance has both views set.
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

public final class ItemExpandableParentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView recentlyAddedExpandable;

  private ItemExpandableParentBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView recentlyAddedExpandable) {
    this.rootView = rootView;
    this.recentlyAddedExpandable = recentlyAddedExpandable;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpandableParentBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no layout params from a parent; use the three-argument form
    // when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpandableParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_expandable_parent, parent, false);
    // attachToParent true with a null parent fails at the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpandableParentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.recentlyAddedExpandable;
      ExpandableListView recentlyAddedExpandable = ViewBindings.findChildViewById(rootView, id);
      if (recentlyAddedExpandable == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemExpandableParentBinding((LinearLayout) rootView, recentlyAddedExpandable);
    }
    // getResourceName converts the int id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
