/*
 * Binds the text-to-speech layout to typed fields. inflate expands
 * R.layout.activity_text_to_speech and passes the tree to bind. bind resolves fifteen child views
 * by id, including the containers preparing, ready and broken, and throws on the first missing
 * one. Callers use getRoot() as content and the public fields to reach the text input, the speech,
 * save and two settings buttons, and the locale and voice dropdowns with their labels.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.ClickableView;
import shared.viewsUi.Inset;

/**
 * Every field is final and non-null and is assigned once by the private constructor, so a binding
 * can only come from bind.
 */
public final class ActivityTextToSpeechBinding implements ViewBinding {
  @NonNull
  private final Inset rootView;

  /**
   * Bound from the layout id ad_native_container; the field name is the camel-cased id, so
   * searching for it will not find the XML id.
   */
  @NonNull
  public final FrameLayout adNativeContainer;

  /**
   * broken, preparing and ready are each required, so a layout lacking any one of them fails in
   * bind.
   */
  @NonNull
  public final LinearLayout broken;

  @NonNull
  public final ClickableView buttonBack;

  @NonNull
  public final ClickableView buttonSave;

  @NonNull
  public final ClickableView buttonSettings;

  @NonNull
  public final ClickableView buttonSettings2;

  @NonNull
  public final ClickableView buttonSpeech;

  /**
   * Each dropdown is a ClickableView paired with a separate TextView; the two are looked up
   * independently, so either can be the one reported missing.
   */
  @NonNull
  public final ClickableView dropdownCurrentLocale;

  @NonNull
  public final TextView dropdownCurrentLocaleText;

  @NonNull
  public final ClickableView dropdownCurrentVoice;

  @NonNull
  public final TextView dropdownCurrentVoiceText;

  @NonNull
  public final EditText editText;

  @NonNull
  public final Inset header;

  @NonNull
  public final FrameLayout preparing;

  @NonNull
  public final LinearLayout ready;

  /**
   * Takes the fifteen children plus the root that bind has verified, in the same order as the
   * lookups.
   */
  private ActivityTextToSpeechBinding(@NonNull final Inset rootView,
      @NonNull final FrameLayout adNativeContainer, @NonNull final LinearLayout broken,
      @NonNull final ClickableView buttonBack, @NonNull final ClickableView buttonSave,
      @NonNull final ClickableView buttonSettings, @NonNull final ClickableView buttonSettings2,
      @NonNull final ClickableView buttonSpeech,
      @NonNull final ClickableView dropdownCurrentLocale,
      @NonNull final TextView dropdownCurrentLocaleText,
      @NonNull final ClickableView dropdownCurrentVoice,
      @NonNull final TextView dropdownCurrentVoiceText, @NonNull final EditText editText,
      @NonNull final Inset header, @NonNull final FrameLayout preparing,
      @NonNull final LinearLayout ready) {
    this.rootView = rootView;
    this.adNativeContainer = adNativeContainer;
    this.broken = broken;
    this.buttonBack = buttonBack;
    this.buttonSave = buttonSave;
    this.buttonSettings = buttonSettings;
    this.buttonSettings2 = buttonSettings2;
    this.buttonSpeech = buttonSpeech;
    this.dropdownCurrentLocale = dropdownCurrentLocale;
    this.dropdownCurrentLocaleText = dropdownCurrentLocaleText;
    this.dropdownCurrentVoice = dropdownCurrentVoice;
    this.dropdownCurrentVoiceText = dropdownCurrentVoiceText;
    this.editText = editText;
    this.header = header;
    this.preparing = preparing;
    this.ready = ready;
  }

  /**
   * Narrows the ViewBinding return type from View to Inset.
   */
  @Override
  @NonNull
  public Inset getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextToSpeechBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextToSpeechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which bind needs, while a non-null
    // parent still supplies layout params.
    final View root = inflater.inflate(R.layout.activity_text_to_speech, parent, false);
    // attachToParent true requires a non-null parent, else addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextToSpeechBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups follow field order starting with ad_native_container; if it is missing, the error
    // names it even when later views such as editText are also absent, because the break skips
    // them.
    missingId: {
      id = R.id.ad_native_container;
      // findChildViewById searches descendants of rootView, not rootView itself.
      FrameLayout adNativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (adNativeContainer == null) {
        break missingId;
      }

      id = R.id.broken;
      LinearLayout broken = ViewBindings.findChildViewById(rootView, id);
      if (broken == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ClickableView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      ClickableView buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.buttonSettings;
      ClickableView buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.buttonSettings2;
      ClickableView buttonSettings2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings2 == null) {
        break missingId;
      }

      id = R.id.buttonSpeech;
      ClickableView buttonSpeech = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpeech == null) {
        break missingId;
      }

      id = R.id.dropdownCurrentLocale;
      ClickableView dropdownCurrentLocale = ViewBindings.findChildViewById(rootView, id);
      if (dropdownCurrentLocale == null) {
        break missingId;
      }

      id = R.id.dropdownCurrentLocaleText;
      TextView dropdownCurrentLocaleText = ViewBindings.findChildViewById(rootView, id);
      if (dropdownCurrentLocaleText == null) {
        break missingId;
      }

      id = R.id.dropdownCurrentVoice;
      ClickableView dropdownCurrentVoice = ViewBindings.findChildViewById(rootView, id);
      if (dropdownCurrentVoice == null) {
        break missingId;
      }

      id = R.id.dropdownCurrentVoiceText;
      TextView dropdownCurrentVoiceText = ViewBindings.findChildViewById(rootView, id);
      if (dropdownCurrentVoiceText == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.header;
      Inset header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.preparing;
      FrameLayout preparing = ViewBindings.findChildViewById(rootView, id);
      if (preparing == null) {
        break missingId;
      }

      id = R.id.ready;
      LinearLayout ready = ViewBindings.findChildViewById(rootView, id);
      if (ready == null) {
        break missingId;
      }

      // The root is cast to Inset only after all fifteen lookups pass; another root type throws
      // ClassCastException here.
      return new ActivityTextToSpeechBinding((Inset) rootView, adNativeContainer, broken, buttonBack, buttonSave, buttonSettings, buttonSettings2, buttonSpeech, dropdownCurrentLocale, dropdownCurrentLocaleText, dropdownCurrentVoice, dropdownCurrentVoiceText, editText, header, preparing, ready);
    }
    // Builds the message from the full package:type/entry resource name of the id left set by the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
