/*
 * Binds the views of the onboard2_page3 layout into one object of final fields, so callers reach
 * them without repeated lookups. Either inflate overload loads the layout and hands its root to
 * bind. bind looks up each child by ID and casts the root to InsetConstraint. It throws a
 * NullPointerException naming the first required view it cannot find. Only constraintLayout5 may
 * be absent, so it is the one field that can be null.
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

public final class Onboard2Page3Binding implements ViewBinding {
  @NonNull
  private final InsetConstraint rootView;

  @NonNull
  public final ClickableConstraintView buttonContinue;

  @NonNull
  public final AutoSizedTextView buttonContinueText;

  @NonNull
  public final ImageView buttonShine;

  /**
   * Null when the inflated layout has no view with this ID, so check it before use; bind
   * guarantees every other field is non-null.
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

  private Onboard2Page3Binding(@NonNull InsetConstraint rootView,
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
    // Returns the root passed to bind, which is the view inflate created, not the parent it may
    // have been added to.
    return rootView;
  }

  @NonNull
  public static Onboard2Page3Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater builds no LayoutParams from the layout_ attributes of the
    // layout's root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboard2Page3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and passes parent only so LayoutInflater can build LayoutParams for
    // root; attaching with addView below keeps root, not the parent, as the view that is bound.
    View root = inflater.inflate(R.layout.onboard2_page3, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Onboard2Page3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each required lookup, so a break leaves it naming the first required view
    // that came back null. Lookups run in field order, so only that first miss is reported.
    missingId: {
      id = R.id.buttonContinue;
      // The generic result is cast to the declared local type, so a view with this ID of another
      // class throws ClassCastException.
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

      // Optional view, may be absent in some layout variants
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView,
          R.id.constraintLayout5);

      // The optional lookup above leaves id untouched, so id must be set again here; a missing
      // image is then reported as image, not buttonShine.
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

      return new Onboard2Page3Binding((InsetConstraint) rootView, buttonContinue,
          buttonContinueText, buttonShine, constraintLayout5, image, page5Indicator1,
          page5Indicator2, page5Indicator3, page5Indicator4, progressDots, subtitle, title);
    }
    // Example: if every view but title is found, id holds R.id.title and the message ends with its
    // full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
