/*
 * Binds the views of the paywall4 layout, whose root is a ConstraintLayout, to typed fields.
 * Callers inflate the layout with one of the inflate methods or hand an existing tree to bind, and
 * in both cases bind does the lookups. Every field is required. Any ID that bind cannot find among
 * the root's descendants aborts the bind with a NullPointerException naming that ID, so a
 * successfully built instance has no null fields. The root is cast to ConstraintLayout only after
 * all lookups pass, and getRoot returns it with that narrower type.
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

public final class Paywall4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClickableConstraintView buttonClose;

  @NonNull
  public final ClickableConstraintView buttonContinue;

  @NonNull
  public final AutoSizedTextView buttonContinueText;

  /**
   * feature1 through feature6 are six separate text views, and each one is checked individually by
   * bind.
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
  public final AutoSizedTextView title1;

  @NonNull
  public final AutoSizedTextView title2;

  /**
   * The constructor is private, so only bind creates instances, once all nineteen child views have
   * been found.
   */
  private Paywall4Binding(@NonNull ConstraintLayout rootView,
      @NonNull ClickableConstraintView buttonClose,
      @NonNull ClickableConstraintView buttonContinue,
      @NonNull AutoSizedTextView buttonContinueText, @NonNull AutoSizedTextView feature1,
      @NonNull AutoSizedTextView feature2, @NonNull AutoSizedTextView feature3, @NonNull AutoSizedTextView feature4,
      @NonNull AutoSizedTextView feature5, @NonNull AutoSizedTextView feature6,
      @NonNull SpanTextView linkTextView, @NonNull ProgressBar loading,
      @NonNull AutoSizedTextView percentText, @NonNull AutoSizedTextView periodText,
      @NonNull AutoSizedTextView priceOldText, @NonNull AutoSizedTextView priceText,
      @NonNull AutoSizedTextView timeText, @NonNull AutoSizedTextView title1, @NonNull AutoSizedTextView title2) {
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
    this.title1 = title1;
    this.title2 = title2;
  }

  /**
   * This narrows ViewBinding's View return type to ConstraintLayout, which is valid because the
   * field holds the cast root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Paywall4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Paywall4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here, because attaching waits for the
    // explicit step below.
    View root = inflater.inflate(R.layout.paywall4, parent, false);
    if (attachToParent) {
      // Setting attachToParent to true with a null parent makes this call throw before any binding
      // happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Paywall4Binding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the error below.
    int id;
    // id is set before each lookup, so on a break it names the first failing view. For example, if
    // timeText and title2 are both absent, the break happens at timeText, and only that ID is
    // reported.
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

      id = R.id.title1;
      AutoSizedTextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      AutoSizedTextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      // rootView is cast only at this point, after all lookups succeeded. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here, while a missing view is still
      // reported first as a NullPointerException.
      return new Paywall4Binding((ConstraintLayout) rootView, buttonClose, buttonContinue,
          buttonContinueText, feature1, feature2, feature3, feature4, feature5, feature6,
          linkTextView, loading, percentText, periodText, priceOldText, priceText, timeText, title1,
          title2);
    }
    // The resource name rather than the numeric ID goes into the message, so the missing view can
    // be identified from the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
