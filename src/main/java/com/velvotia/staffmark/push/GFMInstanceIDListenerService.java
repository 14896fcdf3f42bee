/*
 * Forwards each new messaging token to the backend through LoginPresenter, logging only that a
 * refresh happened and never the token itself.
 */
package com.velvotia.staffmark.push;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.velvotia.serveturelibrary.common.login.LoginPresenter;

public class GFMInstanceIDListenerService extends FirebaseMessagingService {
  @Override
  public void onNewToken(String s) {
    super.onNewToken(s);
    // Get updated InstanceID token.
    String refreshedToken = s;
    Log.d("GFMInstanceIDListenerService", "Refreshed token");
    // send the token to the server
    LoginPresenter.Companion.sendRegistrationToServer(refreshedToken);

  }
}
