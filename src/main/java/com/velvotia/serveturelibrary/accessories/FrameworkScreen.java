package com.velvotia.serveturelibrary.accessories;

import android.content.Context;

import com.velvotia.serveturelibrary.model.Request;

import java.util.HashMap;
import java.util.List;

/**
 * What every screen offers its presenter: dialogs, the loading indicator, the flyover web view and
 * its context. A Java interface, so that Kotlin reads getContext() as the property "context".
 */
public interface FrameworkScreen {

    void showAlertDialog(String message);

    void showAlertDialog(String title, String message, String posButton, String negButton,
                         Runnable posRunnable, Runnable negRunnable);

    void hideLoadingBar();

    void showLoadingBar();

    void showLoadingBar(String message);

    void close();

    Context getContext();

    void showFlyoverWebView(String url, String title, boolean isHtml, boolean isOnBoarding,
                            HashMap<String, String> header);

    List<Request> getMyRequests();
}
