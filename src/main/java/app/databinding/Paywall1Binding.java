/*
 * Binds the views of the paywall1 layout to typed final fields so callers can reach them without
 * repeated lookups. Callers get an instance from inflate, which inflates the layout and passes its
 * root to bind, or they call bind directly on a root that is already inflated. bind finds each
 * child by resource ID and requires most of them. It fails with the name of the first missing
 * required ID, while a few optional views are simply left null. Once built, the instance keeps a
 * fixed set of references into that one inflated tree, and getRoot returns its top FrameLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.github.mmin18.widget.RealtimeBlurView;
import shared.viewsUi.AutoSizedTextView;
import shared.viewsUi.ClickableConstraintView;
import shared.viewsUi.InsetConstraint;
import shared.viewsUi.SpanTextView;

import shared.paywalls.ui.view.PaywallProductView;

/**
 * Every field is final and is set once in the private constructor, so an instance cannot be
 * rebound to a different tree; inflate or bind again to get a new binding.
 */
public final class Paywall1Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind fills it by casting the given root to
   * FrameLayout, so the layout's top element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final RealtimeBlurView blurView;

  @NonNull
  public final ClickableConstraintView buttonClose;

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

  /**
   * Nullable because bind looks it up without a null check. Code that uses this or the start
   * guideline must handle null.
   */
  @Nullable
  public final Guideline guideline5IndicatorsEnd;

  @Nullable
  public final Guideline guideline5IndicatorsStart;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final SpanTextView linkTextView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final InsetConstraint page;

  /**
   * The four page indicators are optional in bind, so any of them may be null independently of the
   * others.
   */
  @Nullable
  public final ConstraintLayout page5Indicator1;

  @Nullable
  public final ConstraintLayout page5Indicator2;

  @Nullable
  public final ConstraintLayout page5Indicator3;

  @Nullable
  public final ConstraintLayout page5Indicator4;

  @NonNull
  public final PaywallProductView product0Button;

  @NonNull
  public final AutoSizedTextView product0PriceText;

  @NonNull
  public final PaywallProductView product1Button;

  @NonNull
  public final PaywallProductView product2Button;

  /**
   * Bound to R.id.product3_1Button. The underscore in the resource name is dropped in the field
   * name, and the same holds for product32Button and product33Button.
   */
  @NonNull
  public final PaywallProductView product31Button;

  @NonNull
  public final PaywallProductView product32Button;

  @NonNull
  public final PaywallProductView product33Button;

  /**
   * Typed as a ConstraintLayout, not a ProgressBar, and optional. The spinner that bind requires
   * is the separate loading field.
   */
  @Nullable
  public final ConstraintLayout progressBar;

  @NonNull
  public final AutoSizedTextView title;

  /**
   * Optional, unlike title, which bind requires. Callers that switch between the two titles must
   * check this one for null.
   */
  @Nullable
  public final AutoSizedTextView titleFor3Products;

  /**
   * Only bind calls this, and only after every required lookup returned non-null. That is what
   * backs the NonNull annotations on the arguments; the Nullable ones may arrive as null.
   */
  private Paywall1Binding(@NonNull FrameLayout rootView, @NonNull View bg,
      @NonNull RealtimeBlurView blurView, @NonNull ClickableConstraintView buttonClose,
      @NonNull ClickableConstraintView buttonContinue, @NonNull AutoSizedTextView buttonContinueText,
      @NonNull ImageView buttonShine, @NonNull AutoSizedTextView feature1, @NonNull AutoSizedTextView feature2,
      @NonNull AutoSizedTextView feature3, @NonNull FrameLayout features,
      @Nullable Guideline guideline5IndicatorsEnd, @Nullable Guideline guideline5IndicatorsStart,
      @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull SpanTextView linkTextView, @NonNull ProgressBar loading,
      @NonNull InsetConstraint page, @Nullable ConstraintLayout page5Indicator1,
      @Nullable ConstraintLayout page5Indicator2, @Nullable ConstraintLayout page5Indicator3,
      @Nullable ConstraintLayout page5Indicator4, @NonNull PaywallProductView product0Button,
      @NonNull AutoSizedTextView product0PriceText, @NonNull PaywallProductView product1Button,
      @NonNull PaywallProductView product2Button, @NonNull PaywallProductView product31Button,
      @NonNull PaywallProductView product32Button, @NonNull PaywallProductView product33Button,
      @Nullable ConstraintLayout progressBar, @NonNull AutoSizedTextView title,
      @Nullable AutoSizedTextView titleFor3Products) {
    this.rootView = rootView;
    this.bg = bg;
    this.blurView = blurView;
    this.buttonClose = buttonClose;
    this.buttonContinue = buttonContinue;
    this.buttonContinueText = buttonContinueText;
    this.buttonShine = buttonShine;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
    this.features = features;
    this.guideline5IndicatorsEnd = guideline5IndicatorsEnd;
    this.guideline5IndicatorsStart = guideline5IndicatorsStart;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.linkTextView = linkTextView;
    this.loading = loading;
    this.page = page;
    this.page5Indicator1 = page5Indicator1;
    this.page5Indicator2 = page5Indicator2;
    this.page5Indicator3 = page5Indicator3;
    this.page5Indicator4 = page5Indicator4;
    this.product0Button = product0Button;
    this.product0PriceText = product0PriceText;
    this.product1Button = product1Button;
    this.product2Button = product2Button;
    this.product31Button = product31Button;
    this.product32Button = product32Button;
    this.product33Button = product33Button;
    this.progressBar = progressBar;
    this.title = title;
    this.titleFor3Products = titleFor3Products;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that bind received, which is the view to place on screen or
    // attach to a parent.
    return rootView;
  }

  @NonNull
  public static Paywall1Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the root gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Paywall1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. That way the inflater returns the layout's own root
    // rather than the parent, and bind needs exactly that root. When a parent is given, it still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.paywall1, parent, false);
    // Attaching is done by hand after inflation. A caller passing true must also pass a non-null
    // parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, the binding is built from the inflated root, so an
    // attached layout is bound the same way as a detached one.
    return bind(root);
  }

  @NonNull
  public static Paywall1Binding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID; optional views may be null.
    int id;
    // Each break leaves this labeled block early and skips the return. id then still holds the
    // last ID assigned before the failing lookup. For example, if bg and blurView are found but
    // buttonClose is not, id is R.id.buttonClose when control reaches the error path.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.blurView;
      RealtimeBlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      ClickableConstraintView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonContinue;
      ClickableConstraintView buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.buttonContinueText;
      AutoSizedTextView buttonContinueText = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinueText == null) {
        break missingId;
      }

      id = R.id.buttonShine;
      ImageView buttonShine = ViewBindings.findChildViewById(rootView, id);
      if (buttonShine == null) {
        break missingId;
      }

      id = R.id.feature1;
      AutoSizedTextView feature1 = ViewBindings.findChildViewById(rootView, id);
      if (feature1 == null) {
        break missingId;
      }

      id = R.id.feature2;
      AutoSizedTextView feature2 = ViewBindings.findChildViewById(rootView, id);
      if (feature2 == null) {
        break missingId;
      }

      id = R.id.feature3;
      AutoSizedTextView feature3 = ViewBindings.findChildViewById(rootView, id);
      if (feature3 == null) {
        break missingId;
      }

      id = R.id.features;
      FrameLayout features = ViewBindings.findChildViewById(rootView, id);
      if (features == null) {
        break missingId;
      }

      // Optional lookups pass the ID straight to findChildViewById and never assign id. A missing
      // optional view therefore never triggers the error path and never appears in its message.
      Guideline guideline5IndicatorsEnd = ViewBindings.findChildViewById(rootView, R.id.guideline5IndicatorsEnd);

      Guideline guideline5IndicatorsStart = ViewBindings.findChildViewById(rootView, R.id.guideline5IndicatorsStart);

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.linkTextView;
      SpanTextView linkTextView = ViewBindings.findChildViewById(rootView, id);
      if (linkTextView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.page;
      InsetConstraint page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      // None of the four indicators is checked, so a layout may include all, some or none of them.
      ConstraintLayout page5Indicator1 = ViewBindings.findChildViewById(rootView, R.id.page5Indicator1);

      ConstraintLayout page5Indicator2 = ViewBindings.findChildViewById(rootView, R.id.page5Indicator2);

      ConstraintLayout page5Indicator3 = ViewBindings.findChildViewById(rootView, R.id.page5Indicator3);

      ConstraintLayout page5Indicator4 = ViewBindings.findChildViewById(rootView, R.id.page5Indicator4);

      id = R.id.product0Button;
      PaywallProductView product0Button = ViewBindings.findChildViewById(rootView, id);
      if (product0Button == null) {
        break missingId;
      }

      id = R.id.product0PriceText;
      AutoSizedTextView product0PriceText = ViewBindings.findChildViewById(rootView, id);
      if (product0PriceText == null) {
        break missingId;
      }

      id = R.id.product1Button;
      PaywallProductView product1Button = ViewBindings.findChildViewById(rootView, id);
      if (product1Button == null) {
        break missingId;
      }

      id = R.id.product2Button;
      PaywallProductView product2Button = ViewBindings.findChildViewById(rootView, id);
      if (product2Button == null) {
        break missingId;
      }

      // Required views are checked in a fixed order down the method, so when several are missing
      // only the one nearest the top is reported.
      id = R.id.product3_1Button;
      PaywallProductView product31Button = ViewBindings.findChildViewById(rootView, id);
      if (product31Button == null) {
        break missingId;
      }

      id = R.id.product3_2Button;
      PaywallProductView product32Button = ViewBindings.findChildViewById(rootView, id);
      if (product32Button == null) {
        break missingId;
      }

      id = R.id.product3_3Button;
      PaywallProductView product33Button = ViewBindings.findChildViewById(rootView, id);
      if (product33Button == null) {
        break missingId;
      }

      // Looked up without a check and may be null, like the guidelines and titleFor3Products.
      ConstraintLayout progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);

      id = R.id.title;
      AutoSizedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      AutoSizedTextView titleFor3Products = ViewBindings.findChildViewById(rootView, R.id.titleFor3Products);

      // Reached only when every required lookup succeeded. The cast throws ClassCastException if
      // the root is not a FrameLayout, even when all children are present.
      return new Paywall1Binding((FrameLayout) rootView, bg, blurView, buttonClose, buttonContinue,
          buttonContinueText, buttonShine, feature1, feature2, feature3, features,
          guideline5IndicatorsEnd, guideline5IndicatorsStart, imageView, imageView2, imageView3,
          linkTextView, loading, page, page5Indicator1, page5Indicator2, page5Indicator3,
          page5Indicator4, product0Button, product0PriceText, product1Button, product2Button,
          product31Button, product32Button, product33Button, progressBar, title, titleFor3Products);
    }
    // Converts the numeric ID into its full resource name, in the package:type/entry form, so the
    // message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name. bind never returns a partial binding
    // with a required field set to null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
