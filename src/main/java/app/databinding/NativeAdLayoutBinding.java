/*
 * Gives typed access to native_ad_layout: a FrameLayout root holding a NativeAdView, five
 * TextViews, an ImageView and two FrameLayouts. bind resolves all eight children in a fixed order
 * and fails on the first absent one, while inflate builds the tree from the layout and always ends
 * in bind. The class holds only view references: it loads no ad and sets no content itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdLayoutBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final TextView advertText;

    public final TextView body;

    public final FrameLayout callToActionButton;

    public final TextView callToActionText;

    public final TextView headline;

    public final ImageView icon;

    public final FrameLayout loadingView;

    /**
     * NativeAdView comes from the Google Mobile Ads library. It is looked up among the root's
     * descendants like any other child, so a root carrying this id would not satisfy the lookup.
     */
    public final NativeAdView nativeAdView;

    private NativeAdLayoutBinding(FrameLayout rootView, TextView advertText, TextView body, FrameLayout callToActionButton, TextView callToActionText, TextView headline, ImageView icon, FrameLayout loadingView, NativeAdView nativeAdView) {
        this.rootView = rootView;
        this.advertText = advertText;
        this.body = body;
        this.callToActionButton = callToActionButton;
        this.callToActionText = callToActionText;
        this.headline = headline;
        this.icon = icon;
        this.loadingView = loadingView;
        this.nativeAdView = nativeAdView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * If view is not a ViewGroup, every lookup returns null, so bind throws naming advertText, the
     * first id tried. Otherwise the message names the first of the eight ids not found below the
     * root.
     */
    public static NativeAdLayoutBinding bind(View view) {
        int id;
        missingId: {
            id = R.id.advertText;
            TextView advertText = ViewBindings.findChildViewById(view, id);
            if (advertText == null) {
                break missingId;
            }

            id = R.id.body;
            TextView body = ViewBindings.findChildViewById(view, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.callToActionButton;
            FrameLayout callToActionButton = ViewBindings.findChildViewById(view, id);
            if (callToActionButton == null) {
                break missingId;
            }

            id = R.id.callToActionText;
            TextView callToActionText = ViewBindings.findChildViewById(view, id);
            if (callToActionText == null) {
                break missingId;
            }

            id = R.id.headline;
            TextView headline = ViewBindings.findChildViewById(view, id);
            if (headline == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.loadingView;
            FrameLayout loadingView = ViewBindings.findChildViewById(view, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.nativeAdView;
            NativeAdView nativeAdView = ViewBindings.findChildViewById(view, id);
            if (nativeAdView == null) {
                break missingId;
            }

            // The root cast runs only after all eight children are found, so a wrong root type
            // surfaces as ClassCastException rather than as the missing-view error.
            return new NativeAdLayoutBinding((FrameLayout) view, advertText, body, callToActionButton, callToActionText, headline, icon, loadingView, nativeAdView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * With no parent, the root's layout_ attributes cannot be turned into layout params, so
     * whoever adds the view later must supply them.
     */
    public static NativeAdLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NativeAdLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.native_ad_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
