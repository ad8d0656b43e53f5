/*
 * Holds typed references to the views of the save-effect layout, so callers need no id lookups of
 * their own. inflate expands R.layout.activity_save_effect and hands the tree to bind. bind looks
 * up each required child by id in a fixed order and throws on the first one absent. Only when all
 * are found does the private constructor store them. Callers use getRoot() as the screen content
 * and the public fields to reach the back and save buttons, the four quality controls, the
 * file-name field and the path text.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.CheckView;
import shared.viewsUi.ClickableView;
import shared.viewsUi.EditFieldView;
import shared.viewsUi.Inset;

/**
 * Every field is final and non-null and is set once by the private constructor, so instances come
 * only from bind and never reflect later changes to the view tree.
 */
public final class ActivitySaveEffectBinding implements ViewBinding {
  @NonNull
  private final Inset rootView;

  @NonNull
  public final ClickableView buttonBack;

  /**
   * Each of the four quality options is a pair of a ClickableView and a CheckView, and bind
   * requires all eight views.
   */
  @NonNull
  public final ClickableView buttonQuality1;

  @NonNull
  public final CheckView buttonQuality1Pressed;

  @NonNull
  public final ClickableView buttonQuality2;

  @NonNull
  public final CheckView buttonQuality2Pressed;

  @NonNull
  public final ClickableView buttonQuality3;

  @NonNull
  public final CheckView buttonQuality3Pressed;

  @NonNull
  public final ClickableView buttonQuality4;

  @NonNull
  public final CheckView buttonQuality4Pressed;

  @NonNull
  public final ClickableView buttonSave;

  @NonNull
  public final EditFieldView editFieldFileName;

  @NonNull
  public final Inset header;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textSavePath;

  /**
   * Receives views that bind has already found; the root is typed as Inset, so the layout's
   * top-level element must be one.
   */
  private ActivitySaveEffectBinding(@NonNull final Inset rootView,
      @NonNull final ClickableView buttonBack, @NonNull final ClickableView buttonQuality1,
      @NonNull final CheckView buttonQuality1Pressed, @NonNull final ClickableView buttonQuality2,
      @NonNull final CheckView buttonQuality2Pressed, @NonNull final ClickableView buttonQuality3,
      @NonNull final CheckView buttonQuality3Pressed, @NonNull final ClickableView buttonQuality4,
      @NonNull final CheckView buttonQuality4Pressed, @NonNull final ClickableView buttonSave,
      @NonNull final EditFieldView editFieldFileName, @NonNull final Inset header,
      @NonNull final LinearLayout linearLayout2, @NonNull final TextView textSavePath) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonQuality1 = buttonQuality1;
    this.buttonQuality1Pressed = buttonQuality1Pressed;
    this.buttonQuality2 = buttonQuality2;
    this.buttonQuality2Pressed = buttonQuality2Pressed;
    this.buttonQuality3 = buttonQuality3;
    this.buttonQuality3Pressed = buttonQuality3Pressed;
    this.buttonQuality4 = buttonQuality4;
    this.buttonQuality4Pressed = buttonQuality4Pressed;
    this.buttonSave = buttonSave;
    this.editFieldFileName = editFieldFileName;
    this.header = header;
    this.linearLayout2 = linearLayout2;
    this.textSavePath = textSavePath;
  }

  /**
   * Narrows ViewBinding.getRoot() from View to Inset, so callers can use Inset members without a
   * cast.
   */
  @Override
  @NonNull
  public Inset getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaveEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaveEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, which bind needs,
    // while a non-null parent still supplies layout params.
    final View root = inflater.inflate(R.layout.activity_save_effect, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaveEffectBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // A break skips every later lookup, so only the earliest gap in this order is reported; with
    // buttonQuality2 and buttonSave both absent, the error names buttonQuality2.
    missingId: {
      id = R.id.buttonBack;
      // findChildViewById searches the root's descendants but not the root itself.
      ClickableView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonQuality1;
      ClickableView buttonQuality1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuality1 == null) {
        break missingId;
      }

      id = R.id.buttonQuality1Pressed;
      CheckView buttonQuality1Pressed = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuality1Pressed == null) {
        break missingId;
      }

      id = R.id.buttonQuality2;
      ClickableView buttonQuality2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuality2 == null) {
        break missingId;
      }

      id = R.id.buttonQuality2Pressed;
      CheckView buttonQuality2Pressed = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuality2Pressed == null) {
        break missingId;
      }

      id = R.id.buttonQuality3;
      ClickableView buttonQuality3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuality3 == null) {
        break missingId;
      }

      id = R.id.buttonQuality3Pressed;
      CheckView buttonQuality3Pressed = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuality3Pressed == null) {
        break missingId;
      }

      id = R.id.buttonQuality4;
      ClickableView buttonQuality4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuality4 == null) {
        break missingId;
      }

      id = R.id.buttonQuality4Pressed;
      CheckView buttonQuality4Pressed = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuality4Pressed == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      ClickableView buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.editFieldFileName;
      EditFieldView editFieldFileName = ViewBindings.findChildViewById(rootView, id);
      if (editFieldFileName == null) {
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

      id = R.id.textSavePath;
      TextView textSavePath = ViewBindings.findChildViewById(rootView, id);
      if (textSavePath == null) {
        break missingId;
      }

      // The cast to Inset runs only after all fourteen lookups succeed, and a root of another type
      // throws ClassCastException here.
      return new ActivitySaveEffectBinding((Inset) rootView, buttonBack, buttonQuality1, buttonQuality1Pressed, buttonQuality2, buttonQuality2Pressed, buttonQuality3, buttonQuality3Pressed, buttonQuality4, buttonQuality4Pressed, buttonSave, editFieldFileName, header, linearLayout2, textSavePath);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // ends in id/textSavePath when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
