/*
 * Binds the selectable_ui layout, whose FrameLayout root doubles as the buttonEffect1 field and
 * holds one required child, buttonEffectOn. inflate builds the tree, and bind casts the root,
 * looks up the child, and throws a NullPointerException naming the id if it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class SelectableUiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root and getRoot's result, taken by a cast rather than a lookup, so it
   * cannot be missing.
   */
  @NonNull
  public final FrameLayout buttonEffect1;

  @NonNull
  public final View buttonEffectOn;

  private SelectableUiBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout buttonEffect1,
      @NonNull View buttonEffectOn) {
    this.rootView = rootView;
    this.buttonEffect1 = buttonEffect1;
    this.buttonEffectOn = buttonEffectOn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectableUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectableUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView runs only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.selectable_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectableUiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken before any id is set; the only break follows the buttonEffectOn lookup, so id is
      // always assigned when the code after the block reads it.
      FrameLayout buttonEffect1 = (FrameLayout) rootView;

      id = R.id.buttonEffectOn;
      View buttonEffectOn = ViewBindings.findChildViewById(rootView, id);
      if (buttonEffectOn == null) {
        break missingId;
      }

      return new SelectableUiBinding((FrameLayout) rootView, buttonEffect1, buttonEffectOn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
