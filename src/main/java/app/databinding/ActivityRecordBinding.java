/*
 * Turns the activity_record layout into one object that holds a typed, final reference to the root
 * and to each of its named child views. Both inflate overloads inflate the layout without
 * attaching it, optionally add the result to a parent, and then pass it to bind. bind looks up
 * every child by id in a fixed order. It builds the instance only when all of them are found, and
 * otherwise throws a NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.ui.RecordBarsView;

import shared.viewsUi.ClickableView;
import shared.viewsUi.Inset;
import shared.viewsUi.InsetLinear;

/**
 * Instances come only from bind through the private constructor, so every public field is set
 * before any caller can see the object.
 */
public final class ActivityRecordBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is typed FrameLayout because bind casts the root view
   * to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ClickableView buttonBack;

  @NonNull
  public final ClickableView buttonDelete;

  @NonNull
  public final ClickableView buttonPause;

  @NonNull
  public final ClickableView buttonRecord;

  @NonNull
  public final ClickableView buttonResume;

  @NonNull
  public final ClickableView buttonSettings;

  @NonNull
  public final ClickableView buttonStop;

  @NonNull
  public final TextView currentRecordBitrateText;

  @NonNull
  public final TextView currentRecordSampleRateText;

  @NonNull
  public final TextView currentSecondText;

  @NonNull
  public final InsetLinear footer;

  /**
   * A child looked up by R.id.frameLayout, separate from rootView even though both are
   * FrameLayouts.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final Inset header;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final RecordBarsView recordBars;

  @NonNull
  public final ConstraintLayout scrollView2;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ConstraintLayout timeline;

  @NonNull
  public final TextView timelineText1;

  @NonNull
  public final TextView timelineText10;

  @NonNull
  public final TextView timelineText11;

  @NonNull
  public final TextView timelineText2;

  @NonNull
  public final TextView timelineText3;

  @NonNull
  public final TextView timelineText4;

  @NonNull
  public final TextView timelineText5;

  @NonNull
  public final TextView timelineText6;

  @NonNull
  public final TextView timelineText7;

  @NonNull
  public final TextView timelineText8;

  @NonNull
  public final TextView timelineText9;

  /**
   * Typed as plain View, so binding checks only that a view with this id exists, not what class it
   * is.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  /**
   * Parameters are positional and many share a type, so swapping two same-typed arguments such as
   * timelineText10 and timelineText2 still compiles but binds the wrong views.
   */
  private ActivityRecordBinding(@NonNull FrameLayout rootView, @NonNull ClickableView buttonBack,
      @NonNull ClickableView buttonDelete, @NonNull ClickableView buttonPause,
      @NonNull ClickableView buttonRecord, @NonNull ClickableView buttonResume,
      @NonNull ClickableView buttonSettings, @NonNull ClickableView buttonStop,
      @NonNull TextView currentRecordBitrateText, @NonNull TextView currentRecordSampleRateText,
      @NonNull TextView currentSecondText, @NonNull InsetLinear footer,
      @NonNull FrameLayout frameLayout, @NonNull Inset header, @NonNull LinearLayout linearLayout3,
      @NonNull RecordBarsView recordBars, @NonNull ConstraintLayout scrollView2,
      @NonNull TextView statusText, @NonNull ConstraintLayout timeline,
      @NonNull TextView timelineText1, @NonNull TextView timelineText10,
      @NonNull TextView timelineText11, @NonNull TextView timelineText2,
      @NonNull TextView timelineText3, @NonNull TextView timelineText4,
      @NonNull TextView timelineText5, @NonNull TextView timelineText6,
      @NonNull TextView timelineText7, @NonNull TextView timelineText8,
      @NonNull TextView timelineText9, @NonNull View view, @NonNull View view2) {
    // Nothing is validated here; the non-null guarantee rests entirely on the checks in bind.
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonDelete = buttonDelete;
    this.buttonPause = buttonPause;
    this.buttonRecord = buttonRecord;
    this.buttonResume = buttonResume;
    this.buttonSettings = buttonSettings;
    this.buttonStop = buttonStop;
    this.currentRecordBitrateText = currentRecordBitrateText;
    this.currentRecordSampleRateText = currentRecordSampleRateText;
    this.currentSecondText = currentSecondText;
    this.footer = footer;
    this.frameLayout = frameLayout;
    this.header = header;
    this.linearLayout3 = linearLayout3;
    this.recordBars = recordBars;
    this.scrollView2 = scrollView2;
    this.statusText = statusText;
    this.timeline = timeline;
    this.timelineText1 = timelineText1;
    this.timelineText10 = timelineText10;
    this.timelineText11 = timelineText11;
    this.timelineText2 = timelineText2;
    this.timelineText3 = timelineText3;
    this.timelineText4 = timelineText4;
    this.timelineText5 = timelineText5;
    this.timelineText6 = timelineText6;
    this.timelineText7 = timelineText7;
    this.timelineText8 = timelineText8;
    this.timelineText9 = timelineText9;
    this.view = view;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view that was handed to bind, cast to FrameLayout.
    return rootView;
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout is inflated without parent-derived layout params, and nothing
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent. The parent,
    // when given, still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_record, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // Children are resolved only after the root is attached, so a missing view surfaces as an
    // exception from this call.
    return bind(root);
  }

  @NonNull
  public static ActivityRecordBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported below.
    int id;
    // A break out of this labelled block skips the return and lands on the throw below, with id
    // still holding the id that was being searched.
    missingId: {
      // id is assigned before each lookup so that, after a break, it names exactly the view that
      // was not found.
      id = R.id.buttonBack;
      // The lookup searches rootView's descendants. Its generic return type means that a view with
      // this id but a different class fails with a ClassCastException here, not with the
      // missing-view message.
      ClickableView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      ClickableView buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonPause;
      ClickableView buttonPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPause == null) {
        break missingId;
      }

      id = R.id.buttonRecord;
      ClickableView buttonRecord = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecord == null) {
        break missingId;
      }

      id = R.id.buttonResume;
      ClickableView buttonResume = ViewBindings.findChildViewById(rootView, id);
      if (buttonResume == null) {
        break missingId;
      }

      id = R.id.buttonSettings;
      ClickableView buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.buttonStop;
      ClickableView buttonStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.currentRecordBitrateText;
      TextView currentRecordBitrateText = ViewBindings.findChildViewById(rootView, id);
      if (currentRecordBitrateText == null) {
        break missingId;
      }

      id = R.id.currentRecordSampleRateText;
      TextView currentRecordSampleRateText = ViewBindings.findChildViewById(rootView, id);
      if (currentRecordSampleRateText == null) {
        break missingId;
      }

      id = R.id.currentSecondText;
      TextView currentSecondText = ViewBindings.findChildViewById(rootView, id);
      if (currentSecondText == null) {
        break missingId;
      }

      id = R.id.footer;
      InsetLinear footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.header;
      Inset header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.recordBars;
      // RecordBarsView is a custom class, so the view carrying this id in the layout must be that
      // class or a subclass.
      RecordBarsView recordBars = ViewBindings.findChildViewById(rootView, id);
      if (recordBars == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ConstraintLayout scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.timeline;
      ConstraintLayout timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.timelineText1;
      TextView timelineText1 = ViewBindings.findChildViewById(rootView, id);
      if (timelineText1 == null) {
        break missingId;
      }

      id = R.id.timelineText10;
      // The checks run in name order, so timelineText10 is checked before timelineText2. If both
      // are missing, timelineText10 is the one reported.
      TextView timelineText10 = ViewBindings.findChildViewById(rootView, id);
      if (timelineText10 == null) {
        break missingId;
      }

      id = R.id.timelineText11;
      TextView timelineText11 = ViewBindings.findChildViewById(rootView, id);
      if (timelineText11 == null) {
        break missingId;
      }

      id = R.id.timelineText2;
      TextView timelineText2 = ViewBindings.findChildViewById(rootView, id);
      if (timelineText2 == null) {
        break missingId;
      }

      id = R.id.timelineText3;
      TextView timelineText3 = ViewBindings.findChildViewById(rootView, id);
      if (timelineText3 == null) {
        break missingId;
      }

      id = R.id.timelineText4;
      TextView timelineText4 = ViewBindings.findChildViewById(rootView, id);
      if (timelineText4 == null) {
        break missingId;
      }

      id = R.id.timelineText5;
      TextView timelineText5 = ViewBindings.findChildViewById(rootView, id);
      if (timelineText5 == null) {
        break missingId;
      }

      id = R.id.timelineText6;
      TextView timelineText6 = ViewBindings.findChildViewById(rootView, id);
      if (timelineText6 == null) {
        break missingId;
      }

      id = R.id.timelineText7;
      TextView timelineText7 = ViewBindings.findChildViewById(rootView, id);
      if (timelineText7 == null) {
        break missingId;
      }

      id = R.id.timelineText8;
      TextView timelineText8 = ViewBindings.findChildViewById(rootView, id);
      if (timelineText8 == null) {
        break missingId;
      }

      id = R.id.timelineText9;
      TextView timelineText9 = ViewBindings.findChildViewById(rootView, id);
      if (timelineText9 == null) {
        break missingId;
      }

      id = R.id.view;
      // Any view class passes here, as long as a view with this id exists.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A root that is not a FrameLayout
      // throws a ClassCastException at this point.
      return new ActivityRecordBinding((FrameLayout) rootView, buttonBack, buttonDelete, buttonPause,
          buttonRecord, buttonResume, buttonSettings, buttonStop, currentRecordBitrateText,
          currentRecordSampleRateText, currentSecondText, footer, frameLayout, header,
          linearLayout3, recordBars, scrollView2, statusText, timeline, timelineText1,
          timelineText10, timelineText11, timelineText2, timelineText3, timelineText4,
          timelineText5, timelineText6, timelineText7, timelineText8, timelineText9, view, view2);
    }
    // Converts the numeric id into its package:type/entry resource name. For example, a missing
    // footer yields a message ending in id/footer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of either inflate overload receive this exception as well, because both end by
    // calling bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
