/*
 * Gives typed access to the item_child_date_header layout: a RelativeLayout root holding an
 * ExpandableListView and a RecyclerView. Inflate builds the tree and calls bind. Bind looks up
 * both children in a fixed order and builds the instance through the private constructor only if
 * both exist. Otherwise it throws a NullPointerException naming the first id that could not be
 * found.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class ItemChildDateHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExpandableListView recentlyAddedExpandable;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemChildDateHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableListView recentlyAddedExpandable, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recentlyAddedExpandable = recentlyAddedExpandable;
    this.recyclerView = recyclerView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildDateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout's own root, which
    // is what bind expects to receive.
    View root = inflater.inflate(R.layout.item_child_date_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildDateHeaderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in order; if both views are absent, the error names recentlyAddedExpandable,
      // because this check breaks out first.
      id = R.id.recentlyAddedExpandable;
      ExpandableListView recentlyAddedExpandable = ViewBindings.findChildViewById(rootView, id);
      if (recentlyAddedExpandable == null) {
        break missingId;
      }

      // The id is reassigned before each lookup so that a break carries the id of the view that
      // just failed.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other type throws a
      // ClassCastException here.
      return new ItemChildDateHeaderBinding((RelativeLayout) rootView, recentlyAddedExpandable,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
