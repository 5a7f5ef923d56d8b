/*
 * Binds the activity_blind_mode layout to typed fields: a LinearLayout root, six ImageViews and
 * six LinearLayouts. inflate turns the layout into views and passes them to bind. bind looks up
 * each required id under the root and either builds the binding or throws a NullPointerException
 * naming the first id it could not find. The constructor is private, so instances come only from
 * bind.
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

public final class ActivityBlindModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView exitBlindMode;

  @NonNull
  public final ImageView ivMushaf;

  @NonNull
  public final ImageView ivMySelections;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final ImageView ivQari;

  @NonNull
  public final ImageView ivSura;

  @NonNull
  public final LinearLayout masahifLayout;

  @NonNull
  public final LinearLayout myOptionsLayout;

  @NonNull
  public final LinearLayout playPauseLayout;

  @NonNull
  public final LinearLayout qariLayout;

  @NonNull
  public final LinearLayout rootBlind;

  @NonNull
  public final LinearLayout surahLayout;

  private ActivityBlindModeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView exitBlindMode, @NonNull ImageView ivMushaf,
      @NonNull ImageView ivMySelections, @NonNull ImageView ivPlayIcon, @NonNull ImageView ivQari,
      @NonNull ImageView ivSura, @NonNull LinearLayout masahifLayout,
      @NonNull LinearLayout myOptionsLayout, @NonNull LinearLayout playPauseLayout,
      @NonNull LinearLayout qariLayout, @NonNull LinearLayout rootBlind,
      @NonNull LinearLayout surahLayout) {
    this.rootView = rootView;
    this.exitBlindMode = exitBlindMode;
    this.ivMushaf = ivMushaf;
    this.ivMySelections = ivMySelections;
    this.ivPlayIcon = ivPlayIcon;
    this.ivQari = ivQari;
    this.ivSura = ivSura;
    this.masahifLayout = masahifLayout;
    this.myOptionsLayout = myOptionsLayout;
    this.playPauseLayout = playPauseLayout;
    this.qariLayout = qariLayout;
    this.rootBlind = rootBlind;
    this.surahLayout = surahLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlindModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlindModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false and added by hand afterwards. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_blind_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlindModeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before the null check, so a break leaves the id of the first
    // missing view for the error message after the block.
    missingId: {
      id = R.id.exitBlindMode;
      ImageView exitBlindMode = ViewBindings.findChildViewById(rootView, id);
      if (exitBlindMode == null) {
        break missingId;
      }

      id = R.id.iv_mushaf;
      ImageView ivMushaf = ViewBindings.findChildViewById(rootView, id);
      if (ivMushaf == null) {
        break missingId;
      }

      id = R.id.iv_my_selections;
      ImageView ivMySelections = ViewBindings.findChildViewById(rootView, id);
      if (ivMySelections == null) {
        break missingId;
      }

      id = R.id.iv_play_icon;
      ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      id = R.id.iv_qari;
      ImageView ivQari = ViewBindings.findChildViewById(rootView, id);
      if (ivQari == null) {
        break missingId;
      }

      id = R.id.iv_sura;
      ImageView ivSura = ViewBindings.findChildViewById(rootView, id);
      if (ivSura == null) {
        break missingId;
      }

      id = R.id.masahifLayout;
      LinearLayout masahifLayout = ViewBindings.findChildViewById(rootView, id);
      if (masahifLayout == null) {
        break missingId;
      }

      id = R.id.myOptionsLayout;
      LinearLayout myOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (myOptionsLayout == null) {
        break missingId;
      }

      id = R.id.playPauseLayout;
      LinearLayout playPauseLayout = ViewBindings.findChildViewById(rootView, id);
      if (playPauseLayout == null) {
        break missingId;
      }

      id = R.id.qariLayout;
      LinearLayout qariLayout = ViewBindings.findChildViewById(rootView, id);
      if (qariLayout == null) {
        break missingId;
      }

      // rootBlind is not looked up; it is the root itself, so it always equals rootView. The cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout rootBlind = (LinearLayout) rootView;

      id = R.id.surahLayout;
      LinearLayout surahLayout = ViewBindings.findChildViewById(rootView, id);
      if (surahLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new ActivityBlindModeBinding((LinearLayout) rootView, exitBlindMode, ivMushaf,
          ivMySelections, ivPlayIcon, ivQari, ivSura, masahifLayout, myOptionsLayout,
          playPauseLayout, qariLayout, rootBlind, surahLayout);
    }
    // getResourceName gives the full package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
