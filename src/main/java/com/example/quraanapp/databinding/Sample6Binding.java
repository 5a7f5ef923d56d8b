/*
 * Wraps the sample6 layout: a RelativeLayout root holding a LinearLayout with id splashBottom, and
 * exposes both. The inflate overloads build the tree and hand it to bind. bind looks up
 * splashBottom under the root and builds the binding only when it is found; otherwise it throws,
 * naming the missing view.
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

public final class Sample6Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled once in bind from the splashBottom lookup, so it is never null on a built binding.
   */
  @NonNull
  public final LinearLayout splashBottom;

  private Sample6Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout splashBottom) {
    this.rootView = rootView;
    this.splashBottom = splashBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Sample6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Sample6Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A given parent only supplies layout parameters here; attaching happens below, and
    // attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.sample6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Sample6Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.splashBottom;
      LinearLayout splashBottom = ViewBindings.findChildViewById(rootView, id);
      if (splashBottom == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new Sample6Binding((RelativeLayout) rootView, splashBottom);
    }
    // Converts the numeric id to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
