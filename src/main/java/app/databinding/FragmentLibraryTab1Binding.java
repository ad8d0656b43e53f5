/*
 * Wraps fragment_library_tab_1, whose FrameLayout root holds one required RecyclerView. inflate
 * builds the tree, and bind checks for that list and either returns the binding or throws naming
 * its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragmentLibraryTab1Binding implements ViewBinding {

    private final FrameLayout rootView;

    public final RecyclerView filesList;

    private FragmentLibraryTab1Binding(FrameLayout rootView, RecyclerView filesList) {
        this.rootView = rootView;
        this.filesList = filesList;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With only one child to find, the labelled block exits either by returning the binding or by
     * breaking straight to the exception for filesList.
     */
    public static FragmentLibraryTab1Binding bind(View view) {
        int id;
        missingId: {
            id = R.id.filesList;
            RecyclerView filesList = ViewBindings.findChildViewById(view, id);
            if (filesList == null) {
                break missingId;
            }

            return new FragmentLibraryTab1Binding((FrameLayout) view, filesList);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentLibraryTab1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLibraryTab1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_library_tab_1, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
