/*
 * The settings screen for the provider app: it builds its views from a view binding, loads
 * localized labels, and routes every switch, spinner, button and contact checkbox to a
 * SettingsPresenter. The activity also serves as the presenter's ISettingsScreen, so the presenter
 * reads checkbox state and the edited email and phone back through it, and pushes the loaded
 * profile in through updateUI. The reminder flags come from DataManager, while the
 * save-to-calendar flag lives in the default SharedPreferences. The onlyChangeWallet flag from the
 * default initial data picks one of two layouts: with it, the communications section and profile
 * load are skipped and the policy links are shown; without it, the profile is fetched and the
 * reminder section may be hidden by remote app settings. Editing the profile opens another
 * activity for a result, and a successful result closes this screen too.
 */
package com.velvotia.staffmark.provider.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.velvotia.serveturelibrary.accessories.BaseActivity;
import com.velvotia.serveturelibrary.model.ProfileInfoManager;
import com.velvotia.serveturelibrary.model.UserProfile;
import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.model.response.GeneralData;
import com.velvotia.serveturelibrary.model.response.InitialDataResponse;
import com.velvotia.serveturelibrary.model.response.ProfileInfo;
import com.velvotia.serveturelibrary.provider.Auth0Manager;
import com.velvotia.serveturelibrary.provider.EditProfileHolder;
import com.velvotia.serveturelibrary.provider.activity.ProviderEditProfileActivity;
import com.velvotia.serveturelibrary.provider.model.EditProfileController;
import com.velvotia.serveturelibrary.provider.presenter.ISettingsScreen;
import com.velvotia.serveturelibrary.provider.presenter.SettingsPresenter;
import com.velvotia.serveturelibrary.util.AppName;
import com.velvotia.serveturelibrary.util.AppNameKt;
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.databinding.ActivitySettingsBinding;

import java.lang.reflect.Type;
import java.util.List;

public class SettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        ISettingsScreen {

    /**
     * Assigned in onCreate and used by every other method, so none of them may run before the
     * layout is inflated.
     */
    private ActivitySettingsBinding binding;
    private SettingsPresenter presenter;
    /**
     * Sent with startActivityForResult in startProviderEditProfileActivity and matched again in
     * onActivityResult.
     */
    static final int EDIT_PROFILE_REQUEST = 1002;
    /**
     * Read once in onCreate and stays false when no default initial data exists; when true, the
     * communications section is hidden, the profile isn't fetched, and logout keeps the token on
     * the server.
     */
    private boolean onlyChangeWallet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySettingsBinding.inflate(getLayoutInflater());

        // The presenter is built before any listener below is registered, because each of those
        // lambdas calls it.
        presenter = new SettingsPresenter(this);

        // Both reads go through the same singleton getter; the null check keeps the default false
        // when initial data hasn't been loaded.
        if (Config.getInstance().getDefaultInitialDataResponse() != null)
            onlyChangeWallet = Config.getInstance().getDefaultInitialDataResponse().getOnlyChangeWallet();

        setContentView(binding.getRoot());

        binding.toolbar.setNavigationOnClickListener(v -> presenter.navigateBack());

        binding.communicationsEdit.setBackgroundColor(ColorUtil.getPrimaryColor());

        // Click listeners fire only on user taps, so the setChecked calls in initSwitches never
        // reach the presenter for the start and end reminders.
        binding.swStartTimeReminder.setOnClickListener(v -> presenter.startTimeReminderClicked());

        binding.swEndReminder.setOnClickListener(v -> presenter.endTimeReminderClicked());

        binding.swPreShiftReminder.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only user touches reach the presenter; the setChecked call in initSwitches also fires
            // this listener, and isPressed() filters that out.
            if (binding.swPreShiftReminder.isPressed()) {
                presenter.preShiftReminderClicked(isChecked);
            }
        });

        // Pushes the stored pre-shift flag to the presenter at startup. This runs before
        // initSwitches sets the switch, and the switch's own listener ignores that programmatic
        // change.
        presenter.preShiftReminderClicked(DataManager.boolValueWithKey("pre_shift_reminder_enabled", true));

        // Runs after the pre-shift listener is attached; its isPressed check is what keeps this
        // programmatic setChecked silent.
        initSwitches();

        binding.silenceNotificationsTitle.setText(LanguageManager.getInstance().getString(R.string.preferred_contact_silence_notifications));

        binding.silenceSpinner.setAdapter(presenter.initSilenceSpinnerAdapter(R.layout.support_simple_spinner_dropdown_item));

        // The starting position comes from the presenter and is set before the listener is
        // attached.
        binding.silenceSpinner.setSelection(presenter.getDefaultSelection());

        binding.silenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.silenceSpinnerClicked(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.preShiftReminderSpinner.setAdapter(presenter.initPreShiftReminderSpinnerAdapter(R.layout.support_simple_spinner_dropdown_item));

        binding.preShiftReminderSpinner.setSelection(presenter.getDefaultPreShiftSelection());

        binding.preShiftReminderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.preShiftReminderSpinnerClicked(position);
                // The label is rebuilt from the chosen position each time, so the text under the
                // spinner always names the current choice.
                binding.tvPreShiftReminder.setText(LanguageManager.getInstance().getString(R.string.time_shift_reminder_title, presenter.getPreShiftReminderItemTitleForPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.communicationsLoading.setVisibility(View.VISIBLE);

        // For this AppName the communications content stays hidden until updateUI makes it visible
        // again.
        if (AppNameKt.appIsOneOf(AppName.staffmark)) {
            binding.communicationsContent.setVisibility(View.GONE);

        }

        binding.communicationsLoading.setVisibility(View.VISIBLE);

        binding.communicationsSave.setOnClickListener(v -> presenter.saveCommunicationPreference());

        // Logout needs a confirmation first; the dialog's cancel branch does nothing, so the
        // screen stays as it was.
        binding.settingsLogout.setOnClickListener(v -> ViewUtil.showConfirmationMessage(null, LanguageManager.getInstance().getString(R.string.logout_warning_message), LanguageManager.getInstance().getString(R.string.logout_warning_positive_button), LanguageManager.getInstance().getString(R.string.logout_warning_negative_button), new ViewUtil.DialogChoiceListener() {
            @Override
            public void onOkClicked() {
                // When Auth0Manager reports that its own logout is needed, only that logout runs
                // and neither presenter logout is called.
                if (Auth0Manager.Companion.getInstance().isAuth0NeedsLogout()) {
                    Auth0Manager.Companion.getInstance().logout();
                } else {
                    // With onlyChangeWallet set, the presenter logs out without removing the token
                    // from the server; otherwise it runs a full logout.
                    if (onlyChangeWallet) {
                        presenter.logoutWithoutRemovingTokenFromServer();
                    } else {
                        presenter.logout();
                    }
                }
            }

            @Override
            public void onCancelClicked() {

            }
        }, getContext(), false));


        binding.communicationsEdit.setText(LanguageManager.getInstance().getString(R.string.edit_button));

        binding.communicationsEdit.setOnClickListener(v -> presenter.editCommunicationClick());

        binding.toolbar.setTitle(LanguageManager.getInstance().getString(R.string.action_settings));
        binding.tvPreferredContact.setText(LanguageManager.getInstance().getString(R.string.preferred_contact_title));
        binding.tvCommunicationsDescription.setText(LanguageManager.getInstance().getString(R.string.communications_description));
        binding.communicationsContactText.setText(LanguageManager.getInstance().getString(R.string.registration_personal_text));
        binding.communicationsContactEmail.setText(LanguageManager.getInstance().getString(R.string.registration_personal_email));
        binding.communicationsContactNone.setText(LanguageManager.getInstance().getString(R.string.preferred_contact_none));
        binding.tvAllowCalendar.setText(LanguageManager.getInstance().getString(R.string.save_jobs_to_calendar));
        binding.communicationsSave.setText(LanguageManager.getInstance().getString(R.string.save_button));
        binding.settingsLogout.setText(LanguageManager.getInstance().getString(R.string.welcome_auth_logout_button));

        // Either value may be null; each link gets a click listener only when its data exists.
        GeneralData privacy_policy = Config.getInstance().getPrivacyPolicy();
        GeneralData tc = Config.getInstance().getTermsAndConditions();

        // The visibility set here is overridden by the onlyChangeWallet block at the end of
        // onCreate; this branch matters mainly for attaching the listener.
        if (privacy_policy != null) {
            binding.tvPrivacyPolicy.setVisibility(View.VISIBLE);
            // No choice listener is passed, so the dialog only shows the data_content text.
            binding.tvPrivacyPolicy.setOnClickListener(v -> ViewUtil.showConfirmationMessage("", privacy_policy.getData_content(),
                    getString(R.string.general_ok), getString(R.string.cancel), null, getContext(), false));
        }

        if (tc != null) {
            binding.tvTc.setVisibility(View.VISIBLE);
            binding.tvTc.setOnClickListener(v -> ViewUtil.showConfirmationMessage("", tc.getData_content(),
                    getString(R.string.general_ok), getString(R.string.cancel), null, getContext(), false));
        }

        // All three contact checkboxes share onCheckedChanged, which keeps "none" exclusive of
        // text and email.
        binding.communicationsContactNone.setOnCheckedChangeListener(this);
        binding.communicationsContactEmail.setOnCheckedChangeListener(this);
        binding.communicationsContactText.setOnCheckedChangeListener(this);

        // The wallet-only layout hides the whole communications area, including its loading
        // indicator, and shows both policy links.
        if (onlyChangeWallet) {
            binding.communicationsContent.setVisibility(View.GONE);
            binding.communicationsSave.setVisibility(View.GONE);
            binding.communicationsLoading.setVisibility(View.GONE);
            binding.tvPrivacyPolicy.setVisibility(View.VISIBLE);
            binding.tvTc.setVisibility(View.VISIBLE);
        } else {
            // The loading indicator stays visible until updateUI hides it.
            binding.communicationsLoading.setVisibility(View.VISIBLE);
            presenter.getProfileInfo();
            // Runs only in this branch, so remote app settings can hide the reminder section only
            // when the profile is shown.
            checkForReminderVisibility();
            binding.tvPrivacyPolicy.setVisibility(View.GONE);
            binding.tvTc.setVisibility(View.GONE);
        }

    }

    private void initCalendarSwitcher() {
        // Unlike the reminder flags, the calendar flag is read and written directly in the default
        // SharedPreferences.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        boolean saveToCalendar = sharedPreferences.getBoolean("save_to_calendar", true);

        binding.swAllowCalendar.setChecked(saveToCalendar);

        binding.swAllowCalendar.setOnClickListener(v -> {
            // Same default as the initial switch state, so the first toggle matches what the user sees
            boolean oldValue = sharedPreferences.getBoolean("save_to_calendar", true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The stored value is flipped rather than read from the switch, so preference and
            // switch stay in step only while each tap toggles both; commit writes synchronously
            // before the listener returns.
            editor.putBoolean("save_to_calendar", !oldValue);
            editor.commit();
        });
    }

    /**
     * Each flag defaults to true, so with nothing stored all three reminder switches start on.
     */
    private void initSwitches() {
        binding.swPreShiftReminder.setChecked(DataManager.boolValueWithKey("pre_shift_reminder_enabled", true));
        binding.swEndReminder.setChecked(DataManager.boolValueWithKey("end_time_reminder", true));
        binding.swStartTimeReminder.setChecked(DataManager.boolValueWithKey("start_time_reminder", true));
        initCalendarSwitcher();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from the profile editor closes this screen as well; any other result, or
        // another request code, leaves it open.
        super.onActivityResult(requestCode, resultCode, data);

// Check which request we're responding to
        if (requestCode == EDIT_PROFILE_REQUEST) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                this.finish();
            }
        }
    }

    @Override
    public void updateUI(ProfileInfoManager profileInfo) {
        // Hides the loading indicator that onCreate showed before the profile request.
        binding.communicationsLoading.setVisibility(View.GONE);

        if (AppNameKt.appIsOneOf(AppName.staffmark)) {
            binding.communicationsContent.setVisibility(View.VISIBLE);
        } else {
            // For other apps the ConfigInfo flag decides whether the whole communications layout
            // shows at all.
            if (!ConfigInfo.isCommunicationsDisplayEnabled()) {
                binding.communicationsLayout.setVisibility(View.GONE);
            } else {
                binding.communicationsLayout.setVisibility(View.VISIBLE);
            }
        }

        // The stored phone is formatted with PhoneNumberUtils.formatNumber for both the label and
        // the edit field; with no phone the label keeps a trailing space and the field is cleared.
        if (profileInfo.get("mobile_phone") != null) {
            binding.communicationsMobile.setText(LanguageManager.getInstance().getString(R.string.communications_mobile) + " " +
                    PhoneNumberUtils.formatNumber(profileInfo.get("mobile_phone")));
            binding.communicationsEditPhone.setText(PhoneNumberUtils.formatNumber(profileInfo.get("mobile_phone")));
        } else {
            binding.communicationsMobile.setText(LanguageManager.getInstance().getString(R.string.communications_mobile) + " ");
            binding.communicationsEditPhone.setText("");
        }

        binding.communicationsEmail.setText(LanguageManager.getInstance().getString(R.string.communications_email)
                + " " + profileInfo.get("email_address"));
        binding.communicationsEditEmail.setText(profileInfo.get("email_address"));

        // The stored choice is compared with localized strings, so it must match the current
        // language's text; for example, the "both" text checks text and email, and each of those
        // checks unchecks "none" through onCheckedChanged.
        String contactPref = profileInfo.getSelectedListChoice("pref_contact");

        if (contactPref != null) {
            if (contactPref.equals(LanguageManager.getInstance().getString(R.string.preferred_contact_text))) {
                binding.communicationsContactText.setChecked(true);
            } else if (contactPref.equals(LanguageManager.getInstance().getString(R.string.preferred_contact_email))) {
                binding.communicationsContactEmail.setChecked(true);
            } else if (contactPref.equals(LanguageManager.getInstance().getString(R.string.preferred_contact_both))) {
                binding.communicationsContactText.setChecked(true);
                binding.communicationsContactEmail.setChecked(true);
            } else {
                // Any value that matches none of the three known texts falls back to "none", the
                // same as a missing value.
                binding.communicationsContactNone.setChecked(true);
            }
        } else {
            binding.communicationsContactNone.setChecked(true);
        }
    }

    @Override
    public void setEditProfileController(List<ProfileInfo> userProfileFields) {
        ((EditProfileHolder) this.getApplication()).setEditProfileController(new EditProfileController(userProfileFields));
    }

    @Override
    public void startProviderEditProfileActivity(UserProfile userProfile) {
        Intent i = new Intent(this, ProviderEditProfileActivity.class);
        // The profile goes to the editor as an extra under "user_profile"; the activity is started
        // for a result so onActivityResult can close this screen on success.
        i.putExtra("user_profile", userProfile);
        startActivityForResult(i, EDIT_PROFILE_REQUEST);
    }

    @Override
    public boolean contactNoneIsChecked() {
        return binding.communicationsContactNone.isChecked();
    }

    @Override
    public boolean contactTextIsChecked() {
        return binding.communicationsContactText.isChecked();
    }

    @Override
    public boolean contactEmailIsChecked() {
        return binding.communicationsContactEmail.isChecked();
    }

    @Override
    public boolean editContainerVisible() {
        // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
        return binding.communicationsEditContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public String getEmailAddress() {
        // Trimmed, so surrounding spaces are dropped and a blank field gives an empty string.
        return binding.communicationsEditEmail.getText().toString().trim();
    }

    @Override
    public String getPhoneNumber() {
        return binding.communicationsEditPhone.getText().toString().trim();
    }

    @Override
    public void closeAndDestroy() {
        // The OK result is set before finishing so the calling activity sees a success.
        setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking "none" clears text and email; checking text or email clears "none". Unchecking
        // any box changes nothing else, so all three can end up unchecked, for example when only
        // email is checked and then unchecked.
        if (buttonView == binding.communicationsContactNone) {
            if (isChecked) {
                binding.communicationsContactText.setChecked(false);
                binding.communicationsContactEmail.setChecked(false);
            }
        } else if ((buttonView == binding.communicationsContactEmail) || (buttonView == binding.communicationsContactText)) {
            if (isChecked) {
                binding.communicationsContactNone.setChecked(false);
            }
        }
    }

    @Override
    public void hideLoadingBar() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showLoadingBar() {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads app settings from the selected marketplace's initial data in multi-marketplace mode,
     * otherwise from the default initial data.
     */
    private void checkForReminderVisibility() {
        InitialDataResponse initialDataResponse;
        if (Config.getInstance().isMultiMarketplace()) {
            initialDataResponse = Config.getInstance().getSelectedMarketplaceInitialDataResponse();
        } else {
            initialDataResponse = Config.getInstance().getDefaultInitialDataResponse();
        }

        // With no initial data or no app_settings entry, the reminder views keep their layout
        // visibility.
        if (initialDataResponse == null || initialDataResponse.getGeneralName("app_settings") == null)
            return;

        GeneralData appSettings = initialDataResponse.getGeneralName("app_settings");
        String contentText = appSettings.getData_content();

        Type type = new TypeToken<LinkedTreeMap<String, Object>>() {
        }.getType();
        Gson gson = new Gson();
        // Parses the app_settings content as a JSON object; Gson maps JSON booleans to Boolean
        // values in the map.
        LinkedTreeMap<String, Object> linkedTreeMap = gson.fromJson(contentText, type);

        // Hides the section only when is_reminder_enabled is present and false; for example
        // {"is_reminder_enabled": false} hides all four reminder views, while a missing key or
        // true leaves them shown.
        if (linkedTreeMap.get("is_reminder_enabled") != null && !(boolean) linkedTreeMap.get("is_reminder_enabled")) {
            binding.preShiftReminderLayout.setVisibility(View.GONE);
            binding.preShiftReminderSpinner.setVisibility(View.GONE);
            binding.tvPreShiftReminder.setVisibility(View.GONE);
            binding.preShiftReminder.setVisibility(View.GONE);
        }
    }
}
