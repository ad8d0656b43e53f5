/*
 * Binds the onboard2_page4 layout, whose root must be a FrameLayout, to its single child
 * paywallContainer. The inflate overloads load the layout unattached, add it to a parent only on
 * request, and then call bind. bind throws a NullPointerException naming paywallContainer if no
 * view with that ID is found.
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

public final class Onboard2Page4Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout paywallContainer;

  private Onboard2Page4Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout paywallContainer) {
    this.rootView = rootView;
    this.paywallContainer = paywallContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Onboard2Page4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboard2Page4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root, not parent, as the view that is bound; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.onboard2_page4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Onboard2Page4Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.paywallContainer;
      FrameLayout paywallContainer = ViewBindings.findChildViewById(rootView, id);
      if (paywallContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new Onboard2Page4Binding((FrameLayout) rootView, paywallContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
