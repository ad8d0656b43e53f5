/*
 * Inflates the dialog_terms layout and binds a ClickableView and a SpanTextView under a
 * LinearLayout root, with bind checking both ids before construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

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
    // parent only supplies layout params because attach is false; addView attaches the view when
    // asked. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTermsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button;
      ClickableView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.linkTextView;
      // The result is cast to SpanTextView on assignment. A view with this id but another class
      // throws ClassCastException instead of the missing-view error.
      SpanTextView linkTextView = ViewBindings.findChildViewById(rootView, id);
      if (linkTextView == null) {
        break missingId;
      }

      return new DialogTermsBinding((LinearLayout) rootView, button, linkTextView);
    }
    // If button is found but linkTextView is not, id is still R.id.linkTextView and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
