/*
 * Binds the views of the activity_my_studio layout into final, non-null fields. inflate builds the
 * tree from the layout resource and passes its root to bind. bind looks up twenty-one children by
 * id and hands them, with the root cast to FrameLayout, to the private constructor. Unlike the
 * library binding, the root here is a FrameLayout, while the header is an Inset and the footer an
 * InsetConstraint. The five ClickableView buttons, the seek bar and the three time and title text
 * views are all required, so a layout lacking any of them fails in bind instead of yielding a
 * partial object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.R;

import com.google.android.material.tabs.TabLayout;

import shared.viewsUi.ClickableView;
import shared.viewsUi.Inset;
import shared.viewsUi.InsetConstraint;

/**
 * Implements ViewBinding; getRoot is narrowed to FrameLayout, so callers get the root's concrete
 * type without casting.
 */
public final class ActivityMyStudioBinding implements ViewBinding {
  /**
   * Typed FrameLayout to match the cast in bind; getRoot returns it with that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ClickableView buttonBack;

  @NonNull
  public final ClickableView buttonNext;

  /**
   * buttonPause and buttonPlay are separate fields, both looked up and both required, so each id
   * must exist in the layout even if only one is meant to be visible at a time.
   */
  @NonNull
  public final ClickableView buttonPause;

  @NonNull
  public final ClickableView buttonPlay;

  @NonNull
  public final ClickableView buttonPrev;

  @NonNull
  public final View clickableTutorialNext;

  /**
   * Declared as InsetConstraint, a different class from header's Inset, so the view with id footer
   * must be that class or a subclass.
   */
  @NonNull
  public final InsetConstraint footer;

  @NonNull
  public final shared.viewsUi.Inset header;

  /**
   * Declared as AppCompatSeekBar; because the lookup result is assigned to a typed local in bind,
   * a view of another class under this id fails there with ClassCastException rather than
   * returning null.
   */
  @NonNull
  public final AppCompatSeekBar seekBarPlayer;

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

  /**
   * textCurrentTime, textTotalTime and textTrackName are all plain TextViews and all required by
   * bind.
   */
  @NonNull
  public final TextView textCurrentTime;

  @NonNull
  public final TextView textTotalTime;

  @NonNull
  public final TextView textTrackName;

  @NonNull
  public final TextView tutorialText;

  @NonNull
  public final FrameLayout tutorialTextContainer;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private so that only bind, after every lookup has succeeded, can build an instance; the
   * constructor just stores the references.
   */
  private ActivityMyStudioBinding(@NonNull FrameLayout rootView, @NonNull ClickableView buttonBack,
      @NonNull ClickableView buttonNext, @NonNull ClickableView buttonPause,
      @NonNull ClickableView buttonPlay, @NonNull ClickableView buttonPrev,
      @NonNull View clickableTutorialNext, @NonNull InsetConstraint footer,
      @NonNull shared.viewsUi.Inset header, @NonNull AppCompatSeekBar seekBarPlayer,
      @NonNull View shadeBackgroundBottom, @NonNull View shadeBackgroundHeader,
      @NonNull View shadeBackgroundTab1, @NonNull View shadeBackgroundTab2,
      @NonNull TabLayout tabLayout, @NonNull FrameLayout tabs, @NonNull TextView textCurrentTime,
      @NonNull TextView textTotalTime, @NonNull TextView textTrackName,
      @NonNull TextView tutorialText, @NonNull FrameLayout tutorialTextContainer,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonNext = buttonNext;
    this.buttonPause = buttonPause;
    this.buttonPlay = buttonPlay;
    this.buttonPrev = buttonPrev;
    this.clickableTutorialNext = clickableTutorialNext;
    this.footer = footer;
    this.header = header;
    this.seekBarPlayer = seekBarPlayer;
    this.shadeBackgroundBottom = shadeBackgroundBottom;
    this.shadeBackgroundHeader = shadeBackgroundHeader;
    this.shadeBackgroundTab1 = shadeBackgroundTab1;
    this.shadeBackgroundTab2 = shadeBackgroundTab2;
    this.tabLayout = tabLayout;
    this.tabs = tabs;
    this.textCurrentTime = textCurrentTime;
    this.textTotalTime = textTotalTime;
    this.textTrackName = textTrackName;
    this.tutorialText = tutorialText;
    this.tutorialTextContainer = tutorialTextContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyStudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must place getRoot into a hierarchy, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyStudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true; otherwise inflate would return
    // the parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_my_studio, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a FrameLayout and that contains all twenty-one ids beneath it.
   */
  @NonNull
  public static ActivityMyStudioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block and skips the return, leaving id set to the id that
    // failed.
    missingId: {
      // Lookups run in field order, so with several views missing, the first in this sequence is
      // the one reported; for example, with both footer and viewPager absent, footer is named.
      id = R.id.buttonBack;
      ClickableView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      ClickableView buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonPause;
      ClickableView buttonPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPause == null) {
        break missingId;
      }

      id = R.id.buttonPlay;
      ClickableView buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.buttonPrev;
      ClickableView buttonPrev = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrev == null) {
        break missingId;
      }

      id = R.id.clickableTutorialNext;
      View clickableTutorialNext = ViewBindings.findChildViewById(rootView, id);
      if (clickableTutorialNext == null) {
        break missingId;
      }

      id = R.id.footer;
      InsetConstraint footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      Inset header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.seekBarPlayer;
      AppCompatSeekBar seekBarPlayer = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPlayer == null) {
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

      id = R.id.textCurrentTime;
      TextView textCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentTime == null) {
        break missingId;
      }

      id = R.id.textTotalTime;
      TextView textTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (textTotalTime == null) {
        break missingId;
      }

      id = R.id.textTrackName;
      TextView textTrackName = ViewBindings.findChildViewById(rootView, id);
      if (textTrackName == null) {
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

      // The root cast throws ClassCastException if the layout's top view is not a FrameLayout,
      // even when every child lookup succeeded.
      return new ActivityMyStudioBinding((FrameLayout) rootView, buttonBack, buttonNext, buttonPause,
          buttonPlay, buttonPrev, clickableTutorialNext, footer, header, seekBarPlayer,
          shadeBackgroundBottom, shadeBackgroundHeader, shadeBackgroundTab1, shadeBackgroundTab2,
          tabLayout, tabs, textCurrentTime, textTotalTime, textTrackName, tutorialText,
          tutorialTextContainer, viewPager);
    }
    // getResourceName turns the failing id into a package:type/entry string, which names the
    // missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks any required id fail at bind time, instead of
    // leaving a null in a field declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
