/*
 * Inflates or wraps the activity_onboard_paywall layout and exposes its FrameLayout root plus the
 * descendant viewsParent. Both inflate overloads end in bind, which throws a NullPointerException
 * naming the resource when viewsParent is absent.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

public final class ActivityOnboardPaywallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout viewsParent;

  private ActivityOnboardPaywallBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout viewsParent) {
    this.rootView = rootView;
    this.viewsParent = viewsParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from it; attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_onboard_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardPaywallBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block jumps to the throw with id still holding the view that was
    // not found.
    missingId: {
      id = R.id.viewsParent;
      FrameLayout viewsParent = ViewBindings.findChildViewById(rootView, id);
      if (viewsParent == null) {
        break missingId;
      }

      return new ActivityOnboardPaywallBinding((FrameLayout) rootView, viewsParent);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
