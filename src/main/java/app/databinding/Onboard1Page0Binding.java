/*
 * Binds the onboard1_page0 layout, rooted at a FrameLayout, exposing nine child views including a
 * title, subtitle, image and a continue button with its text and shine image. Both inflate
 * overloads inflate without attaching, optionally add the root to the parent, then call bind,
 * which checks the nine views one by one in a fixed order. Only a fully found set yields an
 * instance. Otherwise the resource name of the first missing ID is thrown in a
 * NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.AutoSizedTextView;
import shared.viewsUi.ClickableConstraintView;
import shared.viewsUi.InsetConstraint;
import shared.viewsUi.SpanTextView;

public final class Onboard1Page0Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout appIcon;

  @NonNull
  public final ClickableConstraintView buttonContinue;

  @NonNull
  public final AutoSizedTextView buttonContinueText;

  @NonNull
  public final ImageView buttonShine;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  @NonNull
  public final ImageView image;

  @NonNull
  public final InsetConstraint page;

  /**
   * Typed as SpanTextView while title is an AutoSizedTextView, so the layout must declare matching
   * classes under these IDs for bind to succeed.
   */
  @NonNull
  public final SpanTextView subtitle;

  @NonNull
  public final AutoSizedTextView title;

  private Onboard1Page0Binding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout appIcon,
      @NonNull ClickableConstraintView buttonContinue, @NonNull AutoSizedTextView buttonContinueText,
      @NonNull ImageView buttonShine, @NonNull ConstraintLayout constraintLayout8,
      @NonNull ImageView image, @NonNull InsetConstraint page, @NonNull SpanTextView subtitle,
      @NonNull AutoSizedTextView title) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.buttonContinue = buttonContinue;
    this.buttonContinueText = buttonContinueText;
    this.buttonShine = buttonShine;
    this.constraintLayout8 = constraintLayout8;
    this.image = image;
    this.page = page;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Onboard1Page0Binding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: the root is returned unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboard1Page0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboard1_page0, parent, false);
    // attachToParent true with a null parent throws NullPointerException on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Onboard1Page0Binding bind(@NonNull View rootView) {
    int id;
    // Block exited by break on the first null lookup; id then holds that view's ID, for example
    // R.id.buttonShine if the shine image is missing, even though appIcon and both continue views
    // were found.
    missingId: {
      id = R.id.appIcon;
      ConstraintLayout appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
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

      id = R.id.constraintLayout8;
      ConstraintLayout constraintLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout8 == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.page;
      // Found by a typed lookup, so a view under this ID that is not an InsetConstraint fails with
      // ClassCastException instead of reaching the missing-ID path.
      InsetConstraint page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.subtitle;
      SpanTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AutoSizedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached when all nine lookups returned non-null; the root cast throws
      // ClassCastException if the layout root is not a FrameLayout.
      return new Onboard1Page0Binding((FrameLayout) rootView, appIcon, buttonContinue,
          buttonContinueText, buttonShine, constraintLayout8, image, page, subtitle, title);
    }
    // Turns the stored ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
