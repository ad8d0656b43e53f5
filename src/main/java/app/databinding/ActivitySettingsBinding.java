/*
 * Gives typed access to the settings layout's views. inflate expands R.layout.activity_settings
 * and passes the tree to bind. bind resolves ten child views by id in order and builds the binding
 * only when all are found. Callers install getRoot(), an Inset, as content and reach the back and
 * premium buttons, the premium banner, the four field rows, the record-settings label and the
 * scroll view through public fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import shared.viewsUi.ClickableView;
import shared.viewsUi.Inset;

/**
 * The constructor is private and the fields are final, so each inflation needs a new binding made
 * by bind.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final Inset rootView;

  @NonNull
  public final ClickableView buttonBack;

  @NonNull
  public final ClickableView buttonPremium;

  @NonNull
  public final ClickableView fieldPrivacy;

  @NonNull
  public final ClickableView fieldRateApp;

  @NonNull
  public final ClickableView fieldRecordSettings;

  @NonNull
  public final ClickableView fieldShareApp;

  @NonNull
  public final Inset header;

  @NonNull
  public final ClickableView premiumBanner;

  @NonNull
  public final TextView recordSettingsText;

  @NonNull
  public final ScrollView scrollView2;

  /**
   * Stores views already checked by bind; none may be null.
   */
  private ActivitySettingsBinding(@NonNull final Inset rootView,
      @NonNull final ClickableView buttonBack, @NonNull final ClickableView buttonPremium,
      @NonNull final ClickableView fieldPrivacy, @NonNull final ClickableView fieldRateApp,
      @NonNull final ClickableView fieldRecordSettings, @NonNull final ClickableView fieldShareApp,
      @NonNull final Inset header, @NonNull final ClickableView premiumBanner,
      @NonNull final TextView recordSettingsText, @NonNull final ScrollView scrollView2) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonPremium = buttonPremium;
    this.fieldPrivacy = fieldPrivacy;
    this.fieldRateApp = fieldRateApp;
    this.fieldRecordSettings = fieldRecordSettings;
    this.fieldShareApp = fieldShareApp;
    this.header = header;
    this.premiumBanner = premiumBanner;
    this.recordSettingsText = recordSettingsText;
    this.scrollView2 = scrollView2;
  }

  @Override
  @NonNull
  public Inset getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself, which bind expects; the parent
    // only supplies layout params, and addView below attaches the root when asked.
    final View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Example: if only fieldRateApp is absent, the first three lookups pass, id becomes
    // R.id.fieldRateApp, the break skips the remaining six, and the thrown message names
    // fieldRateApp.
    missingId: {
      id = R.id.buttonBack;
      // findChildViewById looks only below the root, never at the root itself.
      ClickableView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonPremium;
      ClickableView buttonPremium = ViewBindings.findChildViewById(rootView, id);
      if (buttonPremium == null) {
        break missingId;
      }

      id = R.id.fieldPrivacy;
      ClickableView fieldPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (fieldPrivacy == null) {
        break missingId;
      }

      id = R.id.fieldRateApp;
      ClickableView fieldRateApp = ViewBindings.findChildViewById(rootView, id);
      if (fieldRateApp == null) {
        break missingId;
      }

      id = R.id.fieldRecordSettings;
      ClickableView fieldRecordSettings = ViewBindings.findChildViewById(rootView, id);
      if (fieldRecordSettings == null) {
        break missingId;
      }

      id = R.id.fieldShareApp;
      ClickableView fieldShareApp = ViewBindings.findChildViewById(rootView, id);
      if (fieldShareApp == null) {
        break missingId;
      }

      id = R.id.header;
      Inset header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.premiumBanner;
      ClickableView premiumBanner = ViewBindings.findChildViewById(rootView, id);
      if (premiumBanner == null) {
        break missingId;
      }

      id = R.id.recordSettingsText;
      TextView recordSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (recordSettingsText == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      // The cast to Inset happens only after every lookup succeeds and throws ClassCastException
      // if the root is another type.
      return new ActivitySettingsBinding((Inset) rootView, buttonBack, buttonPremium, fieldPrivacy, fieldRateApp, fieldRecordSettings, fieldShareApp, header, premiumBanner, recordSettingsText, scrollView2);
    }
    // Converts the numeric id into its package:type/entry resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
