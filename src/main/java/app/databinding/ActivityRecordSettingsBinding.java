/*
 * Turns the activity_record_settings layout into one object that holds a typed, final reference to
 * its Inset root and to its help buttons, option chips, toggle fields and other named children.
 * Each inflate overload inflates the layout unattached, adds it to the parent if asked, and hands
 * it to bind. bind resolves every child id in a fixed order. It either constructs the instance or
 * throws a NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.ui.ChipView;
import app.ui.views.ToggleFieldView;

import shared.viewsUi.ClickableView;
import shared.viewsUi.Inset;

/**
 * Only bind calls the private constructor, so a returned instance always carries every child
 * reference.
 */
public final class ActivityRecordSettingsBinding implements ViewBinding {
  /**
   * The root is an Inset, and header is a separate Inset found by id among the root's descendants.
   */
  @NonNull
  private final Inset rootView;

  @NonNull
  public final ClickableView bitRateHelp;

  @NonNull
  public final ClickableView buttonBack;

  @NonNull
  public final ClickableView buttonResetSettings;

  @NonNull
  public final ClickableView channelsHelp;

  /**
   * Seven bitrate chips, two channel-count chips and six sample-rate chips are each a separate
   * field with no array, so code that uses them must refer to each one by name.
   */
  @NonNull
  public final ChipView chipRecordBitrate1;

  @NonNull
  public final ChipView chipRecordBitrate2;

  @NonNull
  public final ChipView chipRecordBitrate3;

  @NonNull
  public final ChipView chipRecordBitrate4;

  @NonNull
  public final ChipView chipRecordBitrate5;

  @NonNull
  public final ChipView chipRecordBitrate6;

  @NonNull
  public final ChipView chipRecordBitrate7;

  @NonNull
  public final ChipView chipRecordChannelsCount1;

  @NonNull
  public final ChipView chipRecordChannelsCount2;

  @NonNull
  public final ChipView chipRecordSampleRate1;

  @NonNull
  public final ChipView chipRecordSampleRate2;

  @NonNull
  public final ChipView chipRecordSampleRate3;

  @NonNull
  public final ChipView chipRecordSampleRate4;

  @NonNull
  public final ChipView chipRecordSampleRate5;

  @NonNull
  public final ChipView chipRecordSampleRate6;

  /**
   * Each of these three must be a ToggleFieldView, or the assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final ToggleFieldView fieldRecordSaveInPublic;

  @NonNull
  public final ToggleFieldView fieldScreenOnWhileRecord;

  @NonNull
  public final ToggleFieldView fieldShowRenameDialogAfterRecord;

  @NonNull
  public final Inset header;

  @NonNull
  public final ClickableView sampleRateHelp;

  /**
   * Typed ScrollView here, while the record screen's binding types a view with this same id name
   * as ConstraintLayout. Each bind searches only its own root, so the two do not collide.
   */
  @NonNull
  public final ScrollView scrollView2;

  /**
   * The arguments are positional, and runs of same-typed ChipView and ClickableView parameters
   * make mis-ordering compile silently.
   */
  private ActivityRecordSettingsBinding(@NonNull Inset rootView, @NonNull ClickableView bitRateHelp,
      @NonNull ClickableView buttonBack, @NonNull ClickableView buttonResetSettings,
      @NonNull ClickableView channelsHelp, @NonNull ChipView chipRecordBitrate1,
      @NonNull ChipView chipRecordBitrate2, @NonNull ChipView chipRecordBitrate3,
      @NonNull ChipView chipRecordBitrate4, @NonNull ChipView chipRecordBitrate5,
      @NonNull ChipView chipRecordBitrate6, @NonNull ChipView chipRecordBitrate7,
      @NonNull ChipView chipRecordChannelsCount1, @NonNull ChipView chipRecordChannelsCount2,
      @NonNull ChipView chipRecordSampleRate1, @NonNull ChipView chipRecordSampleRate2,
      @NonNull ChipView chipRecordSampleRate3, @NonNull ChipView chipRecordSampleRate4,
      @NonNull ChipView chipRecordSampleRate5, @NonNull ChipView chipRecordSampleRate6,
      @NonNull ToggleFieldView fieldRecordSaveInPublic,
      @NonNull ToggleFieldView fieldScreenOnWhileRecord,
      @NonNull ToggleFieldView fieldShowRenameDialogAfterRecord, @NonNull Inset header,
      @NonNull ClickableView sampleRateHelp, @NonNull ScrollView scrollView2) {
    // Stores references without checking them; bind has already ensured that none are null.
    this.rootView = rootView;
    this.bitRateHelp = bitRateHelp;
    this.buttonBack = buttonBack;
    this.buttonResetSettings = buttonResetSettings;
    this.channelsHelp = channelsHelp;
    this.chipRecordBitrate1 = chipRecordBitrate1;
    this.chipRecordBitrate2 = chipRecordBitrate2;
    this.chipRecordBitrate3 = chipRecordBitrate3;
    this.chipRecordBitrate4 = chipRecordBitrate4;
    this.chipRecordBitrate5 = chipRecordBitrate5;
    this.chipRecordBitrate6 = chipRecordBitrate6;
    this.chipRecordBitrate7 = chipRecordBitrate7;
    this.chipRecordChannelsCount1 = chipRecordChannelsCount1;
    this.chipRecordChannelsCount2 = chipRecordChannelsCount2;
    this.chipRecordSampleRate1 = chipRecordSampleRate1;
    this.chipRecordSampleRate2 = chipRecordSampleRate2;
    this.chipRecordSampleRate3 = chipRecordSampleRate3;
    this.chipRecordSampleRate4 = chipRecordSampleRate4;
    this.chipRecordSampleRate5 = chipRecordSampleRate5;
    this.chipRecordSampleRate6 = chipRecordSampleRate6;
    this.fieldRecordSaveInPublic = fieldRecordSaveInPublic;
    this.fieldScreenOnWhileRecord = fieldScreenOnWhileRecord;
    this.fieldShowRenameDialogAfterRecord = fieldShowRenameDialogAfterRecord;
    this.header = header;
    this.sampleRateHelp = sampleRateHelp;
    this.scrollView2 = scrollView2;
  }

  @Override
  @NonNull
  public Inset getRoot() {
    // Returns the same view passed to bind, typed as Inset.
    return rootView;
  }

  @NonNull
  public static ActivityRecordSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; the parent only contributes layout params.
    View root = inflater.inflate(R.layout.activity_record_settings, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing child throws from inflate too.
    return bind(root);
  }

  @NonNull
  public static ActivityRecordSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported below.
    int id;
    // A break out of this label skips the return and reaches the throw, with id holding the
    // failing lookup's id.
    missingId: {
      // Setting id before each search is what lets the error message name the exact view that was
      // missing.
      id = R.id.bitRateHelp;
      // The search covers all of rootView's descendants. A view with this id but of another class
      // throws a ClassCastException here instead of reaching the missing-view message.
      ClickableView bitRateHelp = ViewBindings.findChildViewById(rootView, id);
      if (bitRateHelp == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ClickableView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonResetSettings;
      ClickableView buttonResetSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonResetSettings == null) {
        break missingId;
      }

      id = R.id.channelsHelp;
      ClickableView channelsHelp = ViewBindings.findChildViewById(rootView, id);
      if (channelsHelp == null) {
        break missingId;
      }

      // Chips are checked in name order, 1 through 7. If chipRecordBitrate3 and chipRecordBitrate6
      // are both missing, only chipRecordBitrate3 is reported.
      id = R.id.chipRecordBitrate1;
      ChipView chipRecordBitrate1 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordBitrate1 == null) {
        break missingId;
      }

      id = R.id.chipRecordBitrate2;
      ChipView chipRecordBitrate2 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordBitrate2 == null) {
        break missingId;
      }

      id = R.id.chipRecordBitrate3;
      ChipView chipRecordBitrate3 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordBitrate3 == null) {
        break missingId;
      }

      id = R.id.chipRecordBitrate4;
      ChipView chipRecordBitrate4 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordBitrate4 == null) {
        break missingId;
      }

      id = R.id.chipRecordBitrate5;
      ChipView chipRecordBitrate5 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordBitrate5 == null) {
        break missingId;
      }

      id = R.id.chipRecordBitrate6;
      ChipView chipRecordBitrate6 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordBitrate6 == null) {
        break missingId;
      }

      id = R.id.chipRecordBitrate7;
      ChipView chipRecordBitrate7 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordBitrate7 == null) {
        break missingId;
      }

      id = R.id.chipRecordChannelsCount1;
      ChipView chipRecordChannelsCount1 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordChannelsCount1 == null) {
        break missingId;
      }

      id = R.id.chipRecordChannelsCount2;
      ChipView chipRecordChannelsCount2 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordChannelsCount2 == null) {
        break missingId;
      }

      id = R.id.chipRecordSampleRate1;
      ChipView chipRecordSampleRate1 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordSampleRate1 == null) {
        break missingId;
      }

      id = R.id.chipRecordSampleRate2;
      ChipView chipRecordSampleRate2 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordSampleRate2 == null) {
        break missingId;
      }

      id = R.id.chipRecordSampleRate3;
      ChipView chipRecordSampleRate3 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordSampleRate3 == null) {
        break missingId;
      }

      id = R.id.chipRecordSampleRate4;
      ChipView chipRecordSampleRate4 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordSampleRate4 == null) {
        break missingId;
      }

      id = R.id.chipRecordSampleRate5;
      ChipView chipRecordSampleRate5 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordSampleRate5 == null) {
        break missingId;
      }

      id = R.id.chipRecordSampleRate6;
      ChipView chipRecordSampleRate6 = ViewBindings.findChildViewById(rootView, id);
      if (chipRecordSampleRate6 == null) {
        break missingId;
      }

      id = R.id.fieldRecordSaveInPublic;
      ToggleFieldView fieldRecordSaveInPublic = ViewBindings.findChildViewById(rootView, id);
      if (fieldRecordSaveInPublic == null) {
        break missingId;
      }

      id = R.id.fieldScreenOnWhileRecord;
      ToggleFieldView fieldScreenOnWhileRecord = ViewBindings.findChildViewById(rootView, id);
      if (fieldScreenOnWhileRecord == null) {
        break missingId;
      }

      id = R.id.fieldShowRenameDialogAfterRecord;
      // This runs only if every earlier lookup succeeded, so a missing view here can hide further
      // missing views that come after it.
      ToggleFieldView fieldShowRenameDialogAfterRecord = ViewBindings.findChildViewById(rootView, id);
      if (fieldShowRenameDialogAfterRecord == null) {
        break missingId;
      }

      id = R.id.header;
      Inset header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.sampleRateHelp;
      ClickableView sampleRateHelp = ViewBindings.findChildViewById(rootView, id);
      if (sampleRateHelp == null) {
        break missingId;
      }

      // The last check, so its absence is reported only when every other child is present.
      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      // The root is cast to Inset only after all children are found. A root of any other class
      // throws a ClassCastException here.
      return new ActivityRecordSettingsBinding((Inset) rootView, bitRateHelp, buttonBack,
          buttonResetSettings, channelsHelp, chipRecordBitrate1, chipRecordBitrate2,
          chipRecordBitrate3, chipRecordBitrate4, chipRecordBitrate5, chipRecordBitrate6,
          chipRecordBitrate7, chipRecordChannelsCount1, chipRecordChannelsCount2,
          chipRecordSampleRate1, chipRecordSampleRate2, chipRecordSampleRate3, chipRecordSampleRate4,
          chipRecordSampleRate5, chipRecordSampleRate6, fieldRecordSaveInPublic,
          fieldScreenOnWhileRecord, fieldShowRenameDialogAfterRecord, header, sampleRateHelp,
          scrollView2);
    }
    // Turns the numeric id into a package:type/entry name. A missing sampleRateHelp, for example,
    // gives a message ending in id/sampleRateHelp.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, which also propagates out of both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
