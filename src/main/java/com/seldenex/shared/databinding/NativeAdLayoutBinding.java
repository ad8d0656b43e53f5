/*
 * Binds native_ad_layout, holding typed references to thirteen descendants of its FrameLayout
 * root, among them a NativeAdView from the Google Mobile Ads library, a LinearCutView and two
 * ConstraintLayouts. bind looks them up one after another in the order the constructor takes them
 * and throws a NullPointerException naming the first one not found, so no partial binding is ever
 * returned.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.seldenex.shared.R;

import shared.viewsUi.cut.LinearCutView;

public final class NativeAdLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView advertText;

  @NonNull
  public final TextView body;

  @NonNull
  public final FrameLayout callToActionButton;

  @NonNull
  public final TextView callToActionText;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView headline;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout iconWrapper;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final FrameLayout ratingBar;

  @NonNull
  public final LinearCutView ratingBarCut;

  /**
   * Stores each argument unchanged; it is reached only through bind, which has already checked
   * that none of the views is null.
   */
  private NativeAdLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView advertText,
      @NonNull TextView body, @NonNull FrameLayout callToActionButton,
      @NonNull TextView callToActionText, @NonNull ConstraintLayout constraintLayout3,
      @NonNull ConstraintLayout content, @NonNull TextView headline, @NonNull ImageView icon,
      @NonNull FrameLayout iconWrapper, @NonNull FrameLayout loadingView,
      @NonNull NativeAdView nativeAdView, @NonNull FrameLayout ratingBar,
      @NonNull LinearCutView ratingBarCut) {
    this.rootView = rootView;
    this.advertText = advertText;
    this.body = body;
    this.callToActionButton = callToActionButton;
    this.callToActionText = callToActionText;
    this.constraintLayout3 = constraintLayout3;
    this.content = content;
    this.headline = headline;
    this.icon = icon;
    this.iconWrapper = iconWrapper;
    this.loadingView = loadingView;
    this.nativeAdView = nativeAdView;
    this.ratingBar = ratingBar;
    this.ratingBarCut = ratingBarCut;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params come from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true requires a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.native_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere, such as one already attached; the same thirteen views must
   * exist beneath it.
   */
  @NonNull
  public static NativeAdLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups run in sequence and each sets id before searching, so a break reports
    // exactly the view that failed; for example, if icon is absent the error names icon and
    // iconWrapper through ratingBarCut are never searched.
    missingId: {
      id = R.id.advertText;
      TextView advertText = ViewBindings.findChildViewById(rootView, id);
      if (advertText == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.callToActionButton;
      FrameLayout callToActionButton = ViewBindings.findChildViewById(rootView, id);
      if (callToActionButton == null) {
        break missingId;
      }

      id = R.id.callToActionText;
      TextView callToActionText = ViewBindings.findChildViewById(rootView, id);
      if (callToActionText == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconWrapper;
      FrameLayout iconWrapper = ViewBindings.findChildViewById(rootView, id);
      if (iconWrapper == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      // NativeAdView is a descendant here, not the root, so it is found like any other child.
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      FrameLayout ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingBarCut;
      // Last required lookup; once it succeeds every field is non-null and the constructor runs.
      LinearCutView ratingBarCut = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarCut == null) {
        break missingId;
      }

      // The root cast must still succeed; a root that is not a FrameLayout throws
      // ClassCastException even when all children were found.
      return new NativeAdLayoutBinding((FrameLayout) rootView, advertText, body,
          callToActionButton, callToActionText, constraintLayout3, content, headline, icon,
          iconWrapper, loadingView, nativeAdView, ratingBar, ratingBarCut);
    }
    // getResourceName maps the id to its package:type/name form for the message, and it throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
