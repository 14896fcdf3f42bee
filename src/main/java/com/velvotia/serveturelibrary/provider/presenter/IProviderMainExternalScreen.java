package com.velvotia.serveturelibrary.provider.presenter;

/**
 * What the worker's main presenter asks of the world outside the app: a browser, the dialer, the
 * mail app, and a web view for a page given as HTML.
 */
public interface IProviderMainExternalScreen {

    void showWebView(String htmlString, boolean isOnBoarding);

    void openExternalBrowser(String url);

    void startCallIntent(String number);

    void startEmailIntent(String email);
}
