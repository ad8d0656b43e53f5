/*
 * Declares typed view fields and a bindable Theme for the paywall_vertical layout, using the data
 * binding library rather than plain view lookups. The static inflate and bind overloads pass the
 * layout id to ViewDataBinding.inflateInternal or to ViewDataBinding's static bind. They use the
 * default binding component unless one is given, and the library then creates the concrete
 * subclass, which fills these fields and applies the theme. setTheme is abstract so that the
 * subclass can mark its state dirty and schedule a rebind, while getTheme returns the last value
 * stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.ui.paywall.vertical.Theme;

import shared.paywalls.ui.view.PaywallProductView;
import shared.viewsUi.AutoSizedTextView;
import shared.viewsUi.ClickableConstraintView;
import shared.viewsUi.InsetConstraint;
import shared.viewsUi.SpanTextView;

public abstract class PaywallVerticalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bg;

  @NonNull
  public final ConstraintLayout buttonClose;

  @NonNull
  public final ClickableConstraintView buttonContinue;

  @NonNull
  public final AutoSizedTextView buttonContinueText;

  @NonNull
  public final ImageView buttonShine;

  @NonNull
  public final AutoSizedTextView feature1;

  @NonNull
  public final AutoSizedTextView feature2;

  @NonNull
  public final AutoSizedTextView feature3;

  @NonNull
  public final FrameLayout features;

  @NonNull
  public final ImageView icSecured;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final SpanTextView linkTextView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout noPayment;

  @NonNull
  public final InsetConstraint page;

  @NonNull
  public final PaywallProductView product0Button;

  @NonNull
  public final AutoSizedTextView product0PriceTextBottom;

  @NonNull
  public final AppCompatTextView product0PriceTextTop;

  @NonNull
  public final LinearLayout securedWithGoogle;

  @NonNull
  public final SpanTextView title;

  @Bindable
  protected Theme mTheme;

  /**
   * Views arrive already found by the subclass in this parameter order, and _localFieldCount is
   * the number of observable fields the subclass tracks.
   */
  protected PaywallVerticalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bg, ConstraintLayout buttonClose, ClickableConstraintView buttonContinue,
      AutoSizedTextView buttonContinueText, ImageView buttonShine, AutoSizedTextView feature1,
      AutoSizedTextView feature2, AutoSizedTextView feature3, FrameLayout features,
      ImageView icSecured, AppCompatImageView imageView, AppCompatImageView imageView2,
      AppCompatImageView imageView3, SpanTextView linkTextView, ProgressBar loading,
      LinearLayout noPayment, InsetConstraint page, PaywallProductView product0Button,
      AutoSizedTextView product0PriceTextBottom, AppCompatTextView product0PriceTextTop,
      LinearLayout securedWithGoogle, SpanTextView title) {
    // The superclass must be set up first, because it holds the root, the binding component and
    // the per-field observer slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.buttonClose = buttonClose;
    this.buttonContinue = buttonContinue;
    this.buttonContinueText = buttonContinueText;
    this.buttonShine = buttonShine;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
    this.features = features;
    this.icSecured = icSecured;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.linkTextView = linkTextView;
    this.loading = loading;
    this.noPayment = noPayment;
    this.page = page;
    this.product0Button = product0Button;
    this.product0PriceTextBottom = product0PriceTextBottom;
    this.product0PriceTextTop = product0PriceTextTop;
    this.securedWithGoogle = securedWithGoogle;
    this.title = title;
  }

  /**
   * Abstract here so the implementing class can pair storing the theme with dirty-flag bookkeeping
   * and a rebind request.
   */
  public abstract void setTheme(@Nullable Theme theme);

  @Nullable
  public Theme getTheme() {
    return mTheme;
  }

  @NonNull
  public static PaywallVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the component overload below, which inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PaywallVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaywallVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates paywall_vertical into root, attaching it when attachToRoot is true,
    // and returns the binding the library creates for that layout, typed as this class.
    return ViewDataBinding.<PaywallVerticalBinding>inflateInternal(inflater, R.layout.paywall_vertical, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PaywallVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false for attachment mean the view is not added anywhere, and its root
    // layout params from XML are not applied.
    return ViewDataBinding.<PaywallVerticalBinding>inflateInternal(inflater, R.layout.paywall_vertical, null, false, component);
  }

  public static PaywallVerticalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PaywallVerticalBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's static bind creates the binding for an already inflated view; the cast
    // assumes the view came from paywall_vertical.
    return (PaywallVerticalBinding)bind(component, view, R.layout.paywall_vertical);
  }
}
