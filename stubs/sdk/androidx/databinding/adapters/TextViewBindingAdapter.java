// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter of databinding-adapters (not served here): the members called.
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
  public static void setShadowColor(TextView view, int color) {
    view.setShadowLayer(view.getShadowRadius(), view.getShadowDx(), view.getShadowDy(), color);
  }
}
