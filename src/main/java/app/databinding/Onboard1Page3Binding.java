/*
 * Binds the onboard1_page3 layout to typed fields. It has the same fourteen required views, types
 * and lookup order as the page2 binding above; only the inflated layout resource differs. Either
 * inflate overload builds the tree and passes its root to bind. bind resolves every id before
 * calling the private constructor and throws if any view is absent, so every field of a
 * constructed instance is non-null. The layout root must be a FrameLayout.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.AutoSizedTextView;
import shared.viewsUi.ClickableConstraintView;
import shared.viewsUi.InsetConstraint;

public final class Onboard1Page3Binding implements ViewBinding {
  /**
   * The layout root, returned as a FrameLayout by getRoot and never exposed as a field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ClickableConstraintView buttonContinue;

  @NonNull
  public final AutoSizedTextView buttonContinueText;

  @NonNull
  public final ImageView buttonShine;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  /**
   * The guidelines and indicator layouts are only stored; this class never touches them again
   * after construction.
   */
  @NonNull
  public final Guideline guideline5IndicatorsEnd;

  @NonNull
  public final Guideline guideline5IndicatorsStart;

  @NonNull
  public final ImageView image;

  @NonNull
  public final InsetConstraint page;

  @NonNull
  public final ConstraintLayout page5Indicator1;

  @NonNull
  public final ConstraintLayout page5Indicator2;

  @NonNull
  public final ConstraintLayout page5Indicator3;

  @NonNull
  public final ConstraintLayout page5Indicator4;

  @NonNull
  public final AutoSizedTextView subtitle;

  @NonNull
  public final AutoSizedTextView title;

  /**
   * Private, so an instance exists only through bind, which null-checks every argument first.
   */
  private Onboard1Page3Binding(@NonNull FrameLayout rootView,
      @NonNull ClickableConstraintView buttonContinue, @NonNull AutoSizedTextView buttonContinueText,
      @NonNull ImageView buttonShine, @NonNull ConstraintLayout constraintLayout8,
      @NonNull Guideline guideline5IndicatorsEnd, @NonNull Guideline guideline5IndicatorsStart,
      @NonNull ImageView image, @NonNull InsetConstraint page,
      @NonNull ConstraintLayout page5Indicator1, @NonNull ConstraintLayout page5Indicator2,
      @NonNull ConstraintLayout page5Indicator3, @NonNull ConstraintLayout page5Indicator4,
      @NonNull AutoSizedTextView subtitle, @NonNull AutoSizedTextView title) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.buttonContinueText = buttonContinueText;
    this.buttonShine = buttonShine;
    this.constraintLayout8 = constraintLayout8;
    this.guideline5IndicatorsEnd = guideline5IndicatorsEnd;
    this.guideline5IndicatorsStart = guideline5IndicatorsStart;
    this.image = image;
    this.page = page;
    this.page5Indicator1 = page5Indicator1;
    this.page5Indicator2 = page5Indicator2;
    this.page5Indicator3 = page5Indicator3;
    this.page5Indicator4 = page5Indicator4;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Always returns the root that was passed to bind, the view a caller adds to its hierarchy.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the root's XML layout params have no parent to be
   * resolved against.
   */
  @NonNull
  public static Onboard1Page3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboard1Page3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The result is the inflated root only because attachToRoot is false. Attaching manually below
    // keeps bind working on that root whatever the flag says.
    View root = inflater.inflate(R.layout.onboard1_page3, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches descendants of rootView by id. A rootView that is not a ViewGroup has no children to
   * search, so binding fails at buttonContinue.
   */
  @NonNull
  public static Onboard1Page3Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is written to id before its lookup, so any break leaves id naming exactly the view
      // that was not found.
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

      id = R.id.constraintLayout8;
      ConstraintLayout constraintLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout8 == null) {
        break missingId;
      }

      id = R.id.guideline5IndicatorsEnd;
      Guideline guideline5IndicatorsEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideline5IndicatorsEnd == null) {
        break missingId;
      }

      id = R.id.guideline5IndicatorsStart;
      Guideline guideline5IndicatorsStart = ViewBindings.findChildViewById(rootView, id);
      if (guideline5IndicatorsStart == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.page;
      InsetConstraint page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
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

      // This cast throws ClassCastException if the layout root is some other type, even when all
      // fourteen children exist.
      return new Onboard1Page3Binding((FrameLayout) rootView, buttonContinue, buttonContinueText,
          buttonShine, constraintLayout8, guideline5IndicatorsEnd, guideline5IndicatorsStart, image,
          page, page5Indicator1, page5Indicator2, page5Indicator3, page5Indicator4, subtitle,
          title);
    }
    // getResourceName turns the numeric id into a readable package:type/entry string; it needs
    // rootView's Resources to know the app's ids.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view in the layout surfaces here at bind time, not later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
