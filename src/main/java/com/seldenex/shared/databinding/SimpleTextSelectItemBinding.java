/*
 * Binds the simple_text_select_item layout: a FrameLayout root with a CheckView, an ImageView and
 * a TextView. The inflate overloads inflate the layout and pass the root to bind. bind resolves
 * the three children in the order check, checkImage, itemText. It stops at the first missing one
 * with a NullPointerException naming its ID.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

import shared.viewsUi.CheckView;

public final class SimpleTextSelectItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckView check;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final TextView itemText;

  private SimpleTextSelectItemBinding(@NonNull FrameLayout rootView, @NonNull CheckView check,
      @NonNull ImageView checkImage, @NonNull TextView itemText) {
    this.rootView = rootView;
    this.check = check;
    this.checkImage = checkImage;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleTextSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleTextSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.simple_text_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleTextSelectItemBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.check;
      CheckView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.checkImage;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.itemText;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // The FrameLayout cast runs after every lookup, so a missing child wins over a wrong root
      // type.
      return new SimpleTextSelectItemBinding((FrameLayout) rootView, check, checkImage, itemText);
    }
    // id is the ID of the failed lookup: with check found but checkImage absent, the message names
    // checkImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
