/*
 * Wraps overlay_toast: a ConstraintLayout root with one required TextView, toastTextView. inflate
 * builds the tree and passes it to bind, which either returns the binding or throws naming that
 * id.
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

public final class OverlayToastBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final TextView toastTextView;

    private OverlayToastBinding(ConstraintLayout rootView, TextView toastTextView) {
        this.rootView = rootView;
        this.toastTextView = toastTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A view that is not a ViewGroup has no children to search, so bind throws naming
     * toastTextView. A root that is not a ConstraintLayout but has the child present throws
     * ClassCastException instead.
     */
    public static OverlayToastBinding bind(View view) {
        int id;
        missingId: {
            id = R.id.toastTextView;
            TextView toastTextView = ViewBindings.findChildViewById(view, id);
            if (toastTextView == null) {
                break missingId;
            }

            return new OverlayToastBinding((ConstraintLayout) view, toastTextView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static OverlayToastBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OverlayToastBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Adding to parent happens after inflation but before bind, so if the child is missing,
        // bind throws after the root has already been attached.
        View root = inflater.inflate(R.layout.overlay_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
