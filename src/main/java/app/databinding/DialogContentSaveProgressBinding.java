/*
 * Inflates the dialog_content_save_progress layout and binds a ClickableView, a RectProgressBar
 * and two TextViews under a LinearLayout root. inflate hands the tree to bind, which verifies each
 * id in turn. It builds the binding only when all four are present; otherwise it throws, naming
 * the first one missing.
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

import shared.viewsUi.ClickableView;
import shared.viewsUi.RectProgressBar;

public final class DialogContentSaveProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClickableView buttonCancel;

  @NonNull
  public final RectProgressBar progressBar;

  @NonNull
  public final TextView textFileName;

  @NonNull
  public final TextView textProgress;

  private DialogContentSaveProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ClickableView buttonCancel, @NonNull RectProgressBar progressBar,
      @NonNull TextView textFileName, @NonNull TextView textProgress) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.progressBar = progressBar;
    this.textFileName = textFileName;
    this.textProgress = textProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContentSaveProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the caller to place getRoot() into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContentSaveProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here, since attach is false; the addView below does
    // the attaching. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_content_save_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContentSaveProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonCancel;
      ClickableView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The result is cast to RectProgressBar on assignment. A view with this id but another class
      // throws ClassCastException rather than the missing-view error.
      RectProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textFileName;
      TextView textFileName = ViewBindings.findChildViewById(rootView, id);
      if (textFileName == null) {
        break missingId;
      }

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      return new DialogContentSaveProgressBinding((LinearLayout) rootView, buttonCancel, progressBar,
          textFileName, textProgress);
    }
    // Because the checks run in order, a missing buttonCancel is reported even if later views are
    // also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
