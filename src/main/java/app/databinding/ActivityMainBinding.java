/*
 * Holds typed references to the views of the activity_main layout, whose root is a DrawerLayout.
 * Both inflate overloads build the view tree and hand its root to bind, which looks up each
 * required child by ID in a fixed order. bind either returns a binding whose fields all refer to
 * found views or throws naming the first ID it could not find. The private constructor is reached
 * only through bind, so every instance has all fields set once and never reassigned. The
 * drawerLayout field is the root itself rather than a looked-up child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.github.mmin18.widget.RealtimeBlurView;
import shared.viewsUi.ClickableView;
import shared.viewsUi.Inset;

import shared.ads.admob.AdNativeLayout;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root passed to bind and returned by getRoot; it is the same object as drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AdNativeLayout adNativeLayout;

  @NonNull
  public final ClickableView buttonEffectsCatalog;

  @NonNull
  public final ClickableView buttonLibrary;

  @NonNull
  public final ClickableView buttonMyStudio;

  @NonNull
  public final ClickableView buttonRecord;

  @NonNull
  public final ClickableView buttonSettings;

  @NonNull
  public final ClickableView buttonSideMenu;

  @NonNull
  public final ClickableView buttonTextToSpeech;

  @NonNull
  public final RealtimeBlurView buttonTextToSpeechBlur;

  @NonNull
  public final ImageView buttonTextToSpeechCrown;

  @NonNull
  public final View clickableTutorialNext;

  @NonNull
  public final ClickableView crown;

  @NonNull
  public final TextView currentThemeText;

  /**
   * Not searched for among the children: bind fills it with the root view cast to DrawerLayout, so
   * it and getRoot refer to one object.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final Inset header;

  @NonNull
  public final ClickableView privacy;

  @NonNull
  public final ClickableView rate;

  @NonNull
  public final ClickableView removeAds;

  @NonNull
  public final View row0;

  @NonNull
  public final ConstraintLayout row1;

  @NonNull
  public final ConstraintLayout row2;

  @NonNull
  public final View shadeBackground;

  @NonNull
  public final ClickableView share;

  @NonNull
  public final ConstraintLayout sideMenuBg;

  @NonNull
  public final ClickableView theme;

  @NonNull
  public final TextView tutorialText;

  @NonNull
  public final Inset tutorialTextContainer;

  @NonNull
  public final TextView version;

  /**
   * Private so that instances come only from bind, after every view has been found; each argument
   * is stored unchanged in its matching field.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull AdNativeLayout adNativeLayout, @NonNull ClickableView buttonEffectsCatalog,
      @NonNull ClickableView buttonLibrary, @NonNull ClickableView buttonMyStudio,
      @NonNull ClickableView buttonRecord, @NonNull ClickableView buttonSettings,
      @NonNull ClickableView buttonSideMenu, @NonNull ClickableView buttonTextToSpeech,
      @NonNull RealtimeBlurView buttonTextToSpeechBlur, @NonNull ImageView buttonTextToSpeechCrown,
      @NonNull View clickableTutorialNext, @NonNull ClickableView crown,
      @NonNull TextView currentThemeText, @NonNull DrawerLayout drawerLayout, @NonNull Inset header,
      @NonNull ClickableView privacy, @NonNull ClickableView rate, @NonNull ClickableView removeAds,
      @NonNull View row0, @NonNull ConstraintLayout row1, @NonNull ConstraintLayout row2,
      @NonNull View shadeBackground, @NonNull ClickableView share,
      @NonNull ConstraintLayout sideMenuBg, @NonNull ClickableView theme,
      @NonNull TextView tutorialText, @NonNull Inset tutorialTextContainer,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.adNativeLayout = adNativeLayout;
    this.buttonEffectsCatalog = buttonEffectsCatalog;
    this.buttonLibrary = buttonLibrary;
    this.buttonMyStudio = buttonMyStudio;
    this.buttonRecord = buttonRecord;
    this.buttonSettings = buttonSettings;
    this.buttonSideMenu = buttonSideMenu;
    this.buttonTextToSpeech = buttonTextToSpeech;
    this.buttonTextToSpeechBlur = buttonTextToSpeechBlur;
    this.buttonTextToSpeechCrown = buttonTextToSpeechCrown;
    this.clickableTutorialNext = clickableTutorialNext;
    this.crown = crown;
    this.currentThemeText = currentThemeText;
    this.drawerLayout = drawerLayout;
    this.header = header;
    this.privacy = privacy;
    this.rate = rate;
    this.removeAds = removeAds;
    this.row0 = row0;
    this.row1 = row1;
    this.row2 = row2;
    this.shadeBackground = shadeBackground;
    this.share = share;
    this.sideMenuBg = sideMenuBg;
    this.theme = theme;
    this.tutorialText = tutorialText;
    this.tutorialTextContainer = tutorialTextContainer;
    this.version = version;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and is not attached; the
    // caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the returned View is the layout root itself, not the parent; attaching is then
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this line
      // throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing view fails the call with the root already
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up; each step sets it before the lookup, so after a
    // break it names exactly the view that was missing.
    int id;
    // Labelled block used as an early exit: any failed lookup breaks out to the throw below, while
    // full success returns from inside it.
    missingId: {
      id = R.id.ad_native_layout;
      // Searches the children of rootView for the ID; the typed local forces a cast, so a view of
      // another class under this ID fails with ClassCastException rather than producing a null.
      AdNativeLayout adNativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (adNativeLayout == null) {
        break missingId;
      }

      id = R.id.buttonEffectsCatalog;
      ClickableView buttonEffectsCatalog = ViewBindings.findChildViewById(rootView, id);
      if (buttonEffectsCatalog == null) {
        break missingId;
      }

      id = R.id.buttonLibrary;
      ClickableView buttonLibrary = ViewBindings.findChildViewById(rootView, id);
      if (buttonLibrary == null) {
        break missingId;
      }

      id = R.id.buttonMyStudio;
      ClickableView buttonMyStudio = ViewBindings.findChildViewById(rootView, id);
      if (buttonMyStudio == null) {
        break missingId;
      }

      id = R.id.buttonRecord;
      ClickableView buttonRecord = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecord == null) {
        break missingId;
      }

      id = R.id.buttonSettings;
      ClickableView buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.buttonSideMenu;
      ClickableView buttonSideMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonSideMenu == null) {
        break missingId;
      }

      id = R.id.buttonTextToSpeech;
      ClickableView buttonTextToSpeech = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextToSpeech == null) {
        break missingId;
      }

      id = R.id.buttonTextToSpeechBlur;
      RealtimeBlurView buttonTextToSpeechBlur = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextToSpeechBlur == null) {
        break missingId;
      }

      id = R.id.buttonTextToSpeechCrown;
      ImageView buttonTextToSpeechCrown = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextToSpeechCrown == null) {
        break missingId;
      }

      id = R.id.clickableTutorialNext;
      View clickableTutorialNext = ViewBindings.findChildViewById(rootView, id);
      if (clickableTutorialNext == null) {
        break missingId;
      }

      id = R.id.crown;
      ClickableView crown = ViewBindings.findChildViewById(rootView, id);
      if (crown == null) {
        break missingId;
      }

      id = R.id.currentThemeText;
      TextView currentThemeText = ViewBindings.findChildViewById(rootView, id);
      if (currentThemeText == null) {
        break missingId;
      }

      // The root itself, cast rather than found; a root that is not a DrawerLayout throws
      // ClassCastException here, but only if the thirteen lookups above all succeeded.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.header;
      Inset header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.privacy;
      ClickableView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.rate;
      ClickableView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.removeAds;
      ClickableView removeAds = ViewBindings.findChildViewById(rootView, id);
      if (removeAds == null) {
        break missingId;
      }

      id = R.id.row0;
      // row0 is accepted as a plain View, while row1 and row2 must be ConstraintLayouts for their
      // typed lookups to succeed.
      View row0 = ViewBindings.findChildViewById(rootView, id);
      if (row0 == null) {
        break missingId;
      }

      id = R.id.row1;
      ConstraintLayout row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.row2;
      ConstraintLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.shadeBackground;
      View shadeBackground = ViewBindings.findChildViewById(rootView, id);
      if (shadeBackground == null) {
        break missingId;
      }

      id = R.id.share;
      ClickableView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.sideMenuBg;
      ConstraintLayout sideMenuBg = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuBg == null) {
        break missingId;
      }

      id = R.id.theme;
      ClickableView theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }

      id = R.id.tutorialText;
      TextView tutorialText = ViewBindings.findChildViewById(rootView, id);
      if (tutorialText == null) {
        break missingId;
      }

      id = R.id.tutorialTextContainer;
      Inset tutorialTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTextContainer == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null, which is what lets every field keep its
      // NonNull promise; this cast of rootView repeats the one made for drawerLayout.
      return new ActivityMainBinding((DrawerLayout) rootView, adNativeLayout, buttonEffectsCatalog,
          buttonLibrary, buttonMyStudio, buttonRecord, buttonSettings, buttonSideMenu,
          buttonTextToSpeech, buttonTextToSpeechBlur, buttonTextToSpeechCrown,
          clickableTutorialNext, crown, currentThemeText, drawerLayout, header, privacy, rate,
          removeAds, row0, row1, row2, shadeBackground, share, sideMenuBg, theme, tutorialText,
          tutorialTextContainer, version);
    }
    // Turns the numeric ID into its resource name in package:type/entry form; for example, a
    // missing buttonLibrary leaves id at R.id.buttonLibrary and the message ends with
    // id/buttonLibrary.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers see the same exception type as a null dereference
    // but with the missing ID in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
