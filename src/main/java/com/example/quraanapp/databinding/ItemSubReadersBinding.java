/*
 * Binds the item_sub_readers layout, a RelativeLayout root with a round mushaf image, favourite
 * and play icons, a name label and an inner LinearLayout. inflate builds the tree and hands it to
 * bind, which resolves all five children by id in field order and throws on the first absent one,
 * so a returned binding has no null fields.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemSubReadersBinding implements ViewBinding {
  /**
   * Root type is RelativeLayout, so a tree bound here must have a RelativeLayout at its top.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView ivMushaf;

  @NonNull
  public final ImageView masahifFavourite;

  @NonNull
  public final TextView masahifName;

  @NonNull
  public final ImageView masahifPlayIcon;

  /**
   * Unlike the root-named fields of the other bindings, this LinearLayout is found by id below the
   * root, so it can be the missing view.
   */
  @NonNull
  public final LinearLayout masahifRoot;

  private ItemSubReadersBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView ivMushaf, @NonNull ImageView masahifFavourite,
      @NonNull TextView masahifName, @NonNull ImageView masahifPlayIcon,
      @NonNull LinearLayout masahifRoot) {
    this.rootView = rootView;
    this.ivMushaf = ivMushaf;
    this.masahifFavourite = masahifFavourite;
    this.masahifName = masahifName;
    this.masahifPlayIcon = masahifPlayIcon;
    this.masahifRoot = masahifRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubReadersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, since the root is added to it with addView
   * after inflating.
   */
  @NonNull
  public static ItemSubReadersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sub_readers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Five lookups in field order; if masahifName and masahifRoot were both absent, the message
   * would name masahifName because the break comes first there.
   */
  @NonNull
  public static ItemSubReadersBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_mushaf;
      CircleImageView ivMushaf = ViewBindings.findChildViewById(rootView, id);
      if (ivMushaf == null) {
        break missingId;
      }

      id = R.id.masahifFavourite;
      ImageView masahifFavourite = ViewBindings.findChildViewById(rootView, id);
      if (masahifFavourite == null) {
        break missingId;
      }

      id = R.id.masahifName;
      TextView masahifName = ViewBindings.findChildViewById(rootView, id);
      if (masahifName == null) {
        break missingId;
      }

      id = R.id.masahifPlayIcon;
      ImageView masahifPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (masahifPlayIcon == null) {
        break missingId;
      }

      id = R.id.masahifRoot;
      LinearLayout masahifRoot = ViewBindings.findChildViewById(rootView, id);
      if (masahifRoot == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even when all five children
      // were found.
      return new ItemSubReadersBinding((RelativeLayout) rootView, ivMushaf, masahifFavourite,
          masahifName, masahifPlayIcon, masahifRoot);
    }
    // id still holds the last lookup tried, that is the one that came back null; its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
