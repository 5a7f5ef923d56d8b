/*
 * Connects the playlist layout to eight typed views: an expandable list, an empty-state label, a
 * create-playlist container, and the editing bar with its count, deselect and remove parts.
 * inflate builds the tree and hands the root to bind. bind resolves every view by ID in a fixed
 * order. It constructs the binding only when none is missing; otherwise it throws with the name of
 * the first absent ID. Once built, the fields never change, and getRoot returns the LinearLayout
 * that contains them all.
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

public final class FragmentPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomEditing;

  @NonNull
  public final TextView count;

  @NonNull
  public final LinearLayout createNewPlayList;

  @NonNull
  public final LinearLayout deselectLayout;

  @NonNull
  public final ExpandableListView myRecordList;

  @NonNull
  public final LinearLayout removeLayout;

  @NonNull
  public final TextView removetext;

  @NonNull
  public final TextView tvNoRecord;

  /**
   * Reachable only from bind, which passes views already checked for null, so the fields can be
   * declared NonNull.
   */
  private FragmentPlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomEditing, @NonNull TextView count,
      @NonNull LinearLayout createNewPlayList, @NonNull LinearLayout deselectLayout,
      @NonNull ExpandableListView myRecordList, @NonNull LinearLayout removeLayout,
      @NonNull TextView removetext, @NonNull TextView tvNoRecord) {
    this.rootView = rootView;
    this.bottomEditing = bottomEditing;
    this.count = count;
    this.createNewPlayList = createNewPlayList;
    this.deselectLayout = deselectLayout;
    this.myRecordList = myRecordList;
    this.removeLayout = removeLayout;
    this.removetext = removetext;
    this.tvNoRecord = tvNoRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout parameters; whoever calls this must
    // attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout parameters here, but false keeps the root unattached
    // until the explicit step below.
    View root = inflater.inflate(R.layout.fragment_playlist, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, yet attachToParent true with null throws a
      // NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported below.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path,
    // carrying the failed ID in id.
    missingId: {
      id = R.id.bottomEditing;
      LinearLayout bottomEditing = ViewBindings.findChildViewById(rootView, id);
      if (bottomEditing == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      // A layout missing only createNewPlayList stops here, after bottomEditing, count and the
      // earlier lookups have succeeded, and reports createNewPlayList.
      id = R.id.createNewPlayList;
      LinearLayout createNewPlayList = ViewBindings.findChildViewById(rootView, id);
      if (createNewPlayList == null) {
        break missingId;
      }

      id = R.id.deselectLayout;
      LinearLayout deselectLayout = ViewBindings.findChildViewById(rootView, id);
      if (deselectLayout == null) {
        break missingId;
      }

      id = R.id.myRecordList;
      ExpandableListView myRecordList = ViewBindings.findChildViewById(rootView, id);
      if (myRecordList == null) {
        break missingId;
      }

      id = R.id.removeLayout;
      LinearLayout removeLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeLayout == null) {
        break missingId;
      }

      id = R.id.removetext;
      TextView removetext = ViewBindings.findChildViewById(rootView, id);
      if (removetext == null) {
        break missingId;
      }

      id = R.id.tv_no_record;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      // Unchecked cast: a root view of any type other than LinearLayout throws ClassCastException.
      return new FragmentPlaylistBinding((LinearLayout) rootView, bottomEditing, count,
          createNewPlayList, deselectLayout, myRecordList, removeLayout, removetext, tvNoRecord);
    }
    // getResourceName turns the numeric ID into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
