/*
 * Inflates or wraps the paywall_product_withoutprice layout and holds typed references to five of
 * its children: the two check-state images, an inner ConstraintLayout, the clickable product
 * button and its label, with no price text. inflate inflates without attaching, optionally adds
 * the root to the parent, and then calls bind. bind finds each required id under the root and
 * returns a binding or throws for the first missing one. getRoot returns the top ConstraintLayout.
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
import shared.viewsUi.ClickableConstraintView;

public final class PaywallProductWithoutpriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ClickableConstraintView productButton;

  @NonNull
  public final AutoSizedTextView productText;

  @NonNull
  public final ImageView unchecked;

  private PaywallProductWithoutpriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checked, @NonNull ConstraintLayout constraintLayout,
      @NonNull ClickableConstraintView productButton, @NonNull AutoSizedTextView productText,
      @NonNull ImageView unchecked) {
    this.rootView = rootView;
    this.checked = checked;
    this.constraintLayout = constraintLayout;
    this.productButton = productButton;
    this.productText = productText;
    this.unchecked = unchecked;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallProductWithoutpriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's own layout params from XML are not applied until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallProductWithoutpriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the new root itself; attaching is done by hand
    // afterwards, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.paywall_product_withoutprice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallProductWithoutpriceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before every lookup, so a break leaves it set to the first child that was not
    // found, in the fixed search order.
    missingId: {
      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.productButton;
      ClickableConstraintView productButton = ViewBindings.findChildViewById(rootView, id);
      if (productButton == null) {
        break missingId;
      }

      id = R.id.productText;
      AutoSizedTextView productText = ViewBindings.findChildViewById(rootView, id);
      if (productText == null) {
        break missingId;
      }

      id = R.id.unchecked;
      ImageView unchecked = ViewBindings.findChildViewById(rootView, id);
      if (unchecked == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException after all
      // lookups have passed.
      return new PaywallProductWithoutpriceBinding((ConstraintLayout) rootView, checked,
          constraintLayout, productButton, productText, unchecked);
    }
    // Only reachable by a break; the numeric id is resolved to its full resource name so the
    // exception states which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
