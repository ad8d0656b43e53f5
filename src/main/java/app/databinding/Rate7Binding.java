/*
 * Gives typed access to the views of the rate7 layout. inflate builds the tree from R.layout.rate7
 * and passes its root to bind, which looks up each child by id, checks the required ones, and
 * hands every reference to the private constructor. Callers get an instance only through inflate
 * or bind, then read public final fields that never change afterwards. Some lookups may return
 * null and are stored as they are, while a missing required view stops bind with a
 * NullPointerException naming that id. The root must be an InsetConstraint, because bind casts it
 * to that type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.AutoSizedTextView;
import shared.viewsUi.CheckView;
import shared.viewsUi.ClickableConstraintView;
import shared.viewsUi.ClickableView;
import shared.viewsUi.InsetConstraint;

public final class Rate7Binding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as InsetConstraint rather
   * than as a plain View.
   */
  @NonNull
  private final InsetConstraint rootView;

  @Nullable
  public final AutoSizedTextView autoTextNo;

  @Nullable
  public final AutoSizedTextView autoTextYes;

  @NonNull
  public final ClickableConstraintView buttonClose;

  @NonNull
  public final ClickableConstraintView buttonNo;

  @NonNull
  public final ClickableConstraintView buttonRate;

  @NonNull
  public final ClickableConstraintView buttonRateInStore;

  @NonNull
  public final ClickableConstraintView buttonSend;

  @NonNull
  public final ClickableView buttonSendMini;

  @NonNull
  public final ClickableConstraintView buttonYes;

  @Nullable
  public final View editFakeView;

  @NonNull
  public final AppCompatEditText feedBackEditText;

  @NonNull
  public final AutoSizedTextView feedbackSubtitle;

  @NonNull
  public final View forRatio;

  @Nullable
  public final ImageView icCross;

  @NonNull
  public final ImageView imageSmile;

  @NonNull
  public final AutoSizedTextView mainQuestionText;

  /**
   * The three page containers are all required; nothing in this class changes their visibility, so
   * switching between them is left to the caller.
   */
  @NonNull
  public final ConstraintLayout page1;

  @NonNull
  public final ConstraintLayout page2;

  @NonNull
  public final ConstraintLayout page3;

  @Nullable
  public final AutoSizedTextView pleaseHelpUs;

  @NonNull
  public final AutoSizedTextView pleaseRateUs;

  @Nullable
  public final AutoSizedTextView rateInStoreText;

  @Nullable
  public final AutoSizedTextView rateText;

  @Nullable
  public final AutoSizedTextView sendText;

  /**
   * Star controls come in pairs: each starN ClickableView has a matching starNSelected CheckView,
   * and bind requires all ten.
   */
  @NonNull
  public final ClickableView star1;

  @NonNull
  public final CheckView star1Selected;

  @NonNull
  public final ClickableView star2;

  @NonNull
  public final CheckView star2Selected;

  @NonNull
  public final ClickableView star3;

  @NonNull
  public final CheckView star3Selected;

  @NonNull
  public final ClickableView star4;

  @NonNull
  public final CheckView star4Selected;

  @NonNull
  public final ClickableView star5;

  @NonNull
  public final CheckView star5Selected;

  /**
   * This container is required, while starsLinear below is optional, so code that uses starsLinear
   * must handle null even when the stars themselves are present.
   */
  @NonNull
  public final ConstraintLayout starsCountainer;

  @Nullable
  public final LinearLayout starsLinear;

  @NonNull
  public final ImageView startImage;

  /**
   * Private, so instances come only from bind after the required views have passed their checks;
   * the parameter order must match the argument order of the call at the end of bind, since many
   * parameters share a type and a swap would still compile.
   */
  private Rate7Binding(@NonNull InsetConstraint rootView, @Nullable AutoSizedTextView autoTextNo,
      @Nullable AutoSizedTextView autoTextYes, @NonNull ClickableConstraintView buttonClose,
      @NonNull ClickableConstraintView buttonNo, @NonNull ClickableConstraintView buttonRate,
      @NonNull ClickableConstraintView buttonRateInStore,
      @NonNull ClickableConstraintView buttonSend, @NonNull ClickableView buttonSendMini,
      @NonNull ClickableConstraintView buttonYes, @Nullable View editFakeView,
      @NonNull AppCompatEditText feedBackEditText, @NonNull AutoSizedTextView feedbackSubtitle,
      @NonNull View forRatio, @Nullable ImageView icCross, @NonNull ImageView imageSmile,
      @NonNull AutoSizedTextView mainQuestionText, @NonNull ConstraintLayout page1,
      @NonNull ConstraintLayout page2, @NonNull ConstraintLayout page3,
      @Nullable AutoSizedTextView pleaseHelpUs, @NonNull AutoSizedTextView pleaseRateUs,
      @Nullable AutoSizedTextView rateInStoreText, @Nullable AutoSizedTextView rateText,
      @Nullable AutoSizedTextView sendText, @NonNull ClickableView star1,
      @NonNull CheckView star1Selected, @NonNull ClickableView star2,
      @NonNull CheckView star2Selected, @NonNull ClickableView star3,
      @NonNull CheckView star3Selected, @NonNull ClickableView star4,
      @NonNull CheckView star4Selected, @NonNull ClickableView star5,
      @NonNull CheckView star5Selected, @NonNull ConstraintLayout starsCountainer,
      @Nullable LinearLayout starsLinear, @NonNull ImageView startImage) {
    // Each argument is stored unchanged; the annotations only document intent, and nothing here
    // checks for null.
    this.rootView = rootView;
    this.autoTextNo = autoTextNo;
    this.autoTextYes = autoTextYes;
    this.buttonClose = buttonClose;
    this.buttonNo = buttonNo;
    this.buttonRate = buttonRate;
    this.buttonRateInStore = buttonRateInStore;
    this.buttonSend = buttonSend;
    this.buttonSendMini = buttonSendMini;
    this.buttonYes = buttonYes;
    this.editFakeView = editFakeView;
    this.feedBackEditText = feedBackEditText;
    this.feedbackSubtitle = feedbackSubtitle;
    this.forRatio = forRatio;
    this.icCross = icCross;
    this.imageSmile = imageSmile;
    this.mainQuestionText = mainQuestionText;
    this.page1 = page1;
    this.page2 = page2;
    this.page3 = page3;
    this.pleaseHelpUs = pleaseHelpUs;
    this.pleaseRateUs = pleaseRateUs;
    this.rateInStoreText = rateInStoreText;
    this.rateText = rateText;
    this.sendText = sendText;
    this.star1 = star1;
    this.star1Selected = star1Selected;
    this.star2 = star2;
    this.star2Selected = star2Selected;
    this.star3 = star3;
    this.star3Selected = star3Selected;
    this.star4 = star4;
    this.star4Selected = star4Selected;
    this.star5 = star5;
    this.star5Selected = star5Selected;
    this.starsCountainer = starsCountainer;
    this.starsLinear = starsLinear;
    this.startImage = startImage;
  }

  /**
   * Overrides ViewBinding with the narrower InsetConstraint return type, so callers can use
   * root-specific methods without a cast.
   */
  @Override
  @NonNull
  public InsetConstraint getRoot() {
    return rootView;
  }

  @NonNull
  public static Rate7Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes get no parent LayoutParams, and the
    // caller must add the root to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Rate7Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with attach set to false lets the inflater build the root's
    // LayoutParams from parent, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.rate7, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view whose tree matches this layout, not only on what inflate
   * returns; each call walks the tree again, with one lookup per field.
   */
  @NonNull
  public static Rate7Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break skips the constructor call and falls through to the exception after the block; the
    // only normal exit is the return at its end.
    missingId: {
      id = R.id.auto_text_no;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id; no check follows because this view is optional.
      AutoSizedTextView autoTextNo = ViewBindings.findChildViewById(rootView, id);

      id = R.id.auto_text_yes;
      AutoSizedTextView autoTextYes = ViewBindings.findChildViewById(rootView, id);

      id = R.id.buttonClose;
      ClickableConstraintView buttonClose = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in field order, so the first missing required view decides which id is
      // reported; for example, with both buttonNo and page2 absent, bind stops at buttonNo and
      // never looks up page2.
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonNo;
      ClickableConstraintView buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.buttonRate;
      ClickableConstraintView buttonRate = ViewBindings.findChildViewById(rootView, id);
      if (buttonRate == null) {
        break missingId;
      }

      id = R.id.buttonRateInStore;
      ClickableConstraintView buttonRateInStore = ViewBindings.findChildViewById(rootView, id);
      if (buttonRateInStore == null) {
        break missingId;
      }

      id = R.id.buttonSend;
      ClickableConstraintView buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.buttonSendMini;
      ClickableView buttonSendMini = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendMini == null) {
        break missingId;
      }

      id = R.id.buttonYes;
      ClickableConstraintView buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      // Optional and typed only as View, so the layout may use any view class under this id.
      id = R.id.edit_fake_view;
      View editFakeView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.feedBackEditText;
      AppCompatEditText feedBackEditText = ViewBindings.findChildViewById(rootView, id);
      if (feedBackEditText == null) {
        break missingId;
      }

      id = R.id.feedbackSubtitle;
      AutoSizedTextView feedbackSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSubtitle == null) {
        break missingId;
      }

      id = R.id.forRatio;
      View forRatio = ViewBindings.findChildViewById(rootView, id);
      if (forRatio == null) {
        break missingId;
      }

      id = R.id.icCross;
      ImageView icCross = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageSmile;
      ImageView imageSmile = ViewBindings.findChildViewById(rootView, id);
      if (imageSmile == null) {
        break missingId;
      }

      id = R.id.main_question_text;
      AutoSizedTextView mainQuestionText = ViewBindings.findChildViewById(rootView, id);
      if (mainQuestionText == null) {
        break missingId;
      }

      id = R.id.page1;
      ConstraintLayout page1 = ViewBindings.findChildViewById(rootView, id);
      if (page1 == null) {
        break missingId;
      }

      id = R.id.page2;
      ConstraintLayout page2 = ViewBindings.findChildViewById(rootView, id);
      if (page2 == null) {
        break missingId;
      }

      id = R.id.page3;
      ConstraintLayout page3 = ViewBindings.findChildViewById(rootView, id);
      if (page3 == null) {
        break missingId;
      }

      id = R.id.please_help_us;
      AutoSizedTextView pleaseHelpUs = ViewBindings.findChildViewById(rootView, id);

      id = R.id.please_rate_us;
      AutoSizedTextView pleaseRateUs = ViewBindings.findChildViewById(rootView, id);
      if (pleaseRateUs == null) {
        break missingId;
      }

      id = R.id.rate_in_store_text;
      AutoSizedTextView rateInStoreText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rate_text;
      AutoSizedTextView rateText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.send_text;
      AutoSizedTextView sendText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.star1;
      ClickableView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star1Selected;
      CheckView star1Selected = ViewBindings.findChildViewById(rootView, id);
      if (star1Selected == null) {
        break missingId;
      }

      id = R.id.star2;
      ClickableView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star2Selected;
      CheckView star2Selected = ViewBindings.findChildViewById(rootView, id);
      if (star2Selected == null) {
        break missingId;
      }

      id = R.id.star3;
      ClickableView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star3Selected;
      CheckView star3Selected = ViewBindings.findChildViewById(rootView, id);
      if (star3Selected == null) {
        break missingId;
      }

      id = R.id.star4;
      ClickableView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star4Selected;
      CheckView star4Selected = ViewBindings.findChildViewById(rootView, id);
      if (star4Selected == null) {
        break missingId;
      }

      id = R.id.star5;
      ClickableView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.star5Selected;
      CheckView star5Selected = ViewBindings.findChildViewById(rootView, id);
      if (star5Selected == null) {
        break missingId;
      }

      id = R.id.stars_countainer;
      ConstraintLayout starsCountainer = ViewBindings.findChildViewById(rootView, id);
      if (starsCountainer == null) {
        break missingId;
      }

      id = R.id.stars_linear;
      // If this lookup finds nothing, starsLinear stays null, even though starsCountainer above
      // had to exist.
      LinearLayout starsLinear = ViewBindings.findChildViewById(rootView, id);

      id = R.id.start_image;
      ImageView startImage = ViewBindings.findChildViewById(rootView, id);
      if (startImage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is an InsetConstraint; any other root type fails here
      // with a ClassCastException rather than the NullPointerException below.
      return new Rate7Binding((InsetConstraint) rootView, autoTextNo, autoTextYes, buttonClose,
          buttonNo, buttonRate, buttonRateInStore, buttonSend, buttonSendMini, buttonYes,
          editFakeView, feedBackEditText, feedbackSubtitle, forRatio, icCross, imageSmile,
          mainQuestionText, page1, page2, page3, pleaseHelpUs, pleaseRateUs, rateInStoreText,
          rateText, sendText, star1, star1Selected, star2, star2Selected, star3, star3Selected,
          star4, star4Selected, star5, star5Selected, starsCountainer, starsLinear, startImage);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry; for example,
    // a missing page2 gives a message ending in id/page2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
