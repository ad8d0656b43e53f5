/*
 * Binds the paywall5 layout: inflate builds the view tree from R.layout.paywall5 and hands the
 * root to bind. Bind looks up seventeen child views by ID under that root and passes them, with
 * the root cast to ConstraintLayout, to the private constructor. Lookups run one at a time and
 * stop at the first view not found, which becomes a NullPointerException naming that ID. So an
 * instance exists only when every view was found, and callers read the public final fields
 * directly and use getRoot to place the tree on screen.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.AutoSizedTextView;
import shared.viewsUi.ClickableConstraintView;
import shared.viewsUi.SpanTextView;

public final class Paywall5Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same View object that was passed to
   * bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once in the constructor from a lookup in bind that returned
   * non-null, so none is null on a built instance.
   */
  @NonNull
  public final ClickableConstraintView buttonClose;

  @NonNull
  public final ClickableConstraintView buttonContinue;

  @NonNull
  public final AutoSizedTextView buttonContinueText;

  /**
   * feature1 to feature6 are six independent lookups. Adding or removing one means changing the
   * field, the constructor parameter and its assignment, the lookup block and the constructor call
   * together.
   */
  @NonNull
  public final AutoSizedTextView feature1;

  @NonNull
  public final AutoSizedTextView feature2;

  @NonNull
  public final AutoSizedTextView feature3;

  @NonNull
  public final AutoSizedTextView feature4;

  @NonNull
  public final AutoSizedTextView feature5;

  @NonNull
  public final AutoSizedTextView feature6;

  @NonNull
  public final SpanTextView linkTextView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final AutoSizedTextView percentText;

  @NonNull
  public final AutoSizedTextView periodText;

  @NonNull
  public final AutoSizedTextView priceOldText;

  @NonNull
  public final AutoSizedTextView priceText;

  @NonNull
  public final AutoSizedTextView timeText;

  @NonNull
  public final AutoSizedTextView title;

  /**
   * Private, so no instance can exist with a view missing. The argument order must match the call
   * at the end of bind. Most parameters share the AutoSizedTextView type, so a swap would still compile
   * and bind the wrong views.
   */
  private Paywall5Binding(@NonNull ConstraintLayout rootView,
      @NonNull ClickableConstraintView buttonClose, @NonNull ClickableConstraintView buttonContinue,
      @NonNull AutoSizedTextView buttonContinueText, @NonNull AutoSizedTextView feature1,
      @NonNull AutoSizedTextView feature2, @NonNull AutoSizedTextView feature3,
      @NonNull AutoSizedTextView feature4, @NonNull AutoSizedTextView feature5,
      @NonNull AutoSizedTextView feature6, @NonNull SpanTextView linkTextView,
      @NonNull ProgressBar loading, @NonNull AutoSizedTextView percentText,
      @NonNull AutoSizedTextView periodText, @NonNull AutoSizedTextView priceOldText,
      @NonNull AutoSizedTextView priceText, @NonNull AutoSizedTextView timeText,
      @NonNull AutoSizedTextView title) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonContinue = buttonContinue;
    this.buttonContinueText = buttonContinueText;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
    this.feature4 = feature4;
    this.feature5 = feature5;
    this.feature6 = feature6;
    this.linkTextView = linkTextView;
    this.loading = loading;
    this.percentText = percentText;
    this.periodText = periodText;
    this.priceOldText = priceOldText;
    this.priceText = priceText;
    this.timeText = timeText;
    this.title = title;
  }

  /**
   * Returns the top view of the inflated layout. Pass it to setContentView, or add it to a parent
   * when inflate was not asked to attach.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no parent-specific
   * LayoutParams and nothing is attached. The caller must add getRoot somewhere itself.
   */
  @NonNull
  public static Paywall5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Paywall5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching: with true and a parent, LayoutInflater would return the
    // parent instead of the new view, and bind would search the wrong tree. Passing parent still
    // lets the root get LayoutParams of the parent's type.
    View root = inflater.inflate(R.layout.paywall5, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, the view has already been added to parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout. The cast only happens after all seventeen
   * lookups succeed, so a wrong root type shows up as a ClassCastException rather than a
   * missing-ID error.
   */
  @NonNull
  public static Paywall5Binding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups go in alphabetical order of the ID names, so when several views are missing, the
      // first in that order is the one reported.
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

      id = R.id.feature4;
      AutoSizedTextView feature4 = ViewBindings.findChildViewById(rootView, id);
      if (feature4 == null) {
        break missingId;
      }

      id = R.id.feature5;
      AutoSizedTextView feature5 = ViewBindings.findChildViewById(rootView, id);
      if (feature5 == null) {
        break missingId;
      }

      id = R.id.feature6;
      AutoSizedTextView feature6 = ViewBindings.findChildViewById(rootView, id);
      if (feature6 == null) {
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

      id = R.id.percentText;
      AutoSizedTextView percentText = ViewBindings.findChildViewById(rootView, id);
      if (percentText == null) {
        break missingId;
      }

      id = R.id.periodText;
      AutoSizedTextView periodText = ViewBindings.findChildViewById(rootView, id);
      if (periodText == null) {
        break missingId;
      }

      id = R.id.priceOldText;
      AutoSizedTextView priceOldText = ViewBindings.findChildViewById(rootView, id);
      if (priceOldText == null) {
        break missingId;
      }

      id = R.id.priceText;
      AutoSizedTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.timeText;
      AutoSizedTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.title;
      AutoSizedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens here, after every lookup has passed; a root of another type throws
      // ClassCastException at this point.
      return new Paywall5Binding((ConstraintLayout) rootView, buttonClose, buttonContinue,
          buttonContinueText, feature1, feature2, feature3, feature4, feature5, feature6,
          linkTextView, loading, percentText, periodText, priceOldText, priceText, timeText, title);
    }
    // Reached only through a break, with id still holding the ID that failed. Example: if the
    // layout lacks feature3, the five lookups before it pass, id is R.id.feature3, and
    // getResourceName returns a name of the form package:id/feature3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
