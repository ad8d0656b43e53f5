/*
 * Holds typed references to the two views of one feature row of the paywall2_feature_item layout,
 * whose root is exposed as a ConstraintLayout. Inflation, optional attaching to a parent and the
 * lookup of both required children follow the same steps as the paywall binding above; a missing
 * child makes bind throw with its resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.AutoSizedTextView;

public final class Paywall2FeatureItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AutoSizedTextView text;

  private Paywall2FeatureItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull AutoSizedTextView text) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Paywall2FeatureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Paywall2FeatureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached for the same reason as above: with attaching done by the inflater, the
    // returned view would be the parent.
    View root = inflater.inflate(R.layout.paywall2_feature_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Paywall2FeatureItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the throw below names the first of the two children that
    // was not found.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      AutoSizedTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // bind casts its root, so passing a view that is not a ConstraintLayout throws
      // ClassCastException even when both children are present.
      return new Paywall2FeatureItemBinding((ConstraintLayout) rootView, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
