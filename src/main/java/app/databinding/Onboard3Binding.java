/*
 * Binds the onboard3 layout, rooted in a ConstraintLayout, to three required children: bg,
 * buttonClose and the pages FrameLayout. inflate loads the layout without attaching, adds it to a
 * parent only when asked, and passes the root to bind. bind looks the children up in that order
 * and throws a NullPointerException naming the first one it cannot find, so a returned binding has
 * all three non-null.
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

public final class Onboard3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final ClickableConstraintView buttonClose;

  @NonNull
  public final FrameLayout pages;

  private Onboard3Binding(@NonNull ConstraintLayout rootView, @NonNull View bg,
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
  public static Onboard3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboard3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets LayoutInflater build LayoutParams for root while root
    // stays the view that is bound.
    View root = inflater.inflate(R.layout.onboard3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Onboard3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bg;
      // bg is kept as a plain View, so a view of any class with this ID is accepted, unlike the
      // typed lookups below.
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

      return new Onboard3Binding((ConstraintLayout) rootView, bg, buttonClose, pages);
    }
    // Example: if bg and buttonClose exist but pages does not, id is R.id.pages and its resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
