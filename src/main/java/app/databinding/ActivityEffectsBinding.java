/*
 * Gives typed access to the views of the activity_effects layout, so callers use fields instead of
 * repeated id lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each required id under that root in a fixed order. It then either hands every view it
 * found to the private constructor, or throws an exception that names the first id it could not
 * find. A finished binding never holds a null field, and getRoot returns the same FrameLayout that
 * bind was given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.ui.views.FillGridLayout;

import shared.audio.waveform.WaveFormView;
import shared.viewsUi.ClickableView;
import shared.viewsUi.DragView;
import shared.viewsUi.Inset;
import shared.viewsUi.cut.LinearCutView;

/**
 * Instances can only come from bind, because the constructor is private. All fields are final, so
 * a binding stays tied to the one view tree it was built from.
 */
public final class ActivityEffectsBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to FrameLayout only after all
   * child lookups succeed, so a root of another type passes every lookup and then fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ClickableView buttonBack;

  @NonNull
  public final ClickableView buttonEffectSlidersExpand;

  @NonNull
  public final ClickableView buttonOpenFile;

  @NonNull
  public final ClickableView buttonPause;

  @NonNull
  public final ClickableView buttonPlay;

  @NonNull
  public final ClickableView buttonRecord;

  @NonNull
  public final ClickableView buttonSave;

  @NonNull
  public final ClickableView buttonSaveBottom;

  @NonNull
  public final ClickableView buttonSendByMessage;

  /**
   * Backed by the id buttons_container. Ids written with underscores map to camel-case field
   * names, as ic_save, save_button_inset and text_save do below.
   */
  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final View clickableTutorialNext;

  @NonNull
  public final ImageView crown;

  @NonNull
  public final FrameLayout effectFields;

  @NonNull
  public final LinearLayout effectFieldsParent;

  @NonNull
  public final ImageView effectSlidersExpandChevron;

  @NonNull
  public final FillGridLayout effectsButtonsParent;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final Inset header;

  @NonNull
  public final ImageView icSave;

  @NonNull
  public final FrameLayout permissionGranted;

  @NonNull
  public final TextView permissionRequire;

  @NonNull
  public final Inset saveButtonInset;

  @NonNull
  public final Inset scrollView3;

  @NonNull
  public final View shadeBackground1Bottom;

  @NonNull
  public final View shadeBackground1Header;

  @NonNull
  public final View shadeBackground2Full;

  @NonNull
  public final View shadeBackground3Bottom;

  @NonNull
  public final View shadeBackground3Top;

  @NonNull
  public final FrameLayout soundView;

  @NonNull
  public final WaveFormView soundWaveformBg;

  @NonNull
  public final View soundWaveformBgDummy;

  @NonNull
  public final WaveFormView soundWaveformFg;

  @NonNull
  public final View soundWaveformFgDummy;

  @NonNull
  public final TextView textAudioDuration;

  @NonNull
  public final TextView textCurrentEffectName;

  @NonNull
  public final TextView textSave;

  @NonNull
  public final TextView tutorialText;

  @NonNull
  public final FrameLayout tutorialTextContainer;

  @NonNull
  public final FrameLayout waveformSeekBarContainer;

  @NonNull
  public final LinearCutView waveformSeekBarCut;

  @NonNull
  public final DragView waveformSeekBarDrag;

  /**
   * Only stores the views in the order bind passes them and checks nothing itself. It depends on
   * bind having already rejected every null, so a new field needs a matching lookup in bind as
   * well as a parameter here.
   */
  private ActivityEffectsBinding(@NonNull FrameLayout rootView, @NonNull ClickableView buttonBack,
      @NonNull ClickableView buttonEffectSlidersExpand, @NonNull ClickableView buttonOpenFile,
      @NonNull ClickableView buttonPause, @NonNull ClickableView buttonPlay,
      @NonNull ClickableView buttonRecord, @NonNull ClickableView buttonSave,
      @NonNull ClickableView buttonSaveBottom, @NonNull ClickableView buttonSendByMessage,
      @NonNull LinearLayout buttonsContainer, @NonNull Guideline centerGuideline,
      @NonNull View clickableTutorialNext, @NonNull ImageView crown,
      @NonNull FrameLayout effectFields, @NonNull LinearLayout effectFieldsParent,
      @NonNull ImageView effectSlidersExpandChevron, @NonNull FillGridLayout effectsButtonsParent,
      @NonNull FrameLayout frameLayout2, @NonNull Inset header, @NonNull ImageView icSave,
      @NonNull FrameLayout permissionGranted, @NonNull TextView permissionRequire,
      @NonNull Inset saveButtonInset, @NonNull Inset scrollView3,
      @NonNull View shadeBackground1Bottom, @NonNull View shadeBackground1Header,
      @NonNull View shadeBackground2Full, @NonNull View shadeBackground3Bottom,
      @NonNull View shadeBackground3Top, @NonNull FrameLayout soundView,
      @NonNull WaveFormView soundWaveformBg, @NonNull View soundWaveformBgDummy,
      @NonNull WaveFormView soundWaveformFg, @NonNull View soundWaveformFgDummy,
      @NonNull TextView textAudioDuration, @NonNull TextView textCurrentEffectName,
      @NonNull TextView textSave, @NonNull TextView tutorialText,
      @NonNull FrameLayout tutorialTextContainer, @NonNull FrameLayout waveformSeekBarContainer,
      @NonNull LinearCutView waveformSeekBarCut, @NonNull DragView waveformSeekBarDrag) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonEffectSlidersExpand = buttonEffectSlidersExpand;
    this.buttonOpenFile = buttonOpenFile;
    this.buttonPause = buttonPause;
    this.buttonPlay = buttonPlay;
    this.buttonRecord = buttonRecord;
    this.buttonSave = buttonSave;
    this.buttonSaveBottom = buttonSaveBottom;
    this.buttonSendByMessage = buttonSendByMessage;
    this.buttonsContainer = buttonsContainer;
    this.centerGuideline = centerGuideline;
    this.clickableTutorialNext = clickableTutorialNext;
    this.crown = crown;
    this.effectFields = effectFields;
    this.effectFieldsParent = effectFieldsParent;
    this.effectSlidersExpandChevron = effectSlidersExpandChevron;
    this.effectsButtonsParent = effectsButtonsParent;
    this.frameLayout2 = frameLayout2;
    this.header = header;
    this.icSave = icSave;
    this.permissionGranted = permissionGranted;
    this.permissionRequire = permissionRequire;
    this.saveButtonInset = saveButtonInset;
    this.scrollView3 = scrollView3;
    this.shadeBackground1Bottom = shadeBackground1Bottom;
    this.shadeBackground1Header = shadeBackground1Header;
    this.shadeBackground2Full = shadeBackground2Full;
    this.shadeBackground3Bottom = shadeBackground3Bottom;
    this.shadeBackground3Top = shadeBackground3Top;
    this.soundView = soundView;
    this.soundWaveformBg = soundWaveformBg;
    this.soundWaveformBgDummy = soundWaveformBgDummy;
    this.soundWaveformFg = soundWaveformFg;
    this.soundWaveformFgDummy = soundWaveformFgDummy;
    this.textAudioDuration = textAudioDuration;
    this.textCurrentEffectName = textCurrentEffectName;
    this.textSave = textSave;
    this.tutorialText = tutorialText;
    this.tutorialTextContainer = tutorialTextContainer;
    this.waveformSeekBarContainer = waveformSeekBarContainer;
    this.waveformSeekBarCut = waveformSeekBarCut;
    this.waveformSeekBarDrag = waveformSeekBarDrag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEffectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater returning the layout's own root rather than parent, which
    // bind needs to find the children. parent still supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_effects, parent, false);
    if (attachToParent) {
      // Attaching happens here, separately from inflation, so the root added to parent is the same
      // view that bind wraps.
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing id throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEffectsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the labeled block on a missing view, leaving its id in `id`.
    int id;
    missingId: {
      id = R.id.buttonBack;
      // findChildViewById has a generic return type, so the assignment casts to ClickableView. A
      // view of another class under this id throws ClassCastException here instead of taking the
      // missing-id path.
      ClickableView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonEffectSlidersExpand;
      ClickableView buttonEffectSlidersExpand = ViewBindings.findChildViewById(rootView, id);
      if (buttonEffectSlidersExpand == null) {
        break missingId;
      }

      id = R.id.buttonOpenFile;
      ClickableView buttonOpenFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenFile == null) {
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

      id = R.id.buttonRecord;
      ClickableView buttonRecord = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecord == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      ClickableView buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.buttonSaveBottom;
      ClickableView buttonSaveBottom = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveBottom == null) {
        break missingId;
      }

      id = R.id.buttonSendByMessage;
      ClickableView buttonSendByMessage = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendByMessage == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      // A ConstraintLayout Guideline is itself a View, so it is found and required like any other
      // child.
      id = R.id.centerGuideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.clickableTutorialNext;
      // Declared as plain View, so any view class under this id is accepted. Only its absence
      // fails.
      View clickableTutorialNext = ViewBindings.findChildViewById(rootView, id);
      if (clickableTutorialNext == null) {
        break missingId;
      }

      id = R.id.crown;
      ImageView crown = ViewBindings.findChildViewById(rootView, id);
      if (crown == null) {
        break missingId;
      }

      id = R.id.effectFields;
      FrameLayout effectFields = ViewBindings.findChildViewById(rootView, id);
      if (effectFields == null) {
        break missingId;
      }

      id = R.id.effectFieldsParent;
      LinearLayout effectFieldsParent = ViewBindings.findChildViewById(rootView, id);
      if (effectFieldsParent == null) {
        break missingId;
      }

      id = R.id.effectSlidersExpandChevron;
      ImageView effectSlidersExpandChevron = ViewBindings.findChildViewById(rootView, id);
      if (effectSlidersExpandChevron == null) {
        break missingId;
      }

      id = R.id.effectsButtonsParent;
      // FillGridLayout is an app class, so the view under effectsButtonsParent must be that class
      // or a subclass for the cast to pass.
      FillGridLayout effectsButtonsParent = ViewBindings.findChildViewById(rootView, id);
      if (effectsButtonsParent == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.header;
      Inset header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ic_save;
      ImageView icSave = ViewBindings.findChildViewById(rootView, id);
      if (icSave == null) {
        break missingId;
      }

      id = R.id.permissionGranted;
      FrameLayout permissionGranted = ViewBindings.findChildViewById(rootView, id);
      if (permissionGranted == null) {
        break missingId;
      }

      id = R.id.permissionRequire;
      TextView permissionRequire = ViewBindings.findChildViewById(rootView, id);
      if (permissionRequire == null) {
        break missingId;
      }

      id = R.id.save_button_inset;
      Inset saveButtonInset = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonInset == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      Inset scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.shadeBackground1Bottom;
      View shadeBackground1Bottom = ViewBindings.findChildViewById(rootView, id);
      if (shadeBackground1Bottom == null) {
        break missingId;
      }

      id = R.id.shadeBackground1Header;
      View shadeBackground1Header = ViewBindings.findChildViewById(rootView, id);
      if (shadeBackground1Header == null) {
        break missingId;
      }

      id = R.id.shadeBackground2Full;
      View shadeBackground2Full = ViewBindings.findChildViewById(rootView, id);
      if (shadeBackground2Full == null) {
        break missingId;
      }

      id = R.id.shadeBackground3Bottom;
      View shadeBackground3Bottom = ViewBindings.findChildViewById(rootView, id);
      if (shadeBackground3Bottom == null) {
        break missingId;
      }

      id = R.id.shadeBackground3Top;
      View shadeBackground3Top = ViewBindings.findChildViewById(rootView, id);
      if (shadeBackground3Top == null) {
        break missingId;
      }

      id = R.id.soundView;
      FrameLayout soundView = ViewBindings.findChildViewById(rootView, id);
      if (soundView == null) {
        break missingId;
      }

      id = R.id.soundWaveformBg;
      // The background and foreground waveforms are separate required ids. Each has its own
      // companion view under an id ending in Dummy, and every one of the four must exist.
      WaveFormView soundWaveformBg = ViewBindings.findChildViewById(rootView, id);
      if (soundWaveformBg == null) {
        break missingId;
      }

      id = R.id.soundWaveformBgDummy;
      View soundWaveformBgDummy = ViewBindings.findChildViewById(rootView, id);
      if (soundWaveformBgDummy == null) {
        break missingId;
      }

      id = R.id.soundWaveformFg;
      WaveFormView soundWaveformFg = ViewBindings.findChildViewById(rootView, id);
      if (soundWaveformFg == null) {
        break missingId;
      }

      id = R.id.soundWaveformFgDummy;
      View soundWaveformFgDummy = ViewBindings.findChildViewById(rootView, id);
      if (soundWaveformFgDummy == null) {
        break missingId;
      }

      id = R.id.textAudioDuration;
      TextView textAudioDuration = ViewBindings.findChildViewById(rootView, id);
      if (textAudioDuration == null) {
        break missingId;
      }

      id = R.id.textCurrentEffectName;
      TextView textCurrentEffectName = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentEffectName == null) {
        break missingId;
      }

      id = R.id.text_save;
      TextView textSave = ViewBindings.findChildViewById(rootView, id);
      if (textSave == null) {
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

      id = R.id.waveformSeekBarContainer;
      FrameLayout waveformSeekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (waveformSeekBarContainer == null) {
        break missingId;
      }

      id = R.id.waveformSeekBarCut;
      LinearCutView waveformSeekBarCut = ViewBindings.findChildViewById(rootView, id);
      if (waveformSeekBarCut == null) {
        break missingId;
      }

      id = R.id.waveformSeekBarDrag;
      // Last lookup in the order. Only a tree that passed every earlier check reaches it.
      DragView waveformSeekBarDrag = ViewBindings.findChildViewById(rootView, id);
      if (waveformSeekBarDrag == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The local variables are passed in the same
      // order as the constructor's parameters, and rootView is cast here, after the lookups.
      return new ActivityEffectsBinding((FrameLayout) rootView, buttonBack,
          buttonEffectSlidersExpand, buttonOpenFile, buttonPause, buttonPlay, buttonRecord,
          buttonSave, buttonSaveBottom, buttonSendByMessage, buttonsContainer, centerGuideline,
          clickableTutorialNext, crown, effectFields, effectFieldsParent, effectSlidersExpandChevron,
          effectsButtonsParent, frameLayout2, header, icSave, permissionGranted, permissionRequire,
          saveButtonInset, scrollView3, shadeBackground1Bottom, shadeBackground1Header,
          shadeBackground2Full, shadeBackground3Bottom, shadeBackground3Top, soundView,
          soundWaveformBg, soundWaveformBgDummy, soundWaveformFg, soundWaveformFgDummy,
          textAudioDuration, textCurrentEffectName, textSave, tutorialText, tutorialTextContainer,
          waveformSeekBarContainer, waveformSeekBarCut, waveformSeekBarDrag);
    }
    // getResourceName turns the numeric id into a readable name in the package:type/entry form, so
    // the message says which view is absent. If the id is unknown to these resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException even though nothing was dereferenced, so code that
    // handles a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
