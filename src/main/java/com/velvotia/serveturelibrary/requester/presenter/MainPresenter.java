/*
 * Drives the requester main screen: it loads places from the server, reads the cached user profile
 * to decide on the verify tab, polls the notification-silence state on a timer and flips the
 * stored fingerprint sign-in stage. Every method works through the IMainScreen passed to the
 * constructor, using its context for preferences, the auth token and system services, and reports
 * results back through screen callbacks. setUpdateNotificationTimer and
 * cancelUpdateNotificationTimer share the timer field, and polling continues until the cancel
 * call.
 */
package com.velvotia.serveturelibrary.requester.presenter;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.accessories.Presenter;
import com.velvotia.serveturelibrary.model.PermissionInfo;
import com.velvotia.serveturelibrary.model.response.LocationsResponse;
import com.velvotia.serveturelibrary.model.response.UserResponse;
import com.velvotia.serveturelibrary.requester.screen.IMainScreen;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.FirebaseEventLogger;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.util.fingerprint.FingerprintAuthenticationDialogFragment;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainPresenter extends Presenter<IMainScreen, Void> {

    public MainPresenter(IMainScreen screen) {
        super(screen, null);
    }

    /**
     * Asks for places with location_id 0 and the stored auth token; the call runs asynchronously
     * and the screen gets the body only on a successful response.
     */
    public void getPlaces(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("location_id", 0);
        Call<LocationsResponse> call = Server.getInstance().getPlaces(UserAuth.getAuthToken(screen.getContext()), jsonObject);
        call.enqueue(new Callback<LocationsResponse>() {
            @Override
            public void onResponse(Call<LocationsResponse> call, Response<LocationsResponse> response) {
                // Non-success responses and network failures reach the screen with nothing, so it
                // keeps whatever locations it already shows.
                if(response.isSuccessful()){
                    screen.useLocations(response.body());
                }
            }

            @Override
            public void onFailure(Call<LocationsResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Parses the user profile saved as JSON under "userResponse" in default shared preferences and
     * scans its permissions; with no saved profile or an empty permission list the answer is
     * false.
     */
    public Boolean containsVerifyTab(){
        final String user_response = PreferenceManager.getDefaultSharedPreferences(screen.getContext())
                .getString("userResponse", null);
        if(user_response != null) {
            Gson gson = new Gson();
            UserResponse userResponse = gson.fromJson(user_response, UserResponse.class);
            List<PermissionInfo> permissionInfos = userResponse.permissionInfo;
            if (!permissionInfos.isEmpty()) {
                for (PermissionInfo info : permissionInfos) {
                    // privilege 76 grants the verify tab
                    if (info.getPrivilegeId() == 76) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private Timer timer;

    /**
     * The Handler binds to the looper of the calling thread, so call this from the UI thread for
     * the screen updates to run there.
     */
    public void setUpdateNotificationTimer() {
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            public void run() {
                // TimerTask runs on the timer's own background thread, so the check is posted back
                // through the handler instead of touching the screen directly.
                handler.post(() -> updateNotificationSilenceStatus());
            }
        };
        // First run is immediate, then every 10000 ms, that is every ten seconds.
        timer.schedule(doAsynchronousTask, 0, 10000);
    }

    /** Stops the timer of setUpdateNotificationTimer; the screen calls it when it is destroyed. */
    public void cancelUpdateNotificationTimer() {
        if (timer != null) timer.cancel();
    }

    /**
     * Only approved users get the indicator changed; for anyone else the current shown or hidden
     * state is left as it is.
     */
    public void updateNotificationSilenceStatus() {
        if (UserAuth.isApproved(screen.getContext())) {
            if (DataManager.isNotificationsAreDisabled()) {
                screen.showNotificationDisabledStatus();
            } else {
                screen.hideNotificationDisabledStatus();
            }
        }
    }

    public void sendProfileInfoToFirebase() {
        FirebaseEventLogger.logUserProperty(screen.getContext(), "IS_WORKER", "FALSE");
    }

    public void communicationsMenuItemClicked() {
        screen.startCommunicationsActivity();
    }

    private FingerprintManager fingerprintManager;

    /**
     * The menu entry appears only when the fingerprint service exists, hardware is detected and at
     * least one fingerprint is enrolled; otherwise nothing is shown or hidden.
     */
    public void initFingerPrintSwitch() {
        fingerprintManager = (FingerprintManager) screen.getContext().getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            screen.showFingerprintAuthInMenu();
        }
    }

    /**
     * Toggles the stored stage: ENABLED becomes DISABLED, DISABLED becomes ENABLED, and any other
     * stage is set to ENABLED.
     */
    public void fingerprintAuthStateChanged() {
        FingerprintAuthenticationDialogFragment.Stage fingerPrintStage = DataManager.getUserFingerPrintStage();
        switch (fingerPrintStage) {
            case ENABLED:
                DataManager.putUserFingerPrintStage(FingerprintAuthenticationDialogFragment.Stage.DISABLED);
                break;
            case DISABLED:
                DataManager.putUserFingerPrintStage(FingerprintAuthenticationDialogFragment.Stage.ENABLED);
                break;
            default:
                DataManager.putUserFingerPrintStage(FingerprintAuthenticationDialogFragment.Stage.ENABLED);
                break;
        }
    }

    public void onFilterIconClicked() {
        screen.showSessionFilterActivity();
    }
}
