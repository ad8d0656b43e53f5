/*
 * Binds the onboard1 layout, a ConstraintLayout root holding a background view, a close button and
 * a FrameLayout named pages, using an inflate-then-bind path. Lookups run in field order, and the
 * first missing ID is reported in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.ClickableConstraintView;

public final class Onboard1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final ClickableConstraintView buttonClose;

  @NonNull
  public final FrameLayout pages;

  private Onboard1Binding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull ClickableConstraintView buttonClose, @NonNull FrameLayout pages) {
    this.rootView = rootView;
    this.bg = bg;
    this.buttonClose = buttonClose;
    this.pages = pages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Onboard1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboard1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params; a true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.onboard1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Onboard1Binding bind(@NonNull View rootView) {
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

      id = R.id.pages;
      FrameLayout pages = ViewBindings.findChildViewById(rootView, id);
      if (pages == null) {
        break missingId;
      }

      // Every lookup succeeded; a root that is not a ConstraintLayout still fails here with
      // ClassCastException, after the three lookups.
      return new Onboard1Binding((ConstraintLayout) rootView, bg, buttonClose, pages);
    }
    // id still holds the ID of the lookup that broke out, for example R.id.pages when only that
    // container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
