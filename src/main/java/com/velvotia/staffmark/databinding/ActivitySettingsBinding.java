/*
 * Binds the views of the activity_settings layout to typed public fields. Either inflate overload
 * builds the view tree from that layout and passes its root to bind. Bind looks up 35 child views
 * by id one after another, stops at the first it cannot find and throws, and otherwise hands all
 * of them with the root to the private constructor. Since bind is the only path to the
 * constructor, an instance exists only when every listed view was present with a matching class,
 * and getRoot returns the ScrollView that was searched.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Private, unlike the view fields, and reached through getRoot; it is the same View given to
   * bind, narrowed to ScrollView there.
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
   * LinearLayoutCompat is an appcompat class that does not extend LinearLayout, so the view with
   * id communications_layout must be a LinearLayoutCompat or a subclass of it, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat communicationsLayout;

  @NonNull
  public final FrameLayout communicationsLoading;

  @NonNull
  public final TextView communicationsMobile;

  @NonNull
  public final Button communicationsSave;

  /**
   * Bound from id pre_shift_reminder, a different view from tvPreShiftReminder, which comes from
   * tv_pre_shift_reminder. Keep the two similar names apart when editing the layout or this class.
   */
  @NonNull
  public final TextView preShiftReminder;

  @NonNull
  public final RelativeLayout preShiftReminderLayout;

  @NonNull
  public final Spinner preShiftReminderSpinner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button settingsLogout;

  @NonNull
  public final TextView silenceNotificationsTitle;

  @NonNull
  public final Spinner silenceSpinner;

  /**
   * The four SwitchCompat fields need appcompat SwitchCompat views in the layout. A platform
   * Switch with the same id does not extend SwitchCompat and would fail the cast in bind.
   */
  @NonNull
  public final SwitchCompat swAllowCalendar;

  @NonNull
  public final SwitchCompat swEndReminder;

  @NonNull
  public final SwitchCompat swPreShiftReminder;

  @NonNull
  public final SwitchCompat swStartTimeReminder;

  @NonNull
  public final TextView textView79;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAllowCalendar;

  @NonNull
  public final TextView tvCommunicationsDescription;

  @NonNull
  public final TextView tvEndReminder;

  @NonNull
  public final TextView tvPreShiftReminder;

  @NonNull
  public final TextView tvPreferredContact;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvStartTimeReminder;

  @NonNull
  public final TextView tvTc;

  /**
   * Parameters are positional and many share a type, thirteen of them TextView, so a swapped pair
   * would still compile and bind one view to another's field. Keep the parameter order the same as
   * the field order and as the argument order in bind.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox communicationsContactEmail, @NonNull CheckBox communicationsContactNone,
      @NonNull CheckBox communicationsContactText, @NonNull LinearLayout communicationsContent,
      @NonNull Button communicationsEdit, @NonNull LinearLayout communicationsEditContainer,
      @NonNull EditText communicationsEditEmail, @NonNull EditText communicationsEditPhone,
      @NonNull TextView communicationsEmail, @NonNull LinearLayout communicationsInfoStatic,
      @NonNull LinearLayoutCompat communicationsLayout,
      @NonNull FrameLayout communicationsLoading, @NonNull TextView communicationsMobile,
      @NonNull Button communicationsSave, @NonNull TextView preShiftReminder,
      @NonNull RelativeLayout preShiftReminderLayout, @NonNull Spinner preShiftReminderSpinner,
      @NonNull ProgressBar progressBar, @NonNull Button settingsLogout,
      @NonNull TextView silenceNotificationsTitle, @NonNull Spinner silenceSpinner,
      @NonNull SwitchCompat swAllowCalendar, @NonNull SwitchCompat swEndReminder,
      @NonNull SwitchCompat swPreShiftReminder, @NonNull SwitchCompat swStartTimeReminder,
      @NonNull TextView textView79, @NonNull Toolbar toolbar, @NonNull TextView tvAllowCalendar,
      @NonNull TextView tvCommunicationsDescription, @NonNull TextView tvEndReminder,
      @NonNull TextView tvPreShiftReminder, @NonNull TextView tvPreferredContact,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvStartTimeReminder,
      @NonNull TextView tvTc) {
    // No null checks happen here; the non-null fields rest on bind, the only caller, having tested
    // each lookup first.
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
    this.communicationsLayout = communicationsLayout;
    this.communicationsLoading = communicationsLoading;
    this.communicationsMobile = communicationsMobile;
    this.communicationsSave = communicationsSave;
    this.preShiftReminder = preShiftReminder;
    this.preShiftReminderLayout = preShiftReminderLayout;
    this.preShiftReminderSpinner = preShiftReminderSpinner;
    this.progressBar = progressBar;
    this.settingsLogout = settingsLogout;
    this.silenceNotificationsTitle = silenceNotificationsTitle;
    this.silenceSpinner = silenceSpinner;
    this.swAllowCalendar = swAllowCalendar;
    this.swEndReminder = swEndReminder;
    this.swPreShiftReminder = swPreShiftReminder;
    this.swStartTimeReminder = swStartTimeReminder;
    this.textView79 = textView79;
    this.toolbar = toolbar;
    this.tvAllowCalendar = tvAllowCalendar;
    this.tvCommunicationsDescription = tvCommunicationsDescription;
    this.tvEndReminder = tvEndReminder;
    this.tvPreShiftReminder = tvPreShiftReminder;
    this.tvPreferredContact = tvPreferredContact;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvStartTimeReminder = tvStartTimeReminder;
    this.tvTc = tvTc;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns ScrollView rather than View through a covariant override of ViewBinding.getRoot, so
    // callers get ScrollView methods without a cast.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout params from it, while the false
    // flag leaves attaching to this method. Parent must therefore be non-null whenever
    // attachToParent is true, or addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // Root was inflated without attaching, so it has no parent yet and addView can take it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Checks run in ascending order of field name, which decides which id is reported when views
    // are missing. For a layout lacking only silence_spinner, the first 20 lookups succeed and the
    // 21st finds null and breaks. Id then still holds R.id.silence_spinner for the message below.
    missingId: {
      id = R.id.communications_contact_email;
      // findChildViewById searches only below rootView, and its generic result is cast on
      // assignment. A view with this id but of the wrong class throws ClassCastException at once
      // instead of taking the missing-view path.
      CheckBox communicationsContactEmail = ViewBindings.findChildViewById(rootView, id);
      // Each null test follows its own id assignment with nothing between, so at any break id
      // names exactly the view that was not found.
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

      id = R.id.communications_layout;
      LinearLayoutCompat communicationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (communicationsLayout == null) {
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

      id = R.id.pre_shift_reminder;
      TextView preShiftReminder = ViewBindings.findChildViewById(rootView, id);
      if (preShiftReminder == null) {
        break missingId;
      }

      id = R.id.pre_shift_reminder_layout;
      RelativeLayout preShiftReminderLayout = ViewBindings.findChildViewById(rootView, id);
      if (preShiftReminderLayout == null) {
        break missingId;
      }

      id = R.id.pre_shift_reminder_spinner;
      Spinner preShiftReminderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (preShiftReminderSpinner == null) {
        break missingId;
      }

      // Unlike the underscore ids around it, this id is camel case like the field; the R.id
      // constant must equal the layout's id exactly.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.settings_logout;
      Button settingsLogout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogout == null) {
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

      id = R.id.swAllowCalendar;
      SwitchCompat swAllowCalendar = ViewBindings.findChildViewById(rootView, id);
      if (swAllowCalendar == null) {
        break missingId;
      }

      id = R.id.swEndReminder;
      SwitchCompat swEndReminder = ViewBindings.findChildViewById(rootView, id);
      if (swEndReminder == null) {
        break missingId;
      }

      id = R.id.swPreShiftReminder;
      SwitchCompat swPreShiftReminder = ViewBindings.findChildViewById(rootView, id);
      if (swPreShiftReminder == null) {
        break missingId;
      }

      id = R.id.swStartTimeReminder;
      SwitchCompat swStartTimeReminder = ViewBindings.findChildViewById(rootView, id);
      if (swStartTimeReminder == null) {
        break missingId;
      }

      id = R.id.textView79;
      TextView textView79 = ViewBindings.findChildViewById(rootView, id);
      if (textView79 == null) {
        break missingId;
      }

      // R.id.toolbar is the same id constant that ActivityReviewListBinding looks up. Each lookup
      // searches only below the root it is given, so the toolbars of the two layouts are kept
      // apart.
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

      id = R.id.tvCommunicationsDescription;
      TextView tvCommunicationsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunicationsDescription == null) {
        break missingId;
      }

      id = R.id.tvEndReminder;
      TextView tvEndReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvEndReminder == null) {
        break missingId;
      }

      // Checked here, between tvEndReminder and tvPreferredContact, because the order follows
      // field names rather than id names. A new view added out of that order still works but
      // changes which id a multiple-miss error reports.
      id = R.id.tv_pre_shift_reminder;
      TextView tvPreShiftReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvPreShiftReminder == null) {
        break missingId;
      }

      id = R.id.tvPreferredContact;
      TextView tvPreferredContact = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferredContact == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvStartTimeReminder;
      TextView tvStartTimeReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTimeReminder == null) {
        break missingId;
      }

      id = R.id.tv_tc;
      TextView tvTc = ViewBindings.findChildViewById(rootView, id);
      if (tvTc == null) {
        break missingId;
      }

      // Reached only after all 35 lookups found a view. The ScrollView cast comes last, so a root
      // of another class passes every lookup and then throws ClassCastException here, not the
      // missing-view NullPointerException.
      return new ActivitySettingsBinding((ScrollView) rootView, communicationsContactEmail,
          communicationsContactNone, communicationsContactText, communicationsContent,
          communicationsEdit, communicationsEditContainer, communicationsEditEmail,
          communicationsEditPhone, communicationsEmail, communicationsInfoStatic,
          communicationsLayout, communicationsLoading, communicationsMobile, communicationsSave,
          preShiftReminder, preShiftReminderLayout, preShiftReminderSpinner, progressBar,
          settingsLogout, silenceNotificationsTitle, silenceSpinner, swAllowCalendar, swEndReminder,
          swPreShiftReminder, swStartTimeReminder, textView79, toolbar, tvAllowCalendar,
          tvCommunicationsDescription, tvEndReminder, tvPreShiftReminder, tvPreferredContact,
          tvPrivacyPolicy, tvStartTimeReminder, tvTc);
    }
    // getResourceName returns the package:type/name form, for example
    // "com.velvotia.staffmark:id/tv_tc" when only tv_tc is absent. When several views are absent,
    // only the first one checked is named.
    String missingId = rootView.getResources().getResourceName(id);
    // The throw ends bind, so no partly filled binding is ever returned; views found before the
    // missing one are simply dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
