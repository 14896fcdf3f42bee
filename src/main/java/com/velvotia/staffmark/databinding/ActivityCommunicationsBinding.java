/*
 * Binds the communications settings layout, whose root is a ScrollView, to thirty public final
 * fields. These are three check boxes, three linear layouts, two buttons, two text inputs, eleven
 * text views, a frame layout, two spinners, a progress bar, four switches and a toolbar. Callers
 * get an instance only from bind, either through the inflate overloads or by passing an already
 * inflated view; the private constructor just stores the views that bind found. bind looks up each
 * ID in a fixed order and stops at the first absent one, throwing with that view's resource name.
 * A binding with some fields unset is therefore never returned.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class ActivityCommunicationsBinding implements ViewBinding {
  /**
   * The ScrollView at the top of the layout; getRoot returns it as-is, and none of the thirty
   * child fields refers to it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox communicationsContactEmail;

  @NonNull
  public final CheckBox communicationsContactNone;

  @NonNull
  public final CheckBox communicationsContactText;

  @NonNull
  public final LinearLayout communicationsContent;

  /**
   * The binding attaches no listeners or state to this button, to communicationsSave, or to any
   * other field; wiring behaviour is entirely up to the caller.
   */
  @NonNull
  public final Button communicationsEdit;

  @NonNull
  public final LinearLayout communicationsEditContainer;

  @NonNull
  public final EditText communicationsEditEmail;

  @NonNull
  public final EditText communicationsEditPhone;

  @NonNull
  public final TextView communicationsEmail;

  @NonNull
  public final LinearLayout communicationsInfoStatic;

  /**
   * communicationsLoading and progressBar are two distinct views found by separate IDs and held in
   * separate fields; the binding does not link or toggle them.
   */
  @NonNull
  public final FrameLayout communicationsLoading;

  @NonNull
  public final TextView communicationsMobile;

  @NonNull
  public final Button communicationsSave;

  /**
   * Not the same view as tvPreShiftReminder: this field comes from pre_shift_reminder and that one
   * from tv_pre_shift_reminder, so edits to either ID must touch the matching lookup in bind.
   */
  @NonNull
  public final TextView preShiftReminder;

  @NonNull
  public final Spinner preShiftReminderSpinner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView silenceNotificationsTitle;

  @NonNull
  public final Spinner silenceSpinner;

  @NonNull
  public final Switch swAllowCalendar;

  @NonNull
  public final Switch swEndReminder;

  @NonNull
  public final Switch swPreShiftReminder;

  @NonNull
  public final Switch swStartTimeReminder;

  /**
   * textView79, textView81 and textView83 carry their layout IDs verbatim; check the layout itself
   * to see which label each one is before reusing them.
   */
  @NonNull
  public final TextView textView79;

  @NonNull
  public final TextView textView81;

  @NonNull
  public final TextView textView83;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAllowCalendar;

  @NonNull
  public final TextView tvEndReminder;

  @NonNull
  public final TextView tvPreShiftReminder;

  @NonNull
  public final TextView tvStartTimeReminder;

  /**
   * Private so that only bind can build an instance, after all thirty views have been found; each
   * argument is stored unchanged in its field.
   */
  private ActivityCommunicationsBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox communicationsContactEmail, @NonNull CheckBox communicationsContactNone,
      @NonNull CheckBox communicationsContactText, @NonNull LinearLayout communicationsContent,
      @NonNull Button communicationsEdit, @NonNull LinearLayout communicationsEditContainer,
      @NonNull EditText communicationsEditEmail, @NonNull EditText communicationsEditPhone,
      @NonNull TextView communicationsEmail, @NonNull LinearLayout communicationsInfoStatic,
      @NonNull FrameLayout communicationsLoading, @NonNull TextView communicationsMobile,
      @NonNull Button communicationsSave, @NonNull TextView preShiftReminder,
      @NonNull Spinner preShiftReminderSpinner, @NonNull ProgressBar progressBar,
      @NonNull TextView silenceNotificationsTitle, @NonNull Spinner silenceSpinner,
      @NonNull Switch swAllowCalendar, @NonNull Switch swEndReminder,
      @NonNull Switch swPreShiftReminder, @NonNull Switch swStartTimeReminder,
      @NonNull TextView textView79, @NonNull TextView textView81, @NonNull TextView textView83,
      @NonNull Toolbar toolbar, @NonNull TextView tvAllowCalendar, @NonNull TextView tvEndReminder,
      @NonNull TextView tvPreShiftReminder, @NonNull TextView tvStartTimeReminder) {
    this.rootView = rootView;
    this.communicationsContactEmail = communicationsContactEmail;
    this.communicationsContactNone = communicationsContactNone;
    this.communicationsContactText = communicationsContactText;
    this.communicationsContent = communicationsContent;
    this.communicationsEdit = communicationsEdit;
    this.communicationsEditContainer = communicationsEditContainer;
    this.communicationsEditEmail = communicationsEditEmail;
    this.communicationsEditPhone = communicationsEditPhone;
    this.communicationsEmail = communicationsEmail;
    this.communicationsInfoStatic = communicationsInfoStatic;
    this.communicationsLoading = communicationsLoading;
    this.communicationsMobile = communicationsMobile;
    this.communicationsSave = communicationsSave;
    this.preShiftReminder = preShiftReminder;
    this.preShiftReminderSpinner = preShiftReminderSpinner;
    this.progressBar = progressBar;
    this.silenceNotificationsTitle = silenceNotificationsTitle;
    this.silenceSpinner = silenceSpinner;
    this.swAllowCalendar = swAllowCalendar;
    this.swEndReminder = swEndReminder;
    this.swPreShiftReminder = swPreShiftReminder;
    this.swStartTimeReminder = swStartTimeReminder;
    this.textView79 = textView79;
    this.textView81 = textView81;
    this.textView83 = textView83;
    this.toolbar = toolbar;
    this.tvAllowCalendar = tvAllowCalendar;
    this.tvEndReminder = tvEndReminder;
    this.tvPreShiftReminder = tvPreShiftReminder;
    this.tvStartTimeReminder = tvStartTimeReminder;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunicationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunicationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached, with the parent used only for layout parameters;
    // attaching is left to the addView below. attachToParent true requires a non-null parent, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_communications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunicationsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // failed lookup for the exception message.
    int id;
    missingId: {
      // The lookups below follow the alphabetical order of the field names, not the order of views
      // in the layout. That order decides which absent view gets reported when more than one is
      // missing.
      id = R.id.communications_contact_email;
      CheckBox communicationsContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (communicationsContactEmail == null) {
        break missingId;
      }

      id = R.id.communications_contact_none;
      CheckBox communicationsContactNone = ViewBindings.findChildViewById(rootView, id);
      if (communicationsContactNone == null) {
        break missingId;
      }

      id = R.id.communications_contact_text;
      CheckBox communicationsContactText = ViewBindings.findChildViewById(rootView, id);
      if (communicationsContactText == null) {
        break missingId;
      }

      id = R.id.communications_content;
      LinearLayout communicationsContent = ViewBindings.findChildViewById(rootView, id);
      if (communicationsContent == null) {
        break missingId;
      }

      id = R.id.communications_edit;
      Button communicationsEdit = ViewBindings.findChildViewById(rootView, id);
      if (communicationsEdit == null) {
        break missingId;
      }

      id = R.id.communications_edit_container;
      LinearLayout communicationsEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (communicationsEditContainer == null) {
        break missingId;
      }

      id = R.id.communications_edit_email;
      EditText communicationsEditEmail = ViewBindings.findChildViewById(rootView, id);
      if (communicationsEditEmail == null) {
        break missingId;
      }

      id = R.id.communications_edit_phone;
      EditText communicationsEditPhone = ViewBindings.findChildViewById(rootView, id);
      if (communicationsEditPhone == null) {
        break missingId;
      }

      id = R.id.communications_email;
      TextView communicationsEmail = ViewBindings.findChildViewById(rootView, id);
      if (communicationsEmail == null) {
        break missingId;
      }

      id = R.id.communications_info_static;
      LinearLayout communicationsInfoStatic = ViewBindings.findChildViewById(rootView, id);
      if (communicationsInfoStatic == null) {
        break missingId;
      }

      id = R.id.communications_loading;
      FrameLayout communicationsLoading = ViewBindings.findChildViewById(rootView, id);
      if (communicationsLoading == null) {
        break missingId;
      }

      id = R.id.communications_mobile;
      TextView communicationsMobile = ViewBindings.findChildViewById(rootView, id);
      if (communicationsMobile == null) {
        break missingId;
      }

      id = R.id.communications_save;
      Button communicationsSave = ViewBindings.findChildViewById(rootView, id);
      if (communicationsSave == null) {
        break missingId;
      }

      // This ID and tv_pre_shift_reminder further down are separate views; mixing them up binds
      // the wrong TextView to each field without any error.
      id = R.id.pre_shift_reminder;
      TextView preShiftReminder = ViewBindings.findChildViewById(rootView, id);
      if (preShiftReminder == null) {
        break missingId;
      }

      id = R.id.pre_shift_reminder_spinner;
      Spinner preShiftReminderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (preShiftReminderSpinner == null) {
        break missingId;
      }

      // This ID is spelled in camelCase, unlike its snake_case neighbours, so renaming it in the
      // layout means updating this reference by hand.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.silence_notifications_title;
      TextView silenceNotificationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (silenceNotificationsTitle == null) {
        break missingId;
      }

      id = R.id.silence_spinner;
      Spinner silenceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (silenceSpinner == null) {
        break missingId;
      }

      // The four switch IDs use camelCase names that match their field names exactly, unlike most
      // other IDs in this layout.
      id = R.id.swAllowCalendar;
      Switch swAllowCalendar = ViewBindings.findChildViewById(rootView, id);
      if (swAllowCalendar == null) {
        break missingId;
      }

      id = R.id.swEndReminder;
      Switch swEndReminder = ViewBindings.findChildViewById(rootView, id);
      if (swEndReminder == null) {
        break missingId;
      }

      id = R.id.swPreShiftReminder;
      Switch swPreShiftReminder = ViewBindings.findChildViewById(rootView, id);
      if (swPreShiftReminder == null) {
        break missingId;
      }

      id = R.id.swStartTimeReminder;
      Switch swStartTimeReminder = ViewBindings.findChildViewById(rootView, id);
      if (swStartTimeReminder == null) {
        break missingId;
      }

      id = R.id.textView79;
      TextView textView79 = ViewBindings.findChildViewById(rootView, id);
      if (textView79 == null) {
        break missingId;
      }

      id = R.id.textView81;
      TextView textView81 = ViewBindings.findChildViewById(rootView, id);
      if (textView81 == null) {
        break missingId;
      }

      id = R.id.textView83;
      TextView textView83 = ViewBindings.findChildViewById(rootView, id);
      if (textView83 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAllowCalendar;
      TextView tvAllowCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowCalendar == null) {
        break missingId;
      }

      id = R.id.tvEndReminder;
      TextView tvEndReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvEndReminder == null) {
        break missingId;
      }

      // The only snake_case ID among the tv lookups; the field name tvPreShiftReminder does not
      // match it, so searching the layout for the field name will not find this view.
      id = R.id.tv_pre_shift_reminder;
      TextView tvPreShiftReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvPreShiftReminder == null) {
        break missingId;
      }

      id = R.id.tvStartTimeReminder;
      TextView tvStartTimeReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTimeReminder == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type throws a
      // ClassCastException here after every child lookup has passed.
      return new ActivityCommunicationsBinding((ScrollView) rootView, communicationsContactEmail,
          communicationsContactNone, communicationsContactText, communicationsContent,
          communicationsEdit, communicationsEditContainer, communicationsEditEmail,
          communicationsEditPhone, communicationsEmail, communicationsInfoStatic,
          communicationsLoading, communicationsMobile, communicationsSave, preShiftReminder,
          preShiftReminderSpinner, progressBar, silenceNotificationsTitle, silenceSpinner,
          swAllowCalendar, swEndReminder, swPreShiftReminder, swStartTimeReminder, textView79,
          textView81, textView83, toolbar, tvAllowCalendar, tvEndReminder, tvPreShiftReminder,
          tvStartTimeReminder);
    }
    // Example: if swEndReminder is absent, the nineteen lookups before it succeed, id is left at
    // R.id.swEndReminder, and the break lands here. The message reads "Missing required view with
    // ID: " followed by that view's full resource name, and the later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
