/*
 * Holds typed references to the views of the mini_player layout: a FrameLayout root and six
 * children that must all be present. Callers either call inflate, which builds the layout and
 * hands its root to bind, or call bind directly on a view already inflated from that layout. bind
 * looks up each child once, stops at the first one it cannot find, and otherwise passes them all
 * to the private constructor. All fields are final, so a binding stays tied to the one view tree
 * it was built from.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MiniPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout collapsedPlayer;

  @NonNull
  public final CircleImageView icAvatar;

  @NonNull
  public final ImageView miniPlayerNextIcon;

  @NonNull
  public final ImageView miniPlayerPlayIcon;

  @NonNull
  public final TextView tvAutherNameMini;

  @NonNull
  public final TextView tvMusahifNameMini;

  private MiniPlayerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout collapsedPlayer,
      @NonNull CircleImageView icAvatar, @NonNull ImageView miniPlayerNextIcon,
      @NonNull ImageView miniPlayerPlayIcon, @NonNull TextView tvAutherNameMini,
      @NonNull TextView tvMusahifNameMini) {
    this.rootView = rootView;
    this.collapsedPlayer = collapsedPlayer;
    this.icAvatar = icAvatar;
    this.miniPlayerNextIcon = miniPlayerNextIcon;
    this.miniPlayerPlayIcon = miniPlayerPlayIcon;
    this.tvAutherNameMini = tvAutherNameMini;
    this.tvMusahifNameMini = tvMusahifNameMini;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no container supplies layout params for the inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout params; this makes inflate return
    // the mini player root rather than parent, and attaching is done separately below.
    View root = inflater.inflate(R.layout.mini_player, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its resource ID in id before searching, so a break out of this labeled
    // block leaves id holding the first view not found. Views are checked in the order shown, and
    // those after a missing one are not searched.
    missingId: {
      id = R.id.collapsedPlayer;
      LinearLayout collapsedPlayer = ViewBindings.findChildViewById(rootView, id);
      if (collapsedPlayer == null) {
        break missingId;
      }

      id = R.id.ic_avatar;
      CircleImageView icAvatar = ViewBindings.findChildViewById(rootView, id);
      if (icAvatar == null) {
        break missingId;
      }

      id = R.id.mini_player_next_icon;
      ImageView miniPlayerNextIcon = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerNextIcon == null) {
        break missingId;
      }

      id = R.id.mini_player_play_icon;
      ImageView miniPlayerPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerPlayIcon == null) {
        break missingId;
      }

      id = R.id.tv_auther_name_mini;
      TextView tvAutherNameMini = ViewBindings.findChildViewById(rootView, id);
      if (tvAutherNameMini == null) {
        break missingId;
      }

      id = R.id.tv_musahif_name_mini;
      TextView tvMusahifNameMini = ViewBindings.findChildViewById(rootView, id);
      if (tvMusahifNameMini == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a FrameLayout.
      return new MiniPlayerBinding((FrameLayout) rootView, collapsedPlayer, icAvatar,
          miniPlayerNextIcon, miniPlayerPlayIcon, tvAutherNameMini, tvMusahifNameMini);
    }
    // Turns the numeric ID into its resource name for the message, e.g. a missing avatar gives
    // text ending in ":id/ic_avatar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
