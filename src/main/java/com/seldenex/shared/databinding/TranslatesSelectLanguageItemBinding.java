/*
 * Binds the translates_select_language_item layout: a LinearLayout root that also serves as the
 * clickable field, holding a RadioButton, a flag ImageView and a name TextView. Callers inflate it
 * or bind an existing root. bind looks up check, casts the root, then looks up flag and name. The
 * first missing child ends bind with a NullPointerException naming its ID.
 */
package com.seldenex.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenex.shared.R;

public final class TranslatesSelectLanguageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton check;

  @NonNull
  public final LinearLayout clickable;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final TextView name;

  private TranslatesSelectLanguageItemBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton check, @NonNull LinearLayout clickable, @NonNull ImageView flag,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.check = check;
    this.clickable = clickable;
    this.flag = flag;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslatesSelectLanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslatesSelectLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent only shapes layout params and the item is not added;
    // when it is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.translates_select_language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslatesSelectLanguageItemBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.check;
      RadioButton check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a missing check is reported before a wrong root
      // type, but a wrong root type throws ClassCastException before flag or name are checked.
      LinearLayout clickable = (LinearLayout) rootView;

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // rootView and clickable are the same object, passed to both fields.
      return new TranslatesSelectLanguageItemBinding((LinearLayout) rootView, check, clickable, flag,
          name);
    }
    // id is the last ID assigned. For example, with check and flag found and name absent, the
    // message names name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
