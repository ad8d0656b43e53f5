/*
 * Gives typed access to the views of the rate4 layout so callers reach each one through a final
 * field instead of repeated id lookups. Instances come only from the static methods: inflate
 * creates the view tree from R.layout.rate4 and hands it to bind, or bind is called directly on a
 * tree that already exists. bind looks up 25 child views by id and builds the object through the
 * private constructor only when every one is found; otherwise it throws, naming the first missing
 * id. Once built, the fields never change and all point into the tree returned by getRoot.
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
 * rate4.xml.
 */
public final class Rate4Binding implements ViewBinding {
    /**
     * Root of the tree. bind fills it by casting the view it was given, so the top element of the
     * rate4 layout must be an Inset or binding fails with ClassCastException.
     */
    @NonNull
    private final Inset rootView;

    /**
     * Every public field is final and set only by the constructor, and bind passes only views it
     * actually found, so none is null after construction; each field's type must match the class
     * the layout declares at that id.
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
     * Unlike the other buttons this one is a FloatingActionButton, so the layout element at this
     * id must be that class or a subclass of it.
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
     * Each of star1 to star5 is paired with a CheckView named starNSelected, and bind requires
     * both views of every pair to be present.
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
     * Private so that instances come only from bind, which checks every argument first; it stores
     * the references and does no other work.
     */
    private Rate4Binding(@NonNull Inset rootView, @NonNull ClickableView buttonClose,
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
     * Returns the same Inset that bind received, narrowed from the View type of the ViewBinding
     * interface, so callers can use Inset members without a cast.
     */
    @Override
    @NonNull
    public Inset getRoot() {
        return rootView;
    }

    /**
     * Short form for inflating with no parent: the tree is created detached, and its root gets no
     * layout params derived from a container.
     */
    @NonNull
    public static Rate4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to LayoutInflater only so it can build layout params for the root;
     * attachToRoot is always false, and attaching is done afterwards by addView. A null parent
     * with attachToParent set to true throws NullPointerException at addView.
     */
    @NonNull
    public static Rate4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // bind runs after the optional addView, so if a lookup fails the root has already been
        // attached to parent when the exception is thrown.
        View root = inflater.inflate(R.layout.rate4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree built from rate4, including one inflated elsewhere.
     * ViewBindings.findChildViewById searches the children of rootView, so each id must belong to
     * a descendant and not to rootView itself.
     */
    @NonNull
    public static Rate4Binding bind(@NonNull View rootView) {
        // Stops at the first missing view; its id is reported after the block.
        int id;
        // The labelled block lets each failed check jump straight to the error code with break,
        // while id always holds the id of the lookup just tried. Reaching the return means all 25
        // were found.
        missingId:
        {
            // Setting id before each lookup keeps the error message accurate. For example, if
            // buttonClose is found but buttonNo is not, id still equals R.id.buttonNo when the
            // block is left.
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
            // The result type is inferred from the variable, so a view of another class at this id
            // fails here with ClassCastException rather than returning null.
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

            // Stars are checked in order, each followed by its Selected partner, so a layout
            // missing both star2Selected and star3 reports star2Selected.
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

            // The cast is the last step, so a root of the wrong type passes every lookup and only
            // then fails.
            return new Rate4Binding((Inset) rootView, buttonClose, buttonNo, buttonRate,
                buttonRateInStore, buttonSend, buttonSendMini, buttonYes, cardView, feedBackEditText,
                feedbackSubtitle, imageSmile, linearLayout, page1, page2, page3, star1,
                star1Selected, star2, star2Selected, star3, star3Selected, star4, star4Selected,
                star5, star5Selected);
        }
        // getResourceName returns the fully qualified package:type/entry name, so the message
        // names the missing view instead of showing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is returned on this path, so callers never receive an instance with a missing
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
