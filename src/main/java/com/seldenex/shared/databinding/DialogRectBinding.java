/*
 * Binds the dialog_rect layout, whose ConstraintLayout root is exposed both as getRoot() and as
 * background, with one required descendant, dialogContentContainer. inflate builds the view tree
 * and hands it to bind, and bind throws a NullPointerException naming the container's resource if
 * it is absent.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

public final class DialogRectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final FrameLayout dialogContentContainer;

  private DialogRectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull FrameLayout dialogContentContainer) {
    this.rootView = rootView;
    this.background = background;
    this.dialogContentContainer = dialogContentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true it must be non-null
    // because the view is added by hand.
    View root = inflater.inflate(R.layout.dialog_rect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root rather than looked up, because the child search does not include the
      // root; a root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.dialogContentContainer;
      FrameLayout dialogContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentContainer == null) {
        break missingId;
      }

      return new DialogRectBinding((ConstraintLayout) rootView, background,
          dialogContentContainer);
    }
    // Reached only through the break above, when dialogContentContainer was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
