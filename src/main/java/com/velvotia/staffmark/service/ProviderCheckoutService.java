/*
 * Checks a provider out of a request automatically, once a delay read from the starting intent has
 * passed. The Request and the intent pass unchanged down a chain of asynchronous calls. When
 * PeopleNet is enabled, the chain is a punch-out, then a time card fetch, then the Velvotia
 * completion. Otherwise it goes straight to the completion. The completion is built from the
 * intent's "resolved_dynamic_fields" extra. The static isCheckOutServiceRunning flag is set as
 * soon as an intent arrives, and some of the callbacks clear it.
 */
package com.velvotia.staffmark.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.parcel.JsonParcel;
import com.velvotia.serveturelibrary.model.peoplenet.PunchOD;
import com.velvotia.serveturelibrary.model.peoplenet.PunchResponse;
import com.velvotia.serveturelibrary.model.peoplenet.TcView;
import com.velvotia.serveturelibrary.model.requester.resolvedAttributes.ResolvedAttribute;
import com.velvotia.serveturelibrary.model.serverRequest.ServiceRequestCompletion;
import com.velvotia.serveturelibrary.server.PeopleNetServer;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.FirebaseEventLogger;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.LocationUtil;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.serveturelibrary.util.WakeLocker;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.push.NotificationFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the automatic check-out once a delay passes. It sends a PeopleNet punch first when that
 * service is enabled, and otherwise goes straight to completing the request on the Velvotia
 * server.
 */
public class ProviderCheckoutService extends IntentService{

    /**
     * Set when an intent is handled. Cleared only in the completion callbacks of
     * velvotiaCheckOut, whatever outcome they report.
     */
    public static boolean isCheckOutServiceRunning;
    /**
     * Holds the "time_worked" extra of the most recent intent, or 0 if the extra is absent.
     */
    private int timeWorked;

    /**
     * A public no-argument constructor is what the platform uses to create a manifest-declared
     * service. The name given to super labels the IntentService worker thread.
     */
    public ProviderCheckoutService() {
        super("ProviderCheckoutService");
    }

    /**
     * Lets a caller choose the worker thread's name.
     */
    public ProviderCheckoutService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        // Set before the delay starts, so the flag stays true through the whole wait, not only
        // during the network calls.
        isCheckOutServiceRunning = true;

        final Request request = intent.getParcelableExtra("request");
        // The value is in seconds and is multiplied by 1000 below. For example, 90 gives a 90000
        // ms delay, and a missing extra gives 0, which fires at once. Values above 2147483
        // overflow the int product. A negative delay makes Timer.schedule throw
        // IllegalArgumentException.
        int milliseconds = intent.getIntExtra("time_left",0);
        timeWorked = intent.getIntExtra("time_worked",0);

        // onHandleIntent returns as soon as the task is scheduled. The wait and every call after
        // it run on this Timer's own thread, not on the IntentService worker.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() { //Runs once the time left (in seconds) has elapsed.
                // The Timer thread is not a daemon. Cancelling from inside the one-shot task makes
                // this run its last, which lets that thread end.
                timer.cancel();
                Log.d("ProviderCheckoutService", "Checking out provider AUTOMATICALLY");
                /*Punch a provider out in peoplenet*/
                if (PeopleNetServer.isServiceEnabled()) peopleNetCheckOut(request, intent);
                else velvotiaCheckOut(request, intent);
            }
        }, milliseconds * 1000);
    }

    /**
     * Builds the same title/message data map an FCM push would carry, with the worked minutes
     * formatted into a localized body. The fixed ID 137 means each new notification replaces the
     * one before it. The local timeWorked string shadows the field of the same name.
     */
    private void showNotification(int minutesWorked) {
        Map<String, String> data = new HashMap<>();
        String timeWorked = ViewUtil.minutesCountToTime(minutesWorked);
        data.put("title", "Checked Out");
        data.put("message", LanguageManager.getInstance().getString(R.string.notification_auto_checkout_body, timeWorked));
        // The wake lock is held only while the notification is built and posted.
        WakeLocker.acquire(this);
        Notification notification = NotificationFactory.createNotificationFromFCM(data, this);
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(137, notification);
        WakeLocker.release();
    }

    /**
     * Unwraps each JsonParcel from the intent into its JsonObject for the completion's dynamic
     * fields. The resolved attributes are set to an empty list. The loop needs the
     * "resolved_dynamic_fields" extra to be present.
     */
    private void velvotiaCheckOut(final Request request, final Intent intent) {
        List<ResolvedAttribute> jsonParcels = new ArrayList<>();
        List<JsonObject> attributeList = new ArrayList<>();
        List<JsonParcel> fields = (List<JsonParcel>) intent.getSerializableExtra("resolved_dynamic_fields");
        for (JsonParcel par : fields) attributeList.add(par.getObj());
        ServiceRequestCompletion completion = new ServiceRequestCompletion();
        completion.setRequestId(request.getRequestId());
        completion.setComplete();
        completion.setResolvedAttributes(jsonParcels);
        completion.setResolvedDynamicFields(attributeList);

        // The call runs on the io scheduler and its result is handled on the main thread. Success,
        // an unsuccessful response and an error each clear isCheckOutServiceRunning and log a
        // Firebase event.
        Server.getInstance().completeServiceRequest(UserAuth.getAuthToken(getApplicationContext()), completion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(voidResponse -> {
                            if (voidResponse.isSuccessful()) {
                                FirebaseEventLogger.logEvent(this, "prov_ended_job", null);
                                // These setters change the Request instance that came from the
                                // intent.
                                request.setStatusType(5);
                                request.setServiceComplete(true);

                                isCheckOutServiceRunning = false;
                                //TODO: ACTUALLY PROCESS SUCCESSFUL CHECKOUT
                            } else {
                                FirebaseEventLogger.logEvent(this, "prov_ended_failed", null);
                                isCheckOutServiceRunning = false;
                                //TODO: ACTUALLY PROCESS FAILED
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            FirebaseEventLogger.logEvent(this, "prov_ended_failed", null);
                            isCheckOutServiceRunning = false;}
                );
    }

    /**
     * Builds an out punch ("O") keyed by the request ID as text. It carries a leaving-for-day
     * answer of "Y" and a null source.
     */
    private void peopleNetCheckOut(final Request request, final Intent intent) {
        PunchOD punch = new PunchOD();
        punch.setOnDemandID(String.valueOf(request.getRequestId()));
        DateTime now = DateTime.now();
        // LocalDateTime.toString gives ISO-8601 text in the device's time zone, with no offset
        // attached.
        punch.setPunchDatetime(now.toLocalDateTime().toString());
        punch.setPunchType("O");
        punch.setPunchSrc(null);
        punch.setLeavingForDayAnswer("Y");

        // The location is read once, at punch time, and sent as separate latitude and longitude
        // arguments.
        LatLng location = LocationUtil.getUserLocation();
        Call<PunchResponse> punchCall = PeopleNetServer.getPeopleNetInterface().punch(location.latitude, location.longitude, punch);
        // Retrofit's enqueue runs the call off the caller's thread and delivers these callbacks on
        // Android's main thread.
        punchCall.enqueue(new Callback<PunchResponse>() {
            @Override
            public void onResponse(Call<PunchResponse> call, Response<PunchResponse> response) {
                if (response.isSuccessful()) {
                    /*Punch worked, not the end of the world if its an error though*/
                    PunchResponse model = response.body();
                    // The steps chain as punch, then time card, then Velvotia completion. If the
                    // punch is not processed, the completion is never sent and
                    // isCheckOutServiceRunning keeps its value.
                    if (model.getIsProcessed()) callPeopleNetTimeCardApi(request, intent);
                    else if (model.getIsError()) Log.e("PeopleNet", model.getMessageContent());
                } else {
                    // A non-success HTTP response is only logged. The chain stops here, and the
                    // flag is left unchanged.
                    if (response.errorBody() != null) {
                        Log.e("PeopleNet", response.errorBody().toString());
                    }
                }
            }
            @Override
            public void onFailure(Call<PunchResponse> call, Throwable t) {
                // A transport failure, unlike an error response, clears the running flag.
                Log.e("PeopleNet", "Punch call failed", t);
                isCheckOutServiceRunning = false;
            }
        });
    }

    /**
     * Only the success of the time card call is checked. Its body is not read before the request
     * is completed in Velvotia.
     */
    private void callPeopleNetTimeCardApi(final Request request, final Intent intent) {
        // The time card is requested for the request's date string and its ID as text.
        Call<TcView> tcViewCall = PeopleNetServer.getPeopleNetInterface().timeCard(request.getRequestDateString(), String.valueOf(request.getRequestId()), false);
        tcViewCall.enqueue(new Callback<TcView>() {
            @Override
            public void onResponse(Call<TcView> call, Response<TcView> response) {
                // Only a successful time card response moves the chain on to the Velvotia
                // completion.
                if (response.isSuccessful()) {
                    velvotiaCheckOut(request, intent);
                } else {
                    // As with the punch, an unsuccessful response is logged without clearing the
                    // flag.
                    if (response.errorBody() != null) {
                        Log.e("PeopleNet", response.errorBody().toString());
                    }
                }
            }
            @Override
            public void onFailure(Call<TcView> call, Throwable t) {
                // A network failure on the time card call clears the flag, and the completion is
                // never sent.
                Log.e("PeopleNet", "Time card call failed", t);
                isCheckOutServiceRunning = false;
            }
        });
    }
}
