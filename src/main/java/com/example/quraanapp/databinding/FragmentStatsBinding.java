/*
 * Connects the fragment_stats layout to typed references for a back image, two LinearLayout rows
 * and two count texts. inflate creates the tree from the layout and passes its root to bind. bind
 * finds the five views by ID below that root and packs them, with the root, into a new instance.
 * If a view is not found, bind throws NullPointerException with that view's resource name, so
 * callers never receive a binding with a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

/**
 * A view-binding for the fragment_stats.xml layout file.
 */
public final class FragmentStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout linearAuthors;

  @NonNull
  public final LinearLayout linearMushafs;

  @NonNull
  public final TextView tvAuthorsCount;

  @NonNull
  public final TextView tvMushafsCount;

  private FragmentStatsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout linearAuthors, @NonNull LinearLayout linearMushafs,
      @NonNull TextView tvAuthorsCount, @NonNull TextView tvMushafsCount) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.linearAuthors = linearAuthors;
    this.linearMushafs = linearMushafs;
    this.tvAuthorsCount = tvAuthorsCount;
    this.tvMushafsCount = tvMushafsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root suitable layout parameters without attaching it. The explicit
    // addView below then attaches it, which means attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from iv_back to tv_mushafs_count, and the first null breaks out with id still
    // set to that ID. If linear_authors and tv_authors_count are both absent, the exception names
    // only linear_authors.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.linear_authors;
      LinearLayout linearAuthors = ViewBindings.findChildViewById(rootView, id);
      if (linearAuthors == null) {
        break missingId;
      }

      id = R.id.linear_mushafs;
      LinearLayout linearMushafs = ViewBindings.findChildViewById(rootView, id);
      if (linearMushafs == null) {
        break missingId;
      }

      // tvAuthorsCount and tvMushafsCount are distinct TextView fields, so the constructor call
      // below must keep them in this order or the two counts would be swapped on screen.
      id = R.id.tv_authors_count;
      TextView tvAuthorsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorsCount == null) {
        break missingId;
      }

      id = R.id.tv_mushafs_count;
      TextView tvMushafsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMushafsCount == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout; a different root type
      // throws ClassCastException here, after all lookups succeeded.
      return new FragmentStatsBinding((LinearLayout) rootView, ivBack, linearAuthors, linearMushafs,
          tvAuthorsCount, tvMushafsCount);
    }
    // Builds the error message from the failed ID's full resource name, for example
    // "com.example.quraanapp:id/iv_back" when the back image is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
