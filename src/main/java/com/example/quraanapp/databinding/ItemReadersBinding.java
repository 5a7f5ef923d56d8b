/*
 * Binds the item_readers layout, a LinearLayout root with a round reader image, a name label and a
 * plain view, to typed fields. inflate builds the tree and hands it to bind, which finds the three
 * children by id before building the instance and throws naming the first one it cannot find.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemReadersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView readerImage;

  @NonNull
  public final TextView readerName;

  /**
   * Same object as rootView, made public; bind takes it from the root instead of searching, so it
   * can never be the missing view.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Declared as a plain View, so callers get only base View methods unless they cast.
   */
  @NonNull
  public final View viewHidden;

  private ItemReadersBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView readerImage,
      @NonNull TextView readerName, @NonNull LinearLayout root, @NonNull View viewHidden) {
    this.rootView = rootView;
    this.readerImage = readerImage;
    this.readerName = readerName;
    this.root = root;
    this.viewHidden = viewHidden;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReadersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it;
   * otherwise parent only supplies layout params.
   */
  @NonNull
  public static ItemReadersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_readers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReadersBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.readerImage;
      CircleImageView readerImage = ViewBindings.findChildViewById(rootView, id);
      if (readerImage == null) {
        break missingId;
      }

      id = R.id.readerName;
      TextView readerName = ViewBindings.findChildViewById(rootView, id);
      if (readerName == null) {
        break missingId;
      }

      // Comes from the root itself, so this step never breaks out, though the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      // Checked last, so with readerName and view_hidden both absent, the message names
      // readerName.
      id = R.id.view_hidden;
      View viewHidden = ViewBindings.findChildViewById(rootView, id);
      if (viewHidden == null) {
        break missingId;
      }

      return new ItemReadersBinding((LinearLayout) rootView, readerImage, readerName, root,
          viewHidden);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
