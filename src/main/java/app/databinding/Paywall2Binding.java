/*
 * Holds typed references to the views of the paywall2 layout so callers need no findViewById.
 * Either inflate method inflates the layout without attaching it, adds it to the parent itself
 * when asked, and then hands the root to bind. bind looks up each child by id; if any required
 * view is absent it stops at the first one and throws, naming that id. Five views
 * (constraintLayout6, constraintLayout7, progressBar, progressDots, videoViewRatio) are looked up
 * without a check and may stay null. The constructor is private, so every instance comes from bind
 * with its views already resolved.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.AutoSizedTextView;
import shared.viewsUi.ClickableConstraintView;
import shared.viewsUi.SpanTextView;

public final class Paywall2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ClickableConstraintView buttonClose;

  @NonNull
  public final ClickableConstraintView buttonContinue;

  @NonNull
  public final AutoSizedTextView buttonContinueText;

  @NonNull
  public final ImageView buttonShine;

  @NonNull
  public final ConstraintLayout checkwrapper0;

  @NonNull
  public final ConstraintLayout checkwrapper1;

  @NonNull
  public final ConstraintLayout checkwrapper2;

  @NonNull
  public final ConstraintLayout checkwrapper3;

  @NonNull
  public final ConstraintLayout checkwrapper4;

  /**
   * Declared as a plain View rather than ConstraintLayout, so only View members can be used
   * without a cast.
   */
  @NonNull
  public final View constraintLayout4;

  /**
   * Null when bind finds no view with this id, so callers must check it before use; the same holds
   * for constraintLayout7, progressBar, progressDots and videoViewRatio.
   */
  @Nullable
  public final ConstraintLayout constraintLayout6;

  @Nullable
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final RecyclerView featuresRecycler;

  @NonNull
  public final SpanTextView linkTextView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ConstraintLayout page5Indicator1;

  @NonNull
  public final ConstraintLayout page5Indicator2;

  @NonNull
  public final ConstraintLayout page5Indicator3;

  @NonNull
  public final ConstraintLayout page5Indicator4;

  @NonNull
  public final ClickableConstraintView product0Button;

  @NonNull
  public final AutoSizedTextView product0PriceText;

  @NonNull
  public final AutoSizedTextView product0Text;

  @NonNull
  public final ClickableConstraintView product1Button;

  @NonNull
  public final ClickableConstraintView product1ButtonUnselected;

  @NonNull
  public final AutoSizedTextView product1PriceText1;

  @NonNull
  public final AutoSizedTextView product1PriceText2;

  @NonNull
  public final AutoSizedTextView product1Text1;

  @NonNull
  public final AutoSizedTextView product1Text2;

  @NonNull
  public final ClickableConstraintView product2Button;

  @NonNull
  public final ClickableConstraintView product2ButtonUnselected;

  @NonNull
  public final AutoSizedTextView product2PriceText1;

  @NonNull
  public final AutoSizedTextView product2PriceText2;

  @NonNull
  public final AutoSizedTextView product2Text1;

  @NonNull
  public final AutoSizedTextView product2Text2;

  /**
   * Typed as a ConstraintLayout despite its name, unlike the loading field, which is the actual
   * ProgressBar widget.
   */
  @Nullable
  public final ConstraintLayout progressBar;

  @Nullable
  public final ConstraintLayout progressDots;

  @NonNull
  public final VideoView videoView;

  @Nullable
  public final View videoViewRatio;

  /**
   * Many parameters share a type, so two swapped arguments in the call from bind would still
   * compile and silently bind the wrong views; keep this order and that call's order in step.
   */
  private Paywall2Binding(@NonNull View rootView, @NonNull ClickableConstraintView buttonClose,
      @NonNull ClickableConstraintView buttonContinue, @NonNull AutoSizedTextView buttonContinueText,
      @NonNull ImageView buttonShine, @NonNull ConstraintLayout checkwrapper0,
      @NonNull ConstraintLayout checkwrapper1, @NonNull ConstraintLayout checkwrapper2,
      @NonNull ConstraintLayout checkwrapper3, @NonNull ConstraintLayout checkwrapper4,
      @NonNull View constraintLayout4, @Nullable ConstraintLayout constraintLayout6,
      @Nullable ConstraintLayout constraintLayout7, @NonNull RecyclerView featuresRecycler,
      @NonNull SpanTextView linkTextView, @NonNull ProgressBar loading,
      @NonNull ConstraintLayout page5Indicator1, @NonNull ConstraintLayout page5Indicator2,
      @NonNull ConstraintLayout page5Indicator3, @NonNull ConstraintLayout page5Indicator4,
      @NonNull ClickableConstraintView product0Button, @NonNull AutoSizedTextView product0PriceText,
      @NonNull AutoSizedTextView product0Text, @NonNull ClickableConstraintView product1Button,
      @NonNull ClickableConstraintView product1ButtonUnselected,
      @NonNull AutoSizedTextView product1PriceText1, @NonNull AutoSizedTextView product1PriceText2,
      @NonNull AutoSizedTextView product1Text1, @NonNull AutoSizedTextView product1Text2,
      @NonNull ClickableConstraintView product2Button,
      @NonNull ClickableConstraintView product2ButtonUnselected,
      @NonNull AutoSizedTextView product2PriceText1, @NonNull AutoSizedTextView product2PriceText2,
      @NonNull AutoSizedTextView product2Text1, @NonNull AutoSizedTextView product2Text2,
      @Nullable ConstraintLayout progressBar, @Nullable ConstraintLayout progressDots,
      @NonNull VideoView videoView, @Nullable View videoViewRatio) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonContinue = buttonContinue;
    this.buttonContinueText = buttonContinueText;
    this.buttonShine = buttonShine;
    this.checkwrapper0 = checkwrapper0;
    this.checkwrapper1 = checkwrapper1;
    this.checkwrapper2 = checkwrapper2;
    this.checkwrapper3 = checkwrapper3;
    this.checkwrapper4 = checkwrapper4;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout6 = constraintLayout6;
    this.constraintLayout7 = constraintLayout7;
    this.featuresRecycler = featuresRecycler;
    this.linkTextView = linkTextView;
    this.loading = loading;
    this.page5Indicator1 = page5Indicator1;
    this.page5Indicator2 = page5Indicator2;
    this.page5Indicator3 = page5Indicator3;
    this.page5Indicator4 = page5Indicator4;
    this.product0Button = product0Button;
    this.product0PriceText = product0PriceText;
    this.product0Text = product0Text;
    this.product1Button = product1Button;
    this.product1ButtonUnselected = product1ButtonUnselected;
    this.product1PriceText1 = product1PriceText1;
    this.product1PriceText2 = product1PriceText2;
    this.product1Text1 = product1Text1;
    this.product1Text2 = product1Text2;
    this.product2Button = product2Button;
    this.product2ButtonUnselected = product2ButtonUnselected;
    this.product2PriceText1 = product2PriceText1;
    this.product2PriceText2 = product2PriceText2;
    this.product2Text1 = product2Text1;
    this.product2Text2 = product2Text2;
    this.progressBar = progressBar;
    this.progressDots = progressDots;
    this.videoView = videoView;
    this.videoViewRatio = videoViewRatio;
  }

  /**
   * Returns the root passed to bind, so for the three-argument inflate with attachToParent true it
   * is the inflated layout, not the parent.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the layout root's own layout parameters are not resolved against any
   * parent and the view is left detached.
   */
  @NonNull
  public static Paywall2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Paywall2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always passes false: with true, LayoutInflater returns the parent rather than the inflated
    // root, and bind would then search the wrong subtree. A non-null parent still supplies the
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.paywall2, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view whose subtree holds these ids. The required views are
   * checked in field order, so only the first missing one is reported.
   */
  @NonNull
  public static Paywall2Binding bind(@NonNull View rootView) {
    // Set just before each required lookup, so after a break it still holds the id of the view
    // that was not found.
    int id;
    // Each failed required check jumps past the return to the throw below; the return inside the
    // block is reached only when every required view was found.
    missingId: {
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

      id = R.id.checkwrapper0;
      ConstraintLayout checkwrapper0 = ViewBindings.findChildViewById(rootView, id);
      if (checkwrapper0 == null) {
        break missingId;
      }

      id = R.id.checkwrapper1;
      ConstraintLayout checkwrapper1 = ViewBindings.findChildViewById(rootView, id);
      if (checkwrapper1 == null) {
        break missingId;
      }

      id = R.id.checkwrapper2;
      ConstraintLayout checkwrapper2 = ViewBindings.findChildViewById(rootView, id);
      if (checkwrapper2 == null) {
        break missingId;
      }

      id = R.id.checkwrapper3;
      ConstraintLayout checkwrapper3 = ViewBindings.findChildViewById(rootView, id);
      if (checkwrapper3 == null) {
        break missingId;
      }

      id = R.id.checkwrapper4;
      ConstraintLayout checkwrapper4 = ViewBindings.findChildViewById(rootView, id);
      if (checkwrapper4 == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      View constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      // optional views, may be absent in some layout variants
      ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, R.id.constraintLayout6);

      // Like constraintLayout6, passes its id inline without assigning id, so a null result is
      // kept and no error is raised. id is reassigned before the next check that can break, so
      // error messages stay accurate.
      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, R.id.constraintLayout7);

      // Required views resume here, so a layout without featuresRecycler fails even when the
      // optional views before it were found.
      id = R.id.featuresRecycler;
      RecyclerView featuresRecycler = ViewBindings.findChildViewById(rootView, id);
      if (featuresRecycler == null) {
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

      id = R.id.page5Indicator1;
      ConstraintLayout page5Indicator1 = ViewBindings.findChildViewById(rootView, id);
      if (page5Indicator1 == null) {
        break missingId;
      }

      id = R.id.page5Indicator2;
      ConstraintLayout page5Indicator2 = ViewBindings.findChildViewById(rootView, id);
      if (page5Indicator2 == null) {
        break missingId;
      }

      id = R.id.page5Indicator3;
      ConstraintLayout page5Indicator3 = ViewBindings.findChildViewById(rootView, id);
      if (page5Indicator3 == null) {
        break missingId;
      }

      id = R.id.page5Indicator4;
      ConstraintLayout page5Indicator4 = ViewBindings.findChildViewById(rootView, id);
      if (page5Indicator4 == null) {
        break missingId;
      }

      id = R.id.product0Button;
      ClickableConstraintView product0Button = ViewBindings.findChildViewById(rootView, id);
      if (product0Button == null) {
        break missingId;
      }

      id = R.id.product0PriceText;
      AutoSizedTextView product0PriceText = ViewBindings.findChildViewById(rootView, id);
      if (product0PriceText == null) {
        break missingId;
      }

      id = R.id.product0Text;
      AutoSizedTextView product0Text = ViewBindings.findChildViewById(rootView, id);
      if (product0Text == null) {
        break missingId;
      }

      id = R.id.product1Button;
      ClickableConstraintView product1Button = ViewBindings.findChildViewById(rootView, id);
      if (product1Button == null) {
        break missingId;
      }

      id = R.id.product1ButtonUnselected;
      ClickableConstraintView product1ButtonUnselected = ViewBindings.findChildViewById(rootView, id);
      if (product1ButtonUnselected == null) {
        break missingId;
      }

      id = R.id.product1PriceText1;
      AutoSizedTextView product1PriceText1 = ViewBindings.findChildViewById(rootView, id);
      if (product1PriceText1 == null) {
        break missingId;
      }

      id = R.id.product1PriceText2;
      AutoSizedTextView product1PriceText2 = ViewBindings.findChildViewById(rootView, id);
      if (product1PriceText2 == null) {
        break missingId;
      }

      id = R.id.product1Text1;
      AutoSizedTextView product1Text1 = ViewBindings.findChildViewById(rootView, id);
      if (product1Text1 == null) {
        break missingId;
      }

      id = R.id.product1Text2;
      AutoSizedTextView product1Text2 = ViewBindings.findChildViewById(rootView, id);
      if (product1Text2 == null) {
        break missingId;
      }

      id = R.id.product2Button;
      ClickableConstraintView product2Button = ViewBindings.findChildViewById(rootView, id);
      if (product2Button == null) {
        break missingId;
      }

      id = R.id.product2ButtonUnselected;
      ClickableConstraintView product2ButtonUnselected = ViewBindings.findChildViewById(rootView, id);
      if (product2ButtonUnselected == null) {
        break missingId;
      }

      id = R.id.product2PriceText1;
      AutoSizedTextView product2PriceText1 = ViewBindings.findChildViewById(rootView, id);
      if (product2PriceText1 == null) {
        break missingId;
      }

      id = R.id.product2PriceText2;
      AutoSizedTextView product2PriceText2 = ViewBindings.findChildViewById(rootView, id);
      if (product2PriceText2 == null) {
        break missingId;
      }

      id = R.id.product2Text1;
      AutoSizedTextView product2Text1 = ViewBindings.findChildViewById(rootView, id);
      if (product2Text1 == null) {
        break missingId;
      }

      id = R.id.product2Text2;
      AutoSizedTextView product2Text2 = ViewBindings.findChildViewById(rootView, id);
      if (product2Text2 == null) {
        break missingId;
      }

      // Optional like the views above: a missing view yields null. A view of another type under
      // this id would fail the cast on assignment rather than give null.
      ConstraintLayout progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);

      ConstraintLayout progressDots = ViewBindings.findChildViewById(rootView, R.id.progressDots);

      // Unlike its companion videoViewRatio, which is optional, the video view is required.
      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      View videoViewRatio = ViewBindings.findChildViewById(rootView, R.id.videoViewRatio);

      // Reached only after all required checks pass; the five optional views go in as found,
      // possibly null.
      return new Paywall2Binding(rootView, buttonClose, buttonContinue, buttonContinueText,
          buttonShine, checkwrapper0, checkwrapper1, checkwrapper2, checkwrapper3, checkwrapper4,
          constraintLayout4, constraintLayout6, constraintLayout7, featuresRecycler, linkTextView,
          loading, page5Indicator1, page5Indicator2, page5Indicator3, page5Indicator4,
          product0Button, product0PriceText, product0Text, product1Button, product1ButtonUnselected,
          product1PriceText1, product1PriceText2, product1Text1, product1Text2, product2Button,
          product2ButtonUnselected, product2PriceText1, product2PriceText2, product2Text1,
          product2Text2, progressBar, progressDots, videoView, videoViewRatio);
    }
    // Reached only through a break, so id names the missing view. getResourceName gives the full
    // name, e.g. a missing buttonContinueText after buttonClose and buttonContinue were found
    // gives a message ending in ":id/buttonContinueText".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of either inflate method see this exception too, since both end in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
