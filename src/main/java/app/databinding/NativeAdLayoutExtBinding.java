/*
 * Binds native_ad_layout_ext, which has fourteen required children under a FrameLayout root. They
 * are a NativeAdView, five TextViews, a MediaView, an ImageView and its wrapper, two
 * ConstraintLayouts, a loading FrameLayout, and a FrameLayout and LinearCutView named ratingBar
 * and ratingBarCut. Construction goes from inflate to bind to the private constructor. bind throws
 * before construction if any child is missing, so every public field is set in each instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import shared.viewsUi.cut.LinearCutView;

public final class NativeAdLayoutExtBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final TextView advertText;

    public final TextView body;

    public final FrameLayout callToActionButton;

    public final TextView callToActionText;

    public final ConstraintLayout constraintLayout3;

    public final ConstraintLayout content;

    public final TextView headline;

    public final ImageView icon;

    public final FrameLayout iconWrapper;

    public final FrameLayout loadingView;

    /**
     * MediaView comes from the Google Mobile Ads library; here it is only held, never configured.
     */
    public final MediaView media;

    public final NativeAdView nativeAdView;

    public final FrameLayout ratingBar;

    public final LinearCutView ratingBarCut;

    /**
     * Takes the fourteen views plus the root in the same alphabetical order bind uses. Several
     * parameters share a type, so swapping two of them would still compile and bind the wrong
     * views.
     */
    private NativeAdLayoutExtBinding(FrameLayout rootView, TextView advertText, TextView body, FrameLayout callToActionButton, TextView callToActionText, ConstraintLayout constraintLayout3, ConstraintLayout content, TextView headline, ImageView icon, FrameLayout iconWrapper, FrameLayout loadingView, MediaView media, NativeAdView nativeAdView, FrameLayout ratingBar, LinearCutView ratingBarCut) {
        this.rootView = rootView;
        this.advertText = advertText;
        this.body = body;
        this.callToActionButton = callToActionButton;
        this.callToActionText = callToActionText;
        this.constraintLayout3 = constraintLayout3;
        this.content = content;
        this.headline = headline;
        this.icon = icon;
        this.iconWrapper = iconWrapper;
        this.loadingView = loadingView;
        this.media = media;
        this.nativeAdView = nativeAdView;
        this.ratingBar = ratingBar;
        this.ratingBarCut = ratingBarCut;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Runs up to fourteen subtree searches and stops at the first gap, so later ids are not
     * checked. For example, with media absent, ten lookups succeed first and the exception names
     * media.
     */
    public static NativeAdLayoutExtBinding bind(View view) {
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

            id = R.id.constraintLayout3;
            ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(view, id);
            if (constraintLayout3 == null) {
                break missingId;
            }

            id = R.id.content;
            ConstraintLayout content = ViewBindings.findChildViewById(view, id);
            if (content == null) {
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

            id = R.id.iconWrapper;
            FrameLayout iconWrapper = ViewBindings.findChildViewById(view, id);
            if (iconWrapper == null) {
                break missingId;
            }

            id = R.id.loadingView;
            FrameLayout loadingView = ViewBindings.findChildViewById(view, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.media;
            MediaView media = ViewBindings.findChildViewById(view, id);
            if (media == null) {
                break missingId;
            }

            id = R.id.nativeAdView;
            NativeAdView nativeAdView = ViewBindings.findChildViewById(view, id);
            if (nativeAdView == null) {
                break missingId;
            }

            id = R.id.ratingBar;
            FrameLayout ratingBar = ViewBindings.findChildViewById(view, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = R.id.ratingBarCut;
            // findChildViewById is generic, so if the view carrying ratingBarCut is of another
            // class, this assignment throws ClassCastException instead of the missing-view error.
            LinearCutView ratingBarCut = ViewBindings.findChildViewById(view, id);
            if (ratingBarCut == null) {
                break missingId;
            }

            return new NativeAdLayoutExtBinding((FrameLayout) view, advertText, body, callToActionButton, callToActionText, constraintLayout3, content, headline, icon, iconWrapper, loadingView, media, nativeAdView, ratingBar, ratingBarCut);
        }
        // The message is built only on this failure path, so a successful bind does no
        // resource-name lookup.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static NativeAdLayoutExtBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NativeAdLayoutExtBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed even when not attaching, so the root gets layout params that match
        // parent's type. With a null parent and attachToParent true, addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.native_ad_layout_ext, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
