/*
 * Connects the fragment_recently_added layout to typed view references. The inflate overloads
 * build the view tree from that layout and pass its root to bind. bind finds the expandable list
 * and the no-record text by ID and stores them, together with the root, in a new instance. Callers
 * then read the public fields and put getRoot() on screen. If either view is missing, bind throws
 * NullPointerException naming the missing ID, so a broken layout fails when the binding is created
 * rather than on first use.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

/**
 * A view-binding for the fragment_recently_added.xml layout file.
 */
public final class FragmentRecentlyAddedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView recentlyAddedExpandable;

  @NonNull
  public final TextView tvNoRecord;

  private FragmentRecentlyAddedBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView recentlyAddedExpandable, @NonNull TextView tvNoRecord) {
    this.rootView = rootView;
    this.recentlyAddedExpandable = recentlyAddedExpandable;
    this.tvNoRecord = tvNoRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentlyAddedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentlyAddedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that suit it. Attaching is done
    // by hand below, so calling with attachToParent true and a null parent ends in
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_recently_added, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentlyAddedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recentlyAddedExpandable;
      ExpandableListView recentlyAddedExpandable = ViewBindings.findChildViewById(rootView, id);
      if (recentlyAddedExpandable == null) {
        break missingId;
      }

      id = R.id.tv_no_record;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentRecentlyAddedBinding((LinearLayout) rootView, recentlyAddedExpandable,
          tvNoRecord);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into
    // package:type/entry form. For example, a missing tv_no_record gives the message "Missing
    // required view with ID: com.example.quraanapp:id/tv_no_record".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
