/*
 * Binds the paywall6 layout: inflate builds the tree from R.layout.paywall6 and passes its root to
 * bind. Bind finds twenty child views by ID, among them three plain ConstraintLayout containers,
 * an ImageView, a ProgressBar and several text views. Each lookup must succeed before the next
 * runs. The first failure ends the search and is rethrown as a NullPointerException carrying that
 * ID's resource name. Only when all are found does bind cast the root to ConstraintLayout and
 * build the instance, whose public final fields callers then use directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class Paywall6Binding implements ViewBinding {
  /**
   * Private, reachable only through getRoot. It is the view given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is set once, from a lookup that returned non-null, so on a built instance
   * none of them is null.
   */
  @NonNull
  public final ClickableConstraintView buttonClose;

  @NonNull
  public final ClickableConstraintView buttonContinue;

  @NonNull
  public final AutoSizedTextView buttonContinueText;

  /**
   * The three containers are found by ID like the text views. Their order here, 10, 11 then 9, is
   * string order of the names, not numeric order.
   */
  @NonNull
  public final ConstraintLayout constraintLayout10;

  @NonNull
  public final ConstraintLayout constraintLayout11;

  @NonNull
  public final ConstraintLayout constraintLayout9;

  @NonNull
  public final AutoSizedTextView feature1;

  @NonNull
  public final AutoSizedTextView feature2;

  @NonNull
  public final AutoSizedTextView feature3;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final SpanTextView linkTextView;

  /**
   * loaded is a ConstraintLayout and loading is a ProgressBar. Both are plain references; nothing
   * in this class changes their visibility.
   */
  @NonNull
  public final ConstraintLayout loaded;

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

  /**
   * title1 and title2 share a type, so only their position in the constructor call in bind tells
   * them apart.
   */
  @NonNull
  public final AutoSizedTextView title1;

  @NonNull
  public final AutoSizedTextView title2;

  /**
   * Private, so no instance can exist with a view missing. Many parameters share a type
   * (AutoSizedTextView, ConstraintLayout), so the order here must match the call at the end of bind. A
   * mismatch would still compile and bind the wrong views.
   */
  private Paywall6Binding(@NonNull ConstraintLayout rootView,
      @NonNull ClickableConstraintView buttonClose, @NonNull ClickableConstraintView buttonContinue,
      @NonNull AutoSizedTextView buttonContinueText, @NonNull ConstraintLayout constraintLayout10,
      @NonNull ConstraintLayout constraintLayout11, @NonNull ConstraintLayout constraintLayout9,
      @NonNull AutoSizedTextView feature1, @NonNull AutoSizedTextView feature2, @NonNull AutoSizedTextView feature3,
      @NonNull ImageView imageView5, @NonNull SpanTextView linkTextView,
      @NonNull ConstraintLayout loaded, @NonNull ProgressBar loading,
      @NonNull AutoSizedTextView percentText, @NonNull AutoSizedTextView periodText,
      @NonNull AutoSizedTextView priceOldText, @NonNull AutoSizedTextView priceText,
      @NonNull AutoSizedTextView timeText, @NonNull AutoSizedTextView title1, @NonNull AutoSizedTextView title2) {
    // Plain stores with no checks of their own. The non-null guarantee comes from bind, which
    // never reaches the constructor call when a lookup fails.
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonContinue = buttonContinue;
    this.buttonContinueText = buttonContinueText;
    this.constraintLayout10 = constraintLayout10;
    this.constraintLayout11 = constraintLayout11;
    this.constraintLayout9 = constraintLayout9;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
    this.imageView5 = imageView5;
    this.linkTextView = linkTextView;
    this.loaded = loaded;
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
   * Returns the inflated top view, for setContentView or for adding to a parent when inflate did
   * not attach it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes get no parent-specific LayoutParams and
   * the view is left unattached for the caller to add.
   */
  @NonNull
  public static Paywall6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Paywall6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here: with true and a parent, inflate would return the parent, not the new
    // root, and bind would look in the wrong tree. Passing parent still gives the root
    // LayoutParams of the parent's type.
    View root = inflater.inflate(R.layout.paywall6, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, so if a view is missing, the root stays in parent even
    // though the exception propagates.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout. That is only checked by the cast after all
   * twenty lookups pass, so a wrong root type fails with ClassCastException, not the missing-ID
   * message.
   */
  @NonNull
  public static Paywall6Binding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups follow alphabetical order of the ID names; with several views missing, the first
      // in that order is the one reported.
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

      // Example of that order: constraintLayout10 comes before constraintLayout9 because '1' sorts
      // before '9' at the first differing character. If both were missing, constraintLayout10
      // would be named.
      id = R.id.constraintLayout10;
      ConstraintLayout constraintLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout10 == null) {
        break missingId;
      }

      id = R.id.constraintLayout11;
      ConstraintLayout constraintLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout11 == null) {
        break missingId;
      }

      id = R.id.constraintLayout9;
      ConstraintLayout constraintLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout9 == null) {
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

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.linkTextView;
      SpanTextView linkTextView = ViewBindings.findChildViewById(rootView, id);
      if (linkTextView == null) {
        break missingId;
      }

      id = R.id.loaded;
      ConstraintLayout loaded = ViewBindings.findChildViewById(rootView, id);
      if (loaded == null) {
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

      // Only reached when all twenty lookups found a view; the root cast happens here, after the
      // lookups.
      return new Paywall6Binding((ConstraintLayout) rootView, buttonClose, buttonContinue,
          buttonContinueText, constraintLayout10, constraintLayout11, constraintLayout9, feature1,
          feature2, feature3, imageView5, linkTextView, loaded, loading, percentText, periodText,
          priceOldText, priceText, timeText, title1, title2);
    }
    // Reached only by a break, with id holding the failed lookup's ID. Example: if only title2 is
    // missing, the nineteen lookups before it pass, id is R.id.title2, and the name comes back as
    // package:id/title2.
    String missingId = rootView.getResources().getResourceName(id);
    // The label and this local both use the name missingId; Java keeps labels apart from
    // variables, so this compiles.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
