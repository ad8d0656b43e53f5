/*
 * Binds the views of the paywall3_2 layout to typed fields, so callers reach them directly instead
 * of searching by ID. Both inflate methods inflate that layout and then call bind, and bind can
 * also be used on a tree the caller inflated. bind checks the required IDs in a fixed order and
 * throws a NullPointerException naming the first one that is absent; otherwise it builds an
 * instance through the private constructor, and that instance's fields never change. Fields marked
 * nullable skip that check and are null when the tree has no matching view. The field set extends
 * the paywall3_1 binding with three required feature containers.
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

public final class Paywall32Binding implements ViewBinding {
  /**
   * This is the root of the bound tree, and it is returned as-is by getRoot for the caller to
   * attach or display.
   */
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
  public final View constraintLayout4;

  /**
   * This can be null, because bind passes along the raw lookup result without a check; the same
   * holds for constraintLayout7, progressBar, progressDots and videoViewRatio.
   */
  @Nullable
  public final ConstraintLayout constraintLayout6;

  @Nullable
  public final ConstraintLayout constraintLayout7;

  /**
   * feature1 through feature3 are required, so bind fails if any of them is missing from the tree.
   */
  @NonNull
  public final ConstraintLayout feature1;

  @NonNull
  public final ConstraintLayout feature2;

  @NonNull
  public final ConstraintLayout feature3;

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
  public final AutoSizedTextView priceText;

  @Nullable
  public final ConstraintLayout progressBar;

  @Nullable
  public final ConstraintLayout progressDots;

  @NonNull
  public final VideoView videoView;

  @Nullable
  public final View videoViewRatio;

  /**
   * The constructor is private, so bind is the only way in, and it has already verified that every
   * non-null argument exists.
   */
  private Paywall32Binding(@NonNull View rootView, @NonNull ClickableConstraintView buttonClose,
      @NonNull ClickableConstraintView buttonContinue, @NonNull AutoSizedTextView buttonContinueText,
      @NonNull ImageView buttonShine, @NonNull View constraintLayout4,
      @Nullable ConstraintLayout constraintLayout6, @Nullable ConstraintLayout constraintLayout7,
      @NonNull ConstraintLayout feature1, @NonNull ConstraintLayout feature2,
      @NonNull ConstraintLayout feature3, @NonNull RecyclerView featuresRecycler,
      @NonNull SpanTextView linkTextView, @NonNull ProgressBar loading,
      @NonNull ConstraintLayout page5Indicator1, @NonNull ConstraintLayout page5Indicator2,
      @NonNull ConstraintLayout page5Indicator3, @NonNull ConstraintLayout page5Indicator4,
      @NonNull AutoSizedTextView priceText, @Nullable ConstraintLayout progressBar,
      @Nullable ConstraintLayout progressDots, @NonNull VideoView videoView,
      @Nullable View videoViewRatio) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonContinue = buttonContinue;
    this.buttonContinueText = buttonContinueText;
    this.buttonShine = buttonShine;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout6 = constraintLayout6;
    this.constraintLayout7 = constraintLayout7;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
    this.featuresRecycler = featuresRecycler;
    this.linkTextView = linkTextView;
    this.loading = loading;
    this.page5Indicator1 = page5Indicator1;
    this.page5Indicator2 = page5Indicator2;
    this.page5Indicator3 = page5Indicator3;
    this.page5Indicator4 = page5Indicator4;
    this.priceText = priceText;
    this.progressBar = progressBar;
    this.progressDots = progressDots;
    this.videoView = videoView;
    this.videoViewRatio = videoViewRatio;
  }

  /**
   * This returns a plain View, since bind takes any root type without casting.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Paywall32Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Paywall32Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the parent only supplies layout
    // params, and attaching happens in the separate step below.
    View root = inflater.inflate(R.layout.paywall3_2, parent, false);
    if (attachToParent) {
      // If attachToParent is true, a null parent makes this line throw, so callers asking for
      // attachment must supply a container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Paywall32Binding bind(@NonNull View rootView) {
    // Required views break out to the error below; optional views may be null.
    int id;
    // Each required lookup first stores its ID in id, so a break leaves id pointing at the view
    // that failed. For example, if only feature2 is absent, buttonClose through feature1 succeed,
    // id becomes R.id.feature2, the null check breaks, and the message names feature2.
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

      id = R.id.constraintLayout4;
      View constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      // This lookup uses the ID inline and has no null check, so id is left untouched, and a
      // missing view cannot raise the error.
      ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, R.id.constraintLayout6);

      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, R.id.constraintLayout7);

      // The three feature lookups run after the optional layouts and before featuresRecycler.
      // Because of that order, a missing feature view is reported ahead of any later missing view.
      id = R.id.feature1;
      ConstraintLayout feature1 = ViewBindings.findChildViewById(rootView, id);
      if (feature1 == null) {
        break missingId;
      }

      id = R.id.feature2;
      ConstraintLayout feature2 = ViewBindings.findChildViewById(rootView, id);
      if (feature2 == null) {
        break missingId;
      }

      id = R.id.feature3;
      ConstraintLayout feature3 = ViewBindings.findChildViewById(rootView, id);
      if (feature3 == null) {
        break missingId;
      }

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

      id = R.id.priceText;
      AutoSizedTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      ConstraintLayout progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);

      ConstraintLayout progressDots = ViewBindings.findChildViewById(rootView, R.id.progressDots);

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // This is optional even though videoView just before it is required; a null result simply
      // leaves the field empty.
      View videoViewRatio = ViewBindings.findChildViewById(rootView, R.id.videoViewRatio);

      // Control arrives here only after every required check passed, and the return bypasses the
      // exception code after the block.
      return new Paywall32Binding(rootView, buttonClose, buttonContinue, buttonContinueText,
          buttonShine, constraintLayout4, constraintLayout6, constraintLayout7, feature1, feature2,
          feature3, featuresRecycler, linkTextView, loading, page5Indicator1, page5Indicator2,
          page5Indicator3, page5Indicator4, priceText, progressBar, progressDots, videoView,
          videoViewRatio);
    }
    // The exception text uses the ID's full package:type/entry resource name rather than its
    // integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
