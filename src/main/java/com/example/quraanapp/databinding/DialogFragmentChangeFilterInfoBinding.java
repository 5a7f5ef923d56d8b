/*
 * Binds a layout whose ConstraintLayout root holds a Button and a TextView. inflate builds the
 * tree and calls bind, which looks up both children by id and only then builds the instance. As a
 * result, btnOk and tvChangeFilterInfo are never null on a returned binding.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class DialogFragmentChangeFilterInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView tvChangeFilterInfo;

  private DialogFragmentChangeFilterInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnOk, @NonNull TextView tvChangeFilterInfo) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvChangeFilterInfo = tvChangeFilterInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentChangeFilterInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentChangeFilterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout's own root, with parent used only for layout
    // parameters. Attaching is done afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_change_filter_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentChangeFilterInfoBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // btn_ok is checked first, so if both views are missing the message names btn_ok.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tv_change_filter_info;
      TextView tvChangeFilterInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeFilterInfo == null) {
        break missingId;
      }

      return new DialogFragmentChangeFilterInfoBinding((ConstraintLayout) rootView, btnOk,
          tvChangeFilterInfo);
    }
    // Converts the failed id to its resource name for the message, and is only reachable through a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
