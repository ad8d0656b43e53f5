/*
 * Inflates the audio_item_menu layout and keeps typed references to its six ClickableView buttons
 * under a LinearLayout root. inflate builds the view tree and passes it to bind. bind looks up
 * each button by id in a fixed order and either constructs the binding or throws, naming the first
 * id it could not find. The constructor is private, so bind is the only place an instance is made,
 * and each field is set once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.ClickableView;

public final class AudioItemMenuBinding implements ViewBinding {
  /**
   * Reached through getRoot, whose return type narrows ViewBinding's View to LinearLayout, so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClickableView buttonApplyEffect;

  @NonNull
  public final ClickableView buttonDelete;

  @NonNull
  public final ClickableView buttonSetAsAlarm;

  @NonNull
  public final ClickableView buttonSetAsNotif;

  @NonNull
  public final ClickableView buttonSetAsRingtone;

  @NonNull
  public final ClickableView buttonShare;

  private AudioItemMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ClickableView buttonApplyEffect, @NonNull ClickableView buttonDelete,
      @NonNull ClickableView buttonSetAsAlarm, @NonNull ClickableView buttonSetAsNotif,
      @NonNull ClickableView buttonSetAsRingtone, @NonNull ClickableView buttonShare) {
    this.rootView = rootView;
    this.buttonApplyEffect = buttonApplyEffect;
    this.buttonDelete = buttonDelete;
    this.buttonSetAsAlarm = buttonSetAsAlarm;
    this.buttonSetAsNotif = buttonSetAsNotif;
    this.buttonSetAsRingtone = buttonSetAsRingtone;
    this.buttonShare = buttonShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root has no parent-derived layout params and is left
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach set to false lets the inflater build layout params from
    // parent without adding the view; addView then attaches it. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.audio_item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioItemMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonApplyEffect;
      ClickableView buttonApplyEffect = ViewBindings.findChildViewById(rootView, id);
      if (buttonApplyEffect == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      ClickableView buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonSetAsAlarm;
      ClickableView buttonSetAsAlarm = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetAsAlarm == null) {
        break missingId;
      }

      id = R.id.buttonSetAsNotif;
      ClickableView buttonSetAsNotif = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetAsNotif == null) {
        break missingId;
      }

      id = R.id.buttonSetAsRingtone;
      ClickableView buttonSetAsRingtone = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetAsRingtone == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      ClickableView buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new AudioItemMenuBinding((LinearLayout) rootView, buttonApplyEffect, buttonDelete,
          buttonSetAsAlarm, buttonSetAsNotif, buttonSetAsRingtone, buttonShare);
    }
    // Reached only by a break, with id still holding the failed lookup. If buttonApplyEffect is
    // found but buttonDelete is not, id stays R.id.buttonDelete and the message names it. Later
    // ids are never checked, so only the first missing one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
