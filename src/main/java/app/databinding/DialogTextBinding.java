/*
 * Gives typed access to the dialog_text layout: its FrameLayout root and four child views held in
 * final fields. Both inflate overloads end in bind, which resolves every child once and either
 * returns a fully filled instance or throws, so a caller never holds one with a null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.ClickableView;

public final class DialogTextBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final ClickableView buttonOk;

    public final TextView text;

    public final TextView textOk;

    public final TextView title;

    /**
     * Private so that bind is the only source of instances; bind passes it only views it has
     * already checked to be non-null.
     */
    private DialogTextBinding(FrameLayout rootView, ClickableView buttonOk, TextView text, TextView textOk, TextView title) {
        this.rootView = rootView;
        this.buttonOk = buttonOk;
        this.text = text;
        this.textOk = textOk;
        this.title = title;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DialogTextBinding bind(View view) {
        int id;
        // Each step sets id before its lookup, so when a break leaves the block, id holds the view
        // that failed. The lookups stop at the first gap, so if text and title are both absent,
        // only text is reported.
        missingId: {
            id = R.id.buttonOk;
            ClickableView buttonOk = ViewBindings.findChildViewById(view, id);
            if (buttonOk == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(view, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.textOk;
            TextView textOk = ViewBindings.findChildViewById(view, id);
            if (textOk == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            return new DialogTextBinding((FrameLayout) view, buttonOk, text, textOk, title);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static DialogTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the call returns the layout root rather than parent,
        // which is the view bind needs. A given parent still supplies layout params, and attaching
        // is done separately below.
        View root = inflater.inflate(R.layout.dialog_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
