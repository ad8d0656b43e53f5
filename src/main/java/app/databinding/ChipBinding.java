/*
 * Inflates the chip layout and binds four child views under a FrameLayout root. inflate builds the
 * tree and passes it to bind, which checks each child by id in turn and either returns a binding
 * or throws, naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.CheckView;

public final class ChipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bg;

  @NonNull
  public final CheckView bgChecked;

  @NonNull
  public final TextView fg;

  @NonNull
  public final TextView fgChecked;

  private ChipBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bg,
      @NonNull CheckView bgChecked, @NonNull TextView fg, @NonNull TextView fgChecked) {
    this.rootView = rootView;
    this.bg = bg;
    this.bgChecked = bgChecked;
    this.fg = fg;
    this.fgChecked = fgChecked;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent; the root is attached
    // only by the addView below. With attachToParent true and a null parent, that call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bg;
      FrameLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bgChecked;
      // Each result is cast to its local variable's type on assignment. A child that has the right
      // id but the wrong class throws ClassCastException rather than reaching the missing-view
      // error.
      CheckView bgChecked = ViewBindings.findChildViewById(rootView, id);
      if (bgChecked == null) {
        break missingId;
      }

      id = R.id.fg;
      TextView fg = ViewBindings.findChildViewById(rootView, id);
      if (fg == null) {
        break missingId;
      }

      id = R.id.fgChecked;
      TextView fgChecked = ViewBindings.findChildViewById(rootView, id);
      if (fgChecked == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout for this cast to succeed.
      return new ChipBinding((FrameLayout) rootView, bg, bgChecked, fg, fgChecked);
    }
    // id holds whichever lookup broke out. With bg present and bgChecked absent, the message names
    // R.id.bgChecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
