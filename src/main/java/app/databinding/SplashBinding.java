/*
 * Binds the splash layout: a FrameLayout root, exposed both through getRoot and as mainLayout,
 * with one required logo ImageView found by id. bind throws a NullPointerException naming the logo
 * id if it is missing, and a ClassCastException if the root is not a FrameLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView logo;

  /**
   * Same object as rootView, so changes made through mainLayout affect what getRoot returns.
   */
  @NonNull
  public final FrameLayout mainLayout;

  private SplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView logo,
      @NonNull FrameLayout mainLayout) {
    this.rootView = rootView;
    this.logo = logo;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies only LayoutParams here; attaching is done by the addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Reuses the root rather than looking up an id, so this step cannot trigger the missing-view
      // exception.
      FrameLayout mainLayout = (FrameLayout) rootView;

      return new SplashBinding((FrameLayout) rootView, logo, mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
