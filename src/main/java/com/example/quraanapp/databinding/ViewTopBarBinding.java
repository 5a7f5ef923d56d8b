/*
 * Binds the view_top_bar layout: a LinearLayout root holding three RelativeLayout sections
 * (favorites, filter, sort) and three TextViews. The inflate overloads inflate the layout,
 * optionally attach it, then call bind. bind looks up all six views in a fixed order and builds
 * the binding only when every one is present. The first missing id stops the search, and its
 * resource name goes into a NullPointerException. Callers then reach each section through the
 * public fields without further lookups.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class ViewTopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the six public fields is set only by the constructor, which bind calls after all
   * lookups succeed, so none is null.
   */
  @NonNull
  public final RelativeLayout favoritesLayout;

  @NonNull
  public final RelativeLayout filterLayout;

  @NonNull
  public final TextView readersHeaderFavoritesText;

  @NonNull
  public final TextView readersHeaderFilterText;

  @NonNull
  public final TextView readersHeaderSortText;

  @NonNull
  public final RelativeLayout sortLayout;

  private ViewTopBarBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout favoritesLayout, @NonNull RelativeLayout filterLayout,
      @NonNull TextView readersHeaderFavoritesText, @NonNull TextView readersHeaderFilterText,
      @NonNull TextView readersHeaderSortText, @NonNull RelativeLayout sortLayout) {
    this.rootView = rootView;
    this.favoritesLayout = favoritesLayout;
    this.filterLayout = filterLayout;
    this.readersHeaderFavoritesText = readersHeaderFavoritesText;
    this.readersHeaderFilterText = readersHeaderFilterText;
    this.readersHeaderSortText = readersHeaderSortText;
    this.sortLayout = sortLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; with attachToParent true it
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.view_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order. For example, if favoritesLayout is present but filterLayout is
      // absent, id ends as R.id.filterLayout, and the four later views are never checked.
      id = R.id.favoritesLayout;
      RelativeLayout favoritesLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoritesLayout == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      RelativeLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      // Each assignment to id comes before its lookup, so after a break id names exactly the view
      // that failed.
      id = R.id.readersHeaderFavoritesText;
      TextView readersHeaderFavoritesText = ViewBindings.findChildViewById(rootView, id);
      if (readersHeaderFavoritesText == null) {
        break missingId;
      }

      id = R.id.readersHeaderFilterText;
      TextView readersHeaderFilterText = ViewBindings.findChildViewById(rootView, id);
      if (readersHeaderFilterText == null) {
        break missingId;
      }

      id = R.id.readersHeaderSortText;
      TextView readersHeaderSortText = ViewBindings.findChildViewById(rootView, id);
      if (readersHeaderSortText == null) {
        break missingId;
      }

      id = R.id.sortLayout;
      RelativeLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      // Only reached when all six views were found; the root must be a LinearLayout for the cast
      // to succeed.
      return new ViewTopBarBinding((LinearLayout) rootView, favoritesLayout, filterLayout,
          readersHeaderFavoritesText, readersHeaderFilterText, readersHeaderSortText, sortLayout);
    }
    // Only the first missing view is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
