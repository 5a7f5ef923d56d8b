/*
 * Holds typed references to a layout's RelativeLayout root and to one required LinearLayout child.
 * Callers either inflate the layout through one of the inflate overloads, which both end in bind,
 * or pass an existing view tree straight to bind. bind checks that the child exists before any
 * instance is made, so neither field is ever null once construction succeeds.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class ActivitySplashOldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout splashBottom;

  private ActivitySplashOldBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout splashBottom) {
    this.rootView = rootView;
    this.splashBottom = splashBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the new root rather than parent, while parent still
    // supplies the layout parameters. If attachToParent is true and parent is null, the call fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_splash_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashOldBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.splashBottom;
      LinearLayout splashBottom = ViewBindings.findChildViewById(rootView, id);
      if (splashBottom == null) {
        break missingId;
      }

      return new ActivitySplashOldBinding((RelativeLayout) rootView, splashBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
