/*
 * Holds typed references to the views of the rate2 layout, so callers can reach them without
 * looking each one up. A binding is obtained in one of two ways: inflate expands R.layout.rate2
 * and passes the result to bind, or bind is called directly on a view that was inflated elsewhere.
 * bind looks up every required child ID in a fixed order and builds the binding only once all of
 * them are found. The first missing ID stops it with a NullPointerException that names that ID.
 * The root must be an Inset, because bind casts it before calling the private constructor, and
 * getRoot returns that same instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import shared.viewsUi.CheckView;
import shared.viewsUi.ClickableView;
import shared.viewsUi.Inset;

public final class Rate2Binding implements ViewBinding {
  /**
   * Root of the bound hierarchy, kept private and exposed only through getRoot; bind stores the
   * very view it was given, cast to Inset.
   */
  @NonNull
  private final Inset rootView;

  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final ClickableView buttonNo;

  @NonNull
  public final ClickableView buttonRate;

  @NonNull
  public final ClickableView buttonRateInStore;

  @NonNull
  public final ClickableView buttonSend;

  @NonNull
  public final FloatingActionButton buttonSendMini;

  @NonNull
  public final ClickableView buttonYes;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final EditText feedBackEditText;

  @NonNull
  public final TextView feedbackSubtitle;

  @NonNull
  public final ImageView imageSmile;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout page1;

  @NonNull
  public final LinearLayout page2;

  /**
   * Declared as ConstraintLayout while page1 and page2 are LinearLayout, so the view with ID page3
   * must have this type or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout page3;

  /**
   * Each starN ClickableView and its starNSelected CheckView are separate fields found through
   * separate IDs; this class keeps no link or state between them.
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

  @NonNull
  public final TextView textView2;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores the references.
   */
  private Rate2Binding(@NonNull Inset rootView, @NonNull ImageView buttonClose,
      @NonNull ClickableView buttonNo, @NonNull ClickableView buttonRate,
      @NonNull ClickableView buttonRateInStore, @NonNull ClickableView buttonSend,
      @NonNull FloatingActionButton buttonSendMini, @NonNull ClickableView buttonYes,
      @NonNull CardView cardView, @NonNull EditText feedBackEditText,
      @NonNull TextView feedbackSubtitle, @NonNull ImageView imageSmile,
      @NonNull ImageView imageView2, @NonNull ImageView imageView4,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout page1, @NonNull LinearLayout page2,
      @NonNull ConstraintLayout page3, @NonNull ClickableView star1,
      @NonNull CheckView star1Selected, @NonNull ClickableView star2,
      @NonNull CheckView star2Selected, @NonNull ClickableView star3,
      @NonNull CheckView star3Selected, @NonNull ClickableView star4,
      @NonNull CheckView star4Selected, @NonNull ClickableView star5,
      @NonNull CheckView star5Selected, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonNo = buttonNo;
    this.buttonRate = buttonRate;
    this.buttonRateInStore = buttonRateInStore;
    this.buttonSend = buttonSend;
    this.buttonSendMini = buttonSendMini;
    this.buttonYes = buttonYes;
    this.cardView = cardView;
    this.feedBackEditText = feedBackEditText;
    this.feedbackSubtitle = feedbackSubtitle;
    this.imageSmile = imageSmile;
    this.imageView2 = imageView2;
    this.imageView4 = imageView4;
    this.linearLayout = linearLayout;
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
    this.textView2 = textView2;
  }

  /**
   * Satisfies ViewBinding by returning the stored Inset, the same object that was passed to bind,
   * without doing a new lookup.
   */
  @Override
  @NonNull
  public Inset getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and the caller must add getRoot() to
   * a hierarchy itself.
   */
  @NonNull
  public static Rate2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is then
   * called on it.
   */
  @NonNull
  public static Rate2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always passes false for attaching, so parent only supplies layout parameters and the
    // returned view is the rate2 root itself rather than parent; the explicit addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.rate2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a lookup fails, the exception is thrown with the view
    // already attached to parent.
    return bind(root);
  }

  /**
   * Works on any hierarchy whose root is an Inset and which contains every ID below;
   * ViewBindings.findChildViewById searches below rootView and does not match rootView's own ID.
   */
  @NonNull
  public static Rate2Binding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; it is declared outside the labeled block so that
    // after a break it still names the first missing view for the error message.
    int id;
    // Each lookup breaks out of this block on null, skipping the constructor call. Example: if
    // buttonClose and buttonNo are found but buttonRate is not, id equals R.id.buttonRate at the
    // break and the later lookups are never tried.
    missingId: {
      id = R.id.buttonClose;
      // The generic result is assigned to the declared type, so a view with this ID but a
      // different class throws ClassCastException here instead of reaching the null check.
      ImageView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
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
      FloatingActionButton buttonSendMini = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendMini == null) {
        break missingId;
      }

      id = R.id.buttonYes;
      ClickableView buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.feedBackEditText;
      EditText feedBackEditText = ViewBindings.findChildViewById(rootView, id);
      if (feedBackEditText == null) {
        break missingId;
      }

      id = R.id.feedbackSubtitle;
      TextView feedbackSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSubtitle == null) {
        break missingId;
      }

      id = R.id.imageSmile;
      ImageView imageSmile = ViewBindings.findChildViewById(rootView, id);
      if (imageSmile == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.page1;
      LinearLayout page1 = ViewBindings.findChildViewById(rootView, id);
      if (page1 == null) {
        break missingId;
      }

      id = R.id.page2;
      LinearLayout page2 = ViewBindings.findChildViewById(rootView, id);
      if (page2 == null) {
        break missingId;
      }

      id = R.id.page3;
      ConstraintLayout page3 = ViewBindings.findChildViewById(rootView, id);
      if (page3 == null) {
        break missingId;
      }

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

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only when all 28 child lookups have succeeded; the Inset cast comes last, so a
      // root of the wrong type throws ClassCastException only after every child was found.
      return new Rate2Binding((Inset) rootView, buttonClose, buttonNo, buttonRate, buttonRateInStore,
          buttonSend, buttonSendMini, buttonYes, cardView, feedBackEditText, feedbackSubtitle,
          imageSmile, imageView2, imageView4, linearLayout, page1, page2, page3, star1,
          star1Selected, star2, star2Selected, star3, star3Selected, star4, star4Selected, star5,
          star5Selected, textView2);
    }
    // Turns the numeric ID into its full resource name for a readable message; getResourceName
    // throws Resources.NotFoundException if rootView's resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
