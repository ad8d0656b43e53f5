/*
 * Binds the paywall0 layout: its ConstraintLayout root plus three required children, which are a
 * background view, a close button and an inset container. Either inflate overload builds the tree
 * and delegates to bind, which looks up each child once and throws if any is absent. The resulting
 * fields are final and keep the views found at bind time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.ClickableConstraintView;
import shared.viewsUi.InsetConstraint;

public final class Paywall0Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final ClickableConstraintView buttonClose;

  @NonNull
  public final InsetConstraint insetConstraint;

  private Paywall0Binding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull ClickableConstraintView buttonClose, @NonNull InsetConstraint insetConstraint) {
    this.rootView = rootView;
    this.bg = bg;
    this.buttonClose = buttonClose;
    this.insetConstraint = insetConstraint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Paywall0Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a standalone tree: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Paywall0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes to the inflater only so it can create layout params. Attaching happens through
    // addView, so the root is added once, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.paywall0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Paywall0Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      ClickableConstraintView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.insetConstraint;
      InsetConstraint insetConstraint = ViewBindings.findChildViewById(rootView, id);
      if (insetConstraint == null) {
        break missingId;
      }

      // The root is cast here, so binding a view whose root is not a ConstraintLayout fails with
      // ClassCastException.
      return new Paywall0Binding((ConstraintLayout) rootView, bg, buttonClose, insetConstraint);
    }
    // Reached only through a break, with id naming the failed lookup; for example it holds
    // R.id.insetConstraint when only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
