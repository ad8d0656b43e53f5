/*
 * Binds the onboard3_page4 layout, whose one required child is paywallContainer: both inflate
 * overloads build the tree and pass it to bind, which finds that child and wraps it and the root
 * in an instance.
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

public final class Onboard3Page4Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout paywallContainer;

  private Onboard3Page4Binding(@NonNull FrameLayout rootView,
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
  public static Onboard3Page4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboard3Page4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboard3_page4, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Onboard3Page4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // With a single required view, a break here always means paywallContainer was not found below
    // the root.
    missingId: {
      id = R.id.paywallContainer;
      FrameLayout paywallContainer = ViewBindings.findChildViewById(rootView, id);
      if (paywallContainer == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a FrameLayout.
      return new Onboard3Page4Binding((FrameLayout) rootView, paywallContainer);
    }
    // The message then ends with paywallContainer's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
