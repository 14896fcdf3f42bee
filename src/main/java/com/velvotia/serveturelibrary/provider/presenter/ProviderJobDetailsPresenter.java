package com.velvotia.serveturelibrary.provider.presenter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.accessories.Presenter;
import com.velvotia.serveturelibrary.eventBus.EventBus;
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent;
import com.velvotia.serveturelibrary.eventBus.RefreshRequestEvent;
import com.velvotia.serveturelibrary.model.Attribute;
import com.velvotia.serveturelibrary.model.ProfileInfoManager;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.peoplenet.PunchOD;
import com.velvotia.serveturelibrary.model.peoplenet.PunchResponse;
import com.velvotia.serveturelibrary.model.response.BaseResponse;
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse;
import com.velvotia.serveturelibrary.model.serverRequest.SubmitBreakRequest;
import com.velvotia.serveturelibrary.provider.view.calendar.RequestCalendarController;
import com.velvotia.serveturelibrary.server.PeopleNetServer;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.LocationUtil;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.util.ViewUtil;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A shift's details. The request comes with the launching intent ("request"), or is the one last
 * fetched with that id, and is replaced by every update the jobs service posts. The actions that
 * the jobs service does not carry (breaks, open-shift applications, contacting the requester,
 * directions, the calendar, cancelling a committed shift) run here.
 */
public class ProviderJobDetailsPresenter extends Presenter<IProviderJobDetailsScreen, Void> {

    /** Break records use this form, in UTC ("MMddyyyy HHmm"); action 1 starts, 2 ends a break. */
    private static final DateTimeFormatter BREAK_TIME = DateTimeFormat.forPattern("MMddyyyy HHmm").withZoneUTC();
    private static final int BREAK_START = 1;
    private static final int BREAK_END = 2;

    private final int requestId;
    private Request request;
    /** The requester's phone, once the profile of the request's requester is loaded. */
    private String requesterPhone;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public ProviderJobDetailsPresenter(IProviderJobDetailsScreen screen, int requestId, Intent intent) {
        super(screen, null);
        this.requestId = requestId;
        Request fromIntent = intent != null && intent.hasExtra("request") ? intent.getParcelableExtra("request") : null;
        this.request = fromIntent != null ? fromIntent : Request.getRequestById(requestId);
        screen.setCurrentRequestIdToApplication(requestId);
    }

    @Override
    public void detachScreen() {
        subscriptions.clear();
        super.detachScreen();
    }

    public void navigateBack() {
        screen.close();
    }

    public int getRequestId() {
        return requestId;
    }

    public Request getRequest() {
        return request;
    }

    /**
     * Takes the request as the jobs service fetched it and shows it.
     */
    public void onSingleRequestUpdated(Request updated) {
        if (updated == null || updated.getRequestId() != requestId) {
            return;
        }
        request = updated;
        screen.updateUI(updated);
    }

    //region Requester contact

    /**
     * Loads the profile of the request's requester for the contact button.
     */
    public void getProfileDetails(int id) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("request_id", id);
        Server.getInstance().getProfileInfo(UserAuth.getAuthToken(screen.getContext()), params).enqueue(new Callback<ProfileInfoResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProfileInfoResponse> call, @NonNull Response<ProfileInfoResponse> response) {
                if (screen == null || !response.isSuccessful() || response.body() == null) {
                    return;
                }
                requesterPhone = new ProfileInfoManager(response.body().getProfileInfo()).get("mobile_phone");
                screen.setContactButton(requesterPhone != null && !requesterPhone.isEmpty());
            }

            @Override
            public void onFailure(@NonNull Call<ProfileInfoResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Calls the requester; asks for the call permission first when it is missing.
     */
    public void callRequester() {
        if (requesterPhone == null || requesterPhone.isEmpty()) {
            screen.showAlertDialog(LanguageManager.getInstance().getString(R.string.no_phone_number));
            return;
        }
        if (ContextCompat.checkSelfPermission(screen.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            screen.requestCallPermission();
            return;
        }
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + requesterPhone)));
    }

    public void sendSMS() {
        if (requesterPhone == null || requesterPhone.isEmpty()) {
            screen.showAlertDialog(LanguageManager.getInstance().getString(R.string.no_phone_number));
            return;
        }
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + requesterPhone)));
    }

    //endregion

    //region Place and calendar

    /**
     * Google Maps directions to the shift; any map app when Google Maps is not installed.
     */
    public void showDirectionsWithGoogleMaps() {
        LatLng position = request.getLatLng();
        String destination = position.latitude + "," + position.longitude;
        Intent maps = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + destination));
        maps.setPackage("com.google.android.apps.maps");
        if (maps.resolveActivity(screen.getContext().getPackageManager()) == null) {
            maps = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + destination));
        }
        startActivity(maps);
    }

    /**
     * Puts the shift in the device calendar, unless the worker turned that off in the settings or
     * the app may not write the calendar.
     */
    public void addRequestToCalendar(Request shift) {
        boolean saveToCalendar = PreferenceManager.getDefaultSharedPreferences(screen.getContext()).getBoolean("save_to_calendar", true);
        if (saveToCalendar && ContextCompat.checkSelfPermission(screen.getContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            RequestCalendarController.getInstance().addRequestToCalendar(shift, screen.getContext());
        }
    }

    //endregion

    //region Check in and end

    /**
     * Checks in where the worker is; farther from the shift than the marketplace's check-in
     * radius, the worker confirms the distance first.
     */
    public void handleCheckInClick() {
        boolean permission = LocationUtil.checkLocationPermission(screen.getContext());
        int radius = DataManager.configInfo.getCheckinRadius() + DataManager.configInfo.getCheckinRadiusBuffer();
        if (permission && radius > 0) {
            LatLng here = LocationUtil.getUserLocation();
            LatLng shift = request.getLatLng();
            int meters = LocationUtil.distanceBetweenLocationsInMeters(here.latitude, here.longitude, shift.latitude, shift.longitude);
            if (meters > radius) {
                screen.startRangeAlertActivity(LocationUtil.meterToMile(meters));
                return;
            }
        }
        screen.checkIn(permission);
    }

    /**
     * The worker confirmed checking in away from the shift.
     */
    public void checkInGEOAlert() {
        screen.checkIn(LocationUtil.checkLocationPermission(screen.getContext()));
    }

    /**
     * Ends the shift through the review; a break in progress has to end first.
     */
    public void handleEndJobClick() {
        if (isOnBreak()) {
            screen.showAlertDialog(LanguageManager.getInstance().getString(R.string.manual_time_entry_incomplete_break));
            return;
        }
        screen.startReviewActivity();
    }

    //endregion

    //region Breaks

    public boolean isOnBreak() {
        return request != null && request.getOnBreak() != null;
    }

    /**
     * The length of the finished breaks of the shift, from its break records.
     */
    public long getSumBreakInMillis() {
        long sum = 0;
        if (request == null || request.getBreaks() == null) {
            return 0;
        }
        DateTime start = null;
        for (SubmitBreakRequest record : request.getBreaks()) {
            DateTime time = parseBreakTime(record.break_datetime);
            if (time == null) {
                continue;
            }
            if (record.break_action == BREAK_START) {
                start = time;
            } else if (record.break_action == BREAK_END && start != null) {
                sum += time.getMillis() - start.getMillis();
                start = null;
            }
        }
        return sum;
    }

    /**
     * Shows the break button as the shift's break state and the time clock allow.
     */
    public void checkIfRequestIsPaused() {
        boolean breaksAllowed = PeopleNetServer.isServiceEnabled() || request.isMobileBreak();
        screen.setBreakButtonVisibility(breaksAllowed ? View.VISIBLE : View.GONE);
        if (isOnBreak()) {
            screen.setBreakButtonText("End break");
            screen.disableCheckOutButton();
        } else {
            screen.setBreakButtonText(LanguageManager.getInstance().getString(R.string.btn_go_on_break));
            screen.enableCheckOutButton();
        }
    }

    /**
     * Starts or ends a break now, at the worker's position: on the PeopleNet time clock when the
     * marketplace uses it, else on the backend. The shift is fetched again afterwards.
     */
    public void handleBreakRequest() {
        final boolean starting = !isOnBreak();
        final LatLng here = LocationUtil.getUserLocation();
        screen.showLoadingBarKeepContent();
        Observable<Boolean> call;
        if (PeopleNetServer.isServiceEnabled()) {
            PunchOD punch = new PunchOD();
            punch.setOnDemandID(String.valueOf(requestId));
            punch.setPunchDatetime(DateTime.now().toLocalDateTime().toString());
            // "L" leaves for a break, "I" punches back in.
            punch.setPunchType(starting ? "L" : "I");
            punch.setPunchSrc(null);
            punch.setLeavingForDayAnswer("N");
            call = Observable.fromCallable(() -> {
                Response<PunchResponse> response = PeopleNetServer.getPeopleNetInterface().punch(here.latitude, here.longitude, punch).execute();
                return response.isSuccessful() && response.body() != null && !response.body().getIsError();
            });
        } else {
            SubmitBreakRequest body = new SubmitBreakRequest(requestId, here.latitude, here.longitude,
                    BREAK_TIME.print(DateTime.now(DateTimeZone.UTC)), starting ? BREAK_START : BREAK_END);
            call = Server.getInstance().submitBreak(UserAuth.getAuthToken(screen.getContext()), body)
                    .map(response -> response.isSuccessful() && response.body() != null && response.body().isSuccess());
        }
        subscriptions.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    if (screen == null) {
                        return;
                    }
                    screen.hideLoadingBar();
                    if (done) {
                        EventBus.Companion.getInstance().putRefreshRequestEvent(new RefreshRequestEvent(requestId));
                    } else {
                        ViewUtil.showTempErrorDialog(screen.getContext(), LanguageManager.getInstance().getString(R.string.general_network_error_message));
                    }
                }, error -> {
                    if (screen != null) {
                        screen.hideLoadingBar();
                        ViewUtil.showTempErrorDialog(screen.getContext(), error.getMessage());
                    }
                }));
    }

    //endregion

    //region Open shifts (interests)

    public void handleApplyClick() {
        updateInterest("apply");
    }

    public void handleInterestDeclineClick() {
        updateInterest("decline");
    }

    public void handleInterestRemoveClick() {
        updateInterest("remove");
    }

    /**
     * Applies for, turns down or withdraws from the open shift; the lists of open shifts are
     * fetched again and the screen closes towards the applications.
     */
    private void updateInterest(String action) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("request_id", requestId);
        body.put("action", action);
        screen.showLoadingBarKeepContent();
        subscriptions.add(Server.getInstance().updateInterest(UserAuth.getAuthToken(screen.getContext()), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (screen == null) {
                        return;
                    }
                    screen.hideLoadingBar();
                    BaseResponse result = response.body();
                    if (response.isSuccessful() && result != null && result.isSuccess()) {
                        EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(
                                new RefreshDataEvent(RefreshDataEvent.TYPE_ALL_AVAILABLE_INTERESTS),
                                new RefreshDataEvent(RefreshDataEvent.TYPE_ALL_MY_INTERESTS))));
                        screen.closeNavigateToApplied();
                    } else {
                        ViewUtil.showTempErrorDialog(screen.getContext(), result != null ? result.getMessage() : response.message());
                    }
                }, error -> {
                    if (screen != null) {
                        screen.hideLoadingBar();
                        ViewUtil.showTempErrorDialog(screen.getContext(), error.getMessage());
                    }
                }));
    }

    //endregion

    //region Cancelling

    /**
     * The worker gives up a committed shift: at once (cancelNow, e.g. after agreeing to a changed
     * assignment), or after confirming it.
     */
    public void changeButtonClicked(boolean cancelNow) {
        if (cancelNow) {
            cancelCommittedShift();
            return;
        }
        String message = LanguageManager.getInstance().getString(R.string.provider_job_details_cancelling_message,
                request.getLocation(), request.getRequestDateString() + " " + request.getRequestTime(), request.getJobPosition());
        screen.showAlertDialog(LanguageManager.getInstance().getString(R.string.alert_popup_warning_title), message,
                LanguageManager.getInstance().getString(R.string.alert_popup_OK),
                LanguageManager.getInstance().getString(R.string.alert_popup_cancel),
                this::cancelCommittedShift, null);
    }

    private void cancelCommittedShift() {
        HashMap<String, Object> body = new HashMap<>();
        body.put("request_id", requestId);
        subscriptions.add(Server.getInstance().declineServiceRequest(UserAuth.getAuthToken(screen.getContext()), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (screen == null) {
                        return;
                    }
                    BaseResponse result = response.body();
                    if (response.isSuccessful() && result != null && result.isSuccess()) {
                        screen.removeRequestFromService(requestId);
                        RefreshDataEvent sessions = new RefreshDataEvent();
                        sessions.setTypeAllSessions();
                        EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(sessions)));
                        screen.onRequestCancelled(request);
                    } else {
                        ViewUtil.showTempErrorDialog(screen.getContext(), result != null ? result.getMessage() : response.message());
                    }
                }, error -> {
                    if (screen != null) {
                        ViewUtil.showTempErrorDialog(screen.getContext(), error.getMessage());
                    }
                }));
    }

    /**
     * A push removed requests. When this shift is one of them: an offer is reported as cancelled,
     * a shift of a bundled job order drops the whole order, any other shift is closed.
     */
    public void onRequestRemoved(int removedId) {
        if (removedId != requestId || request == null) {
            return;
        }
        int status = request.getStatusType();
        if (status == 3 || status == 4) {
            screen.showRequestCanceledAlertDialog();
        } else if (request.isBundled()) {
            screen.onJobOrderCancelled(request.getJobOrderId());
        } else {
            screen.removeRequestFromService(requestId);
            screen.onRequestCancelled(request);
        }
    }

    //endregion

    /**
     * The service attributes of the shift to show: those marked for display, without the decline
     * reasons (the screen adds those to the same list).
     */
    public List<Attribute> removeAttributes() {
        List<Attribute> shown = new ArrayList<>();
        if (request == null || request.getActionAttributes() == null || request.getActionAttributes().getServiceRequestAttributes() == null) {
            return shown;
        }
        Set<Integer> declineIds = new HashSet<>();
        List<Attribute> declineReasons = request.getActionAttributes().getDeclineReasonAttribute();
        if (declineReasons != null) {
            for (Attribute attribute : declineReasons) {
                declineIds.add(attribute.getAttributeId());
            }
        }
        for (Attribute attribute : request.getActionAttributes().getServiceRequestAttributes()) {
            if (attribute.isDisplay() && !declineIds.contains(attribute.getAttributeId())) {
                shown.add(attribute);
            }
        }
        return shown;
    }

    private void startActivity(Intent intent) {
        try {
            screen.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ViewUtil.showTempErrorDialog(screen.getContext(), e.getMessage());
        }
    }

    private static DateTime parseBreakTime(String text) {
        try {
            return text == null ? null : BREAK_TIME.parseDateTime(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
