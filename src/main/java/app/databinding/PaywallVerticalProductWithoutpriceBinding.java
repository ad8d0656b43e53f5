/*
 * Inflates or wraps the paywall_vertical_product_withoutprice layout and keeps typed references to
 * six children: a FrameLayout background, checked and unchecked images, an inner ConstraintLayout,
 * the clickable product button and a SpanTextView label. inflate inflates without attaching,
 * optionally adds the root to the parent, and then calls bind. bind looks up each required id
 * under the root, builds the binding if all are found, and otherwise throws with the first missing
 * id's name. getRoot returns the top ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.ClickableConstraintView;
import shared.viewsUi.SpanTextView;

public final class PaywallVerticalProductWithoutpriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bg;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ClickableConstraintView productButton;

  @NonNull
  public final SpanTextView productText;

  @NonNull
  public final ImageView unchecked;

  private PaywallVerticalProductWithoutpriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bg, @NonNull ImageView checked,
      @NonNull ConstraintLayout constraintLayout, @NonNull ClickableConstraintView productButton,
      @NonNull SpanTextView productText, @NonNull ImageView unchecked) {
    this.rootView = rootView;
    this.bg = bg;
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
  public static PaywallVerticalProductWithoutpriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, LayoutInflater drops the root's XML layout params, so whoever adds this
    // view must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallVerticalProductWithoutpriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this call returns the inflated root rather than the parent, which
    // bind needs. The manual addView that follows throws if attachToParent is true but parent is
    // null.
    View root = inflater.inflate(R.layout.paywall_vertical_product_withoutprice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallVerticalProductWithoutpriceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup assigns id first, so a break leaves id naming the first missing child, checked
    // in the fixed order starting with bg.
    missingId: {
      id = R.id.bg;
      FrameLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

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
      SpanTextView productText = ViewBindings.findChildViewById(rootView, id);
      if (productText == null) {
        break missingId;
      }

      id = R.id.unchecked;
      ImageView unchecked = ViewBindings.findChildViewById(rootView, id);
      if (unchecked == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException even after
      // every child was found.
      return new PaywallVerticalProductWithoutpriceBinding((ConstraintLayout) rootView, bg, checked,
          constraintLayout, productButton, productText, unchecked);
    }
    // Reached only through a break; the id is turned back into its resource name so the exception
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown instead of returning null, so a returned binding always has
    // all six views set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
