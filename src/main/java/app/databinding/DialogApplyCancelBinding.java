/*
 * Inflates the dialog_apply_cancel layout and binds eleven child views under a FrameLayout root:
 * four ClickableViews, five TextViews, a FrameLayout and a LinearLayout. inflate creates the tree
 * and calls bind, which checks the ids in alphabetical field order. The binding is constructed
 * only once all eleven are found. A failure stops at the first missing id and throws, so a partly
 * filled binding is never returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.ClickableView;

public final class DialogApplyCancelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ClickableView buttonApply;

  @NonNull
  public final ClickableView buttonCancel;

  @NonNull
  public final ClickableView buttonClose;

  @NonNull
  public final ClickableView buttonOk;

  @NonNull
  public final FrameLayout dialogContent;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textOk;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout twoButtons;

  /**
   * Private, so bind is its only caller. Its argument order must match the order in bind's return
   * statement, because several parameters share a type and a swapped pair would still compile.
   */
  private DialogApplyCancelBinding(@NonNull FrameLayout rootView,
      @NonNull ClickableView buttonApply, @NonNull ClickableView buttonCancel,
      @NonNull ClickableView buttonClose, @NonNull ClickableView buttonOk,
      @NonNull FrameLayout dialogContent, @NonNull TextView subtitle, @NonNull TextView textApply,
      @NonNull TextView textCancel, @NonNull TextView textOk, @NonNull TextView title,
      @NonNull LinearLayout twoButtons) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
    this.buttonClose = buttonClose;
    this.buttonOk = buttonOk;
    this.dialogContent = dialogContent;
    this.subtitle = subtitle;
    this.textApply = textApply;
    this.textCancel = textCancel;
    this.textOk = textOk;
    this.title = title;
    this.twoButtons = twoButtons;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogApplyCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogApplyCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false here lets parent supply layout params without attaching the view; the addView
    // below attaches it. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_apply_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogApplyCancelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonApply;
      ClickableView buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      ClickableView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      ClickableView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonOk;
      ClickableView buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      // The lookups of different types follow one pattern. If a view with this id exists but is
      // not a FrameLayout, the cast on assignment throws ClassCastException instead of reaching
      // the missing-id branch.
      id = R.id.dialogContent;
      FrameLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.textApply;
      TextView textApply = ViewBindings.findChildViewById(rootView, id);
      if (textApply == null) {
        break missingId;
      }

      id = R.id.textCancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.textOk;
      TextView textOk = ViewBindings.findChildViewById(rootView, id);
      if (textOk == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.twoButtons;
      LinearLayout twoButtons = ViewBindings.findChildViewById(rootView, id);
      if (twoButtons == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout, and only after all eleven child lookups have succeeded; a
      // layout with another root type throws ClassCastException here.
      return new DialogApplyCancelBinding((FrameLayout) rootView, buttonApply, buttonCancel,
          buttonClose, buttonOk, dialogContent, subtitle, textApply, textCancel, textOk, title,
          twoButtons);
    }
    // With eleven checks in sequence, the reported id is the earliest absent one. If both textOk
    // and title are missing, only R.id.textOk appears in the message, because the block exits
    // before title is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
