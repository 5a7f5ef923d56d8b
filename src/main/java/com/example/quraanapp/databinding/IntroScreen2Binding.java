/*
 * Connects the intro_screen_2 layout to a typed reference for its one ImageView, kept with the
 * LinearLayout root. inflate builds the tree and hands its root to bind, which looks the image up
 * by ID. bind returns a new instance when the image is found and throws NullPointerException
 * naming the ID otherwise.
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

import com.example.quraanapp.R;

/**
 * A view-binding for the intro_screen_2.xml layout file.
 */
public final class IntroScreen2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  private IntroScreen2Binding(@NonNull LinearLayout rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroScreen2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroScreen2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout parameters. The explicit addView below attaches the
    // root when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.intro_screen_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroScreen2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Shares the imageView ID constant with the intro_screen_1 binding, because R.id values are
      // common across every layout that declares the same name.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new IntroScreen2Binding((LinearLayout) rootView, imageView);
    }
    // id is still the imageView ID here, so the exception text reads "Missing required view with
    // ID: com.example.quraanapp:id/imageView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
