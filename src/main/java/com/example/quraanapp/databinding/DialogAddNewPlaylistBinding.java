/*
 * Binds a dialog layout whose LinearLayout root holds one EditText and three TextViews. inflate
 * creates the view tree and passes it to bind. bind finds all four children by id before the
 * private constructor runs, so callers get either a binding with every field set or a
 * NullPointerException naming the first missing id. The fields are final and set once, so a
 * binding always points at the tree it was built from.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class DialogAddNewPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText playListNameEditText;

  @NonNull
  public final TextView playlistDialogTitle;

  @NonNull
  public final TextView txtPlaylistCancel;

  @NonNull
  public final TextView txtPlaylistSave;

  private DialogAddNewPlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull EditText playListNameEditText, @NonNull TextView playlistDialogTitle,
      @NonNull TextView txtPlaylistCancel, @NonNull TextView txtPlaylistSave) {
    this.rootView = rootView;
    this.playListNameEditText = playListNameEditText;
    this.playlistDialogTitle = playlistDialogTitle;
    this.txtPlaylistCancel = txtPlaylistCancel;
    this.txtPlaylistSave = txtPlaylistSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddNewPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddNewPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not parent, is returned. The manual addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_new_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddNewPlaylistBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // id is reassigned before every lookup so that, after a break, it names the view that failed.
    // The order is playListNameEditText, playlistDialogTitle, txtPlaylistCancel, then
    // txtPlaylistSave.
    missingId: {
      id = R.id.playListNameEditText;
      EditText playListNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (playListNameEditText == null) {
        break missingId;
      }

      id = R.id.playlistDialogTitle;
      TextView playlistDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistDialogTitle == null) {
        break missingId;
      }

      id = R.id.txtPlaylistCancel;
      TextView txtPlaylistCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaylistCancel == null) {
        break missingId;
      }

      id = R.id.txtPlaylistSave;
      TextView txtPlaylistSave = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaylistSave == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogAddNewPlaylistBinding((LinearLayout) rootView, playListNameEditText,
          playlistDialogTitle, txtPlaylistCancel, txtPlaylistSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
