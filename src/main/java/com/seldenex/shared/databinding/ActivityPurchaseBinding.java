/*
 * Binds the activity_purchase layout: seven named descendants are looked up in a fixed order and
 * the root FrameLayout doubles as bg. The first view not found ends the lookup and its id is
 * reported in a NullPointerException, so a binding is built only when all seven exist. Callers
 * either inflate here or pass an already inflated root to bind.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

public final class ActivityPurchaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bg;

  @NonNull
  public final FrameLayout buy;

  @NonNull
  public final FrameLayout cancel;

  @NonNull
  public final TextView dataText;

  @NonNull
  public final FrameLayout productPurchased;

  @NonNull
  public final LinearLayout productPurchasing;

  @NonNull
  public final TextView purchasedProductText;

  @NonNull
  public final TextView skuText;

  private ActivityPurchaseBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bg,
      @NonNull FrameLayout buy, @NonNull FrameLayout cancel, @NonNull TextView dataText,
      @NonNull FrameLayout productPurchased, @NonNull LinearLayout productPurchasing,
      @NonNull TextView purchasedProductText, @NonNull TextView skuText) {
    this.rootView = rootView;
    this.bg = bg;
    this.buy = buy;
    this.cancel = cancel;
    this.dataText = dataText;
    this.productPurchased = productPurchased;
    this.productPurchasing = productPurchasing;
    this.purchasedProductText = purchasedProductText;
    this.skuText = skuText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id set to that view, so only the first absent id is
    // reported; for example, if buy is found but cancel is not, the message names cancel and the
    // later views are never searched.
    missingId: {
      // bg is the root view itself, since findChildViewById only searches descendants; a root that
      // is not a FrameLayout fails with ClassCastException.
      FrameLayout bg = (FrameLayout) rootView;

      id = R.id.buy;
      FrameLayout buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.cancel;
      FrameLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dataText;
      TextView dataText = ViewBindings.findChildViewById(rootView, id);
      if (dataText == null) {
        break missingId;
      }

      id = R.id.productPurchased;
      FrameLayout productPurchased = ViewBindings.findChildViewById(rootView, id);
      if (productPurchased == null) {
        break missingId;
      }

      id = R.id.productPurchasing;
      LinearLayout productPurchasing = ViewBindings.findChildViewById(rootView, id);
      if (productPurchasing == null) {
        break missingId;
      }

      id = R.id.purchasedProductText;
      TextView purchasedProductText = ViewBindings.findChildViewById(rootView, id);
      if (purchasedProductText == null) {
        break missingId;
      }

      id = R.id.skuText;
      TextView skuText = ViewBindings.findChildViewById(rootView, id);
      if (skuText == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as bg, so getRoot() and bg
      // refer to the same view.
      return new ActivityPurchaseBinding((FrameLayout) rootView, bg, buy, cancel, dataText,
          productPurchased, productPurchasing, purchasedProductText, skuText);
    }
    // id now holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
