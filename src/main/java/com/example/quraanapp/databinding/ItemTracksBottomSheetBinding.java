/*
 * Binds the item_tracks_bottom_sheet layout, a LinearLayout root holding a playlist name label.
 * inflate builds the tree and hands it to bind, which finds the one labelled child and reuses the
 * root for the second public field.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class ItemTracksBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView trackBottomPlaylistName;

  /**
   * Same object as rootView, taken from the root in bind instead of looked up, so it can never be
   * missing.
   */
  @NonNull
  public final LinearLayout tracksBottomRecyclerRootItem;

  private ItemTracksBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView trackBottomPlaylistName, @NonNull LinearLayout tracksBottomRecyclerRootItem) {
    this.rootView = rootView;
    this.trackBottomPlaylistName = trackBottomPlaylistName;
    this.tracksBottomRecyclerRootItem = tracksBottomRecyclerRootItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTracksBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent only supplies layout params unless attachToParent is true, which also needs
   * parent non-null for addView.
   */
  @NonNull
  public static ItemTracksBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tracks_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one lookup can fail, so the message can name only track_bottom_playlist_name.
   */
  @NonNull
  public static ItemTracksBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.track_bottom_playlist_name;
      TextView trackBottomPlaylistName = ViewBindings.findChildViewById(rootView, id);
      if (trackBottomPlaylistName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout tracksBottomRecyclerRootItem = (LinearLayout) rootView;

      return new ItemTracksBottomSheetBinding((LinearLayout) rootView, trackBottomPlaylistName,
          tracksBottomRecyclerRootItem);
    }
    // Reached only when the name label was not found; id still holds its identifier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
