/*
 * Binds the paywall_vertical layout: it maps the inflated tree into numbered slots, fills the
 * parent's view fields plus four private views, and copies colors and resources from the bound
 * Theme onto those views. setTheme stores the theme, sets a dirty bit and requests a rebind. The
 * library later calls executeBindings, which takes and clears the dirty bits under the object's
 * lock, reads every Theme value once and applies them all. mDirtyFlags is the only state shared
 * between the setters and the binding pass, and it is always touched under synchronized(this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.R;

public class PaywallVerticalBindingImpl extends PaywallVerticalBinding  {

    /**
     * No included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views carrying binding expressions take slots 0 to 12 from their tags, while this table puts
     * views found only by id into slots 13 to 25. That makes 26 slots, the count passed to
     * mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.page, 13);
        sViewsWithIds.put(R.id.features, 14);
        sViewsWithIds.put(R.id.feature1, 15);
        sViewsWithIds.put(R.id.feature2, 16);
        sViewsWithIds.put(R.id.feature3, 17);
        sViewsWithIds.put(R.id.loading, 18);
        sViewsWithIds.put(R.id.product0PriceTextTop, 19);
        sViewsWithIds.put(R.id.product0PriceTextBottom, 20);
        sViewsWithIds.put(R.id.noPayment, 21);
        sViewsWithIds.put(R.id.secured_with_google, 22);
        sViewsWithIds.put(R.id.buttonContinue, 23);
        sViewsWithIds.put(R.id.buttonShine, 24);
        sViewsWithIds.put(R.id.buttonClose, 25);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView8;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView9;

    public PaywallVerticalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns an array of 26 views indexed by slot; for
        // example, the view with R.id.buttonClose lands in slot 25 and becomes the buttonClose
        // field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private PaywallVerticalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are tracked, which is why
        // onFieldChange below has no cases.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (shared.viewsUi.ClickableConstraintView) bindings[23]
            , (shared.viewsUi.AutoSizedTextView) bindings[11]
            , (android.widget.ImageView) bindings[24]
            , (shared.viewsUi.AutoSizedTextView) bindings[15]
            , (shared.viewsUi.AutoSizedTextView) bindings[16]
            , (shared.viewsUi.AutoSizedTextView) bindings[17]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (shared.viewsUi.SpanTextView) bindings[12]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.LinearLayout) bindings[21]
            , (shared.viewsUi.InsetConstraint) bindings[13]
            , (shared.paywalls.ui.view.PaywallProductView) bindings[7]
            , (shared.viewsUi.AutoSizedTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (android.widget.LinearLayout) bindings[22]
            , (shared.viewsUi.SpanTextView) bindings[2]
            );
        // Clears the tag mapBindings used to find each expression-bearing view, leaving that
        // view's tag free once it is held in a field.
        this.bg.setTag(null);
        this.buttonContinueText.setTag(null);
        this.icSecured.setTag(null);
        this.imageView.setTag(null);
        this.imageView2.setTag(null);
        this.imageView3.setTag(null);
        this.linkTextView.setTag(null);
        // These four views receive theme values but have no public field in the parent class, so
        // only this class keeps references to them.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.product0Button.setTag(null);
        this.title.setTag(null);
        // Records this binding on the root view so the library can find it again from that view.
        setRootTag(root);
        // Forces a first binding pass even if no theme is ever set; in that case every color and
        // resource value applied is 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the field's all-ones starting value with
                // the single full-rebind bit, flag 1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id the library gives the theme variable. Any other id returns false so the
        // caller can tell it was not handled, and a value that is not a Theme throws
        // ClassCastException at the cast.
        if (1 == variableId) {
            setTheme((app.ui.paywall.vertical.Theme) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTheme(@Nullable app.ui.paywall.vertical.Theme Theme) {
        this.mTheme = Theme;
        synchronized(this) {
            // Setting the bit under the lock keeps it from being lost if executeBindings is
            // clearing the flags on another thread.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 1 (theme) first, then schedules executeBindings instead
        // of running it now, so several changes close together can share one pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one locked step means a setTheme that runs during this pass sets
        // a fresh bit and causes another pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.ui.paywall.vertical.Theme theme = mTheme;
        int theme_noPaymentShadowColor = 0;
        int theme_continueTextColor = 0;
        int theme_accentColor = 0;
        int theme_tryFreeTextColor = 0;
        int theme_cardBg = 0;
        int theme_bg = 0;
        int theme_featureCheckColor = 0;
        int theme_noPaymentTextColor = 0;
        int theme_termsColor = 0;
        int theme_accent2Color = 0;

        // 0x3 covers both the theme bit and the full-rebind bit, so either one makes the theme be
        // read; for example, 0x2 alone after invalidateAll still reads it.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null theme, all ten locals keep their default of 0 and are still applied
                // below.
                if (theme != null) {
                    // read theme.noPaymentShadowColor
                    theme_noPaymentShadowColor = theme.getNoPaymentShadowColor();
                    // read theme.continueTextColor
                    theme_continueTextColor = theme.getContinueTextColor();
                    // read theme.accentColor
                    theme_accentColor = theme.getAccentColor();
                    // read theme.tryFreeTextColor
                    theme_tryFreeTextColor = theme.getTryFreeTextColor();
                    // read theme.cardBg
                    theme_cardBg = theme.getCardBg();
                    // read theme.bg
                    theme_bg = theme.getBg();
                    // read theme.featureCheckColor
                    theme_featureCheckColor = theme.getFeatureCheckColor();
                    // read theme.noPaymentTextColor
                    theme_noPaymentTextColor = theme.getNoPaymentTextColor();
                    // read theme.termsColor
                    theme_termsColor = theme.getTermsColor();
                    // read theme.accent2Color
                    theme_accent2Color = theme.getAccent2Color();
                }
        }
        // Uses the same mask, so every pass that reads the theme also applies it. Some values
        // reach several views: featureCheckColor tints three check images, accentColor colors
        // icSecured and the title span, and noPaymentTextColor colors mboundView9's text and
        // mboundView8's tint.
        if ((dirtyFlags & 0x3L) != 0) {

            shared.DatabindingUtilsKt._setImageRes(this.bg, theme_bg);
            this.buttonContinueText.setTextColor(theme_continueTextColor);
            shared.DatabindingUtilsKt._setImageTint(this.icSecured, theme_accentColor);
            shared.DatabindingUtilsKt._setImageTint(this.imageView, theme_featureCheckColor);
            shared.DatabindingUtilsKt._setImageTint(this.imageView2, theme_featureCheckColor);
            shared.DatabindingUtilsKt._setImageTint(this.imageView3, theme_featureCheckColor);
            shared.DatabindingUtilsKt._setSpanColor(this.linkTextView, theme_termsColor);
            shared.DatabindingUtilsKt._setBackgroundRes(this.mboundView3, theme_cardBg);
            androidx.databinding.adapters.TextViewBindingAdapter.setShadowColor(this.mboundView9, theme_noPaymentShadowColor);
            this.mboundView9.setTextColor(theme_noPaymentTextColor);
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt._setCheckColor(this.product0Button, theme_accent2Color);
            // accent2Color drives both the check color and the background color of product0Button.
            shared.paywalls.ui.view.PaywallProductViewDatabindingKt.setBackgroundColorFromBinding(this.product0Button, theme_accent2Color);
            shared.DatabindingUtilsKt._setSpanColor(this.title, theme_accentColor);
            this.title.setTextColor(theme_tryFreeTextColor);
            // setImageTintList exists only from API 21, so on older devices mboundView8 keeps the
            // tint from its layout.
            if (getBuildSdkInt() >= 21) {
                this.mboundView8.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(theme_noPaymentTextColor));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): theme
        flag 1 (0x2L): null
    flag mapping end*/
}
