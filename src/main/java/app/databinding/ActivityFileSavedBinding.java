/*
 * Gives typed access to the views of the activity_file_saved layout, whose root is an Inset. Both
 * inflate overloads build the tree and pass its root to bind. bind finds each required id in a
 * fixed order, then either constructs the binding or throws an exception naming the first id that
 * is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.CheckView;
import shared.viewsUi.ClickableView;
import shared.viewsUi.Inset;

public final class ActivityFileSavedBinding implements ViewBinding {
  /**
   * bind casts its argument to Inset after all lookups succeed, so a root of any other class fails
   * with ClassCastException.
   */
  @NonNull
  private final Inset rootView;

  @NonNull
  public final ClickableView buttonBack;

  @NonNull
  public final ClickableView buttonDelete;

  @NonNull
  public final ClickableView buttonPause;

  @NonNull
  public final ClickableView buttonPlay;

  @NonNull
  public final ClickableView buttonSetAsAlarm;

  /**
   * The CheckView fields ending in Pressed use ids separate from their ClickableView counterparts.
   * Both ids of each pair are required.
   */
  @NonNull
  public final CheckView buttonSetAsAlarmPressed;

  @NonNull
  public final ClickableView buttonSetAsNotif;

  @NonNull
  public final CheckView buttonSetAsNotifPressed;

  @NonNull
  public final ClickableView buttonSetAsRingtone;

  @NonNull
  public final CheckView buttonSetAsRingtonePressed;

  @NonNull
  public final ClickableView buttonShare;

  @NonNull
  public final Inset header;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * Looked up as AppCompatSeekBar, so the view under seekBarPlayer must be that class or a
   * subclass. A mismatch throws ClassCastException at the lookup, not the missing-id exception.
   */
  @NonNull
  public final AppCompatSeekBar seekBarPlayer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView textCurrentTime;

  @NonNull
  public final TextView textTotalTime;

  @NonNull
  public final TextView title;

  /**
   * Stores the views exactly as bind passes them, without checks. Each new field needs a matching
   * lookup in bind.
   */
  private ActivityFileSavedBinding(@NonNull Inset rootView, @NonNull ClickableView buttonBack,
      @NonNull ClickableView buttonDelete, @NonNull ClickableView buttonPause,
      @NonNull ClickableView buttonPlay, @NonNull ClickableView buttonSetAsAlarm,
      @NonNull CheckView buttonSetAsAlarmPressed, @NonNull ClickableView buttonSetAsNotif,
      @NonNull CheckView buttonSetAsNotifPressed, @NonNull ClickableView buttonSetAsRingtone,
      @NonNull CheckView buttonSetAsRingtonePressed, @NonNull ClickableView buttonShare,
      @NonNull Inset header, @NonNull LinearLayout linearLayout2,
      @NonNull AppCompatSeekBar seekBarPlayer, @NonNull TextView subtitle,
      @NonNull TextView textCurrentTime, @NonNull TextView textTotalTime, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonDelete = buttonDelete;
    this.buttonPause = buttonPause;
    this.buttonPlay = buttonPlay;
    this.buttonSetAsAlarm = buttonSetAsAlarm;
    this.buttonSetAsAlarmPressed = buttonSetAsAlarmPressed;
    this.buttonSetAsNotif = buttonSetAsNotif;
    this.buttonSetAsNotifPressed = buttonSetAsNotifPressed;
    this.buttonSetAsRingtone = buttonSetAsRingtone;
    this.buttonSetAsRingtonePressed = buttonSetAsRingtonePressed;
    this.buttonShare = buttonShare;
    this.header = header;
    this.linearLayout2 = linearLayout2;
    this.seekBarPlayer = seekBarPlayer;
    this.subtitle = subtitle;
    this.textCurrentTime = textCurrentTime;
    this.textTotalTime = textTotalTime;
    this.title = title;
  }

  @Override
  @NonNull
  public Inset getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileSavedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityFileSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes LayoutInflater return the layout's own root rather than
    // parent, while parent still supplies LayoutParams for it.
    View root = inflater.inflate(R.layout.activity_file_saved, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileSavedBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the labeled block on a missing view, leaving its id in `id`.
    int id;
    missingId: {
      id = R.id.buttonBack;
      ClickableView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      ClickableView buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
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

      id = R.id.buttonSetAsAlarm;
      ClickableView buttonSetAsAlarm = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetAsAlarm == null) {
        break missingId;
      }

      id = R.id.buttonSetAsAlarmPressed;
      CheckView buttonSetAsAlarmPressed = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetAsAlarmPressed == null) {
        break missingId;
      }

      id = R.id.buttonSetAsNotif;
      ClickableView buttonSetAsNotif = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetAsNotif == null) {
        break missingId;
      }

      id = R.id.buttonSetAsNotifPressed;
      CheckView buttonSetAsNotifPressed = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetAsNotifPressed == null) {
        break missingId;
      }

      id = R.id.buttonSetAsRingtone;
      ClickableView buttonSetAsRingtone = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetAsRingtone == null) {
        break missingId;
      }

      id = R.id.buttonSetAsRingtonePressed;
      CheckView buttonSetAsRingtonePressed = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetAsRingtonePressed == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      ClickableView buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.header;
      Inset header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.seekBarPlayer;
      AppCompatSeekBar seekBarPlayer = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPlayer == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast of rootView to Inset happens
      // here, after all children were found.
      return new ActivityFileSavedBinding((Inset) rootView, buttonBack, buttonDelete, buttonPause,
          buttonPlay, buttonSetAsAlarm, buttonSetAsAlarmPressed, buttonSetAsNotif,
          buttonSetAsNotifPressed, buttonSetAsRingtone, buttonSetAsRingtonePressed, buttonShare,
          header, linearLayout2, seekBarPlayer, subtitle, textCurrentTime, textTotalTime, title);
    }
    // Converts the numeric id into its package:type/entry resource name for the message. An id
    // these resources do not know makes getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers handling a layout without these ids must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
