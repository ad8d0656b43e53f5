/*
 * Holds typed references to the views of the rate6 layout so callers can reach them without
 * repeated lookups. Either inflate overload inflates the layout and passes its root to bind. bind
 * finds each required child by id in a fixed order and builds the holder only when every one is
 * present; otherwise it throws an exception naming the first id it could not find. The layout's
 * root must be an Inset, because bind casts the root to that type. All fields are final and set
 * once in the private constructor, so there is no other state.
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

/**
 * Immutable holder: once built, every public field keeps pointing at the same view for the life of
 * the inflated hierarchy.
 */
public final class Rate6Binding implements ViewBinding {
  @NonNull
  private final Inset rootView;

  @NonNull
  public final ClickableView buttonClose;

  @NonNull
  public final ClickableView buttonNo;

  @NonNull
  public final ClickableView buttonRate;

  @NonNull
  public final ClickableView buttonRateInStore;

  @NonNull
  public final ClickableView buttonSend;

  /**
   * The only button typed as FloatingActionButton; every other button is a ClickableView.
   */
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

  @NonNull
  public final LinearLayout page3;

  /**
   * Stars come in pairs: each ClickableView starN has a matching CheckView starNSelected, for N
   * from 1 to 5.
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
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor just stores the references.
   */
  private Rate6Binding(@NonNull Inset rootView, @NonNull ClickableView buttonClose,
      @NonNull ClickableView buttonNo, @NonNull ClickableView buttonRate,
      @NonNull ClickableView buttonRateInStore, @NonNull ClickableView buttonSend,
      @NonNull FloatingActionButton buttonSendMini, @NonNull ClickableView buttonYes,
      @NonNull CardView cardView, @NonNull EditText feedBackEditText,
      @NonNull TextView feedbackSubtitle, @NonNull ImageView imageSmile,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout page1, @NonNull LinearLayout page2,
      @NonNull LinearLayout page3, @NonNull ClickableView star1, @NonNull CheckView star1Selected,
      @NonNull ClickableView star2, @NonNull CheckView star2Selected, @NonNull ClickableView star3,
      @NonNull CheckView star3Selected, @NonNull ClickableView star4,
      @NonNull CheckView star4Selected, @NonNull ClickableView star5,
      @NonNull CheckView star5Selected) {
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
   * Narrows the View return type declared by ViewBinding to Inset, so callers need no cast.
   */
  @Override
  @NonNull
  public Inset getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so no parent layout params are applied to the root; the caller must add
   * the returned root to a hierarchy itself.
   */
  @NonNull
  public static Rate6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Rate6Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached, so inflate returns the layout's own root rather
    // than the parent, and bind receives the view it expects.
    View root = inflater.inflate(R.layout.rate6, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Rate6Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // Labelled block: each break skips the return at the end and jumps to the throw below. Lookups
    // stop at the first missing view, so only that one is reported. For example, if buttonClose is
    // found but buttonNo is not, id still holds R.id.buttonNo when the break runs, and the message
    // names buttonNo.
    missingId: {
      id = R.id.buttonClose;
      // The result type comes from the variable being assigned. If a view with this id exists but
      // has a different class, the assignment fails with a ClassCastException instead of reaching
      // the null check.
      ClickableView buttonClose = ViewBindings.findChildViewById(rootView, id);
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

      // The star views are looked up in pairs, each star followed by its Selected check view,
      // matching the field order.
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

      // Reached only when all 25 children were found. The cast throws ClassCastException if the
      // layout's root is not an Inset.
      return new Rate6Binding((Inset) rootView, buttonClose, buttonNo, buttonRate, buttonRateInStore,
          buttonSend, buttonSendMini, buttonYes, cardView, feedBackEditText, feedbackSubtitle,
          imageSmile, linearLayout, page1, page2, page3, star1, star1Selected, star2,
          star2Selected, star3, star3Selected, star4, star4Selected, star5, star5Selected);
    }
    // Reached only through a break, because the block's only normal exit is the return above.
    // getResourceName gives the full package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers therefore get either a fully populated binding or an exception, never a binding with
    // missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
