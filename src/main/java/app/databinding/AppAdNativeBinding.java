/*
 * Wraps the native-ad layout. inflate expands R.layout.app_ad_native, and bind checks for its
 * single required child, an AdNativeLayout, before building the binding around a FrameLayout root.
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

import shared.ads.admob.units.AdNativeLayout;

public final class AppAdNativeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdNativeLayout adNativeLayout;

  private AppAdNativeBinding(@NonNull final FrameLayout rootView,
      @NonNull final AdNativeLayout adNativeLayout) {
    this.rootView = rootView;
    this.adNativeLayout = adNativeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppAdNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppAdNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root for bind; the parent, if any, only supplies layout
    // params.
    final View root = inflater.inflate(R.layout.app_ad_native, parent, false);
    // A true attachToParent needs a non-null parent, else addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppAdNativeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // There is only one lookup, so any failure reports adNativeLayout.
    missingId: {
      id = R.id.adNativeLayout;
      AdNativeLayout adNativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (adNativeLayout == null) {
        break missingId;
      }

      // The cast succeeds only if the root is a FrameLayout or a subclass; otherwise it throws
      // ClassCastException.
      return new AppAdNativeBinding((FrameLayout) rootView, adNativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
