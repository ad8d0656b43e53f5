/*
 * Binds the fragment_send_by_message_instruction layout: a ConstraintLayout root containing a
 * ClickableView, a nested ConstraintLayout and four TextViews. Callers either inflate it through
 * one of the inflate overloads or pass an existing root to bind. Either path yields an object
 * whose six child fields are all non-null, or no object at all.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.ClickableView;

public final class FragmentSendByMessageInstructionBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ClickableView buttonClose;

    /**
     * Lookups search the root's whole subtree, so this container and the text views need not be
     * direct children of the root.
     */
    public final ConstraintLayout constraintLayout4;

    public final TextView textView2;

    public final TextView textView3;

    public final TextView textView4;

    public final TextView textView5;

    private FragmentSendByMessageInstructionBinding(ConstraintLayout rootView, ClickableView buttonClose, ConstraintLayout constraintLayout4, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.constraintLayout4 = constraintLayout4;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The six lookups run in the order the fields are declared, so a missing buttonClose is
     * reported before any text view is tried. Fixing one reported id can therefore reveal the next
     * missing one.
     */
    public static FragmentSendByMessageInstructionBinding bind(View view) {
        int id;
        missingId: {
            id = R.id.buttonClose;
            ClickableView buttonClose = ViewBindings.findChildViewById(view, id);
            if (buttonClose == null) {
                break missingId;
            }

            id = R.id.constraintLayout4;
            ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(view, id);
            if (constraintLayout4 == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(view, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(view, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(view, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(view, id);
            if (textView5 == null) {
                break missingId;
            }

            return new FragmentSendByMessageInstructionBinding((ConstraintLayout) view, buttonClose, constraintLayout4, textView2, textView3, textView4, textView5);
        }
        // The failure is thrown as a NullPointerException carrying the resource name instead of
        // returning null, so a caller never receives a partly bound object.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentSendByMessageInstructionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSendByMessageInstructionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The three-argument inflate returns the new root, not parent, because attachToRoot is
        // false. Adding the root to parent is done by hand, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_send_by_message_instruction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
