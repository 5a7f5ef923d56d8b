/*
 * Wraps the sample1 layout, whose root is a CardView; no child views are referenced. inflate
 * builds the layout, and bind only checks the root and casts it.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.example.quraanapp.R;

public final class Sample1Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private Sample1Binding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static Sample1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Sample1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the CardView as the returned root while parent supplies its layout
    // params.
    View root = inflater.inflate(R.layout.sample1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Sample1Binding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView", even though the parameter is marked
    // @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a CardView; no children are looked up.
    return new Sample1Binding((CardView) rootView);
  }
}
