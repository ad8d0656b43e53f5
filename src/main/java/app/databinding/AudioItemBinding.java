/*
 * Binds one audio list row. inflate expands R.layout.audio_item, and bind resolves the menu
 * button, the icon, the itemSelected frame and three text views by id. clickable is taken as the
 * root view itself rather than looked up. The binding therefore exposes the same root object
 * twice, as getRoot() and as clickable.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.ClickableView;

public final class AudioItemBinding implements ViewBinding {
  @NonNull
  private final ClickableView rootView;

  @NonNull
  public final ClickableView buttonMenu;

  /**
   * Holds the same object as rootView, not a separate child, so anything set on it applies to the
   * row's root.
   */
  @NonNull
  public final ClickableView clickable;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout itemSelected;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView textRight;

  @NonNull
  public final TextView title;

  /**
   * Expects clickable and rootView to be the same view, as bind passes them.
   */
  private AudioItemBinding(@NonNull final ClickableView rootView,
      @NonNull final ClickableView buttonMenu, @NonNull final ClickableView clickable,
      @NonNull final ImageView icon, @NonNull final FrameLayout itemSelected,
      @NonNull final TextView subtitle, @NonNull final TextView textRight,
      @NonNull final TextView title) {
    this.rootView = rootView;
    this.buttonMenu = buttonMenu;
    this.clickable = clickable;
    this.icon = icon;
    this.itemSelected = itemSelected;
    this.subtitle = subtitle;
    this.textRight = textRight;
    this.title = title;
  }

  @Override
  @NonNull
  public ClickableView getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row root for bind; a non-null parent such as a list still supplies
    // layout params.
    final View root = inflater.inflate(R.layout.audio_item, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Example: with buttonMenu present and subtitle absent, the icon and itemSelected lookups
    // pass, id becomes R.id.subtitle, the break skips textRight and title, and the message names
    // subtitle.
    missingId: {
      id = R.id.buttonMenu;
      ClickableView buttonMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenu == null) {
        break missingId;
      }

      // This step needs no lookup and cannot trigger the break, but it throws ClassCastException
      // before any later lookup if the root is not a ClickableView.
      ClickableView clickable = (ClickableView) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.itemSelected;
      FrameLayout itemSelected = ViewBindings.findChildViewById(rootView, id);
      if (itemSelected == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.textRight;
      TextView textRight = ViewBindings.findChildViewById(rootView, id);
      if (textRight == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through clickable, as a field.
      return new AudioItemBinding((ClickableView) rootView, buttonMenu, clickable, icon, itemSelected, subtitle, textRight, title);
    }
    // Resolves the id left set by the break into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
