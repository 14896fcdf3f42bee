package com.velvotia.serveturelibrary.accessories;

import android.content.Context;
import android.os.Bundle;

/**
 * What the Application offers the library: in-app push messages, its context and the way back
 * to the login screen.
 */
public interface BaseCallbacks {

    void createInAppPushMessage(String title, String message, Bundle extras);

    Context getContext();

    void startLoginActivity();
}
