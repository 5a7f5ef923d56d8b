/*
 * Binds the medium_player_new layout to twenty-five typed public fields plus a private root.
 * inflate creates the view tree from that layout and hands its root to bind. bind casts the root
 * to RelativeLayout for expandedPlayer, then looks up the other twenty-four children one by one,
 * stopping at the first id it cannot find. Only when all are present does bind call the private
 * constructor, so every field of a built binding refers to a real view. It looks up each of the
 * five ids that MediumPlayerBinding uses and nineteen more.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class MediumPlayerNewBinding implements ViewBinding {
  /**
   * Same object as expandedPlayer; getRoot returns it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Taken by casting the root in bind, not by lookup, so it always equals the root.
   */
  @NonNull
  public final RelativeLayout expandedPlayer;

  @NonNull
  public final LinearLayout linearMediumPlayerPlayListIcon;

  @NonNull
  public final LinearLayout linearMediumPlayerShareIcon;

  /**
   * Uses the same R.id.mediumPlayer as MediumPlayerBinding.mediumPlayer, so both layouts must
   * declare that id as a LinearLayout.
   */
  @NonNull
  public final LinearLayout mediumPlayer;

  @NonNull
  public final ImageView mediumPlayerCollapseIcon;

  @NonNull
  public final ImageView mediumPlayerDownloadIcon;

  @NonNull
  public final ImageView mediumPlayerForwardIcon;

  @NonNull
  public final ImageView mediumPlayerPlayIcon;

  @NonNull
  public final ImageView mediumPlayerPlayListIcon;

  @NonNull
  public final ImageView mediumPlayerPreviousIcon;

  @NonNull
  public final RecyclerView mediumPlayerRecyclerView;

  @NonNull
  public final ImageView mediumPlayerRepeatIcon;

  @NonNull
  public final ImageView mediumPlayerShareIcon;

  @NonNull
  public final ImageView mediumPlayerShuffleIcon;

  @NonNull
  public final ImageView mediumPlayerTimerIcon;

  /**
   * Typed as ProgressBar, so any ProgressBar subclass under this id, SeekBar included, passes the
   * lookup.
   */
  @NonNull
  public final ProgressBar progressBarForDownloading;

  /**
   * Typed as SeekBar, so a plain ProgressBar under seek_bar fails bind with ClassCastException.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView trackDownloadedIcon;

  /**
   * Any FrameLayout or subclass under track_whileDownloading satisfies this field.
   */
  @NonNull
  public final FrameLayout trackWhileDownloading;

  @NonNull
  public final TextView tvAutherName;

  @NonNull
  public final TextView tvMushaf;

  @NonNull
  public final TextView tvitemName;

  @NonNull
  public final TextView tvitemduration;

  @NonNull
  public final TextView tvitemseek;

  @NonNull
  public final LinearLayout upeerMediumPlayer;

  /**
   * Private, so instances exist only through bind, after each looked-up view was checked against
   * null.
   */
  private MediumPlayerNewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout expandedPlayer,
      @NonNull LinearLayout linearMediumPlayerPlayListIcon,
      @NonNull LinearLayout linearMediumPlayerShareIcon, @NonNull LinearLayout mediumPlayer,
      @NonNull ImageView mediumPlayerCollapseIcon, @NonNull ImageView mediumPlayerDownloadIcon,
      @NonNull ImageView mediumPlayerForwardIcon, @NonNull ImageView mediumPlayerPlayIcon,
      @NonNull ImageView mediumPlayerPlayListIcon, @NonNull ImageView mediumPlayerPreviousIcon,
      @NonNull RecyclerView mediumPlayerRecyclerView, @NonNull ImageView mediumPlayerRepeatIcon,
      @NonNull ImageView mediumPlayerShareIcon, @NonNull ImageView mediumPlayerShuffleIcon,
      @NonNull ImageView mediumPlayerTimerIcon,
      @NonNull ProgressBar progressBarForDownloading, @NonNull SeekBar seekBar,
      @NonNull ImageView trackDownloadedIcon, @NonNull FrameLayout trackWhileDownloading,
      @NonNull TextView tvAutherName, @NonNull TextView tvMushaf, @NonNull TextView tvitemName,
      @NonNull TextView tvitemduration, @NonNull TextView tvitemseek,
      @NonNull LinearLayout upeerMediumPlayer) {
    this.rootView = rootView;
    this.expandedPlayer = expandedPlayer;
    this.linearMediumPlayerPlayListIcon = linearMediumPlayerPlayListIcon;
    this.linearMediumPlayerShareIcon = linearMediumPlayerShareIcon;
    this.mediumPlayer = mediumPlayer;
    this.mediumPlayerCollapseIcon = mediumPlayerCollapseIcon;
    this.mediumPlayerDownloadIcon = mediumPlayerDownloadIcon;
    this.mediumPlayerForwardIcon = mediumPlayerForwardIcon;
    this.mediumPlayerPlayIcon = mediumPlayerPlayIcon;
    this.mediumPlayerPlayListIcon = mediumPlayerPlayListIcon;
    this.mediumPlayerPreviousIcon = mediumPlayerPreviousIcon;
    this.mediumPlayerRecyclerView = mediumPlayerRecyclerView;
    this.mediumPlayerRepeatIcon = mediumPlayerRepeatIcon;
    this.mediumPlayerShareIcon = mediumPlayerShareIcon;
    this.mediumPlayerShuffleIcon = mediumPlayerShuffleIcon;
    this.mediumPlayerTimerIcon = mediumPlayerTimerIcon;
    this.progressBarForDownloading = progressBarForDownloading;
    this.seekBar = seekBar;
    this.trackDownloadedIcon = trackDownloadedIcon;
    this.trackWhileDownloading = trackWhileDownloading;
    this.tvAutherName = tvAutherName;
    this.tvMushaf = tvMushaf;
    this.tvitemName = tvitemName;
    this.tvitemduration = tvitemduration;
    this.tvitemseek = tvitemseek;
    this.upeerMediumPlayer = upeerMediumPlayer;
  }

  /**
   * Narrows ViewBinding's View return type to the RelativeLayout that bind cast the root to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root gets no params from a parent and is not attached anywhere.
   */
  @NonNull
  public static MediumPlayerNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediumPlayerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the inflated root rather than parent, which bind
    // needs; parent still supplies layout params when given.
    View root = inflater.inflate(R.layout.medium_player_new, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediumPlayerNewBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in this fixed order, so when several ids are missing, only the first is
    // reported. id is assigned before every break, keeping it definitely assigned for the code
    // after the block.
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even if every child exists.
      RelativeLayout expandedPlayer = (RelativeLayout) rootView;

      // linear_medium_player_play_list_icon and medium_player_play_list_icon are separate ids, a
      // LinearLayout and an ImageView; both are required.
      id = R.id.linear_medium_player_play_list_icon;
      LinearLayout linearMediumPlayerPlayListIcon = ViewBindings.findChildViewById(rootView, id);
      if (linearMediumPlayerPlayListIcon == null) {
        break missingId;
      }

      id = R.id.linear_medium_player_share_icon;
      LinearLayout linearMediumPlayerShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (linearMediumPlayerShareIcon == null) {
        break missingId;
      }

      // This and the lookups for medium_player_recyclerView, tv_auther_name, tv_mushaf and
      // upeer_medium_player reuse the ids that MediumPlayerBinding binds.
      id = R.id.mediumPlayer;
      LinearLayout mediumPlayer = ViewBindings.findChildViewById(rootView, id);
      if (mediumPlayer == null) {
        break missingId;
      }

      id = R.id.medium_player_collapse_icon;
      ImageView mediumPlayerCollapseIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediumPlayerCollapseIcon == null) {
        break missingId;
      }

      id = R.id.medium_player_download_icon;
      ImageView mediumPlayerDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediumPlayerDownloadIcon == null) {
        break missingId;
      }

      id = R.id.medium_player_forward_icon;
      ImageView mediumPlayerForwardIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediumPlayerForwardIcon == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view under this id that is not an ImageView fails with
      // ClassCastException rather than the missing-id message.
      id = R.id.medium_player_play_icon;
      ImageView mediumPlayerPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediumPlayerPlayIcon == null) {
        break missingId;
      }

      id = R.id.medium_player_play_list_icon;
      ImageView mediumPlayerPlayListIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediumPlayerPlayListIcon == null) {
        break missingId;
      }

      id = R.id.medium_player_previous_icon;
      ImageView mediumPlayerPreviousIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediumPlayerPreviousIcon == null) {
        break missingId;
      }

      id = R.id.medium_player_recyclerView;
      RecyclerView mediumPlayerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mediumPlayerRecyclerView == null) {
        break missingId;
      }

      id = R.id.medium_player_repeat_icon;
      ImageView mediumPlayerRepeatIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediumPlayerRepeatIcon == null) {
        break missingId;
      }

      id = R.id.medium_player_share_icon;
      ImageView mediumPlayerShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediumPlayerShareIcon == null) {
        break missingId;
      }

      id = R.id.medium_player_shuffle_icon;
      ImageView mediumPlayerShuffleIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediumPlayerShuffleIcon == null) {
        break missingId;
      }

      id = R.id.medium_player_timer_icon;
      ImageView mediumPlayerTimerIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediumPlayerTimerIcon == null) {
        break missingId;
      }

      // Found before seek_bar, so if both are absent the message names progressBarForDownloading.
      id = R.id.progressBarForDownloading;
      ProgressBar progressBarForDownloading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarForDownloading == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.trackDownloadedIcon;
      ImageView trackDownloadedIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackDownloadedIcon == null) {
        break missingId;
      }

      id = R.id.track_whileDownloading;
      FrameLayout trackWhileDownloading = ViewBindings.findChildViewById(rootView, id);
      if (trackWhileDownloading == null) {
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

      id = R.id.tvitemName;
      TextView tvitemName = ViewBindings.findChildViewById(rootView, id);
      if (tvitemName == null) {
        break missingId;
      }

      id = R.id.tvitemduration;
      TextView tvitemduration = ViewBindings.findChildViewById(rootView, id);
      if (tvitemduration == null) {
        break missingId;
      }

      id = R.id.tvitemseek;
      TextView tvitemseek = ViewBindings.findChildViewById(rootView, id);
      if (tvitemseek == null) {
        break missingId;
      }

      id = R.id.upeer_medium_player;
      LinearLayout upeerMediumPlayer = ViewBindings.findChildViewById(rootView, id);
      if (upeerMediumPlayer == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Many are ImageViews in a row,
      // so swapping two of them still compiles but binds each field to the other view.
      return new MediumPlayerNewBinding((RelativeLayout) rootView, expandedPlayer,
          linearMediumPlayerPlayListIcon, linearMediumPlayerShareIcon, mediumPlayer,
          mediumPlayerCollapseIcon, mediumPlayerDownloadIcon, mediumPlayerForwardIcon,
          mediumPlayerPlayIcon, mediumPlayerPlayListIcon, mediumPlayerPreviousIcon,
          mediumPlayerRecyclerView, mediumPlayerRepeatIcon, mediumPlayerShareIcon,
          mediumPlayerShuffleIcon, mediumPlayerTimerIcon, progressBarForDownloading, seekBar,
          trackDownloadedIcon, trackWhileDownloading, tvAutherName, tvMushaf, tvitemName,
          tvitemduration, tvitemseek, upeerMediumPlayer);
    }
    // For example, if only tvitemseek is absent, id holds R.id.tvitemseek after the break, and the
    // NullPointerException message ends with a name like package:id/tvitemseek.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
