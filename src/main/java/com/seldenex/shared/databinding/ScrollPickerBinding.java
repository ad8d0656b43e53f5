/*
 * Binds the scroll_picker layout, a FrameLayout root holding one RecyclerView. The root comes from
 * inflate or from a caller, and bind looks up the RecyclerView by ID. If that child is missing,
 * bind throws a NullPointerException naming its ID.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

public final class ScrollPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView valuePicker;

  private ScrollPickerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView valuePicker) {
    this.rootView = rootView;
    this.valuePicker = valuePicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is attached through addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.scroll_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollPickerBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.valuePicker;
      RecyclerView valuePicker = ViewBindings.findChildViewById(rootView, id);
      if (valuePicker == null) {
        break missingId;
      }

      // The FrameLayout cast follows the lookup, so a missing valuePicker is reported before a
      // wrong root type.
      return new ScrollPickerBinding((FrameLayout) rootView, valuePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
