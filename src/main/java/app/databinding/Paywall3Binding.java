/*
 * Wraps an inflated paywall3 layout in an object that holds typed references to its child views.
 * Callers reach the close and continue buttons, three product buttons with their texts, the check
 * wrappers, page indicators, progress dots, recycler, loading bar and video view without repeated
 * lookups. inflate builds the view tree from the layout resource and hands its root to bind, which
 * resolves every child once and passes them all to the private constructor. Thirty-three children
 * are required and make bind throw when absent, while four are optional and may be null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.p.alleria.ui.AutoTextView;
import com.p.alleria.ui.ClickableConstraintView;
import com.p.alleria.ui.InsetConstraint;
import com.p.alleria.ui.LinkTextView;

public final class Paywall3Binding implements ViewBinding {
  /**
   * Typed as a plain View rather than ConstraintLayout, so bind accepts a root of any type and
   * performs no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ClickableConstraintView buttonClose;

  @NonNull
  public final ClickableConstraintView buttonContinue;

  @NonNull
  public final AutoTextView buttonContinueText;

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
   * Declared as a plain View, so callers get only View methods from it unless they cast.
   */
  @NonNull
  public final View constraintLayout4;

  /**
   * bind stores whatever the lookup returns without a check, so this may be null and callers must
   * test it before use.
   */
  @Nullable
  public final ConstraintLayout constraintLayout6;

  @Nullable
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final RecyclerView featuresRecycler;

  /**
   * Optional in this binding: it is null when the inflated tree has no view with this id, so any
   * inset handling through it needs a null check first.
   */
  @Nullable
  public final InsetConstraint insetConstraint;

  @NonNull
  public final LinkTextView linkTextView;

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

  /**
   * The product0 group has only a selected-style button, while product1 and product2 each also
   * have a separate unselected button; bind requires all of them.
   */
  @NonNull
  public final ClickableConstraintView product0Button;

  @NonNull
  public final AutoTextView product0PriceText;

  @NonNull
  public final AutoTextView product0Text;

  @NonNull
  public final ClickableConstraintView product1Button;

  @NonNull
  public final ClickableConstraintView product1ButtonUnselected;

  @NonNull
  public final AutoTextView product1PriceText1;

  @NonNull
  public final AutoTextView product1PriceText2;

  @NonNull
  public final AutoTextView product1Text1;

  @NonNull
  public final AutoTextView product1Text2;

  @NonNull
  public final ClickableConstraintView product2Button;

  @NonNull
  public final ClickableConstraintView product2ButtonUnselected;

  @NonNull
  public final AutoTextView product2PriceText1;

  @NonNull
  public final AutoTextView product2PriceText2;

  @NonNull
  public final AutoTextView product2Text1;

  @NonNull
  public final AutoTextView product2Text2;

  @NonNull
  public final ConstraintLayout progressDots;

  @NonNull
  public final VideoView videoView;

  /**
   * Nullable like constraintLayout6, constraintLayout7 and insetConstraint, because bind looks it
   * up without checking the result.
   */
  @Nullable
  public final View videoViewRatio;

  /**
   * Only bind calls this. The argument order must match the parameter list exactly, because many
   * parameters share a type: twelve are ConstraintLayout and eleven are AutoTextView. A swapped
   * pair would still compile but would bind the wrong view.
   */
  private Paywall3Binding(@NonNull View rootView, @NonNull ClickableConstraintView buttonClose,
      @NonNull ClickableConstraintView buttonContinue, @NonNull AutoTextView buttonContinueText,
      @NonNull ConstraintLayout checkwrapper0, @NonNull ConstraintLayout checkwrapper1,
      @NonNull ConstraintLayout checkwrapper2, @NonNull ConstraintLayout checkwrapper3,
      @NonNull ConstraintLayout checkwrapper4, @NonNull View constraintLayout4,
      @Nullable ConstraintLayout constraintLayout6, @Nullable ConstraintLayout constraintLayout7,
      @NonNull RecyclerView featuresRecycler, @Nullable InsetConstraint insetConstraint,
      @NonNull LinkTextView linkTextView, @NonNull ProgressBar loading,
      @NonNull ConstraintLayout page5Indicator1, @NonNull ConstraintLayout page5Indicator2,
      @NonNull ConstraintLayout page5Indicator3, @NonNull ConstraintLayout page5Indicator4,
      @NonNull ClickableConstraintView product0Button, @NonNull AutoTextView product0PriceText,
      @NonNull AutoTextView product0Text, @NonNull ClickableConstraintView product1Button,
      @NonNull ClickableConstraintView product1ButtonUnselected,
      @NonNull AutoTextView product1PriceText1, @NonNull AutoTextView product1PriceText2,
      @NonNull AutoTextView product1Text1, @NonNull AutoTextView product1Text2,
      @NonNull ClickableConstraintView product2Button,
      @NonNull ClickableConstraintView product2ButtonUnselected,
      @NonNull AutoTextView product2PriceText1, @NonNull AutoTextView product2PriceText2,
      @NonNull AutoTextView product2Text1, @NonNull AutoTextView product2Text2,
      @NonNull ConstraintLayout progressDots, @NonNull VideoView videoView,
      @Nullable View videoViewRatio) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonContinue = buttonContinue;
    this.buttonContinueText = buttonContinueText;
    this.checkwrapper0 = checkwrapper0;
    this.checkwrapper1 = checkwrapper1;
    this.checkwrapper2 = checkwrapper2;
    this.checkwrapper3 = checkwrapper3;
    this.checkwrapper4 = checkwrapper4;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout6 = constraintLayout6;
    this.constraintLayout7 = constraintLayout7;
    this.featuresRecycler = featuresRecycler;
    this.insetConstraint = insetConstraint;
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
    this.progressDots = progressDots;
    this.videoView = videoView;
    this.videoViewRatio = videoViewRatio;
  }

  /**
   * Returns the view passed to bind, which is the inflated layout root when the binding came from
   * inflate.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree by delegating with a null parent and attachToParent false, so the root
   * gets no parent-derived layout params.
   */
  @NonNull
  public static Paywall3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Paywall3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only so it can generate layout params for the root.
    // Attaching is left to the explicit addView below, so the root is added at most once.
    View root = inflater.inflate(R.layout.paywall3, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so the caller gets the same binding whether or not the root
    // was added to parent.
    return bind(root);
  }

  @NonNull
  public static Paywall3Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    // Views that only exist in some layout variants may be null.
    int id;
    // The labeled block gives every failure a single exit. Each failed required lookup breaks out
    // while id still holds the id it searched for, and only a full pass reaches the return inside
    // the block.
    missingId: {
      // Lookups run in this fixed order, so if both buttonClose and loading are absent, only
      // buttonClose is reported.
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
      AutoTextView buttonContinueText = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinueText == null) {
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

      // Optional lookups pass the id directly and leave id unchanged. Every required lookup that
      // follows sets id again first, so the reported id always belongs to the required view that
      // was missing.
      ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, R.id.constraintLayout6);

      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, R.id.constraintLayout7);

      // After the two optional lookups, id is set again here, so a missing recycler reports
      // featuresRecycler and not constraintLayout4.
      id = R.id.featuresRecycler;
      RecyclerView featuresRecycler = ViewBindings.findChildViewById(rootView, id);
      if (featuresRecycler == null) {
        break missingId;
      }

      // A null result here is kept and passed on to the constructor; it does not end the binding.
      InsetConstraint insetConstraint = ViewBindings.findChildViewById(rootView, R.id.insetConstraint);

      id = R.id.linkTextView;
      LinkTextView linkTextView = ViewBindings.findChildViewById(rootView, id);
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

      // The product groups are looked up in index order 0, 1, 2, and within each group the button
      // comes before its texts, which decides which id is reported when several are absent.
      id = R.id.product0Button;
      ClickableConstraintView product0Button = ViewBindings.findChildViewById(rootView, id);
      if (product0Button == null) {
        break missingId;
      }

      id = R.id.product0PriceText;
      AutoTextView product0PriceText = ViewBindings.findChildViewById(rootView, id);
      if (product0PriceText == null) {
        break missingId;
      }

      id = R.id.product0Text;
      AutoTextView product0Text = ViewBindings.findChildViewById(rootView, id);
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
      AutoTextView product1PriceText1 = ViewBindings.findChildViewById(rootView, id);
      if (product1PriceText1 == null) {
        break missingId;
      }

      id = R.id.product1PriceText2;
      AutoTextView product1PriceText2 = ViewBindings.findChildViewById(rootView, id);
      if (product1PriceText2 == null) {
        break missingId;
      }

      id = R.id.product1Text1;
      AutoTextView product1Text1 = ViewBindings.findChildViewById(rootView, id);
      if (product1Text1 == null) {
        break missingId;
      }

      id = R.id.product1Text2;
      AutoTextView product1Text2 = ViewBindings.findChildViewById(rootView, id);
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
      AutoTextView product2PriceText1 = ViewBindings.findChildViewById(rootView, id);
      if (product2PriceText1 == null) {
        break missingId;
      }

      id = R.id.product2PriceText2;
      AutoTextView product2PriceText2 = ViewBindings.findChildViewById(rootView, id);
      if (product2PriceText2 == null) {
        break missingId;
      }

      id = R.id.product2Text1;
      AutoTextView product2Text1 = ViewBindings.findChildViewById(rootView, id);
      if (product2Text1 == null) {
        break missingId;
      }

      id = R.id.product2Text2;
      AutoTextView product2Text2 = ViewBindings.findChildViewById(rootView, id);
      if (product2Text2 == null) {
        break missingId;
      }

      id = R.id.progressDots;
      ConstraintLayout progressDots = ViewBindings.findChildViewById(rootView, id);
      if (progressDots == null) {
        break missingId;
      }

      // videoView is the last required lookup; once it succeeds, nothing left in the method can
      // throw the missing-view exception.
      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The fourth optional view is looked up without touching id and may reach the constructor as
      // null.
      View videoViewRatio = ViewBindings.findChildViewById(rootView, R.id.videoViewRatio);

      // Reached only when all thirty-three required views were found. The thirty-seven children
      // are passed in the constructor's declaration order, with the four optional ones possibly
      // null.
      return new Paywall3Binding(rootView, buttonClose, buttonContinue, buttonContinueText,
          checkwrapper0, checkwrapper1, checkwrapper2, checkwrapper3, checkwrapper4,
          constraintLayout4, constraintLayout6, constraintLayout7, featuresRecycler, insetConstraint,
          linkTextView, loading, page5Indicator1, page5Indicator2, page5Indicator3, page5Indicator4,
          product0Button, product0PriceText, product0Text, product1Button, product1ButtonUnselected,
          product1PriceText1, product1PriceText2, product1Text1, product1Text2, product2Button,
          product2ButtonUnselected, product2PriceText1, product2PriceText2, product2Text1,
          product2Text2, progressDots, videoView, videoViewRatio);
    }
    // Turns the numeric id into its full resource name, in the form package:id/entry. For example,
    // a missing buttonContinue yields a message ending in id/buttonContinue.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so callers never receive a partly bound
    // object with null required fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
