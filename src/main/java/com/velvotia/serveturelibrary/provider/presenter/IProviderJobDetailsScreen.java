package com.velvotia.serveturelibrary.provider.presenter;

import com.velvotia.serveturelibrary.accessories.ApplicationScreen;
import com.velvotia.serveturelibrary.model.Request;

import java.io.Serializable;
import java.util.List;

/**
 * A shift's details, with the actions of its status: accept or decline an offer, apply for an
 * open shift, check in, take breaks and end the shift.
 */
public interface IProviderJobDetailsScreen extends ApplicationScreen {

    void setCurrentRequestIdToApplication(int requestId);

    void showTimeWorked();

    void hideTimeWorked();

    void startReviewActivity();

    void startReviewActivity(Serializable resolvedDynamicFields);

    void showLoadingBarKeepContent();

    void closeNavigateToApplied();

    void setContactButton(boolean isVisible);

    void requestCallPermission();

    void checkIn(boolean grantedLocationPermission);

    void startRangeAlertActivity(double distance);

    void removeRequestFromService(int id);

    List<Request> getAllRequestFromService();

    void updateUI(Request request);

    void showRequestCanceledAlertDialog();

    void navigateToAppSettings();

    void setBreakButtonText(String title);

    void disableCheckOutButton();

    void enableCheckOutButton();

    void setBreakButtonVisibility(int visibility);

    void onRequestCancelled(Request request);

    void onJobOrderCancelled(int offerId);
}
