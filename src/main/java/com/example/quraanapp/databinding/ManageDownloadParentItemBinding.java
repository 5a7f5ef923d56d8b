/*
 * Binds the manage_download_parent_item layout to typed final fields. bind treats the root as
 * linearParent, then looks up six required children by id in a fixed order. It builds the binding
 * through the private constructor only if all six are found. Either inflate method creates the
 * view tree from the layout and delegates to bind, so both paths apply the same checks.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ManageDownloadParentItemBinding implements ViewBinding {
  /**
   * Same object as linearParent, kept for getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearParent;

  @NonNull
  public final AppCompatCheckBox manageDownloadParentCheckBox;

  /**
   * CircleImageView comes from the de.hdodenhof circleimageview library. The view under this id
   * must be that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView manageDownloadsAutherImage;

  @NonNull
  public final TextView manageDownloadsAutherName;

  @NonNull
  public final TextView manageDownloadsMasahifName;

  @NonNull
  public final ImageView manageDownloadsPlayBtn;

  @NonNull
  public final LinearLayout parentCheckBoxLayout;

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private ManageDownloadParentItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearParent, @NonNull AppCompatCheckBox manageDownloadParentCheckBox,
      @NonNull CircleImageView manageDownloadsAutherImage,
      @NonNull TextView manageDownloadsAutherName, @NonNull TextView manageDownloadsMasahifName,
      @NonNull ImageView manageDownloadsPlayBtn, @NonNull LinearLayout parentCheckBoxLayout) {
    this.rootView = rootView;
    this.linearParent = linearParent;
    this.manageDownloadParentCheckBox = manageDownloadParentCheckBox;
    this.manageDownloadsAutherImage = manageDownloadsAutherImage;
    this.manageDownloadsAutherName = manageDownloadsAutherName;
    this.manageDownloadsMasahifName = manageDownloadsMasahifName;
    this.manageDownloadsPlayBtn = manageDownloadsPlayBtn;
    this.parentCheckBoxLayout = parentCheckBoxLayout;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, the class bind cast the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no parent to build params from,
   * and nothing is attached.
   */
  @NonNull
  public static ManageDownloadParentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageDownloadParentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the call returns the inflated root for bind; attaching, when asked
    // for, happens just below.
    View root = inflater.inflate(R.layout.manage_download_parent_item, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ResourceType")
  public static ManageDownloadParentItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // id is set before each break, so it names the first missing view when the block is left
    // early.
    missingId: {
      // The cast comes before any lookup, so a root of another class fails with ClassCastException
      // even when every child is present.
      LinearLayout linearParent = (LinearLayout) rootView;

      id = R.id.manageDownloadParentCheckBox;
      AppCompatCheckBox manageDownloadParentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (manageDownloadParentCheckBox == null) {
        break missingId;
      }

      id = R.id.manageDownloadsAutherImage;
      CircleImageView manageDownloadsAutherImage = ViewBindings.findChildViewById(rootView, id);
      if (manageDownloadsAutherImage == null) {
        break missingId;
      }

      id = R.id.manageDownloadsAutherName;
      TextView manageDownloadsAutherName = ViewBindings.findChildViewById(rootView, id);
      if (manageDownloadsAutherName == null) {
        break missingId;
      }

      id = R.id.manageDownloadsMasahifName;
      TextView manageDownloadsMasahifName = ViewBindings.findChildViewById(rootView, id);
      if (manageDownloadsMasahifName == null) {
        break missingId;
      }

      id = R.id.manageDownloadsPlayBtn;
      ImageView manageDownloadsPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (manageDownloadsPlayBtn == null) {
        break missingId;
      }

      id = R.id.parentCheckBoxLayout;
      LinearLayout parentCheckBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentCheckBoxLayout == null) {
        break missingId;
      }

      return new ManageDownloadParentItemBinding((LinearLayout) rootView, linearParent,
          manageDownloadParentCheckBox, manageDownloadsAutherImage, manageDownloadsAutherName,
          manageDownloadsMasahifName, manageDownloadsPlayBtn, parentCheckBoxLayout);
    }
    // For example, if only manageDownloadsPlayBtn is absent, id holds R.id.manageDownloadsPlayBtn
    // and the thrown message ends with a name like package:id/manageDownloadsPlayBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
