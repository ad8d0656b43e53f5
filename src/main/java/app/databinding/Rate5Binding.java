/*
 * Gives typed access to the views of the rate5 layout through final fields, so callers avoid
 * repeated findViewById calls. Callers obtain it from inflate, which creates the tree from
 * R.layout.rate5 and forwards it to bind, or from bind on an existing tree. bind resolves 25 ids
 * beneath the root in a fixed order and either returns a fully populated instance or throws a
 * NullPointerException that names the first id not found. The object holds only references and
 * never changes after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import shared.viewsUi.CheckView;
import shared.viewsUi.ClickableView;
import shared.viewsUi.Inset;

/**
 * Descrição: Esta classe é uma binding para o layout
 * rate5.xml.
 */
public final class Rate5Binding implements ViewBinding {
    /**
     * Set by casting the view passed to bind, so the top element of rate5 has to be an Inset; any
     * other root class causes ClassCastException once all lookups succeed.
     */
    @NonNull
    private final Inset rootView;

    /**
     * Public fields are final and assigned once in the constructor from views bind has already
     * checked, so each is non-null for the life of the binding.
     */
    @NonNull
    public final ClickableView buttonClose;

    @NonNull
    public final ClickableView buttonNo;

    @NonNull
    public final ClickableView buttonRate;

    @NonNull
    public final ClickableView buttonRateInStore;

    @NonNull
    public final ClickableView buttonSend;

    /**
     * Declared as FloatingActionButton while its sibling buttons are ClickableView, so the layout
     * must use that class at this id or the lookup cast fails.
     */
    @NonNull
    public final FloatingActionButton buttonSendMini;

    @NonNull
    public final ClickableView buttonYes;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final EditText feedBackEditText;

    @NonNull
    public final TextView feedbackSubtitle;

    @NonNull
    public final ImageView imageSmile;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final LinearLayout page1;

    @NonNull
    public final LinearLayout page2;

    @NonNull
    public final LinearLayout page3;

    /**
     * Pairs of a ClickableView starN and a CheckView starNSelected, for N from 1 to 5; bind
     * refuses to build unless all ten are present.
     */
    @NonNull
    public final ClickableView star1;

    @NonNull
    public final CheckView star1Selected;

    @NonNull
    public final ClickableView star2;

    @NonNull
    public final CheckView star2Selected;

    @NonNull
    public final ClickableView star3;

    @NonNull
    public final CheckView star3Selected;

    @NonNull
    public final ClickableView star4;

    @NonNull
    public final CheckView star4Selected;

    @NonNull
    public final ClickableView star5;

    @NonNull
    public final CheckView star5Selected;

    /**
     * Only bind calls this, after confirming every argument is non-null; the body just copies
     * references into fields.
     */
    private Rate5Binding(@NonNull Inset rootView, @NonNull ClickableView buttonClose,
        @NonNull ClickableView buttonNo, @NonNull ClickableView buttonRate,
        @NonNull ClickableView buttonRateInStore, @NonNull ClickableView buttonSend,
        @NonNull FloatingActionButton buttonSendMini, @NonNull ClickableView buttonYes,
        @NonNull CardView cardView, @NonNull EditText feedBackEditText,
        @NonNull TextView feedbackSubtitle, @NonNull ImageView imageSmile,
        @NonNull LinearLayout linearLayout, @NonNull LinearLayout page1, @NonNull LinearLayout page2,
        @NonNull LinearLayout page3, @NonNull ClickableView star1, @NonNull CheckView star1Selected,
        @NonNull ClickableView star2, @NonNull CheckView star2Selected,
        @NonNull ClickableView star3, @NonNull CheckView star3Selected,
        @NonNull ClickableView star4, @NonNull CheckView star4Selected,
        @NonNull ClickableView star5, @NonNull CheckView star5Selected) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.buttonNo = buttonNo;
        this.buttonRate = buttonRate;
        this.buttonRateInStore = buttonRateInStore;
        this.buttonSend = buttonSend;
        this.buttonSendMini = buttonSendMini;
        this.buttonYes = buttonYes;
        this.cardView = cardView;
        this.feedBackEditText = feedBackEditText;
        this.feedbackSubtitle = feedbackSubtitle;
        this.imageSmile = imageSmile;
        this.linearLayout = linearLayout;
        this.page1 = page1;
        this.page2 = page2;
        this.page3 = page3;
        this.star1 = star1;
        this.star1Selected = star1Selected;
        this.star2 = star2;
        this.star2Selected = star2Selected;
        this.star3 = star3;
        this.star3Selected = star3Selected;
        this.star4 = star4;
        this.star4Selected = star4Selected;
        this.star5 = star5;
        this.star5Selected = star5Selected;
    }

    /**
     * Hands back the same Inset object held since construction, typed as Inset rather than View so
     * no cast is needed at call sites.
     */
    @Override
    @NonNull
    public Inset getRoot() {
        return rootView;
    }

    /**
     * Equivalent to passing a null parent and false; the root is left unattached and without
     * layout params from any container.
     */
    @NonNull
    public static Rate5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, is used only to produce layout params for the root, because
     * attachToRoot is always false here; attachment, if requested, happens through addView.
     * Requesting attachment with a null parent throws NullPointerException.
     */
    @NonNull
    public static Rate5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Attaching happens before bind, so a missing view still leaves the inflated root inside
        // parent when the exception is raised.
        View root = inflater.inflate(R.layout.rate5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any tree built from rate5. ViewBindings.findChildViewById looks through the children
     * of rootView, so the root's own id is never matched.
     */
    @NonNull
    public static Rate5Binding bind(@NonNull View rootView) {
        // Stops at the first missing view; its id is reported after the block.
        int id;
        // Every failed check leaves the labelled block with break, skipping the return; id then
        // still holds the id whose lookup returned null.
        missingId:
        {
            // id is updated before each lookup so the error path knows which one failed. For
            // example, if the first six views exist but buttonYes does not, the message names
            // buttonYes.
            id = R.id.buttonClose;
            ClickableView buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }

            id = R.id.buttonNo;
            ClickableView buttonNo = ViewBindings.findChildViewById(rootView, id);
            if (buttonNo == null) {
                break missingId;
            }

            id = R.id.buttonRate;
            ClickableView buttonRate = ViewBindings.findChildViewById(rootView, id);
            if (buttonRate == null) {
                break missingId;
            }

            id = R.id.buttonRateInStore;
            ClickableView buttonRateInStore = ViewBindings.findChildViewById(rootView, id);
            if (buttonRateInStore == null) {
                break missingId;
            }

            id = R.id.buttonSend;
            ClickableView buttonSend = ViewBindings.findChildViewById(rootView, id);
            if (buttonSend == null) {
                break missingId;
            }

            id = R.id.buttonSendMini;
            // The assignment fixes the expected class through type inference, so a different view
            // class at this id raises ClassCastException instead of falling through to the error
            // path.
            FloatingActionButton buttonSendMini = ViewBindings.findChildViewById(rootView, id);
            if (buttonSendMini == null) {
                break missingId;
            }

            id = R.id.buttonYes;
            ClickableView buttonYes = ViewBindings.findChildViewById(rootView, id);
            if (buttonYes == null) {
                break missingId;
            }

            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.feedBackEditText;
            EditText feedBackEditText = ViewBindings.findChildViewById(rootView, id);
            if (feedBackEditText == null) {
                break missingId;
            }

            id = R.id.feedbackSubtitle;
            TextView feedbackSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (feedbackSubtitle == null) {
                break missingId;
            }

            id = R.id.imageSmile;
            ImageView imageSmile = ViewBindings.findChildViewById(rootView, id);
            if (imageSmile == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.page1;
            LinearLayout page1 = ViewBindings.findChildViewById(rootView, id);
            if (page1 == null) {
                break missingId;
            }

            id = R.id.page2;
            LinearLayout page2 = ViewBindings.findChildViewById(rootView, id);
            if (page2 == null) {
                break missingId;
            }

            id = R.id.page3;
            LinearLayout page3 = ViewBindings.findChildViewById(rootView, id);
            if (page3 == null) {
                break missingId;
            }

            // Each star is followed by its Selected partner, so with both star4 and star3Selected
            // missing, the error reports star3Selected because it is checked first.
            id = R.id.star1;
            ClickableView star1 = ViewBindings.findChildViewById(rootView, id);
            if (star1 == null) {
                break missingId;
            }

            id = R.id.star1Selected;
            CheckView star1Selected = ViewBindings.findChildViewById(rootView, id);
            if (star1Selected == null) {
                break missingId;
            }

            id = R.id.star2;
            ClickableView star2 = ViewBindings.findChildViewById(rootView, id);
            if (star2 == null) {
                break missingId;
            }

            id = R.id.star2Selected;
            CheckView star2Selected = ViewBindings.findChildViewById(rootView, id);
            if (star2Selected == null) {
                break missingId;
            }

            id = R.id.star3;
            ClickableView star3 = ViewBindings.findChildViewById(rootView, id);
            if (star3 == null) {
                break missingId;
            }

            id = R.id.star3Selected;
            CheckView star3Selected = ViewBindings.findChildViewById(rootView, id);
            if (star3Selected == null) {
                break missingId;
            }

            id = R.id.star4;
            ClickableView star4 = ViewBindings.findChildViewById(rootView, id);
            if (star4 == null) {
                break missingId;
            }

            id = R.id.star4Selected;
            CheckView star4Selected = ViewBindings.findChildViewById(rootView, id);
            if (star4Selected == null) {
                break missingId;
            }

            id = R.id.star5;
            ClickableView star5 = ViewBindings.findChildViewById(rootView, id);
            if (star5 == null) {
                break missingId;
            }

            id = R.id.star5Selected;
            CheckView star5Selected = ViewBindings.findChildViewById(rootView, id);
            if (star5Selected == null) {
                break missingId;
            }

            // Runs only after all 25 lookups succeed; the Inset cast on the root is checked last.
            return new Rate5Binding((Inset) rootView, buttonClose, buttonNo, buttonRate,
                buttonRateInStore, buttonSend, buttonSendMini, buttonYes, cardView, feedBackEditText,
                feedbackSubtitle, imageSmile, linearLayout, page1, page2, page3, star1,
                star1Selected, star2, star2Selected, star3, star3Selected, star4, star4Selected,
                star5, star5Selected);
        }
        // getResourceName turns the integer id into its package:type/entry name for a readable
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means no partly filled binding is ever returned to the caller.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
