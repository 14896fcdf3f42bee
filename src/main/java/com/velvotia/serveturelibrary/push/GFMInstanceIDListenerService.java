/*
 * Receives Firebase messaging token refreshes, logs each new token and passes it to the login
 * presenter's registration call.
 */
package com.velvotia.serveturelibrary.push;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.velvotia.serveturelibrary.common.login.LoginPresenter;

public class GFMInstanceIDListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);

        Log.d("GFMInstanceIDListenerService", "Refreshed token: " + refreshedToken);

        // The base class handler runs first, then the token goes straight to the server
        // registration routine, with no local caching here.
        LoginPresenter.Companion.sendRegistrationToServer(refreshedToken);
    }
}
