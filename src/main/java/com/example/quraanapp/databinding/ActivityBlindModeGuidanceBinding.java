/*
 * Binds the activity_blind_mode_guidance layout to its indicator-bar container, skip image and
 * ViewPager2 under a LinearLayout root. inflate produces the views and bind looks up each id in
 * turn. bind throws a NullPointerException naming the first id it could not find.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.quraanapp.R;

public final class ActivityBlindModeGuidanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBars;

  @NonNull
  public final ImageView skip;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityBlindModeGuidanceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBars, @NonNull ImageView skip, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.layoutBars = layoutBars;
    this.skip = skip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlindModeGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlindModeGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_blind_mode_guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlindModeGuidanceBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break reports the view that was missing.
    missingId: {
      id = R.id.layoutBars;
      LinearLayout layoutBars = ViewBindings.findChildViewById(rootView, id);
      if (layoutBars == null) {
        break missingId;
      }

      id = R.id.skip;
      ImageView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and throws ClassCastException if the layout's root is
      // another type.
      return new ActivityBlindModeGuidanceBinding((LinearLayout) rootView, layoutBars, skip,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
