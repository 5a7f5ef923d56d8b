/*
 * Binds the item_recent_played layout, a LinearLayout root holding a play icon, a container, and
 * text labels for author, masahif name, sura id and sura name. inflate creates the tree from the
 * layout and passes it to bind; bind resolves five children by id, reuses the root for one field,
 * and builds the binding only when all are present.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

public final class ItemRecentPlayedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlayIcon;

  /**
   * Same object as rootView; bind takes it straight from the root, so it has no id lookup and
   * cannot be missing.
   */
  @NonNull
  public final LinearLayout linearRootRecentPlayed;

  @NonNull
  public final LinearLayout linearSurahId;

  @NonNull
  public final TextView tvAutherName;

  @NonNull
  public final TextView tvMasahifName;

  @NonNull
  public final TextView tvSuraId;

  @NonNull
  public final TextView tvSuraName;

  private ItemRecentPlayedBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPlayIcon,
      @NonNull LinearLayout linearRootRecentPlayed, @NonNull LinearLayout linearSurahId,
      @NonNull TextView tvAutherName, @NonNull TextView tvMasahifName, @NonNull TextView tvSuraId,
      @NonNull TextView tvSuraName) {
    this.rootView = rootView;
    this.ivPlayIcon = ivPlayIcon;
    this.linearRootRecentPlayed = linearRootRecentPlayed;
    this.linearSurahId = linearSurahId;
    this.tvAutherName = tvAutherName;
    this.tvMasahifName = tvMasahifName;
    this.tvSuraId = tvSuraId;
    this.tvSuraName = tvSuraName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentPlayedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params unless attachToParent is true, in which case it must be
   * non-null because the root is added to it by hand.
   */
  @NonNull
  public static ItemRecentPlayedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recent_played, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order; if tv_auther_name and tv_sura_id were both absent, the break
   * happens at tv_auther_name, so only that id appears in the message.
   */
  @NonNull
  public static ItemRecentPlayedBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_play_icon;
      ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      // Needs no lookup, so id keeps the play icon's identifier here, but nothing can break out
      // until the next lookup sets a new one.
      LinearLayout linearRootRecentPlayed = (LinearLayout) rootView;

      id = R.id.linear_surah_id;
      LinearLayout linearSurahId = ViewBindings.findChildViewById(rootView, id);
      if (linearSurahId == null) {
        break missingId;
      }

      id = R.id.tv_auther_name;
      TextView tvAutherName = ViewBindings.findChildViewById(rootView, id);
      if (tvAutherName == null) {
        break missingId;
      }

      id = R.id.tv_masahif_name;
      TextView tvMasahifName = ViewBindings.findChildViewById(rootView, id);
      if (tvMasahifName == null) {
        break missingId;
      }

      id = R.id.tv_sura_id;
      TextView tvSuraId = ViewBindings.findChildViewById(rootView, id);
      if (tvSuraId == null) {
        break missingId;
      }

      id = R.id.tv_sura_name;
      TextView tvSuraName = ViewBindings.findChildViewById(rootView, id);
      if (tvSuraName == null) {
        break missingId;
      }

      // The root is cast again for the private field; this and the earlier cast both require a
      // LinearLayout root.
      return new ItemRecentPlayedBinding((LinearLayout) rootView, ivPlayIcon,
          linearRootRecentPlayed, linearSurahId, tvAutherName, tvMasahifName, tvSuraId, tvSuraName);
    }
    // id still holds the identifier of the lookup that failed; getResourceName gives its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
