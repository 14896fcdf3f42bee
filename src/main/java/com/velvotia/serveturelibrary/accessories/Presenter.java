/*
 * Base class for presenters: it holds two screen references and offers two shared actions.
 * checkNotificationsAvailability keeps a launch counter in SharedPreferences that shows a reminder
 * dialog after ten calls in a row with notifications disabled, and resets the counter whenever
 * they are enabled. signOut sends a logout request, and only when the response body reports
 * success does it clear stored auth, stop LocationService through stopLocationService, open login
 * and close the screen. detachScreen clears the stored references, but signOut works on its own
 * argument rather than on the field.
 */
package com.velvotia.serveturelibrary.accessories;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.velvotia.serveturelibrary.model.response.BaseResponse;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.service.LocationService;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.FirebaseEventLogger;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.util.ViewUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class Presenter<T, V> {
    public T screen;
    protected V externalScreen;

    public Presenter(T screen, V externalScreen) {
        this.screen = screen;
        this.externalScreen = externalScreen;
    }

    /**
     * After this call both fields are null, so code that reads them later must cope with a
     * detached presenter.
     */
    public void detachScreen() {
        screen = null;
        externalScreen = null;
    }

    public void checkNotificationsAvailability(SharedPreferences sharedPreferences, Context context) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            editor.putInt("notification_startup_counter", 0);
            FirebaseEventLogger.logUserProperty(DataManager.getContext(), "NOTIFICATION_ON", "TRUE");
        } else {
            FirebaseEventLogger.logUserProperty(DataManager.getContext(), "NOTIFICATION_ON", "FALSE");
            int counter = sharedPreferences.getInt("notification_startup_counter", 0);
            counter++;
            // Example: with 9 stored and notifications still off, counter becomes 10, so the reset
            // to 0 below is written after this put to the same key on the same editor and wins,
            // and the dialog appears; the next call with notifications off stores 1.
            editor.putInt("notification_startup_counter", counter);
            if (counter >= 10) {
                editor.putInt("notification_startup_counter", 0);
                ViewUtil.createNotificationsTurnedOffAlertDialog(context);
            }
        }
        // One apply writes every put from this call together, whichever branch ran.
        editor.apply();
    }

    public void signOut(ApplicationScreen screen) {
        FirebaseEventLogger.logEvent(screen.getContext(), "req_logout_press", null);
        // The screen parameter hides the screen field, so this callback keeps using the argument
        // even if detachScreen runs before the response arrives.
        Server.getInstance().logout(UserAuth.getAuthToken(screen.getContext()), "").enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                // A non-2xx response ends here with no dialog, and a 2xx body reporting failure
                // shows the server's message only when it has one.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // Local auth is cleared before the service stops and the login screen
                        // opens, so the login screen starts with no stored token.
                        UserAuth.signOut(screen.getContext());
                        stopLocationService(screen.getContext());
                        screen.startLoginActivity();
                        screen.close();
                    } else {
                        if (response.body().getMessage() != null) {
                            ViewUtil.showTempErrorDialog(screen.getContext(), response.body().getMessage());
                        }
                    }
                }
            }

            // Network failures leave the user signed in and show an error message.
            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                String message = t.getLocalizedMessage();
                ViewUtil.showTempErrorDialog(screen.getContext(), message != null ? message : "Sign out failed. Please try again.");
            }
        });
    }


    /**
     * Stops LocationService through an explicit intent, and subclasses can call it outside the
     * sign-out flow.
     */
    protected void stopLocationService(Context context) {
        Intent stopIntent = new Intent(context, LocationService.class);
        context.stopService(stopIntent);
    }
}
