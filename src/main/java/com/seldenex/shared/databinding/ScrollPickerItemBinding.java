/*
 * Binds the scroll_picker_item layout, a FrameLayout root with a ClickableView card and a value
 * TextView. Callers inflate it, optionally attaching it to a parent, or bind an existing root.
 * bind looks up card and then valueText, and throws a NullPointerException naming the first one
 * that is absent.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

import shared.viewsUi.ClickableView;

public final class ScrollPickerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ClickableView card;

  @NonNull
  public final TextView valueText;

  private ScrollPickerItemBinding(@NonNull FrameLayout rootView, @NonNull ClickableView card,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.card = card;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent false, the item gets the parent's layout params but is not
    // added, leaving the container free to add it.
    View root = inflater.inflate(R.layout.scroll_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollPickerItemBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.card;
      ClickableView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed.
      return new ScrollPickerItemBinding((FrameLayout) rootView, card, valueText);
    }
    // Because card is looked up first, a layout missing both children reports card, never
    // valueText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
