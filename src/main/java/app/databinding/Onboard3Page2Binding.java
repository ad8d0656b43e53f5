/*
 * Binds the onboard3_page2 layout to typed fields for the same set of views as the other
 * onboarding pages: a continue button, an image, two texts and indicator layouts. inflate builds
 * the view tree and always finishes in bind. bind resolves each child by id and passes the results
 * to the private constructor, which stores them in final fields. Eleven children are required,
 * constraintLayout5 is optional, and getRoot returns the root cast to InsetConstraint.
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
import shared.viewsUi.InsetConstraint;

public final class Onboard3Page2Binding implements ViewBinding {
  /**
   * Holds the view passed to bind after its cast, so getRoot returns exactly the tree the lookups
   * ran against.
   */
  @NonNull
  private final InsetConstraint rootView;

  @NonNull
  public final ClickableConstraintView buttonContinue;

  @NonNull
  public final AutoSizedTextView buttonContinueText;

  @NonNull
  public final ImageView buttonShine;

  /**
   * Nullable because bind accepts a layout without this id; the other view fields are never null
   * once an instance exists.
   */
  @Nullable
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout page5Indicator1;

  @NonNull
  public final ConstraintLayout page5Indicator2;

  @NonNull
  public final ConstraintLayout page5Indicator3;

  @NonNull
  public final ConstraintLayout page5Indicator4;

  @NonNull
  public final ConstraintLayout progressDots;

  @NonNull
  public final AutoSizedTextView subtitle;

  @NonNull
  public final AutoSizedTextView title;

  /**
   * Called only from bind, after every required view was found.
   */
  private Onboard3Page2Binding(@NonNull InsetConstraint rootView,
      @NonNull ClickableConstraintView buttonContinue, @NonNull AutoSizedTextView buttonContinueText,
      @NonNull ImageView buttonShine, @Nullable ConstraintLayout constraintLayout5,
      @NonNull ImageView image, @NonNull ConstraintLayout page5Indicator1,
      @NonNull ConstraintLayout page5Indicator2, @NonNull ConstraintLayout page5Indicator3,
      @NonNull ConstraintLayout page5Indicator4, @NonNull ConstraintLayout progressDots,
      @NonNull AutoSizedTextView subtitle, @NonNull AutoSizedTextView title) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.buttonContinueText = buttonContinueText;
    this.buttonShine = buttonShine;
    this.constraintLayout5 = constraintLayout5;
    this.image = image;
    this.page5Indicator1 = page5Indicator1;
    this.page5Indicator2 = page5Indicator2;
    this.page5Indicator3 = page5Indicator3;
    this.page5Indicator4 = page5Indicator4;
    this.progressDots = progressDots;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public InsetConstraint getRoot() {
    return rootView;
  }

  @NonNull
  public static Onboard3Page2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboard3Page2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so that layout params can be built from it; attaching is left
    // to the check below.
    View root = inflater.inflate(R.layout.onboard3_page2, parent, false);
    // With attachToParent set, parent must not be null, because addView runs on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Onboard3Page2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Lookups run in field order and stop at the first null, so only one missing view is reported
    // even if several are absent.
    missingId: {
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

      // The only lookup that neither sets id nor breaks, so its absence is allowed.
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, R.id.constraintLayout5);

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      id = R.id.progressDots;
      ConstraintLayout progressDots = ViewBindings.findChildViewById(rootView, id);
      if (progressDots == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AutoSizedTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AutoSizedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every required local is non-null here; casting rootView throws ClassCastException if the
      // layout root is not an InsetConstraint.
      return new Onboard3Page2Binding((InsetConstraint) rootView, buttonContinue,
          buttonContinueText, buttonShine, constraintLayout5, image, page5Indicator1,
          page5Indicator2, page5Indicator3, page5Indicator4, progressDots, subtitle, title);
    }
    // Example: if image is missing, the first three required lookups succeeded, id holds
    // R.id.image, and its full resource name is looked up from the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so no caller ever sees a required field set
    // to null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
