/*
 * Binds a dialog layout with a LinearLayout root, four Buttons, three LinearLayout children, two
 * LoopView instances and two TextViews. The inflate overloads create the tree and call bind. bind
 * checks eleven children in a fixed order and constructs the binding only when all are present, so
 * each public field is non-null. A missing view ends bind with a NullPointerException carrying its
 * resource name, and a root or child of the wrong type throws ClassCastException.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;
import com.example.quraanapp.loopview.LoopView;

public final class DialogFragmentTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearSelectTimer;

  @NonNull
  public final LinearLayout linearStartTimer;

  @NonNull
  public final LoopView loopView;

  @NonNull
  public final LoopView loopView2;

  @NonNull
  public final TextView tvStopTimer;

  @NonNull
  public final TextView tvTimer;

  /**
   * Private, so every instance comes from bind after all eleven lookups have succeeded.
   */
  private DialogFragmentTimerBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnContinue, @NonNull Button btnOk, @NonNull Button btnStop,
      @NonNull LinearLayout linear, @NonNull LinearLayout linearSelectTimer,
      @NonNull LinearLayout linearStartTimer, @NonNull LoopView loopView,
      @NonNull LoopView loopView2, @NonNull TextView tvStopTimer, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.btnOk = btnOk;
    this.btnStop = btnStop;
    this.linear = linear;
    this.linearSelectTimer = linearSelectTimer;
    this.linearStartTimer = linearStartTimer;
    this.loopView = loopView;
    this.loopView2 = loopView2;
    this.tvStopTimer = tvStopTimer;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the method gets the layout root rather than parent. The later addView
    // fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.dialog_fragment_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTimerBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookups run in field order. If btn_stop and tv_timer are both absent, the first null at
    // btn_stop breaks out and only btn_stop is reported, because the remaining views are never
    // searched.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear_select_timer;
      LinearLayout linearSelectTimer = ViewBindings.findChildViewById(rootView, id);
      if (linearSelectTimer == null) {
        break missingId;
      }

      id = R.id.linear_start_timer;
      LinearLayout linearStartTimer = ViewBindings.findChildViewById(rootView, id);
      if (linearStartTimer == null) {
        break missingId;
      }

      // loopView and loopView2 share the LoopView type but use separate ids, so each must be
      // present on its own.
      id = R.id.loopView;
      LoopView loopView = ViewBindings.findChildViewById(rootView, id);
      if (loopView == null) {
        break missingId;
      }

      id = R.id.loopView2;
      LoopView loopView2 = ViewBindings.findChildViewById(rootView, id);
      if (loopView2 == null) {
        break missingId;
      }

      id = R.id.tv_stop_timer;
      TextView tvStopTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvStopTimer == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it is never reported as missing. A root that is
      // not a LinearLayout throws ClassCastException.
      return new DialogFragmentTimerBinding((LinearLayout) rootView, btnCancel, btnContinue, btnOk,
          btnStop, linear, linearSelectTimer, linearStartTimer, loopView, loopView2, tvStopTimer,
          tvTimer);
    }
    // Reached only after a failed lookup. id still holds that view's id, and it is turned into a
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
