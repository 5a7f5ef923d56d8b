/*
 * Binds a layout whose LinearLayout root also serves as the bottomSheet field, plus a RecyclerView
 * and a TextView found by id. The inflate overloads create the tree and delegate to bind. bind
 * resolves every child before calling the private constructor, so a returned instance always holds
 * three non-null views.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class BottomSheetAddTrackToPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final RecyclerView tracksBottomListView;

  @NonNull
  public final TextView tvAddNewPlaylist;

  private BottomSheetAddTrackToPlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull RecyclerView tracksBottomListView,
      @NonNull TextView tvAddNewPlaylist) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.tracksBottomListView = tracksBottomListView;
    this.tvAddNewPlaylist = tvAddNewPlaylist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAddTrackToPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAddTrackToPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root. Attaching is done
    // by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_add_track_to_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAddTrackToPlaylistBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    LinearLayout bottomSheet = (LinearLayout) rootView;

    // Tracks the id being looked up so that, on a break, the error names that id. Lookups run in
    // field order, so if both children are missing only tracksBottomListView is reported.
    int id;
    missingId: {
      id = R.id.tracksBottomListView;
      RecyclerView tracksBottomListView = ViewBindings.findChildViewById(rootView, id);
      if (tracksBottomListView == null) {
        break missingId;
      }

      id = R.id.tv_add_new_playlist;
      TextView tvAddNewPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewPlaylist == null) {
        break missingId;
      }

      // rootView and bottomSheet are the same object cast twice, so getRoot() and bottomSheet
      // always return one view.
      return new BottomSheetAddTrackToPlaylistBinding((LinearLayout) rootView, bottomSheet,
          tracksBottomListView, tvAddNewPlaylist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
