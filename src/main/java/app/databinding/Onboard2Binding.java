/*
 * Binds the onboard2 layout, whose ConstraintLayout root holds three required children: a plain
 * View, a ClickableConstraintView and a FrameLayout. The inflate overloads build the tree and call
 * bind, which resolves all three ids before constructing the binding and throws with the resource
 * name if any is missing.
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

public final class Onboard2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final ClickableConstraintView buttonClose;

  @NonNull
  public final FrameLayout pages;

  /**
   * Only bind calls this constructor, once bg, buttonClose and pages are all non-null.
   */
  private Onboard2Binding(@NonNull ConstraintLayout rootView, @NonNull View bg,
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
  public static Onboard2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboard2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than parent; parent is
    // used only for layout params.
    View root = inflater.inflate(R.layout.onboard2, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Onboard2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order of lookups decides the error: with both bg and pages absent, the message names bg.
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

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new Onboard2Binding((ConstraintLayout) rootView, bg, buttonClose, pages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
