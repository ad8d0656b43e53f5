/*
 * Inflates the dialog_rect_bottom layout and binds a FrameLayout content container inside a
 * ConstraintLayout root. bind uses the root as background and looks up only the container by id,
 * throwing if it is absent.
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

public final class DialogRectBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView, so changes made through background show up on getRoot() as well.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final FrameLayout dialogContentContainer;

  private DialogRectBottomBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogRectBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRectBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater only uses parent to build layout params; the addView below
    // attaches the view. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_rect_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRectBottomBinding bind(@NonNull View rootView) {
    // The root view itself is the background; the block is left with the id of a missing view.
    ConstraintLayout background = (ConstraintLayout) rootView;

    // The root has already been cast to ConstraintLayout above, so a root of another type throws
    // ClassCastException before the container lookup.
    int id;
    missingId: {
      id = R.id.dialogContentContainer;
      FrameLayout dialogContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentContainer == null) {
        break missingId;
      }

      return new DialogRectBottomBinding((ConstraintLayout) rootView, background,
          dialogContentContainer);
    }
    // The single lookup means the message always names R.id.dialogContentContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
