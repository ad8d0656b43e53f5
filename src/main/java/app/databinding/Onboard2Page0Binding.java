/*
 * Binds the onboard2_page0 layout, whose root is an InsetConstraint, to typed fields. Six children
 * are required, and constraintLayout5 is optional and may be null. The inflate overloads build the
 * tree and pass its root to bind. bind resolves the required ids in order and throws with the
 * missing resource's name on the first absence. The optional lookup never causes a failure.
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

public final class Onboard2Page0Binding implements ViewBinding {
  /**
   * Root of the layout, typed as InsetConstraint so getRoot returns it without a cast by the
   * caller.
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
   * The only nullable field; callers must null-check it before use, since bind stores whatever the
   * lookup returns.
   */
  @Nullable
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ImageView image;

  @NonNull
  public final SpanTextView subtitle;

  @NonNull
  public final AutoSizedTextView title;

  /**
   * bind null-checks every argument except constraintLayout5 before calling this constructor.
   */
  private Onboard2Page0Binding(@NonNull InsetConstraint rootView,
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
  public static Onboard2Page0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboard2Page0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root. Attaching afterwards gives the same tree
    // that attachToRoot true would give.
    View root = inflater.inflate(R.layout.onboard2_page0, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches only descendants of rootView; if rootView is not a ViewGroup, the first required
   * lookup fails.
   */
  @NonNull
  public static Onboard2Page0Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      // Optional view: not present in every layout variant.
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, R.id.constraintLayout5);

      // The optional lookup above does not assign id, so id is reset here before image is checked;
      // a failure from this point on therefore still reports the correct view.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      // Throws ClassCastException if the layout root is not an InsetConstraint.
      return new Onboard2Page0Binding((InsetConstraint) rootView, buttonContinue,
          buttonContinueText, buttonShine, constraintLayout5, image, subtitle, title);
    }
    // Only reached by a break, so id names the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
