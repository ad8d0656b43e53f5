/*
 * Binds the seekfield layout: a FrameLayout root whose max, min, seekBar and title children bind
 * looks up by id in that order. All four are required: the first one missing stops bind with a
 * NullPointerException naming its resource, and otherwise the private constructor stores them in
 * public final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class SeekfieldBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Only the view is bound here; nothing in this class sets the text of max or min or the range of
   * seekBar.
   */
  @NonNull
  public final TextView max;

  @NonNull
  public final TextView min;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView title;

  private SeekfieldBinding(@NonNull FrameLayout rootView, @NonNull TextView max,
      @NonNull TextView min, @NonNull AppCompatSeekBar seekBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.max = max;
    this.min = min;
    this.seekBar = seekBar;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekfieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekfieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams; the root is attached just once, by
    // addView, when attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.seekfield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekfieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable tracks the current lookup, so each break lets the code after the block name
    // exactly the view that was absent, for example id/seekBar if only the bar is missing.
    missingId: {
      id = R.id.max;
      TextView max = ViewBindings.findChildViewById(rootView, id);
      if (max == null) {
        break missingId;
      }

      id = R.id.min;
      TextView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; any other root type fails with a ClassCastException.
      return new SeekfieldBinding((FrameLayout) rootView, max, min, seekBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
