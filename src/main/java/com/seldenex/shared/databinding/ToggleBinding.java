/*
 * Binds the toggle layout, whose root is a ClickableView that also serves as the clickable field.
 * It also holds a label TextView and a SwitchCompat. Callers inflate it or bind an existing root.
 * bind casts the root first, then looks up text and toggle in that order, and throws a
 * NullPointerException naming the first one missing.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

import shared.viewsUi.ClickableView;

public final class ToggleBinding implements ViewBinding {
  @NonNull
  private final ClickableView rootView;

  @NonNull
  public final ClickableView clickable;

  @NonNull
  public final TextView text;

  @NonNull
  public final SwitchCompat toggle;

  private ToggleBinding(@NonNull ClickableView rootView, @NonNull ClickableView clickable,
      @NonNull TextView text, @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.text = text;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public ClickableView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToggleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params; attaching is through addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its ID kept for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, unlike most bindings here, so a root that is not a
      // ClickableView throws ClassCastException before any missing child is reported. clickable
      // and rootView refer to the same object.
      ClickableView clickable = (ClickableView) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      return new ToggleBinding((ClickableView) rootView, clickable, text, toggle);
    }
    // A layout that lacks toggle but has text reports toggle, the last ID assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
