/*
 * Holds typed references to the views of the onboard0 layout: a background view, a close button
 * and an inset container under a ConstraintLayout root. Either inflate overload builds the view
 * tree and passes its root to bind, which finds each child once and hands them to the private
 * constructor. The fields are final, so they never change after that.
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

public final class Onboard0Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final ClickableConstraintView buttonClose;

  @NonNull
  public final InsetConstraint insetConstraint;

  private Onboard0Binding(@NonNull ConstraintLayout rootView, @NonNull View bg,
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
  public static Onboard0Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent, so the root's layout params do not come from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboard0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; addView below does that, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.onboard0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Onboard0Binding bind(@NonNull View rootView) {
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

      // Reached only when all three children were found; the cast throws ClassCastException if the
      // root given to bind is not a ConstraintLayout.
      return new Onboard0Binding((ConstraintLayout) rootView, bg, buttonClose, insetConstraint);
    }
    // id still holds the lookup that failed, so a missing close button is reported by its resource
    // name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
