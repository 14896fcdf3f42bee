package com.velvotia.serveturelibrary.requester.screen;

import com.velvotia.serveturelibrary.accessories.ApplicationScreen;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.response.LocationsResponse;

/**
 * The requester home screen: MainPresenter drives it, and the request form reports a created
 * request and navigates through it.
 */
public interface IMainScreen extends ApplicationScreen {

    void useLocations(LocationsResponse locations);

    void showNotificationDisabledStatus();

    void hideNotificationDisabledStatus();

    void startCommunicationsActivity();

    void showFingerprintAuthInMenu();

    void postRequestCreatedEvent(Request request);

    void startRequesterJobDetails(Request request);

    void moveToSessions(boolean resetFilters);

    void moveToJobsReport();

    void showSessionFilterActivity();
}
