/*
 * Binds the onboard3_page0 layout, rooted in an InsetConstraint, to its continue-button parts,
 * image, title and a SpanTextView subtitle. inflate loads the layout unattached, adds it to a
 * parent only on request, and hands the root to bind. bind looks up the six required views in
 * field order and throws a NullPointerException naming the first missing one. It looks up
 * constraintLayout5 without a check, so that field alone may be null.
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
import shared.viewsUi.SpanTextView;

public final class Onboard3Page0Binding implements ViewBinding {
  @NonNull
  private final InsetConstraint rootView;

  @NonNull
  public final ClickableConstraintView buttonContinue;

  @NonNull
  public final AutoSizedTextView buttonContinueText;

  @NonNull
  public final ImageView buttonShine;

  /**
   * Null when the layout has no view with this ID, so callers must check it before use.
   */
  @Nullable
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ImageView image;

  @NonNull
  public final SpanTextView subtitle;

  @NonNull
  public final AutoSizedTextView title;

  private Onboard3Page0Binding(@NonNull InsetConstraint rootView,
      @NonNull ClickableConstraintView buttonContinue, @NonNull AutoSizedTextView buttonContinueText,
      @NonNull ImageView buttonShine, @Nullable ConstraintLayout constraintLayout5,
      @NonNull ImageView image, @NonNull SpanTextView subtitle, @NonNull AutoSizedTextView title) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.buttonContinueText = buttonContinueText;
    this.buttonShine = buttonShine;
    this.constraintLayout5 = constraintLayout5;
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public InsetConstraint getRoot() {
    return rootView;
  }

  @NonNull
  public static Onboard3Page0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboard3Page0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets LayoutInflater build LayoutParams for root while root
    // stays the returned view; attaching happens by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.onboard3_page0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Onboard3Page0Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each required lookup, so a break leaves it naming the view that was
    // missing.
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

      // Optional view, may be absent in some layout variants
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView,
          R.id.constraintLayout5);

      // The optional lookup above does not touch id, so a missing image is reported as image
      // rather than buttonShine.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.subtitle;
      // The subtitle must be a SpanTextView here, unlike the AutoSizedTextView subtitle of the
      // onboard2 pages; a view of another class with this ID throws ClassCastException on
      // assignment.
      SpanTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AutoSizedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new Onboard3Page0Binding((InsetConstraint) rootView, buttonContinue,
          buttonContinueText, buttonShine, constraintLayout5, image, subtitle, title);
    }
    // Example: with every required view found except title, id is R.id.title and the message ends
    // with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
