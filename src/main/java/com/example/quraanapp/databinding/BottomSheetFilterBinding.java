/*
 * Binds a layout with a LinearLayout root that holds three LinearLayout children, two TextViews, a
 * CheckBox, a RecyclerView and a ToggleButton. inflate builds the tree from the layout resource
 * and defers to bind. bind looks up eight children in turn and only then calls the private
 * constructor, so every public field is non-null on any instance that exists. A missing child
 * stops bind with a NullPointerException naming the resource, and a root that is not a
 * LinearLayout fails the casts with ClassCastException.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class BottomSheetFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox completeRecitaionsOnlyFilerCheckBox;

  @NonNull
  public final LinearLayout completeRecitaionsOnlyFilerLayout;

  @NonNull
  public final LinearLayout filterBottomNarrationButton;

  @NonNull
  public final TextView filterBottomNarrationText;

  @NonNull
  public final LinearLayout filterBottomRecitationButton;

  @NonNull
  public final TextView filterBottomRecitationText;

  @NonNull
  public final LinearLayout filterBottomSheet;

  @NonNull
  public final RecyclerView filterReadersBottomListView;

  @NonNull
  public final ToggleButton filterToggleButton;

  /**
   * Private, so instances come only from bind, after every view has been checked.
   */
  private BottomSheetFilterBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox completeRecitaionsOnlyFilerCheckBox,
      @NonNull LinearLayout completeRecitaionsOnlyFilerLayout,
      @NonNull LinearLayout filterBottomNarrationButton, @NonNull TextView filterBottomNarrationText,
      @NonNull LinearLayout filterBottomRecitationButton,
      @NonNull TextView filterBottomRecitationText, @NonNull LinearLayout filterBottomSheet,
      @NonNull RecyclerView filterReadersBottomListView, @NonNull ToggleButton filterToggleButton) {
    this.rootView = rootView;
    this.completeRecitaionsOnlyFilerCheckBox = completeRecitaionsOnlyFilerCheckBox;
    this.completeRecitaionsOnlyFilerLayout = completeRecitaionsOnlyFilerLayout;
    this.filterBottomNarrationButton = filterBottomNarrationButton;
    this.filterBottomNarrationText = filterBottomNarrationText;
    this.filterBottomRecitationButton = filterBottomRecitationButton;
    this.filterBottomRecitationText = filterBottomRecitationText;
    this.filterBottomSheet = filterBottomSheet;
    this.filterReadersBottomListView = filterReadersBottomListView;
    this.filterToggleButton = filterToggleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns this layout's root instead of parent, while parent
    // still supplies layout parameters. Attaching happens by hand afterwards and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFilterBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the first missing
    // view in this order. Once one lookup fails, the later views are not checked.
    missingId: {
      id = R.id.completeRecitaionsOnlyFilerCheckBox;
      CheckBox completeRecitaionsOnlyFilerCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (completeRecitaionsOnlyFilerCheckBox == null) {
        break missingId;
      }

      id = R.id.completeRecitaionsOnlyFilerLayout;
      LinearLayout completeRecitaionsOnlyFilerLayout = ViewBindings.findChildViewById(rootView, id);
      if (completeRecitaionsOnlyFilerLayout == null) {
        break missingId;
      }

      id = R.id.filterBottomNarrationButton;
      LinearLayout filterBottomNarrationButton = ViewBindings.findChildViewById(rootView, id);
      if (filterBottomNarrationButton == null) {
        break missingId;
      }

      id = R.id.filterBottomNarrationText;
      TextView filterBottomNarrationText = ViewBindings.findChildViewById(rootView, id);
      if (filterBottomNarrationText == null) {
        break missingId;
      }

      id = R.id.filterBottomRecitationButton;
      LinearLayout filterBottomRecitationButton = ViewBindings.findChildViewById(rootView, id);
      if (filterBottomRecitationButton == null) {
        break missingId;
      }

      id = R.id.filterBottomRecitationText;
      TextView filterBottomRecitationText = ViewBindings.findChildViewById(rootView, id);
      if (filterBottomRecitationText == null) {
        break missingId;
      }

      // The root itself fills filterBottomSheet, so it needs no lookup and cannot be reported
      // missing, and id is left unchanged here. A root of another type throws ClassCastException
      // at this cast.
      LinearLayout filterBottomSheet = (LinearLayout) rootView;

      id = R.id.filterReadersBottomListView;
      RecyclerView filterReadersBottomListView = ViewBindings.findChildViewById(rootView, id);
      if (filterReadersBottomListView == null) {
        break missingId;
      }

      id = R.id.filter_toggleButton;
      ToggleButton filterToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (filterToggleButton == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as filterBottomSheet, so both refer to
      // the same LinearLayout.
      return new BottomSheetFilterBinding((LinearLayout) rootView,
          completeRecitaionsOnlyFilerCheckBox, completeRecitaionsOnlyFilerLayout,
          filterBottomNarrationButton, filterBottomNarrationText, filterBottomRecitationButton,
          filterBottomRecitationText, filterBottomSheet, filterReadersBottomListView,
          filterToggleButton);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message, so a missing toggle reports the filter_toggleButton
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
