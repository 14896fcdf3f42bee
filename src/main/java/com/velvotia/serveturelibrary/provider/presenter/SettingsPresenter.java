package com.velvotia.serveturelibrary.provider.presenter;

import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.gson.JsonPrimitive;
import com.velvotia.serveturelibrary.accessories.Presenter;
import com.velvotia.serveturelibrary.eventBus.EventBus;
import com.velvotia.serveturelibrary.eventBus.provider.AddReminderEvent;
import com.velvotia.serveturelibrary.model.PreShiftReminderOptions;
import com.velvotia.serveturelibrary.model.ProfileInfoManager;
import com.velvotia.serveturelibrary.model.UserProfile;
import com.velvotia.serveturelibrary.model.response.BaseResponse;
import com.velvotia.serveturelibrary.model.response.ProfileInfo;
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse;
import com.velvotia.serveturelibrary.model.serverRequest.UserProfileDiff;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The worker's settings. Reminder switches and lead time, and the notification silence, are kept
 * on the device (DataManager keys "start_time_reminder", "end_time_reminder",
 * "pre_shift_reminder_enabled", "pre_shift_reminder_minutes", "silence"); the contact preference
 * and the contact details are saved to the profile on the backend.
 */
public class SettingsPresenter extends Presenter<ISettingsScreen, Void> {

    /** Silence lengths offered, in hours; 0 = notifications on. */
    private static final int[] SILENCE_HOURS = {0, 1, 2, 4, 8, 12, 24};
    /** Pre-shift reminder lead times offered, in minutes. */
    private static final int[] PRE_SHIFT_MINUTES = {15, 30, 45, 60, 90, 120, 180, 240};

    private static final String SILENCE_SELECTION_KEY = "silence_selection";

    /** pref_contact values of the profile. */
    private static final int CONTACT_NONE = 0;
    private static final int CONTACT_TEXT = 1;
    private static final int CONTACT_EMAIL = 2;
    private static final int CONTACT_BOTH = 3;

    private List<ProfileInfo> profileInfo;
    private UserProfile userProfile;

    public SettingsPresenter(ISettingsScreen screen) {
        super(screen, null);
    }

    public void navigateBack() {
        screen.close();
    }

    //region Reminders

    public void startTimeReminderClicked() {
        DataManager.putBoolValueWithKey("start_time_reminder", !DataManager.boolValueWithKey("start_time_reminder", true));
    }

    public void endTimeReminderClicked() {
        DataManager.putBoolValueWithKey("end_time_reminder", !DataManager.boolValueWithKey("end_time_reminder", true));
    }

    /**
     * Stores the choice and tells the jobs service, which arms or drops the sessions' reminders.
     */
    public void preShiftReminderClicked(boolean enabled) {
        DataManager.putBoolValueWithKey("pre_shift_reminder_enabled", enabled);
        EventBus.Companion.getInstance().putAddReminderEvent(new AddReminderEvent(enabled));
    }

    public SpinnerAdapter initPreShiftReminderSpinnerAdapter(@LayoutRes int layout) {
        List<String> titles = new ArrayList<>();
        for (int minutes : PRE_SHIFT_MINUTES) {
            titles.add(PreShiftReminderOptions.INSTANCE.getTitleForValue(minutes));
        }
        return new ArrayAdapter<>(screen.getContext(), layout, titles);
    }

    /**
     * The position of the stored lead time; the first one when none matches.
     */
    public int getDefaultPreShiftSelection() {
        int stored = DataManager.integerValueWithKey("pre_shift_reminder_minutes");
        for (int i = 0; i < PRE_SHIFT_MINUTES.length; i++) {
            if (PRE_SHIFT_MINUTES[i] == stored) {
                return i;
            }
        }
        return 0;
    }

    public void preShiftReminderSpinnerClicked(int position) {
        DataManager.putIntegerValueWithKey("pre_shift_reminder_minutes", PRE_SHIFT_MINUTES[position]);
        // Reminders already armed move to the new lead time.
        if (DataManager.boolValueWithKey("pre_shift_reminder_enabled")) {
            EventBus.Companion.getInstance().putAddReminderEvent(new AddReminderEvent(true));
        }
    }

    public String getPreShiftReminderItemTitleForPosition(int position) {
        return PreShiftReminderOptions.INSTANCE.getTitleForValue(PRE_SHIFT_MINUTES[position]);
    }

    //endregion

    //region Notification silence

    public SpinnerAdapter initSilenceSpinnerAdapter(@LayoutRes int layout) {
        List<String> titles = new ArrayList<>();
        for (int hours : SILENCE_HOURS) {
            titles.add(hours == 0 ? "Off" : PreShiftReminderOptions.INSTANCE.getTitleForValue(hours * 60));
        }
        return new ArrayAdapter<>(screen.getContext(), layout, titles);
    }

    /**
     * The silence chosen last, while it lasts; "Off" once it has run out.
     */
    public int getDefaultSelection() {
        if (!DataManager.isNotificationsAreDisabled()) {
            return 0;
        }
        int selection = DataManager.integerValueWithKey(SILENCE_SELECTION_KEY);
        return selection >= 0 && selection < SILENCE_HOURS.length ? selection : 0;
    }

    /**
     * Silences notifications for the chosen hours from now. Re-selecting the silence that runs
     * (the spinner reports its first selection too) keeps its end time.
     */
    public void silenceSpinnerClicked(int position) {
        if (position == getDefaultSelection() && (position == 0 || DataManager.isNotificationsAreDisabled())) {
            return;
        }
        long until = SILENCE_HOURS[position] == 0 ? 0 : System.currentTimeMillis() + SILENCE_HOURS[position] * 3600_000L;
        DataManager.putLongValueWithKey("silence", until);
        DataManager.putIntegerValueWithKey(SILENCE_SELECTION_KEY, position);
    }

    //endregion

    //region Profile and contact preference

    /**
     * Loads the profile; the screen shows the contact details and preference from it.
     */
    public void getProfileInfo() {
        Server.getInstance().getProfileInfo(UserAuth.getAuthToken(screen.getContext()), new HashMap<>())
                .enqueue(new Callback<ProfileInfoResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ProfileInfoResponse> call, @NonNull Response<ProfileInfoResponse> response) {
                        if (screen == null) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            profileInfo = response.body().getProfileInfo();
                            userProfile = UserProfile.createFromProfileInfoResponse(response.body());
                            screen.updateUI(new ProfileInfoManager(profileInfo));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ProfileInfoResponse> call, @NonNull Throwable t) {
                        if (screen != null) {
                            ViewUtil.showTempErrorDialog(screen.getContext(), t.getMessage());
                        }
                    }
                });
    }

    /**
     * Saves the contact preference, and the phone and e-mail when they are being edited, then
     * reloads the profile.
     */
    public void saveCommunicationPreference() {
        UserProfileDiff diff = new UserProfileDiff(profileInfo);
        int contact = CONTACT_NONE;
        if (!screen.contactNoneIsChecked()) {
            if (screen.contactTextIsChecked() && screen.contactEmailIsChecked()) {
                contact = CONTACT_BOTH;
            } else if (screen.contactEmailIsChecked()) {
                contact = CONTACT_EMAIL;
            } else if (screen.contactTextIsChecked()) {
                contact = CONTACT_TEXT;
            }
        }
        diff.addAttribute(new JsonPrimitive(contact), "pref_contact");
        if (screen.editContainerVisible()) {
            diff.addAttribute(new JsonPrimitive(screen.getEmailAddress()), "email_address");
            diff.addAttribute(new JsonPrimitive(screen.getPhoneNumber()), "mobile_phone");
        }

        Server.getInstance().setProfileInfo(UserAuth.getAuthToken(screen.getContext()), diff)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                        if (screen == null) {
                            return;
                        }
                        BaseResponse body = response.body();
                        if (response.isSuccessful() && body != null && body.isSuccess()) {
                            getProfileInfo();
                        } else {
                            ViewUtil.showTempErrorDialog(screen.getContext(), body != null ? body.getMessage() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                        if (screen != null) {
                            ViewUtil.showTempErrorDialog(screen.getContext(), t.getMessage());
                        }
                    }
                });
    }

    /**
     * Opens the profile editor on the loaded profile. Nothing happens before the profile is loaded.
     */
    public void editCommunicationClick() {
        if (profileInfo == null || userProfile == null) {
            return;
        }
        screen.setEditProfileController(profileInfo);
        screen.startProviderEditProfileActivity(userProfile);
    }

    //endregion

    //region Sign-out

    /**
     * Signs out on the backend, then on the device; the screen closes with OK so its caller leaves
     * for the sign-in screen. A refused sign-out shows the backend's message.
     */
    public void logout() {
        Server.getInstance().logout(UserAuth.getAuthToken(screen.getContext()), "").enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                if (screen == null) {
                    return;
                }
                BaseResponse body = response.body();
                if (response.isSuccessful() && body != null && body.isSuccess()) {
                    signOutOnDevice();
                } else if (body != null && body.getMessage() != null) {
                    ViewUtil.showTempErrorDialog(screen.getContext(), body.getMessage());
                } else if (body == null) {
                    ViewUtil.showTempErrorDialog(screen.getContext(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                if (screen != null) {
                    ViewUtil.showTempErrorDialog(screen.getContext(), t.getMessage());
                }
            }
        });
    }

    /**
     * Signs out on the device only: the backend keeps the session (wallet-only builds).
     */
    public void logoutWithoutRemovingTokenFromServer() {
        signOutOnDevice();
    }

    private void signOutOnDevice() {
        UserAuth.signOut(screen.getContext());
        stopLocationService(screen.getContext());
        screen.closeAndDestroy();
    }

    //endregion
}
