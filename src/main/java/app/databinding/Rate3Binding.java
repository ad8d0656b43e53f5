/*
 * Holds typed references to the views of the rate3 layout and is built in the same way as
 * Rate2Binding. inflate expands R.layout.rate3 and hands the result to bind, while bind alone can
 * be used on a view inflated elsewhere. bind checks 25 child IDs in order and throws a
 * NullPointerException naming the first one that is missing. Unlike Rate2Binding, page3 here must
 * be a LinearLayout, and there are no imageView2, imageView4 or textView2 fields, so the rate3
 * layout needs none of those IDs.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import shared.viewsUi.CheckView;
import shared.viewsUi.ClickableView;
import shared.viewsUi.Inset;

public final class Rate3Binding implements ViewBinding {
  /**
   * Private root of the hierarchy, returned by getRoot; it is the exact view given to bind, cast
   * to Inset.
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
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout page1;

  @NonNull
  public final LinearLayout page2;

  /**
   * Typed as LinearLayout, so a page3 view of any other class in rate3 makes bind throw
   * ClassCastException at its assignment.
   */
  @NonNull
  public final LinearLayout page3;

  /**
   * Each star has a ClickableView and a matching CheckView field; both are required, and the
   * binding only holds the references without tying them together.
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
   * Reachable only through bind, which passes non-null views found for every ID; nothing here
   * validates or copies them.
   */
  private Rate3Binding(@NonNull Inset rootView, @NonNull ImageView buttonClose,
      @NonNull ClickableView buttonNo, @NonNull ClickableView buttonRate,
      @NonNull ClickableView buttonRateInStore, @NonNull ClickableView buttonSend,
      @NonNull FloatingActionButton buttonSendMini, @NonNull ClickableView buttonYes,
      @NonNull CardView cardView, @NonNull EditText feedBackEditText,
      @NonNull TextView feedbackSubtitle, @NonNull ImageView imageSmile,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout page1, @NonNull LinearLayout page2,
      @NonNull LinearLayout page3, @NonNull ClickableView star1, @NonNull CheckView star1Selected,
      @NonNull ClickableView star2, @NonNull CheckView star2Selected,
      @NonNull ClickableView star3, @NonNull CheckView star3Selected,
      @NonNull ClickableView star4, @NonNull CheckView star4Selected,
      @NonNull ClickableView star5, @NonNull CheckView star5Selected) {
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
  }

  /**
   * Returns the stored Inset instead of searching again, so it always gives the object bind
   * received.
   */
  @Override
  @NonNull
  public Inset getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching; the caller is responsible for placing
   * getRoot() into a hierarchy.
   */
  @NonNull
  public static Rate3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since addView is then called on it
   * directly.
   */
  @NonNull
  public static Rate3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the rate3 root rather than parent,
    // which keeps bind searching the right hierarchy; parent only provides layout parameters.
    View root = inflater.inflate(R.layout.rate3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any addView, so a missing ID leaves the view attached to parent when the
    // exception propagates.
    return bind(root);
  }

  /**
   * Requires an Inset root containing all IDs below; ViewBindings.findChildViewById searches
   * rootView's descendants, not rootView itself.
   */
  @NonNull
  public static Rate3Binding bind(@NonNull View rootView) {
    // Updated before each lookup, so on a break it holds the ID that was not found; the later
    // error message depends on this order.
    int id;
    // Any null result breaks out of this block, skipping construction. Example: if every view up
    // to imageSmile is found but linearLayout is not, id is R.id.linearLayout and page1 onward are
    // never looked up.
    missingId: {
      id = R.id.buttonClose;
      // Assigning the generic result to the declared type means a view with this ID but another
      // class throws ClassCastException before the null check.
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
      LinearLayout page3 = ViewBindings.findChildViewById(rootView, id);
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

      // Only reached after all 25 lookups return views; the cast to Inset happens here, after the
      // children, so a root of the wrong type fails last.
      return new Rate3Binding((Inset) rootView, buttonClose, buttonNo, buttonRate, buttonRateInStore,
          buttonSend, buttonSendMini, buttonYes, cardView, feedBackEditText, feedbackSubtitle,
          imageSmile, linearLayout, page1, page2, page3, star1, star1Selected, star2,
          star2Selected, star3, star3Selected, star4, star4Selected, star5, star5Selected);
    }
    // Builds the message from the full resource name of the failing ID; getResourceName throws
    // Resources.NotFoundException for an ID that the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means no Rate3Binding with a null field is ever created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
