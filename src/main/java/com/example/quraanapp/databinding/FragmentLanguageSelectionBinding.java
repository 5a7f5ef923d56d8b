/*
 * Connects the language-selection layout to typed fields. Either inflate method builds the view
 * tree from the layout resource and passes its root to bind. bind looks up the back icon and the
 * list by ID and throws if either one is absent. Callers use getRoot as the screen's content and
 * reach both children through the final public fields, which are set once in the private
 * constructor.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class FragmentLanguageSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ListView languagesList;

  private FragmentLanguageSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull ListView languagesList) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.languagesList = languagesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so it can supply layout parameters without the root being
    // attached yet; attaching happens separately below, so bind gets the same root either way.
    View root = inflater.inflate(R.layout.fragment_language_selection, parent, false);
    if (attachToParent) {
      // parent is nullable, so calling with attachToParent true and a null parent fails here with
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageSelectionBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.languagesList;
      ListView languagesList = ViewBindings.findChildViewById(rootView, id);
      if (languagesList == null) {
        break missingId;
      }

      // The cast expects rootView to be a LinearLayout; any other root type raises
      // ClassCastException even when both children were found.
      return new FragmentLanguageSelectionBinding((LinearLayout) rootView, ivBack, languagesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
