/*
 * Wraps the sample5 layout, whose root is a LinearLayout with no named child views, so the binding
 * holds only that root. Both inflate overloads build the view tree and pass it to bind. bind can
 * also wrap a tree inflated elsewhere.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.quraanapp.R;

public final class Sample5Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private Sample5Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Sample5Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Sample5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is left to the step below. parent must be non-null when attachToParent is true,
    // or addView throws.
    View root = inflater.inflate(R.layout.sample5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Sample5Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new Sample5Binding((LinearLayout) rootView);
  }
}
