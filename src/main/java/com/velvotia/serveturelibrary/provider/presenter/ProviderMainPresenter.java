package com.velvotia.serveturelibrary.provider.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.accessories.Presenter;
import com.velvotia.serveturelibrary.dynamic.DynamicFieldsFactory;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.employstream.EmployStreamServer;
import com.velvotia.serveturelibrary.employstream.EmployStreamRestNetworkInterface;
import com.velvotia.serveturelibrary.eventBus.EventBus;
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent;
import com.velvotia.serveturelibrary.jobsearch.model.Workflow;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.UserProfile;
import com.velvotia.serveturelibrary.model.response.BaseResponse;
import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.model.response.GeneralData;
import com.velvotia.serveturelibrary.model.response.InitialDataResponse;
import com.velvotia.serveturelibrary.model.response.MobilePartner;
import com.velvotia.serveturelibrary.model.response.ProfileInfo;
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse;
import com.velvotia.serveturelibrary.model.serverRequest.UserProfileDiff;
import com.velvotia.serveturelibrary.onboarding.model.Step;
import com.velvotia.serveturelibrary.provider.model.MoreMenuItem;
import com.velvotia.serveturelibrary.provider.model.ProviderStatus;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.service.ProviderJobsService;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.FirebaseEventLogger;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.util.fingerprint.FingerprintAuthenticationDialogFragment;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.intercom.android.sdk.Intercom;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The worker's main screen. Most of what it decides comes from the marketplace's app settings
 * (landing page, where onboarding and job search show); the rest are the worker's account actions:
 * availability, sign-out, referrals, fingerprint sign-in, forms (EmployStream), welcome
 * questions, pay and hours, partner pages, and applying for the job chosen before signing in.
 */
public class ProviderMainPresenter extends Presenter<IProviderMainScreen, IProviderMainExternalScreen> {

    /** The page the main screen opens on. */
    public enum LANDING_PAGE {
        OFFERS, AVAILABLE, SUBMITTED, WORK, HOME
    }

    public enum USER_AVAILABILITY_STATUS {
        AVAILABLE(ProviderStatus.AVAILABLE), NOT_AVAILABLE(ProviderStatus.NOT_AVAILABLE);

        /** The available_status the backend keeps. */
        public final int code;

        USER_AVAILABILITY_STATUS(int code) {
            this.code = code;
        }
    }

    /** The tabs where the job search bar shows. */
    public enum JS_VISIBILITY_SCREEN {
        OPPORTUNITIES, HOME, BOTH
    }

    /** The tabs where the onboarding (hiring tracker) shows. */
    public enum HIRING_TRACKER {
        OPPORTUNITIES, WORK, HOME, ALL
    }

    private static final int EMPLOY_STREAM_PARTNER_ID = 1;
    private static final int BULLHORN_TIME_EXPENSE_PARTNER_ID = 10;
    private static final int INTERCOM_PARTNER_ID = 5;
    private static final int REFER_REQUEST_CODE = 9919;

    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** True while the sessions tab shows the calendar; the list shows first. */
    private boolean calendarMode = false;
    /** The profile the welcome questions were taken from; their answers change it. */
    private List<ProfileInfo> welcomeProfileInfo;

    public ProviderMainPresenter(IProviderMainScreen screen, IProviderMainExternalScreen externalScreen) {
        super(screen, externalScreen);
    }

    @Override
    public void detachScreen() {
        subscriptions.clear();
        handler.removeCallbacksAndMessages(null);
        super.detachScreen();
    }

    /** The outside-world actions go to the external screen when there is one. */
    private IProviderMainExternalScreen external() {
        return externalScreen != null ? externalScreen : screen;
    }

    private Context context() {
        return screen.getContext();
    }

    //region App settings: pages, onboarding, job search, profile

    /**
     * Opens the page named by the "landing_page" app setting (offers, available, submitted, work,
     * home); offers without one.
     */
    public void checkForLandingPage() {
        String setting = ConfigInfo.getAppSettingWithKey("landing_page");
        LANDING_PAGE page = LANDING_PAGE.OFFERS;
        if (setting != null) {
            try {
                page = LANDING_PAGE.valueOf(setting.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException ignored) {
                // an unknown page keeps the offers
            }
        }
        screen.showPage(page);
    }

    /**
     * The "hide_profile" app setting hides the profile button; the worker's profile is then
     * loaded for the screen (the first attempt of {@link #getUserProfile}).
     */
    public void checkForProfileVisibility() {
        if (ConfigInfo.getBooleanSettingsByKey("hide_profile", false)) {
            screen.hideProfileIcon();
        }
        getUserProfile(0);
    }

    /**
     * Where onboarding shows, from the "hiring_tracker_screen" app setting; null when not set.
     */
    public HIRING_TRACKER getHiringTracker() {
        String setting = ConfigInfo.getHiringTrackerScreen("hiring_tracker_screen");
        if (setting == null) {
            return null;
        }
        try {
            return HIRING_TRACKER.valueOf(setting.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Where the job search bar shows, from the "job_search_screen" app setting; null when not set.
     */
    public JS_VISIBILITY_SCREEN getJobSearchVisibility() {
        String setting = ConfigInfo.getAppSettingWithKey("job_search_screen");
        if (setting == null) {
            return null;
        }
        try {
            return JS_VISIBILITY_SCREEN.valueOf(setting.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void toggleCalendarMode() {
        calendarMode = !calendarMode;
        screen.changeCalendarIcon(calendarMode);
        screen.postToggleEventOnBus(calendarMode);
    }

    public void toggleFilterSortMenuItem() {
        screen.showSortFilterScreen();
    }

    public void onSortFilterCriteriaChanged() {
        screen.updateSortAndFilterOptions();
    }

    /**
     * True when the worker has a committed shift still to come.
     */
    public boolean getHasCommittedFutureRequest() {
        DateTime now = DateTime.now();
        for (Request session : ProviderJobsService.getAllSessions()) {
            DateTime start = session.getLocalRequestDateTime();
            if (session.getStatusType() == 2 && start != null && start.isAfter(now)) {
                return true;
            }
        }
        return false;
    }

    //endregion

    //region Availability and notifications

    public void loadProviderProfileInfoStatus(ProviderStatus providerStatus) {
        screen.setAvailabilityIconStatus(providerStatus.isAcceptingJobs());
    }

    public void sendProfileInfoToFirebase(Context context, ProviderStatus providerStatus) {
        FirebaseEventLogger.logUserProperty(context, "ACCEPTING_JOBS", providerStatus.isAcceptingJobs() ? "TRUE" : "FALSE");
        FirebaseEventLogger.logUserProperty(context, "USER_STATUS", String.valueOf(providerStatus.getUserStatus()));
    }

    public void putUserAvailability(boolean available) {
        setAvailabilityStatus(available ? USER_AVAILABILITY_STATUS.AVAILABLE : USER_AVAILABILITY_STATUS.NOT_AVAILABLE);
    }

    /**
     * Tells the backend whether the worker accepts jobs; the screen gets the outcome, or the
     * availability as it was when the backend refused.
     */
    public void setAvailabilityStatus(USER_AVAILABILITY_STATUS status) {
        final boolean wanted = status == USER_AVAILABILITY_STATUS.AVAILABLE;
        final boolean before = UserAuth.isUserAvailable(context());
        HashMap<String, Integer> body = new HashMap<>();
        body.put("available_status", status.code);
        Server.getInstance().setUserAvailability(UserAuth.getAuthToken(context()), body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                if (screen == null) {
                    return;
                }
                BaseResponse result = response.body();
                if (response.isSuccessful() && result != null && result.isSuccess()) {
                    screen.setAvailabilityResult(wanted);
                } else {
                    if (result != null && result.getMessage() != null) {
                        screen.showMessage(result.getMessage());
                    }
                    screen.setAvailabilityResult(before);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                if (screen != null) {
                    screen.showMessage(LanguageManager.getInstance().getString(R.string.general_network_error_message));
                    screen.setAvailabilityResult(before);
                }
            }
        });
    }

    /**
     * The status banner shows while notifications are off or silenced (DataManager "silence").
     * Once the worker is approved, the banner goes when they are on again.
     */
    public void updateNotificationSilenceStatus() {
        boolean disabled = !NotificationManagerCompat.from(context()).areNotificationsEnabled() || DataManager.isNotificationsAreDisabled();
        if (disabled) {
            screen.showNotificationDisabledStatus();
        } else if (UserAuth.isApproved(context())) {
            screen.hideNotificationDisabledStatus();
        }
    }

    /**
     * While notifications are silenced, checks again when the silence ends.
     */
    public void setUpdateNotificationTimer() {
        long remaining = DataManager.longValueWithKey("silence") - System.currentTimeMillis();
        if (remaining > 0) {
            handler.postDelayed(() -> {
                if (screen != null) {
                    updateNotificationSilenceStatus();
                }
            }, remaining);
        }
    }

    //endregion

    //region More menu

    /**
     * The partner entries of the more menu: the employee portal and Bullhorn time and expense
     * when the marketplace has them, then the links of the "more_menu" general data
     * ([{"title": …, "link": …}]).
     */
    public List<MoreMenuItem> getMoreMenuItems() {
        List<MoreMenuItem> items = new ArrayList<>();
        InitialDataResponse data = initialData();
        if (data == null) {
            return items;
        }
        if (data.mobilePartners != null) {
            for (MobilePartner partner : data.mobilePartners) {
                if (partner.getPartnerId() == EmployeePortalAuthorization.EMPLOYEE_PORTAL_PARTNER_ID) {
                    items.add(new MoreMenuItem(partnerTitle(partner, "Employee Portal"), null, MoreMenuItem.MenuType.EmployeePortal));
                } else if (partner.getPartnerId() == BULLHORN_TIME_EXPENSE_PARTNER_ID) {
                    items.add(new MoreMenuItem(partnerTitle(partner, "Time and Expense"), null, MoreMenuItem.MenuType.BullhornTimeExpense));
                }
            }
        }
        GeneralData links = data.getGeneralName("more_menu");
        if (links != null && links.getData_content() != null) {
            try {
                for (JsonElement element : JsonParser.parseString(links.getData_content()).getAsJsonArray()) {
                    JsonObject link = element.getAsJsonObject();
                    if (link.has("title") && link.has("link")) {
                        items.add(new MoreMenuItem(link.get("title").getAsString(), link.get("link").getAsString(), null));
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Signs out on the backend and the device, then leaves for the sign-in screen.
     */
    public void signOutClicked() {
        screen.moreMenuDismiss();
        signOut(screen);
    }

    /**
     * Invites a colleague through Google's app invites, with the app's dynamic link.
     */
    public void onReferColleagueClicked() {
        Intent invite = new AppInviteInvitation.IntentBuilder("Invite a colleague")
                .setMessage("Join me on " + context().getString(R.string.app_name))
                .setDeepLink(Uri.parse("https://" + screen.getDynamicLink()))
                .build();
        if (context() instanceof Activity) {
            try {
                ((Activity) context()).startActivityForResult(invite, REFER_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                screen.showMessage(e.getMessage());
            }
        }
    }

    /**
     * The fingerprint switch shows on devices with a fingerprint reader.
     */
    public void initFingerPrintSwitch() {
        if (FingerprintManagerCompat.from(context()).isHardwareDetected()) {
            screen.showFingerprintAuthInMenu();
        }
    }

    /**
     * Turns fingerprint sign-in on, or off when it is on.
     */
    public void fingerprintAuthStateChanged() {
        FingerprintAuthenticationDialogFragment.Stage stage = DataManager.getUserFingerPrintStage();
        DataManager.putUserFingerPrintStage(stage == FingerprintAuthenticationDialogFragment.Stage.ENABLED
                ? FingerprintAuthenticationDialogFragment.Stage.DISABLED
                : FingerprintAuthenticationDialogFragment.Stage.ENABLED);
    }

    /**
     * Signs in to the employee portal and opens it with the token.
     */
    public void authorizeWithEmployeePortal(String loginUrl, String grantType, String clientId, String clientSecret,
                                            String extEmployeeId, MoreMenuItem item, String callbackUrl) {
        screen.showLoadingBar();
        subscriptions.add(EmployeePortalAuthorization.requestAccessToken(loginUrl, grantType, clientId, clientSecret, extEmployeeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> {
                    if (screen == null) {
                        return;
                    }
                    screen.hideLoadingBar();
                    screen.showFlyoverWebView(EmployeePortalAuthorization.portalUrl(callbackUrl, token, extEmployeeId),
                            item.getTitle(), false, false, getAuth0AuthHeaderMap(token));
                }, error -> {
                    if (screen != null) {
                        screen.hideLoadingBar();
                        screen.showMessage(error.getMessage());
                    }
                }));
    }

    /**
     * The worker's Bullhorn time and expense page, as the backend renders it.
     */
    public void getBullhornTimeAndExpenseHtml() {
        screen.showLoadingBar();
        subscriptions.add(Server.getInstance().getBullhornTimeAndExpense(UserAuth.getAuthToken(context()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (screen == null) {
                        return;
                    }
                    screen.hideLoadingBar();
                    JsonObject body = response.body();
                    if (response.isSuccessful() && body != null && body.has("html")) {
                        screen.loadHtmlToWebview(body.get("html").getAsString());
                    } else {
                        screen.showMessage(response.message());
                    }
                }, error -> {
                    if (screen != null) {
                        screen.hideLoadingBar();
                        screen.showMessage(error.getMessage());
                    }
                }));
    }

    /**
     * The worker's pay and hours from Prism, through the backend.
     */
    public void getPrismPayAndHours() {
        screen.showLoadingBar();
        subscriptions.add(Server.getInstance().getPrismPayAndHours(UserAuth.getAuthToken(context()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (screen == null) {
                        return;
                    }
                    screen.hideLoadingBar();
                    if (response.isSuccessful() && response.body() != null) {
                        screen.startPayAndHours(response.body());
                    } else {
                        screen.showMessage(response.message());
                    }
                }, error -> {
                    if (screen != null) {
                        screen.hideLoadingBar();
                        screen.showMessage(error.getMessage());
                    }
                }));
    }

    /**
     * The mobile partner that signs in through Auth0 (its partner_info has "auth0"); null when
     * none does.
     */
    public MobilePartner getAuth0MobilePartner() {
        List<MobilePartner> partners = mobilePartners();
        for (MobilePartner partner : partners) {
            if (partner.getPartnerInfo() != null && partner.getPartnerInfo().containsKey("auth0")) {
                return partner;
            }
        }
        return null;
    }

    public HashMap<String, String> getAuth0AuthHeaderMap(String accessToken) {
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + accessToken);
        return header;
    }

    //endregion

    //region Onboarding and forms (EmployStream)

    /**
     * A tapped onboarding step: the forms of EmployStream (partner 1), another partner's page, or
     * the step's link (a call, an e-mail, an HTML page or a web page).
     */
    public void onOnBoardingAction(Step step) {
        if (step.getMobilePartnerId() == EMPLOY_STREAM_PARTNER_ID) {
            screen.showLoadingBar();
            getApplicantId(UserAuth.getUserEmployeeId(context()));
            return;
        }
        if (step.getMobilePartnerId() != 0) {
            MobilePartner partner = mobilePartner(step.getMobilePartnerId());
            Object baseUrl = partner != null && partner.getPartnerInfo() != null ? partner.getPartnerInfo().get("base_url") : null;
            if (baseUrl != null) {
                screen.showFlyoverWebView(baseUrl.toString(), step.getTitle(), false, true, null);
            }
            return;
        }
        String url = step.getButtonUrl();
        if (url == null || url.isEmpty()) {
            return;
        }
        if (url.startsWith("tel:")) {
            external().startCallIntent(url.substring(4));
        } else if (url.startsWith("mailto:")) {
            external().startEmailIntent(url.substring(7));
        } else if (url.trim().startsWith("<")) {
            external().showWebView(url, true);
        } else if (ConfigInfo.shouldShowExternalBrowser()) {
            external().openExternalBrowser(url);
        } else {
            screen.showFlyoverWebView(url, step.getTitle(), false, true, null);
        }
    }

    /**
     * Shows the forms button once EmployStream is signed in.
     */
    public void checkForYourFormsButton() {
        if (mobilePartner(EMPLOY_STREAM_PARTNER_ID) != null && EmployStreamServer.Companion.isEmployStreamServerHasTokens()) {
            screen.setESWorkflowButtonVisibility(true, context().getString(R.string.employ_your_form));
        }
    }

    /**
     * Finds the worker's EmployStream applicant (kept as "ApplicantId") and lists the forms still
     * to complete.
     */
    public void getApplicantId(String employeeId) {
        EmployStreamRestNetworkInterface employStream = EmployStreamServer.Companion.getEmployStreamRestInterface();
        if (employStream == null || employeeId == null) {
            screen.hideLoadingBar();
            return;
        }
        subscriptions.add(employStream.getApplicant(employeeId)
                .subscribeOn(Schedulers.io())
                .flatMap(response -> {
                    JsonObject body = response.body();
                    if (!response.isSuccessful() || body == null || !body.has("applicant_id")) {
                        throw new IllegalStateException("No EmployStream applicant for " + employeeId);
                    }
                    String applicantId = body.get("applicant_id").getAsString();
                    DataManager.putStringValueWithKey("ApplicantId", applicantId);
                    return employStream.getWorkflows(applicantId);
                })
                .map(this::workflowsOf)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(workflows -> {
                    if (screen == null) {
                        return;
                    }
                    screen.hideLoadingBar();
                    screen.showWorkflowList(workflows);
                }, error -> {
                    if (screen != null) {
                        screen.hideLoadingBar();
                        screen.showMessage(error.getMessage());
                    }
                }));
    }

    /**
     * Shows the forms button while the worker's applicant has forms to complete.
     */
    public void getWorkflowStatus() {
        EmployStreamRestNetworkInterface employStream = EmployStreamServer.Companion.getEmployStreamRestInterface();
        String applicantId = DataManager.stringValueWithKey("ApplicantId");
        if (employStream == null || applicantId == null || applicantId.isEmpty()) {
            return;
        }
        subscriptions.add(employStream.getWorkflows(applicantId)
                .subscribeOn(Schedulers.io())
                .map(this::workflowsOf)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(workflows -> {
                    if (screen != null) {
                        screen.setWorkflowButtonVisibility(!workflows.isEmpty(), context().getString(R.string.employ_your_form));
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Opens a form: EmployStream gives the signed page and its access token.
     */
    public void getWorkflowAuthenticationUrl(Workflow workflow) {
        EmployStreamRestNetworkInterface employStream = EmployStreamServer.Companion.getEmployStreamRestInterface();
        String applicantId = DataManager.stringValueWithKey("ApplicantId");
        if (employStream == null || applicantId == null) {
            return;
        }
        screen.showLoadingBar();
        subscriptions.add(employStream.getWorkflowAuthentication(applicantId, workflow.getWorkflow())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (screen == null) {
                        return;
                    }
                    JsonObject body = response.body();
                    if (response.isSuccessful() && body != null && body.has("access_token") && body.has("callback_url")) {
                        screen.showESWorkFlows(body.get("access_token").getAsString(), body.get("callback_url").getAsString(), false);
                    } else {
                        screen.hideLoadingBar();
                        screen.showMessage(response.message());
                    }
                }, error -> {
                    if (screen != null) {
                        screen.hideLoadingBar();
                        screen.showMessage(error.getMessage());
                    }
                }));
    }

    /** The forms of an answer {"workflows": [{"workflow": name}, …]}. */
    private List<Workflow> workflowsOf(Response<JsonObject> response) {
        JsonObject body = response.body();
        if (!response.isSuccessful() || body == null || !body.has("workflows")) {
            return Collections.emptyList();
        }
        List<Workflow> workflows = new Gson().fromJson(body.get("workflows"), new TypeToken<List<Workflow>>() {
        }.getType());
        return workflows != null ? workflows : Collections.emptyList();
    }

    //endregion

    //region Welcome questions

    /**
     * The first-login questions: the "welcome_screen" general data names them
     * ({"title", "subtext", "attributes": [attribute ids]}); they are the worker's profile fields
     * with those ids. Nothing shows without it.
     */
    public void getWelcomeScreenData(List<ProfileInfo> profileInfo) {
        InitialDataResponse data = initialData();
        GeneralData welcome = data != null ? data.getGeneralName("welcome_screen") : null;
        if (welcome == null || welcome.getData_content() == null) {
            return;
        }
        try {
            JsonObject content = JsonParser.parseString(welcome.getData_content()).getAsJsonObject();
            Set<Integer> ids = new HashSet<>();
            if (content.has("attributes")) {
                for (JsonElement id : content.getAsJsonArray("attributes")) {
                    ids.add(id.getAsInt());
                }
            }
            List<DynamicField> fields = new ArrayList<>();
            for (DynamicField field : DynamicFieldsFactory.createFromProfileInfo(profileInfo)) {
                if (ids.contains(field.getAttributeId())) {
                    fields.add(field);
                }
            }
            welcomeProfileInfo = profileInfo;
            screen.showWelcomeScreen(text(content, "title"), text(content, "subtext"), fields);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the answers to the profile; the questions close once the backend took them.
     */
    public void saveWelcomeScreenAttributes(List<DynamicField> fields) {
        UserProfileDiff diff = new UserProfileDiff(welcomeProfileInfo);
        for (DynamicField field : fields) {
            if (field.isFilled()) {
                diff.addAttribute(field.getResolvedValue(), field.getName());
            }
        }
        screen.showLoadingBar();
        Server.getInstance().setProfileInfo(UserAuth.getAuthToken(context()), diff).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                if (screen == null) {
                    return;
                }
                screen.hideLoadingBar();
                BaseResponse result = response.body();
                if (response.isSuccessful() && result != null && result.isSuccess()) {
                    screen.hideWelcomeScreen();
                } else {
                    screen.showMessage(result != null ? result.getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                if (screen != null) {
                    screen.hideLoadingBar();
                    screen.showMessage(t.getMessage());
                }
            }
        });
    }

    //endregion

    //region Applying for the job chosen before signing in

    /**
     * Loads the worker's profile (for the external employee id, which the staffing company's
     * system may still be creating); the screen retries with the next attempt while it is missing.
     */
    public void getUserProfile(int attempt) {
        Server.getInstance().getProfileInfo(UserAuth.getAuthToken(context()), new HashMap<>()).enqueue(new Callback<ProfileInfoResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProfileInfoResponse> call, @NonNull Response<ProfileInfoResponse> response) {
                if (screen == null || !response.isSuccessful()) {
                    return;
                }
                UserProfile profile = UserProfile.createFromProfileInfoResponse(response.body());
                if (profile.getExtEmployeeId() != null) {
                    UserAuth.setUserEmployeeId(context(), profile.getExtEmployeeId());
                }
                screen.setUserProfile(profile, attempt);
            }

            @Override
            public void onFailure(@NonNull Call<ProfileInfoResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Applies the worker to the staffing company's job order through the backend's WorkN proxy,
     * and notes the job on the worker's record.
     */
    public void applyForJob(Long orderId, String jobName, String extEmpId, String brandCode) {
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("candidateERecruitId", extEmpId);
        payload.put("positionERecruitId", orderId);
        HashMap<String, Object> proxyRequest = new HashMap<>();
        proxyRequest.put("method", "POST");
        proxyRequest.put("payload", payload);
        proxyRequest.put("destination", (brandCode != null ? brandCode : "staffmark") + "/Api/WorkN/Candidate/Apply");
        proxyRequest.put("marketplace_id", Config.getInstance().getSelectedMarketplace() != null
                ? Config.getInstance().getSelectedMarketplace().market_place_id : 0);
        final String token = UserAuth.getAuthToken(context());
        subscriptions.add(Server.getInstance().callStaffmarkProxy(token, proxyRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (screen == null) {
                        return;
                    }
                    screen.hideLoadingBar();
                    if (response.isSuccessful()) {
                        screen.onJobApplySuccessful();
                        RefreshDataEvent refresh = new RefreshDataEvent();
                        refresh.setTypeMyRgsJobs();
                        EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Collections.singletonList(refresh)));
                        if (jobName != null && !jobName.isEmpty()) {
                            createJobOrderNote(token, orderId, jobName);
                        }
                    } else {
                        screen.hideApplyVideo();
                        screen.showMessage(LanguageManager.getInstance().getString(R.string.job_search_apply_error_contact));
                    }
                }, error -> {
                    if (screen != null) {
                        screen.hideLoadingBar();
                        screen.hideApplyVideo();
                        screen.showMessage(error.getMessage());
                    }
                }));
    }

    private void createJobOrderNote(String token, Long orderId, String jobName) {
        HashMap<String, Object> note = new HashMap<>();
        note.put("joborder_id", orderId);
        note.put("joborder_title", jobName);
        subscriptions.add(Server.getInstance().createJobOrderNote(token, note)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, Throwable::printStackTrace));
    }

    /**
     * Reports the application to the staffing company's application tracking (Sixcel), through
     * the backend's proxy.
     */
    public void sendSixcelApplication(Long orderId, String extEmployeeId) {
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("orderId", orderId);
        payload.put("candidateId", extEmployeeId);
        HashMap<String, Object> proxyRequest = new HashMap<>();
        proxyRequest.put("method", "POST");
        proxyRequest.put("payload", payload);
        proxyRequest.put("destination", "staffmark/Api/Sixcel/Application");
        proxyRequest.put("marketplace_id", Config.getInstance().getSelectedMarketplace() != null
                ? Config.getInstance().getSelectedMarketplace().market_place_id : 0);
        subscriptions.add(Server.getInstance().callStaffmarkProxy(UserAuth.getAuthToken(context()), proxyRequest)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, Throwable::printStackTrace));
    }

    //endregion

    //region Support chat

    /**
     * With the marketplace's Intercom partner (id 5, its Android key and app id), starts Intercom
     * and shows the chat button.
     */
    @SuppressWarnings("deprecation")
    public void checkForIntercomIntegration(Application application) {
        MobilePartner partner = mobilePartner(INTERCOM_PARTNER_ID);
        Object apiKey = partner != null && partner.getPartnerInfo() != null ? partner.getPartnerInfo().get("Android_apikey") : null;
        Object appId = partner != null && partner.getPartnerInfo() != null ? partner.getPartnerInfo().get("Android_appID") : null;
        if (apiKey == null || appId == null) {
            return;
        }
        Intercom.initialize(application, apiKey.toString(), appId.toString());
        Intercom.client().registerUnidentifiedUser();
        screen.showIntercomButton();
    }

    //endregion

    //region Marketplace data

    private static InitialDataResponse initialData() {
        InitialDataResponse data = Config.getInstance().getSelectedMarketplaceInitialDataResponse();
        return data != null ? data : Config.getInstance().getDefaultInitialDataResponse();
    }

    private static List<MobilePartner> mobilePartners() {
        InitialDataResponse data = initialData();
        return data != null && data.mobilePartners != null ? data.mobilePartners : Collections.emptyList();
    }

    private static MobilePartner mobilePartner(int partnerId) {
        for (MobilePartner partner : mobilePartners()) {
            if (partner.getPartnerId() == partnerId) {
                return partner;
            }
        }
        return null;
    }

    private static String partnerTitle(MobilePartner partner, String fallback) {
        Object title = partner.getPartnerInfo() != null ? partner.getPartnerInfo().get("title") : null;
        return title != null ? title.toString() : fallback;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    //endregion
}
