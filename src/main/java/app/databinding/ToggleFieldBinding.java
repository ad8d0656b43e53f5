/*
 * Binds the toggle_field layout, whose root is a ClickableView that is also exposed as clickable,
 * with a required text label and a SwitchCompat toggle found by id. inflate builds the tree and
 * hands the root to bind, which throws a NullPointerException naming the first missing child and
 * otherwise builds the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.ClickableView;

public final class ToggleFieldBinding implements ViewBinding {
  /**
   * getRoot returns it typed as ClickableView, so callers need no cast to reach its own methods.
   */
  @NonNull
  private final ClickableView rootView;

  /**
   * Same object as rootView, filled from the root cast rather than a lookup.
   */
  @NonNull
  public final ClickableView clickable;

  @NonNull
  public final TextView text;

  @NonNull
  public final SwitchCompat toggle;

  private ToggleFieldBinding(@NonNull ClickableView rootView, @NonNull ClickableView clickable,
      @NonNull TextView text, @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.text = text;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public ClickableView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToggleFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.toggle_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleFieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // A root of any other type fails here with a ClassCastException, before any child lookup and
      // before id is assigned.
      ClickableView clickable = (ClickableView) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Checked after text, so if both children are missing, the exception names text.
      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      return new ToggleFieldBinding((ClickableView) rootView, clickable, text, toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
