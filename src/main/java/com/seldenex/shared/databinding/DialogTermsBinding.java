/*
 * Binds the dialog_terms layout, exposing its LinearLayout root, a ClickableView button and a
 * SpanTextView linkTextView. bind checks button first, then linkTextView, and throws a
 * NullPointerException naming whichever is absent first; both must be present for a binding.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

import shared.viewsUi.ClickableView;
import shared.viewsUi.SpanTextView;

public final class DialogTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClickableView button;

  @NonNull
  public final SpanTextView linkTextView;

  private DialogTermsBinding(@NonNull LinearLayout rootView, @NonNull ClickableView button,
      @NonNull SpanTextView linkTextView) {
    this.rootView = rootView;
    this.button = button;
    this.linkTextView = linkTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachToParent true requires a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.dialog_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTermsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      // The found view is cast to the target type on assignment, so a view with this id but
      // another class fails here with ClassCastException.
      ClickableView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.linkTextView;
      SpanTextView linkTextView = ViewBindings.findChildViewById(rootView, id);
      if (linkTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new DialogTermsBinding((LinearLayout) rootView, button, linkTextView);
    }
    // id is linkTextView's when button was found but linkTextView was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
