/*
 * Inflates the dialog_content_rename_record layout and binds an EditFieldView and a TextView under
 * a LinearLayout root. inflate passes the new tree to bind, which checks both ids in order before
 * constructing the binding.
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

import shared.viewsUi.EditFieldView;

public final class DialogContentRenameRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditFieldView editFieldFileName;

  @NonNull
  public final TextView textSaveDirectory;

  private DialogContentRenameRecordBinding(@NonNull LinearLayout rootView,
      @NonNull EditFieldView editFieldFileName, @NonNull TextView textSaveDirectory) {
    this.rootView = rootView;
    this.editFieldFileName = editFieldFileName;
    this.textSaveDirectory = textSaveDirectory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContentRenameRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContentRenameRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView gives the root layout params from parent and
    // attaches it only on request. With attachToParent true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_content_rename_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContentRenameRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.editFieldFileName;
      EditFieldView editFieldFileName = ViewBindings.findChildViewById(rootView, id);
      if (editFieldFileName == null) {
        break missingId;
      }

      id = R.id.textSaveDirectory;
      TextView textSaveDirectory = ViewBindings.findChildViewById(rootView, id);
      if (textSaveDirectory == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or ClassCastException is thrown.
      return new DialogContentRenameRecordBinding((LinearLayout) rootView, editFieldFileName,
          textSaveDirectory);
    }
    // If editFieldFileName is found but textSaveDirectory is not, id is still
    // R.id.textSaveDirectory here and the thrown message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
