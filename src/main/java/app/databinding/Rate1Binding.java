/*
 * Gives typed access to the views of the rate1 layout so callers do not repeat their own ID
 * lookups. A caller gets an instance from inflate, which inflates R.layout.rate1 and passes the
 * root to bind, or by calling bind directly on a root that is already inflated. bind finds each
 * required child by ID in a fixed order. If any one is absent, it throws instead of returning a
 * partly filled object, so every field of a built instance is non-null. After construction the
 * object only hands out references. The views stay owned by whichever hierarchy holds the root and
 * can still be changed through them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.AutoSizedTextView;
import shared.viewsUi.CheckView;
import shared.viewsUi.ClickableView;
import shared.viewsUi.Inset;

/**
 * All fields are final and are assigned only in the private constructor. Because of that, bind is
 * the single way to get an instance, and a fully checked set of views is the only thing it can
 * hold.
 */
public final class Rate1Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object as the public background
   * field, because bind builds both from one root view.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up by ID. bind casts the root view itself to FrameLayout, so background and
   * getRoot() always return the identical instance.
   */
  @NonNull
  public final FrameLayout background;

  @NonNull
  public final Inset bottomInset;

  @NonNull
  public final ClickableView buttonClose1;

  @NonNull
  public final ClickableView buttonClose2;

  @NonNull
  public final ClickableView buttonClose3;

  @NonNull
  public final ClickableView buttonNo;

  @NonNull
  public final ClickableView buttonRate;

  @NonNull
  public final ClickableView buttonRateInStore;

  @NonNull
  public final ClickableView buttonSend;

  @NonNull
  public final ClickableView buttonSendMini;

  @NonNull
  public final ClickableView buttonYes;

  @NonNull
  public final AppCompatEditText feedBackEditText;

  @NonNull
  public final AutoSizedTextView feedbackSubtitle;

  /**
   * Each Guideline field is as mandatory as the clickable views. Deleting or renaming one of these
   * guidelines in the layout makes bind throw, even if no other code reads the field.
   */
  @NonNull
  public final Guideline guideline2ButtonEnd;

  @NonNull
  public final Guideline guideline2ButtonStart;

  @NonNull
  public final Guideline guideline2CardEnd;

  @NonNull
  public final Guideline guideline2CardStart;

  @NonNull
  public final Guideline guideline2ImgEnd;

  @NonNull
  public final Guideline guideline2ImgStart;

  @NonNull
  public final Guideline guideline2TitleEnd;

  @NonNull
  public final Guideline guideline2TitleStart;

  @NonNull
  public final Guideline guideline3ButtonEnd;

  @NonNull
  public final Guideline guideline3ButtonStart;

  @NonNull
  public final Guideline guideline3FieldEnd;

  @NonNull
  public final Guideline guideline3FieldStart;

  @NonNull
  public final Guideline guideline3SubtitleEnd;

  @NonNull
  public final Guideline guideline3SubtitleStart;

  @NonNull
  public final Guideline guideline3TitleEnd;

  @NonNull
  public final Guideline guideline3TitleStart;

  @NonNull
  public final Guideline guidelineButton1End;

  @NonNull
  public final Guideline guidelineButton1Start;

  @NonNull
  public final Guideline guidelineButton2End;

  @NonNull
  public final Guideline guidelineButton2Start;

  @NonNull
  public final Guideline guidelineCardStart;

  @NonNull
  public final Guideline guidelineCloseEnd;

  @NonNull
  public final Guideline guidelineImg;

  @NonNull
  public final Guideline guidelineTitleEnd;

  @NonNull
  public final Guideline guidelineTitleStart;

  @NonNull
  public final ImageView imageSmile;

  @NonNull
  public final Inset inset;

  /**
   * The three page containers are found anywhere beneath the root. bind checks only that each
   * exists and has the expected type. It does not check how they nest or whether they are visible.
   */
  @NonNull
  public final ConstraintLayout page1;

  @NonNull
  public final ConstraintLayout page2;

  @NonNull
  public final ConstraintLayout page3;

  /**
   * Each star is two separate views: a ClickableView and a CheckView with the matching "Selected"
   * ID. bind requires both views of every pair. A layout that drops only the CheckView of one star
   * still fails binding.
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
   * The parameter order must match the argument list in bind exactly. Many parameters share the
   * Guideline or ClickableView type, so swapping two of them would still compile but would point
   * fields at the wrong views. No checks are done here because bind has already rejected every
   * null.
   */
  private Rate1Binding(@NonNull FrameLayout rootView, @NonNull FrameLayout background,
      @NonNull Inset bottomInset, @NonNull ClickableView buttonClose1,
      @NonNull ClickableView buttonClose2, @NonNull ClickableView buttonClose3,
      @NonNull ClickableView buttonNo, @NonNull ClickableView buttonRate,
      @NonNull ClickableView buttonRateInStore, @NonNull ClickableView buttonSend,
      @NonNull ClickableView buttonSendMini, @NonNull ClickableView buttonYes,
      @NonNull AppCompatEditText feedBackEditText, @NonNull AutoSizedTextView feedbackSubtitle,
      @NonNull Guideline guideline2ButtonEnd, @NonNull Guideline guideline2ButtonStart,
      @NonNull Guideline guideline2CardEnd, @NonNull Guideline guideline2CardStart,
      @NonNull Guideline guideline2ImgEnd, @NonNull Guideline guideline2ImgStart,
      @NonNull Guideline guideline2TitleEnd, @NonNull Guideline guideline2TitleStart,
      @NonNull Guideline guideline3ButtonEnd, @NonNull Guideline guideline3ButtonStart,
      @NonNull Guideline guideline3FieldEnd, @NonNull Guideline guideline3FieldStart,
      @NonNull Guideline guideline3SubtitleEnd, @NonNull Guideline guideline3SubtitleStart,
      @NonNull Guideline guideline3TitleEnd, @NonNull Guideline guideline3TitleStart,
      @NonNull Guideline guidelineButton1End, @NonNull Guideline guidelineButton1Start,
      @NonNull Guideline guidelineButton2End, @NonNull Guideline guidelineButton2Start,
      @NonNull Guideline guidelineCardStart, @NonNull Guideline guidelineCloseEnd,
      @NonNull Guideline guidelineImg, @NonNull Guideline guidelineTitleEnd,
      @NonNull Guideline guidelineTitleStart, @NonNull ImageView imageSmile, @NonNull Inset inset,
      @NonNull ConstraintLayout page1, @NonNull ConstraintLayout page2,
      @NonNull ConstraintLayout page3, @NonNull ClickableView star1,
      @NonNull CheckView star1Selected, @NonNull ClickableView star2,
      @NonNull CheckView star2Selected, @NonNull ClickableView star3,
      @NonNull CheckView star3Selected, @NonNull ClickableView star4,
      @NonNull CheckView star4Selected, @NonNull ClickableView star5,
      @NonNull CheckView star5Selected) {
    this.rootView = rootView;
    this.background = background;
    this.bottomInset = bottomInset;
    this.buttonClose1 = buttonClose1;
    this.buttonClose2 = buttonClose2;
    this.buttonClose3 = buttonClose3;
    this.buttonNo = buttonNo;
    this.buttonRate = buttonRate;
    this.buttonRateInStore = buttonRateInStore;
    this.buttonSend = buttonSend;
    this.buttonSendMini = buttonSendMini;
    this.buttonYes = buttonYes;
    this.feedBackEditText = feedBackEditText;
    this.feedbackSubtitle = feedbackSubtitle;
    this.guideline2ButtonEnd = guideline2ButtonEnd;
    this.guideline2ButtonStart = guideline2ButtonStart;
    this.guideline2CardEnd = guideline2CardEnd;
    this.guideline2CardStart = guideline2CardStart;
    this.guideline2ImgEnd = guideline2ImgEnd;
    this.guideline2ImgStart = guideline2ImgStart;
    this.guideline2TitleEnd = guideline2TitleEnd;
    this.guideline2TitleStart = guideline2TitleStart;
    this.guideline3ButtonEnd = guideline3ButtonEnd;
    this.guideline3ButtonStart = guideline3ButtonStart;
    this.guideline3FieldEnd = guideline3FieldEnd;
    this.guideline3FieldStart = guideline3FieldStart;
    this.guideline3SubtitleEnd = guideline3SubtitleEnd;
    this.guideline3SubtitleStart = guideline3SubtitleStart;
    this.guideline3TitleEnd = guideline3TitleEnd;
    this.guideline3TitleStart = guideline3TitleStart;
    this.guidelineButton1End = guidelineButton1End;
    this.guidelineButton1Start = guidelineButton1Start;
    this.guidelineButton2End = guidelineButton2End;
    this.guidelineButton2Start = guidelineButton2Start;
    this.guidelineCardStart = guidelineCardStart;
    this.guidelineCloseEnd = guidelineCloseEnd;
    this.guidelineImg = guidelineImg;
    this.guidelineTitleEnd = guidelineTitleEnd;
    this.guidelineTitleStart = guidelineTitleStart;
    this.imageSmile = imageSmile;
    this.inset = inset;
    this.page1 = page1;
    this.page2 = page2;
    this.page3 = page3;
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
  }

  /**
   * Required by ViewBinding. Returns the FrameLayout stored at construction, which is the view a
   * caller attaches to a window or parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. The root is therefore inflated without parent layout params
   * and is not attached to anything; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static Rate1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly. When attachToParent is false, parent may be null and only affects how the root's
   * layout params are resolved.
   */
  @NonNull
  public static Rate1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always passes false for attachment, even when the caller asked to attach. This way inflate
    // returns the layout root itself and not the parent, which bind needs to find the children and
    // cast the root to FrameLayout. Attaching, when requested, is done by hand in the next step.
    View root = inflater.inflate(R.layout.rate1, parent, false);
    if (attachToParent) {
      // The root is added to the parent before bind runs. If bind then throws for a missing view,
      // the root stays attached to the parent.
      parent.addView(root);
    }
    // inflate adds no checks of its own. Every validation of the inflated tree, and the exception
    // for a missing view, comes from bind.
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout. Any other type fails with ClassCastException at the first
   * cast, before any child lookup happens.
   */
  @NonNull
  public static Rate1Binding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup. After a failed lookup breaks out of the block below,
    // this variable still names the view that was missing, so the error message can report it.
    int id;
    // Labeled block. Every null lookup jumps to the code after it with break missingId, skipping
    // the return. The only normal exit from the method is the successful return at the end of the
    // block.
    missingId: {
      FrameLayout background = (FrameLayout) rootView;

      id = R.id.bottomInset;
      // findChildViewById is generic, and the assignment's declared type sets the cast. A view
      // that has the right ID but a different class therefore throws ClassCastException here, not
      // the missing-ID NullPointerException. The same holds for every lookup below.
      Inset bottomInset = ViewBindings.findChildViewById(rootView, id);
      if (bottomInset == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first null. Only the first missing view is
      // reported. For example, if both buttonNo and star3 were absent, the message would name
      // buttonNo, since its lookup comes first.
      id = R.id.buttonClose1;
      ClickableView buttonClose1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose1 == null) {
        break missingId;
      }

      id = R.id.buttonClose2;
      ClickableView buttonClose2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose2 == null) {
        break missingId;
      }

      id = R.id.buttonClose3;
      ClickableView buttonClose3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose3 == null) {
        break missingId;
      }

      id = R.id.buttonNo;
      ClickableView buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.buttonRate;
      ClickableView buttonRate = ViewBindings.findChildViewById(rootView, id);
      if (buttonRate == null) {
        break missingId;
      }

      id = R.id.buttonRateInStore;
      ClickableView buttonRateInStore = ViewBindings.findChildViewById(rootView, id);
      if (buttonRateInStore == null) {
        break missingId;
      }

      id = R.id.buttonSend;
      ClickableView buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.buttonSendMini;
      ClickableView buttonSendMini = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendMini == null) {
        break missingId;
      }

      id = R.id.buttonYes;
      ClickableView buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      // The field type is AppCompatEditText. A layout that declares this ID as a plain EditText
      // would fail the cast here.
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

      // From here on, the guidelines are fetched one by one under the same break-on-null rule as
      // the buttons. They carry no behaviour in this class and are only collected so the
      // constructor can store them.
      id = R.id.guideline2ButtonEnd;
      Guideline guideline2ButtonEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideline2ButtonEnd == null) {
        break missingId;
      }

      id = R.id.guideline2ButtonStart;
      Guideline guideline2ButtonStart = ViewBindings.findChildViewById(rootView, id);
      if (guideline2ButtonStart == null) {
        break missingId;
      }

      id = R.id.guideline2CardEnd;
      Guideline guideline2CardEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideline2CardEnd == null) {
        break missingId;
      }

      id = R.id.guideline2CardStart;
      Guideline guideline2CardStart = ViewBindings.findChildViewById(rootView, id);
      if (guideline2CardStart == null) {
        break missingId;
      }

      id = R.id.guideline2ImgEnd;
      Guideline guideline2ImgEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideline2ImgEnd == null) {
        break missingId;
      }

      id = R.id.guideline2ImgStart;
      Guideline guideline2ImgStart = ViewBindings.findChildViewById(rootView, id);
      if (guideline2ImgStart == null) {
        break missingId;
      }

      id = R.id.guideline2TitleEnd;
      Guideline guideline2TitleEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideline2TitleEnd == null) {
        break missingId;
      }

      id = R.id.guideline2TitleStart;
      Guideline guideline2TitleStart = ViewBindings.findChildViewById(rootView, id);
      if (guideline2TitleStart == null) {
        break missingId;
      }

      id = R.id.guideline3ButtonEnd;
      Guideline guideline3ButtonEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideline3ButtonEnd == null) {
        break missingId;
      }

      id = R.id.guideline3ButtonStart;
      Guideline guideline3ButtonStart = ViewBindings.findChildViewById(rootView, id);
      if (guideline3ButtonStart == null) {
        break missingId;
      }

      id = R.id.guideline3FieldEnd;
      Guideline guideline3FieldEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideline3FieldEnd == null) {
        break missingId;
      }

      id = R.id.guideline3FieldStart;
      Guideline guideline3FieldStart = ViewBindings.findChildViewById(rootView, id);
      if (guideline3FieldStart == null) {
        break missingId;
      }

      id = R.id.guideline3SubtitleEnd;
      Guideline guideline3SubtitleEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideline3SubtitleEnd == null) {
        break missingId;
      }

      id = R.id.guideline3SubtitleStart;
      Guideline guideline3SubtitleStart = ViewBindings.findChildViewById(rootView, id);
      if (guideline3SubtitleStart == null) {
        break missingId;
      }

      id = R.id.guideline3TitleEnd;
      Guideline guideline3TitleEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideline3TitleEnd == null) {
        break missingId;
      }

      id = R.id.guideline3TitleStart;
      Guideline guideline3TitleStart = ViewBindings.findChildViewById(rootView, id);
      if (guideline3TitleStart == null) {
        break missingId;
      }

      id = R.id.guidelineButton1End;
      Guideline guidelineButton1End = ViewBindings.findChildViewById(rootView, id);
      if (guidelineButton1End == null) {
        break missingId;
      }

      id = R.id.guidelineButton1Start;
      Guideline guidelineButton1Start = ViewBindings.findChildViewById(rootView, id);
      if (guidelineButton1Start == null) {
        break missingId;
      }

      id = R.id.guidelineButton2End;
      Guideline guidelineButton2End = ViewBindings.findChildViewById(rootView, id);
      if (guidelineButton2End == null) {
        break missingId;
      }

      id = R.id.guidelineButton2Start;
      Guideline guidelineButton2Start = ViewBindings.findChildViewById(rootView, id);
      if (guidelineButton2Start == null) {
        break missingId;
      }

      id = R.id.guidelineCardStart;
      Guideline guidelineCardStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCardStart == null) {
        break missingId;
      }

      id = R.id.guidelineCloseEnd;
      Guideline guidelineCloseEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCloseEnd == null) {
        break missingId;
      }

      id = R.id.guidelineImg;
      Guideline guidelineImg = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImg == null) {
        break missingId;
      }

      id = R.id.guidelineTitleEnd;
      Guideline guidelineTitleEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTitleEnd == null) {
        break missingId;
      }

      id = R.id.guidelineTitleStart;
      Guideline guidelineTitleStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTitleStart == null) {
        break missingId;
      }

      id = R.id.imageSmile;
      ImageView imageSmile = ViewBindings.findChildViewById(rootView, id);
      if (imageSmile == null) {
        break missingId;
      }

      id = R.id.inset;
      Inset inset = ViewBindings.findChildViewById(rootView, id);
      if (inset == null) {
        break missingId;
      }

      // The three pages are searched from the same root as everything else. A child of one page is
      // found even though it sits inside that page's ConstraintLayout, because the search goes
      // below the direct children of the root.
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

      // Star lookups alternate between the clickable view and its CheckView. A failure reports
      // whichever of the two came first in this sequence.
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

      // This is the last required lookup. Reaching the next statement means every lookup before it
      // returned a non-null view of the declared type.
      id = R.id.star5Selected;
      CheckView star5Selected = ViewBindings.findChildViewById(rootView, id);
      if (star5Selected == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter and also passed as background, so both
      // constructor arguments are the same object. The argument order mirrors the constructor
      // signature one to one.
      return new Rate1Binding((FrameLayout) rootView, background, bottomInset, buttonClose1,
          buttonClose2, buttonClose3, buttonNo, buttonRate, buttonRateInStore, buttonSend,
          buttonSendMini, buttonYes, feedBackEditText, feedbackSubtitle, guideline2ButtonEnd,
          guideline2ButtonStart, guideline2CardEnd, guideline2CardStart, guideline2ImgEnd,
          guideline2ImgStart, guideline2TitleEnd, guideline2TitleStart, guideline3ButtonEnd,
          guideline3ButtonStart, guideline3FieldEnd, guideline3FieldStart, guideline3SubtitleEnd,
          guideline3SubtitleStart, guideline3TitleEnd, guideline3TitleStart, guidelineButton1End,
          guidelineButton1Start, guidelineButton2End, guidelineButton2Start, guidelineCardStart,
          guidelineCloseEnd, guidelineImg, guidelineTitleEnd, guidelineTitleStart, imageSmile,
          inset, page1, page2, page3, star1, star1Selected, star2, star2Selected, star3,
          star3Selected, star4, star4Selected, star5, star5Selected);
    }
    // Turns the numeric ID of the failed lookup into its resource name, in the package:type/entry
    // form that getResourceName returns. The message then names the view rather than showing a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers never receive a binding with null fields. The
    // message starts with the fixed prefix followed by the resource name resolved just above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
