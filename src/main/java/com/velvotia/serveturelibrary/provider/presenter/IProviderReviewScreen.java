/*
 * Contract for a review screen: the presenter reads the rating, the comment and the open-issue
 * checkboxes, and drives the time-left display, scrolling and closing after a review.
 */
package com.velvotia.serveturelibrary.provider.presenter;

import android.text.Editable;

import com.velvotia.serveturelibrary.accessories.ApplicationScreen;
import com.velvotia.serveturelibrary.model.Request;

public interface IProviderReviewScreen extends ApplicationScreen {

    float getRating();

    Editable getComment();

    boolean validReviewData();

    void scrollToTop();

    void displayTimeLeft(long timeLeft);

    void hideTimeLeftTextAndButton();

    void reviewRequest(Request request);

    void setOkResultAndClose();

    void reviewAndClose(Request request);

    boolean openIssueNoShowChecked();

    boolean openIssueLateChecked();

    int openIssueCount();

    void startSuperVisorSignOffActivity();
}
