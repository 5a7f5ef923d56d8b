/*
 * Binds a layout whose LinearLayout root doubles as linearSortBottomSheet, alongside two
 * CheckBoxes, two LinearLayout children, a ToggleButton and an Alphabetik view. Creation runs
 * through inflate, then bind, then the private constructor. bind resolves six children by id
 * first, so no field of a constructed instance is null. Each lookup is typed only by its
 * assignment, so a view with the right id but another class fails with ClassCastException.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.Helper.Alphabetik;
import com.example.quraanapp.R;

public final class BottomSheetSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Alphabetik alphSectionIndex;

  @NonNull
  public final CheckBox alphabetSortCheckBox;

  @NonNull
  public final LinearLayout alphabetSortRoot;

  @NonNull
  public final LinearLayout linearSortBottomSheet;

  @NonNull
  public final CheckBox narationsSortCheckBox;

  @NonNull
  public final LinearLayout narrationsSortRoot;

  @NonNull
  public final ToggleButton sortToggleButton;

  private BottomSheetSortBinding(@NonNull LinearLayout rootView,
      @NonNull Alphabetik alphSectionIndex, @NonNull CheckBox alphabetSortCheckBox,
      @NonNull LinearLayout alphabetSortRoot, @NonNull LinearLayout linearSortBottomSheet,
      @NonNull CheckBox narationsSortCheckBox, @NonNull LinearLayout narrationsSortRoot,
      @NonNull ToggleButton sortToggleButton) {
    this.rootView = rootView;
    this.alphSectionIndex = alphSectionIndex;
    this.alphabetSortCheckBox = alphabetSortCheckBox;
    this.alphabetSortRoot = alphabetSortRoot;
    this.linearSortBottomSheet = linearSortBottomSheet;
    this.narationsSortCheckBox = narationsSortCheckBox;
    this.narrationsSortRoot = narrationsSortRoot;
    this.sortToggleButton = sortToggleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout's own root comes back, then attaches it by hand. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSortBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookups follow the field order, starting with alphSectionIndex. The first null breaks out
    // with id still set to that view, so a layout missing both CheckBoxes reports
    // alphabetSortCheckBox.
    missingId: {
      id = R.id.alphSectionIndex;
      Alphabetik alphSectionIndex = ViewBindings.findChildViewById(rootView, id);
      if (alphSectionIndex == null) {
        break missingId;
      }

      id = R.id.alphabetSortCheckBox;
      CheckBox alphabetSortCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (alphabetSortCheckBox == null) {
        break missingId;
      }

      id = R.id.alphabetSortRoot;
      LinearLayout alphabetSortRoot = ViewBindings.findChildViewById(rootView, id);
      if (alphabetSortRoot == null) {
        break missingId;
      }

      // The root is reused as linearSortBottomSheet instead of being searched for. id keeps its
      // last looked-up value, which does no harm because a break only follows a failed lookup.
      LinearLayout linearSortBottomSheet = (LinearLayout) rootView;

      id = R.id.narationsSortCheckBox;
      CheckBox narationsSortCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (narationsSortCheckBox == null) {
        break missingId;
      }

      id = R.id.narrationsSortRoot;
      LinearLayout narrationsSortRoot = ViewBindings.findChildViewById(rootView, id);
      if (narrationsSortRoot == null) {
        break missingId;
      }

      id = R.id.sort_toggleButton;
      ToggleButton sortToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (sortToggleButton == null) {
        break missingId;
      }

      // rootView and linearSortBottomSheet end up as the same view.
      return new BottomSheetSortBinding((LinearLayout) rootView, alphSectionIndex,
          alphabetSortCheckBox, alphabetSortRoot, linearSortBottomSheet, narationsSortCheckBox,
          narrationsSortRoot, sortToggleButton);
    }
    // Only reachable by a break. The numeric id is turned into its resource name so the message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
