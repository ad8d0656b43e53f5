/*
 * Holds the effect_button layout's ConstraintLayout root and its five children: a
 * RealtimeBlurView, a SelectableUi, two ImageViews and a TextView. bind resolves all of them at
 * once from an inflated or existing view. inflate creates the view tree from the layout and hands
 * it to bind, adding it to a parent first when asked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.ui.SelectableUi;

import com.github.mmin18.widget.RealtimeBlurView;

public final class EffectButtonBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * Captured once in bind and final, so if this child is later replaced in the tree, the field
     * still points at the old view.
     */
    public final RealtimeBlurView blur;

    public final SelectableUi buttonEffect;

    public final ImageView crown;

    public final ImageView imageEffectIcon;

    public final TextView textEffectName;

    private EffectButtonBinding(ConstraintLayout rootView, RealtimeBlurView blur, SelectableUi buttonEffect, ImageView crown, ImageView imageEffectIcon, TextView textEffectName) {
        this.rootView = rootView;
        this.blur = blur;
        this.buttonEffect = buttonEffect;
        this.crown = crown;
        this.imageEffectIcon = imageEffectIcon;
        this.textEffectName = textEffectName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires view to be the ConstraintLayout root of this layout. Children are searched beneath
     * it, and the final cast throws ClassCastException if the root has another type, even when all
     * five children are found.
     */
    public static EffectButtonBinding bind(View view) {
        int id;
        missingId: {
            id = R.id.blur;
            RealtimeBlurView blur = ViewBindings.findChildViewById(view, id);
            if (blur == null) {
                break missingId;
            }

            id = R.id.buttonEffect;
            SelectableUi buttonEffect = ViewBindings.findChildViewById(view, id);
            if (buttonEffect == null) {
                break missingId;
            }

            id = R.id.crown;
            ImageView crown = ViewBindings.findChildViewById(view, id);
            if (crown == null) {
                break missingId;
            }

            id = R.id.imageEffectIcon;
            ImageView imageEffectIcon = ViewBindings.findChildViewById(view, id);
            if (imageEffectIcon == null) {
                break missingId;
            }

            id = R.id.textEffectName;
            TextView textEffectName = ViewBindings.findChildViewById(view, id);
            if (textEffectName == null) {
                break missingId;
            }

            return new EffectButtonBinding((ConstraintLayout) view, blur, buttonEffect, crown, imageEffectIcon, textEffectName);
        }
        // Turns the failing numeric id into its full resource name, in package:id/entry form, so
        // when the crown view is absent the message ends in id/crown.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Convenience form with no parent: the view is returned detached and without layout params
     * derived from a parent.
     */
    public static EffectButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EffectButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.effect_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
