/*
 * Holds typed references to the views of the item_parent_recent_played layout, a LinearLayout root
 * with a check box, a round author image, two text labels, a check box container and a date
 * header. Either inflate overload builds the view tree and passes it to bind, or callers call bind
 * on a tree they already have. bind looks up each child by id in a fixed order and throws on the
 * first missing one, so any instance it returns has every field set.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemParentRecentPlayedBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; each public field refers to a view inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox myRecordParentCheckBox;

  @NonNull
  public final CircleImageView myRecordsDetailsAutherImage;

  @NonNull
  public final TextView myRecordsDetailsAutherName;

  @NonNull
  public final TextView myRecordsDetailsMasahifName;

  @NonNull
  public final LinearLayout parentCheckBoxLayout;

  @NonNull
  public final TextView tvHeaderDate;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ItemParentRecentPlayedBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox myRecordParentCheckBox,
      @NonNull CircleImageView myRecordsDetailsAutherImage,
      @NonNull TextView myRecordsDetailsAutherName, @NonNull TextView myRecordsDetailsMasahifName,
      @NonNull LinearLayout parentCheckBoxLayout, @NonNull TextView tvHeaderDate) {
    this.rootView = rootView;
    this.myRecordParentCheckBox = myRecordParentCheckBox;
    this.myRecordsDetailsAutherImage = myRecordsDetailsAutherImage;
    this.myRecordsDetailsAutherName = myRecordsDetailsAutherName;
    this.myRecordsDetailsMasahifName = myRecordsDetailsMasahifName;
    this.parentCheckBoxLayout = parentCheckBoxLayout;
    this.tvHeaderDate = tvHeaderDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no container to build layout params for the root
   * from its layout_ attributes.
   */
  @NonNull
  public static ItemParentRecentPlayedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only to build the root's layout params, with attaching
   * turned off; the root is then added by hand, once, when asked. A true attachToParent needs a
   * non-null parent, since addView is called on it.
   */
  @NonNull
  public static ItemParentRecentPlayedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_parent_recent_played, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first null, so if the author name and the date view
   * were both missing, only the author name's id would be reported.
   */
  @NonNull
  public static ItemParentRecentPlayedBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.myRecordParentCheckBox;
      AppCompatCheckBox myRecordParentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (myRecordParentCheckBox == null) {
        break missingId;
      }

      id = R.id.myRecordsDetailsAutherImage;
      CircleImageView myRecordsDetailsAutherImage = ViewBindings.findChildViewById(rootView, id);
      if (myRecordsDetailsAutherImage == null) {
        break missingId;
      }

      id = R.id.myRecordsDetailsAutherName;
      TextView myRecordsDetailsAutherName = ViewBindings.findChildViewById(rootView, id);
      if (myRecordsDetailsAutherName == null) {
        break missingId;
      }

      id = R.id.myRecordsDetailsMasahifName;
      TextView myRecordsDetailsMasahifName = ViewBindings.findChildViewById(rootView, id);
      if (myRecordsDetailsMasahifName == null) {
        break missingId;
      }

      id = R.id.parentCheckBoxLayout;
      LinearLayout parentCheckBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentCheckBoxLayout == null) {
        break missingId;
      }

      id = R.id.tv_header_date;
      TextView tvHeaderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderDate == null) {
        break missingId;
      }

      // The cast needs the bound tree's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemParentRecentPlayedBinding((LinearLayout) rootView, myRecordParentCheckBox,
          myRecordsDetailsAutherImage, myRecordsDetailsAutherName, myRecordsDetailsMasahifName,
          parentCheckBoxLayout, tvHeaderDate);
    }
    // Reached only through a break, with id still holding the failed lookup's identifier, which
    // getResourceName turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
