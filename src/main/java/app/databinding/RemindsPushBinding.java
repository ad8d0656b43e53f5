/*
 * Binds the reminds_push layout. inflate builds the tree and passes its root to bind, which finds
 * the button, buttonText, subtitle and title children by id and throws a NullPointerException
 * naming the first one missing. The FrameLayout root is held twice, privately for getRoot and
 * publicly as the root field, and both refer to the same object.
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

public final class RemindsPushBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout button;

  @NonNull
  public final TextView buttonText;

  /**
   * Same object as rootView: bind fills it from a cast of the root instead of a lookup, so it can
   * never be reported missing.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private RemindsPushBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout button,
      @NonNull TextView buttonText, @NonNull FrameLayout root, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.buttonText = buttonText;
    this.root = root;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemindsPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemindsPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root LayoutParams from parent; attaching
    // happens only through the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.reminds_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemindsPushBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in order, so if both buttonText and title are absent, the exception names
    // buttonText.
    missingId: {
      id = R.id.button;
      FrameLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.buttonText;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // No id is set for this cast, so a later failing check still reports its own id; a root that
      // is not a FrameLayout throws a ClassCastException here instead.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RemindsPushBinding((FrameLayout) rootView, button, buttonText, root, subtitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
