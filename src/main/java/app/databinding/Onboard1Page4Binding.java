/*
 * Binds the seven required child views of the onboard1_page4 layout: two guidelines, four
 * ConstraintLayouts and a FrameLayout named paywallContainer. The inflate overloads build the tree
 * and pass its root to bind. bind looks up each id in order and constructs the binding only if all
 * seven are present; otherwise it throws with the missing resource's name. All fields are platform
 * or androidx view types, and the root must be a FrameLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class Onboard1Page4Binding implements ViewBinding {
  /**
   * Root of the inflated layout, handed out by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Guideline guideline5IndicatorsEnd;

  @NonNull
  public final Guideline guideline5IndicatorsStart;

  @NonNull
  public final ConstraintLayout page5Indicator1;

  @NonNull
  public final ConstraintLayout page5Indicator2;

  @NonNull
  public final ConstraintLayout page5Indicator3;

  @NonNull
  public final ConstraintLayout page5Indicator4;

  /**
   * A FrameLayout child, stored like the other fields; this class adds nothing to it.
   */
  @NonNull
  public final FrameLayout paywallContainer;

  /**
   * Reached only from bind once all seven lookups have returned non-null views.
   */
  private Onboard1Page4Binding(@NonNull FrameLayout rootView,
      @NonNull Guideline guideline5IndicatorsEnd, @NonNull Guideline guideline5IndicatorsStart,
      @NonNull ConstraintLayout page5Indicator1, @NonNull ConstraintLayout page5Indicator2,
      @NonNull ConstraintLayout page5Indicator3, @NonNull ConstraintLayout page5Indicator4,
      @NonNull FrameLayout paywallContainer) {
    this.rootView = rootView;
    this.guideline5IndicatorsEnd = guideline5IndicatorsEnd;
    this.guideline5IndicatorsStart = guideline5IndicatorsStart;
    this.page5Indicator1 = page5Indicator1;
    this.page5Indicator2 = page5Indicator2;
    this.page5Indicator3 = page5Indicator3;
    this.page5Indicator4 = page5Indicator4;
    this.paywallContainer = paywallContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached.
   */
  @NonNull
  public static Onboard1Page4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboard1Page4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root; with true, LayoutInflater would
    // return parent and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.onboard1_page4, parent, false);
    if (attachToParent) {
      // Fails with NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup searches only rootView's descendants; a root that is not a ViewGroup makes the
   * first lookup fail.
   */
  @NonNull
  public static Onboard1Page4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field order, so if several ids are missing the exception names the earliest
      // one, such as guideline5IndicatorsEnd before paywallContainer.
      id = R.id.guideline5IndicatorsEnd;
      Guideline guideline5IndicatorsEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideline5IndicatorsEnd == null) {
        break missingId;
      }

      id = R.id.guideline5IndicatorsStart;
      Guideline guideline5IndicatorsStart = ViewBindings.findChildViewById(rootView, id);
      if (guideline5IndicatorsStart == null) {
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

      id = R.id.paywallContainer;
      FrameLayout paywallContainer = ViewBindings.findChildViewById(rootView, id);
      if (paywallContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a FrameLayout.
      return new Onboard1Page4Binding((FrameLayout) rootView, guideline5IndicatorsEnd,
          guideline5IndicatorsStart, page5Indicator1, page5Indicator2, page5Indicator3,
          page5Indicator4, paywallContainer);
    }
    // id holds the failed lookup's id here, converted by getResourceName into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
