/*
 * Binds the views of the activity_library layout into final, non-null fields, so callers reach
 * each child without doing their own lookups. An instance comes only from inflate or bind. inflate
 * builds the view tree from the layout resource and hands its root to bind. bind finds each of the
 * fifteen required children by id and passes them, with the root cast to Inset, to the private
 * constructor. If any child id is absent, bind throws instead of returning a partial binding, and
 * a built instance only holds fixed references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.R;

import com.google.android.material.tabs.TabLayout;

import shared.viewsUi.ClickableView;
import shared.viewsUi.EditFieldView;
import shared.viewsUi.Inset;

/**
 * Implements ViewBinding, so getRoot must return the top view of the inflated tree; the covariant
 * return type lets callers get an Inset without a cast.
 */
public final class ActivityLibraryBinding implements ViewBinding {
  /**
   * Kept private and typed as Inset because bind casts the inflated root to that class; getRoot is
   * the only way to reach it.
   */
  @NonNull
  private final shared.viewsUi.Inset rootView;

  @NonNull
  public final ClickableView buttonBack;

  @NonNull
  public final ClickableView buttonRefresh;

  /**
   * Typed as plain View, so only View methods such as click listeners are available on it without
   * a cast.
   */
  @NonNull
  public final View clickableTutorialNext;

  @NonNull
  public final EditFieldView fieldSearch;

  /**
   * A second Inset, found among the root's children by id, separate from rootView itself.
   */
  @NonNull
  public final shared.viewsUi.Inset header;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final View shadeBackgroundBottom;

  @NonNull
  public final View shadeBackgroundHeader;

  @NonNull
  public final View shadeBackgroundTab1;

  @NonNull
  public final View shadeBackgroundTab2;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout tabs;

  @NonNull
  public final TextView tutorialText;

  @NonNull
  public final FrameLayout tutorialTextContainer;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private so every instance comes from bind, which has already checked that each argument is
   * non-null; it only stores the references.
   */
  private ActivityLibraryBinding(@NonNull shared.viewsUi.Inset rootView,
      @NonNull ClickableView buttonBack, @NonNull ClickableView buttonRefresh,
      @NonNull View clickableTutorialNext, @NonNull EditFieldView fieldSearch,
      @NonNull shared.viewsUi.Inset header, @NonNull FrameLayout searchContainer,
      @NonNull View shadeBackgroundBottom, @NonNull View shadeBackgroundHeader,
      @NonNull View shadeBackgroundTab1, @NonNull View shadeBackgroundTab2,
      @NonNull TabLayout tabLayout, @NonNull FrameLayout tabs, @NonNull TextView tutorialText,
      @NonNull FrameLayout tutorialTextContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonRefresh = buttonRefresh;
    this.clickableTutorialNext = clickableTutorialNext;
    this.fieldSearch = fieldSearch;
    this.header = header;
    this.searchContainer = searchContainer;
    this.shadeBackgroundBottom = shadeBackgroundBottom;
    this.shadeBackgroundHeader = shadeBackgroundHeader;
    this.shadeBackgroundTab1 = shadeBackgroundTab1;
    this.shadeBackgroundTab2 = shadeBackgroundTab2;
    this.tabLayout = tabLayout;
    this.tabs = tabs;
    this.tutorialText = tutorialText;
    this.tutorialTextContainer = tutorialTextContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public shared.viewsUi.Inset getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params from the XML are not applied and the caller
    // must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching. The parent then only supplies layout
    // params, and the root is added explicitly below. This keeps root as the layout's own top view
    // rather than the parent, which is what bind and its cast expect.
    View root = inflater.inflate(R.layout.activity_library, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, provided its root is an Inset and all fifteen ids are
   * found beneath it.
   */
  @NonNull
  public static ActivityLibraryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labeled block is a single failure exit: any null lookup breaks past the return, and only
    // a pass with every view found reaches the constructor.
    missingId: {
      // Lookups run in field order, so the earliest missing one here is reported; with both
      // tabLayout and viewPager absent, the message names tabLayout.
      id = R.id.buttonBack;
      ClickableView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonRefresh;
      ClickableView buttonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefresh == null) {
        break missingId;
      }

      id = R.id.clickableTutorialNext;
      View clickableTutorialNext = ViewBindings.findChildViewById(rootView, id);
      if (clickableTutorialNext == null) {
        break missingId;
      }

      id = R.id.fieldSearch;
      EditFieldView fieldSearch = ViewBindings.findChildViewById(rootView, id);
      if (fieldSearch == null) {
        break missingId;
      }

      id = R.id.header;
      Inset header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.shadeBackgroundBottom;
      View shadeBackgroundBottom = ViewBindings.findChildViewById(rootView, id);
      if (shadeBackgroundBottom == null) {
        break missingId;
      }

      id = R.id.shadeBackgroundHeader;
      View shadeBackgroundHeader = ViewBindings.findChildViewById(rootView, id);
      if (shadeBackgroundHeader == null) {
        break missingId;
      }

      id = R.id.shadeBackgroundTab1;
      View shadeBackgroundTab1 = ViewBindings.findChildViewById(rootView, id);
      if (shadeBackgroundTab1 == null) {
        break missingId;
      }

      id = R.id.shadeBackgroundTab2;
      View shadeBackgroundTab2 = ViewBindings.findChildViewById(rootView, id);
      if (shadeBackgroundTab2 == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabs;
      FrameLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tutorialText;
      TextView tutorialText = ViewBindings.findChildViewById(rootView, id);
      if (tutorialText == null) {
        break missingId;
      }

      id = R.id.tutorialTextContainer;
      FrameLayout tutorialTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTextContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not an Inset.
      return new ActivityLibraryBinding((Inset) rootView, buttonBack, buttonRefresh,
          clickableTutorialNext, fieldSearch, header, searchContainer, shadeBackgroundBottom,
          shadeBackgroundHeader, shadeBackgroundTab1, shadeBackgroundTab2, tabLayout, tabs,
          tutorialText, tutorialTextContainer, viewPager);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName turns
    // it into a package:type/entry string, for example one ending in id/fieldSearch.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout mismatch surface at binding time rather than later, at the first
    // use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
