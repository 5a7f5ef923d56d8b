/*
 * Connects the readers layout to seven typed members: a search box with a clear icon, a main
 * container, a RecyclerView, an empty-state label, a plain background view, and a nested binding
 * for the included top bar. inflate builds the tree and passes the root to bind. bind resolves the
 * views by ID in order. For the top bar, it wraps the found view with ViewTopBarBinding.bind, so
 * callers reach its children through topBar. It throws naming the first missing ID.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class FragmentReadersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LinearLayout linearMain;

  @NonNull
  public final RecyclerView readersExpandable;

  /**
   * A nested binding rather than a view; its own root and children are reached through
   * ViewTopBarBinding.
   */
  @NonNull
  public final ViewTopBarBinding topBar;

  @NonNull
  public final TextView tvNoRecord;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewBackground;

  private FragmentReadersBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivClear, @NonNull LinearLayout linearMain,
      @NonNull RecyclerView readersExpandable, @NonNull ViewTopBarBinding topBar,
      @NonNull TextView tvNoRecord, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.linearMain = linearMain;
    this.readersExpandable = readersExpandable;
    this.topBar = topBar;
    this.tvNoRecord = tvNoRecord;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters but is not attached to yet; that happens in the next step
    // if requested.
    View root = inflater.inflate(R.layout.fragment_readers, parent, false);
    if (attachToParent) {
      // true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadersBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.linear_main;
      LinearLayout linearMain = ViewBindings.findChildViewById(rootView, id);
      if (linearMain == null) {
        break missingId;
      }

      id = R.id.readersExpandable;
      RecyclerView readersExpandable = ViewBindings.findChildViewById(rootView, id);
      if (readersExpandable == null) {
        break missingId;
      }

      id = R.id.topBar;
      // The include is looked up as a plain View first, so a missing top bar is reported by its
      // topBar ID like any other view.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // Runs only after the topBar lookup succeeded; any exception from this nested bind
      // propagates out of this method unchanged.
      ViewTopBarBinding binding_topBar = ViewTopBarBinding.bind(topBar);

      // Lookups after the top bar run only once its nested binding has been built.
      id = R.id.tv_no_record;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new FragmentReadersBinding((LinearLayout) rootView, etSearch, ivClear, linearMain,
          readersExpandable, binding_topBar, tvNoRecord, viewBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
