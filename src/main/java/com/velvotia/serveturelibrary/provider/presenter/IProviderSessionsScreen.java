package com.velvotia.serveturelibrary.provider.presenter;

import android.app.Application;

import com.velvotia.serveturelibrary.accessories.ApplicationScreen;
import com.velvotia.serveturelibrary.model.Request;

/**
 * The worker's sessions tab: opens a session's details, by id or with the whole request.
 */
public interface IProviderSessionsScreen extends ApplicationScreen {

    void startProviderJobDetails(int id);

    void startProviderJobDetails(Request request);

    Application getApplication();
}
