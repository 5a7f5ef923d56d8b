/*
 * Binds the medium_player layout, whose root is a RelativeLayout, to five typed final fields.
 * inflate builds the tree and passes the root to bind. bind looks up each child by id in a fixed
 * order and builds the binding only when none is missing. Unlike ManageDownloadChildItemBinding,
 * no public field here is the root itself, so all five come from lookups.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class MediumPlayerBinding implements ViewBinding {
  /**
   * Held only for getRoot. It is cast at the constructor call, so a root that is not a
   * RelativeLayout fails there, after all five lookups pass.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout mediumPlayer;

  @NonNull
  public final RecyclerView mediumPlayerRecyclerView;

  @NonNull
  public final TextView tvAutherName;

  @NonNull
  public final TextView tvMushaf;

  @NonNull
  public final LinearLayout upeerMediumPlayer;

  private MediumPlayerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout mediumPlayer,
      @NonNull RecyclerView mediumPlayerRecyclerView, @NonNull TextView tvAutherName,
      @NonNull TextView tvMushaf, @NonNull LinearLayout upeerMediumPlayer) {
    this.rootView = rootView;
    this.mediumPlayer = mediumPlayer;
    this.mediumPlayerRecyclerView = mediumPlayerRecyclerView;
    this.tvAutherName = tvAutherName;
    this.tvMushaf = tvMushaf;
    this.upeerMediumPlayer = upeerMediumPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediumPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediumPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflated root, not parent, comes back for bind; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.medium_player, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediumPlayerBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in this order; the first one that returns null leaves the block with id still
    // naming it.
    missingId: {
      id = R.id.mediumPlayer;
      LinearLayout mediumPlayer = ViewBindings.findChildViewById(rootView, id);
      if (mediumPlayer == null) {
        break missingId;
      }

      id = R.id.medium_player_recyclerView;
      // The view under this id must be a RecyclerView or a subclass, or the generic lookup throws
      // ClassCastException.
      RecyclerView mediumPlayerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mediumPlayerRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_auther_name;
      TextView tvAutherName = ViewBindings.findChildViewById(rootView, id);
      if (tvAutherName == null) {
        break missingId;
      }

      id = R.id.tv_mushaf;
      TextView tvMushaf = ViewBindings.findChildViewById(rootView, id);
      if (tvMushaf == null) {
        break missingId;
      }

      id = R.id.upeer_medium_player;
      LinearLayout upeerMediumPlayer = ViewBindings.findChildViewById(rootView, id);
      if (upeerMediumPlayer == null) {
        break missingId;
      }

      return new MediumPlayerBinding((RelativeLayout) rootView, mediumPlayer,
          mediumPlayerRecyclerView, tvAutherName, tvMushaf, upeerMediumPlayer);
    }
    // For example, a layout without tv_mushaf leaves id at R.id.tv_mushaf, and the message ends
    // with a name like package:id/tv_mushaf.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
