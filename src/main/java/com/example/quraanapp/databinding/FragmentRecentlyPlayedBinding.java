/*
 * Connects the fragment_recently_played layout to typed references for its list view, expandable
 * list, recycler view, date text and no-record text. The inflate overloads create the tree and
 * hand its root to bind. bind looks up all five views by ID below that root and stores them in a
 * new instance, or throws NullPointerException naming the first ID it cannot find. Instances come
 * only from bind, since the constructor is private, so every public field is non-null once a
 * caller holds a binding.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

/**
 * A view-binding for the fragment_recently_played.xml layout file.
 */
public final class FragmentRecentlyPlayedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ExpandableListView recentlyAddedExpandable;

  @NonNull
  public final RecyclerView recyclerViewRecent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvNoRecord;

  private FragmentRecentlyPlayedBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listView, @NonNull ExpandableListView recentlyAddedExpandable,
      @NonNull RecyclerView recyclerViewRecent, @NonNull TextView tvDate,
      @NonNull TextView tvNoRecord) {
    this.rootView = rootView;
    this.listView = listView;
    this.recentlyAddedExpandable = recentlyAddedExpandable;
    this.recyclerViewRecent = recyclerViewRecent;
    this.tvDate = tvDate;
    this.tvNoRecord = tvNoRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentlyPlayedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentlyPlayedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters for the root. Attaching happens in the next step, so
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_recently_played, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentlyPlayedBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, leaving id set to
    // the ID that failed. Lookups run in this fixed order and stop at the first miss. If both
    // list_view and tv_date are absent, only list_view is reported.
    missingId: {
      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.recentlyAddedExpandable;
      // Uses the same recentlyAddedExpandable ID constant as the recently-added layout, because
      // R.id values are shared across every layout that declares the name.
      ExpandableListView recentlyAddedExpandable = ViewBindings.findChildViewById(rootView, id);
      if (recentlyAddedExpandable == null) {
        break missingId;
      }

      id = R.id.recycler_view_recent;
      RecyclerView recyclerViewRecent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecent == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_no_record;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      // The top view of the layout must be a LinearLayout for this cast to succeed; otherwise
      // ClassCastException is thrown after all five lookups have passed.
      return new FragmentRecentlyPlayedBinding((LinearLayout) rootView, listView,
          recentlyAddedExpandable, recyclerViewRecent, tvDate, tvNoRecord);
    }
    // Builds the error text from the resource name of the last ID tried, for example
    // "com.example.quraanapp:id/tv_date" when the date text is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
