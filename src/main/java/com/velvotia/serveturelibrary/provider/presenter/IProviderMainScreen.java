package com.velvotia.serveturelibrary.provider.presenter;

import com.velvotia.serveturelibrary.accessories.ApplicationScreen;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.jobsearch.model.Workflow;
import com.velvotia.serveturelibrary.model.UserProfile;
import com.velvotia.serveturelibrary.model.prism.PrismResponse;
import com.velvotia.serveturelibrary.provider.model.MoreMenuItem;

import java.util.List;

/**
 * The worker's main screen as its presenter drives it: the tabs and landing page, availability,
 * the status banner, the more menu, forms and welcome questions, pay and hours, and applying for
 * the job chosen before signing in.
 */
public interface IProviderMainScreen extends ApplicationScreen, IProviderMainExternalScreen {

    //region Pages and toolbar

    void showPage(ProviderMainPresenter.LANDING_PAGE landingPage);

    void hideProfileIcon();

    void hideKeyBoard();

    void changeCalendarIcon(boolean listMode);

    void postToggleEventOnBus(boolean firstTab);

    void setHiringTrackerVisibility(int position);

    void setJobSearchBarVisibility(boolean visibility);

    void showSortFilterScreen();

    void updateSortAndFilterOptions();

    void restartApp();

    void ramFullRestartApp();

    boolean startedFromNotification();

    void showMessage(String message);

    //endregion

    //region Availability and status banner

    void setAvailabilityResult(boolean isAvailable);

    void setAvailabilityIconStatus(boolean newStatus);

    void changeAcceptingSwitch(boolean isChecked);

    void showNotificationDisabledStatus();

    void hideNotificationDisabledStatus();

    void setNotificationDisabledStatusVisible();

    void setNotificationStatus(int status);

    //endregion

    //region More menu

    void moreMenuDismiss();

    void showFingerprintAuthInMenu();

    void initEmployeePortal(MoreMenuItem item);

    String getDynamicLink();

    void showIntercomButton();

    void loadHtmlToWebview(String html);

    void startPayAndHours(PrismResponse prismResponse);

    //endregion

    //region Forms, welcome questions, applying

    void setWorkflowButtonVisibility(boolean visible, String title);

    void setESWorkflowButtonVisibility(Boolean visible, String title);

    void showWorkflowList(List<Workflow> workflows);

    void showESWorkFlows(String accessToken, String callbackUrl, boolean isOnBoarding);

    void showWelcomeScreen(String title, String subtext, List<DynamicField> dynamicFields);

    void hideWelcomeScreen();

    void setUserProfile(UserProfile userProfile, int attempt);

    void showApplyVideo();

    void hideApplyVideo();

    void onJobApplySuccessful();

    //endregion
}
