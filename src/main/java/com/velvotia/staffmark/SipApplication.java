/*
 * Bootstraps the app process: onCreate sets up crash reporting, config resolved from Koin, server
 * lists from cached initial data, Realm, Places and session state, then subscribes to event-bus
 * streams. Those streams create or delete shift reminders through ReminderHelper as requests
 * change. A static reference to the single instance lets static helpers such as createPushDialog
 * and getSharedPreferences reach a Context without one being passed in. The class is also the
 * library's callback target for in-app push dialogs, login redirects, deep-link conversion and
 * holding the edit-profile controller.
 */
package com.velvotia.staffmark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.libraries.places.api.Places;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.velvotia.serveturelibrary.accessories.BaseCallbacks;
import com.velvotia.serveturelibrary.activity.LoginActivity;
import com.velvotia.serveturelibrary.employstream.EmployStreamServer;
import com.velvotia.serveturelibrary.eventBus.EventBus;
import com.velvotia.serveturelibrary.eventBus.RemoveJobEvent;
import com.velvotia.serveturelibrary.eventBus.provider.DeletePreShiftRemindersEvent;
import com.velvotia.serveturelibrary.eventBus.provider.JobOrderCancelledProviderEvent;
import com.velvotia.serveturelibrary.eventBus.provider.SessionsUpdatedEvent;
import com.velvotia.serveturelibrary.eventBus.requester.RequestUpdateEvent;
import com.velvotia.serveturelibrary.jobsearch.server.ServerInitializer;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.response.InitialDataResponse;
import com.velvotia.serveturelibrary.model.response.Marketplace;
import com.velvotia.serveturelibrary.provider.EditProfileHolder;
import com.velvotia.serveturelibrary.provider.SessionManager;
import com.velvotia.serveturelibrary.provider.model.EditProfileController;
import com.velvotia.serveturelibrary.repository.InitialDataRepository;
import com.velvotia.serveturelibrary.util.AppConfigData;
import com.velvotia.serveturelibrary.util.ApplicationLifeCycleHandler;
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.DeepLinkHandler;
import com.velvotia.staffmark.activity.PushDialogWrapperActivity;
import com.velvotia.staffmark.push.NotificationFactory;
import com.velvotia.staffmark.util.ReminderHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.koin.java.KoinJavaComponent;

public class SipApplication extends DependencyInjectionApplication implements BaseCallbacks,
        DeepLinkHandler.DeepLinkIntentConverter, EditProfileHolder {
    /**
     * Static ids copied into every push-dialog intent; they stay 0 until the setters run, and they
     * are shared by all callers.
     */
    private static int       currentJobInstanceId;
    private static int       currentRequestId;
    /**
     * When false, createPushDialog opens nothing and only resets the "IsDisplay" flag.
     */
    public static  boolean   shouldShowNotification = true;
    /**
     * Assigned in onCreate; static helpers that go through getInstance need onCreate to have run
     * first.
     */
    private static SipApplication theApp;
    private EditProfileController editProfileController;
    /**
     * Filled lazily by getNewProfileImageUri from default preferences; no method in this class
     * assigns it otherwise.
     */
    private Uri newProfileImageUri;
    private ApplicationLifeCycleHandler applicationLifeCycleHandler;
    /**
     * Name of the private preferences file used by putBoolValueWithKey and boolValueWithKey,
     * separate from the default preferences file.
     */
    static final String KEY = "velvotia-android";
    private InitialDataRepository initialDataRepository;
    private AppConfigData appConfigData;

    @Override
    public void onCreate() {
        super.onCreate();

        // Firebase's own init provider is not merged into this build's manifest: start it first.
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().log("Application created");

        // Set before DataManager and Config setup so anything they trigger can already reach
        // getInstance.
        theApp = this;
        DataManager.Initialize(this);
        // Both objects are resolved from the Koin container, so Koin must already be started when
        // super.onCreate returns.
        appConfigData = KoinJavaComponent.get(AppConfigData.class);
        initialDataRepository = KoinJavaComponent.get(InitialDataRepository.class);
        // The same marketplace value configures Config here and is set again as the selected
        // marketplace on the next line, as a separate Marketplace object.
        Config.getInstance().initConfig(appConfigData.getAppToken(), appConfigData.getAppId(),
                getString(R.string.app_name), "4.16.134",
                "180", "com.velvotia.staffmark",
                new Marketplace(appConfigData.getMarketPlace()), initialDataRepository);
        Config.getInstance().setSelectedMarketplace(new Marketplace(appConfigData.getMarketPlace()));
        // When no cached default response exists, both the partner registration and the job-search
        // server setup are skipped.
        InitialDataResponse initialDataResponse = initialDataRepository.getDefaultInitialDataResponse();
        if (initialDataResponse != null) {
            EmployStreamServer.Companion.initializeESService(initialDataResponse.mobilePartners);
            // An empty API list skips the general-data copy and job-search server setup, while the
            // mobile partners above are still registered.
            if (initialDataResponse.getApiInfoList().size() > 0) {
                Config.getInstance().getSelectedMarketplace().generalData = initialDataResponse.getGeneralData();
                ServerInitializer.Companion.initializeJobSearchServers(initialDataResponse.getApiInfoList(), null);
            }
        }

        // The builder gets no detections or penalties, so the VM policy installed is empty.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // [START delete_google_bug] remove the ZoomTables.data file once
        SharedPreferences prefs = getSharedPreferences("google_bug", Context.MODE_PRIVATE);

        // Check if the file has already been removed
        if (!prefs.contains("fixed")) {

            // Runs only until the "fixed" flag exists in the "google_bug" preferences, so the file
            // is deleted once unless app data is cleared; delete's result is ignored, so a missing
            // file still sets the flag.
            File corruptedFile = new File(getFilesDir(), "ZoomTables.data");
            corruptedFile.delete();

            // Set fixed
            prefs.edit().putBoolean("fixed", true).apply();
        }
        // [END delete_google_bug]

        applicationLifeCycleHandler = new ApplicationLifeCycleHandler();
        // The same handler is registered twice, so it sees both activity transitions and component
        // callbacks such as memory and configuration events.
        registerActivityLifecycleCallbacks(applicationLifeCycleHandler);
        registerComponentCallbacks(applicationLifeCycleHandler);

        // Errors reaching the global RxJava handler are logged with an empty tag and message and
        // otherwise dropped, so they do not reach the default handler, which would rethrow them.
        RxJavaPlugins.setErrorHandler(throwable -> {
            Log.d("","");
        });

        // Writes false under "IsDisplay" in the KEY file with a synchronous commit on every start.
        putBoolValueWithKey("IsDisplay", false);
        Realm.init(this);
        // Schema version 2 with deleteRealmIfMigrationNeeded means a schema mismatch wipes local
        // Realm data instead of migrating it; reads and writes on the UI thread are explicitly
        // allowed.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(2)
                .deleteRealmIfMigrationNeeded()
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .build();
        Realm.setDefaultConfiguration(config);

        Places.initialize(getApplicationContext(), getString(R.string.geo_api_key));
        AndroidThreeTen.init(this);
        DataManager.Initialize(this);
        SessionManager.getInstance().init(this.getApplicationContext());

        ColorUtil.setPrimaryColor(ContextCompat.getColor(this, R.color.primary));
        ColorUtil.setUnselectedColor(ContextCompat.getColor(this, R.color.unselected_color));

        // Each of these subscriptions delivers on the main thread; the handlers that loop over
        // request lists move that work onto AsyncTask's executor.
        subscribeOnSessionRefreshEvent();
        subscribeRemoveRequestEvent();
        subscribeDeletePreShiftRemindersEvent();
        subscribeOnRequestDetails();
        subscribeOnJobOrderCancelledProviderEvent();

        // This object is passed in as the converter, which it implements through
        // createIntentFromDeepLink.
        DeepLinkHandler.getInstance().init(this);

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Written on every start, overwriting whatever value DataManager held under that key.
        DataManager.putStringValueWithKey("samsung_sdk_service_id_key", "YOUR_SAMSUNG_SERVICE_ID");
    }

    public Uri getNewProfileImageUri() {
        // Once a value is loaded it is cached, so later changes to the stored preference are not
        // seen by this method.
        if (newProfileImageUri == null && getSharedPreferences().contains("profile_image_uri")) {
            newProfileImageUri = Uri.parse(getSharedPreferences().getString("profile_image_uri", null));
        }
        return newProfileImageUri;
    }

    /**
     * "IsDisplay" in DataManager acts as a toggle: when false and shouldShowNotification is true,
     * it is set true and the dialog activity starts; otherwise it is reset to false. Example:
     * starting false, call one opens a dialog, call two opens nothing and resets, call three opens
     * again.
     */
    public static void createPushDialog(String title, String message, Bundle bundle) {
        Log.e("IsDisplay", DataManager.boolValueWithKey("IsDisplay") + "");

        if (!DataManager.boolValueWithKey("IsDisplay") && shouldShowNotification) {
            DataManager.putBoolValueWithKey("IsDisplay", true);
            Intent intent = new Intent(getInstance().getContext(), PushDialogWrapperActivity.class);
            if (bundle != null) {
                Log.d("MY_TAG", "put extras in createPushDialog");
                // Bundle extras go in first, so the title, message and id extras put below replace
                // any same-named keys from the bundle.
                intent.putExtras(bundle);
            }
            // NEW_TASK is needed because the activity is started from the application, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Title is added only when non-empty, but the message is always put, even when null.
            if (title != null && !title.isEmpty()) {
                intent.putExtra("title", title);
            }
            intent.putExtra("message", message);
            intent.putExtra("current_job_instance_id", currentJobInstanceId);
            intent.putExtra("current_request_id", currentRequestId);
            getInstance().startActivity(intent);
        }
        else {
            DataManager.putBoolValueWithKey("IsDisplay", false);
        }
    }

    @Override
    public void createInAppPushMessage(String title, String message, Bundle bundle) {
        createPushDialog(title, message, bundle);
    }

    /**
     * The Integer is unboxed into a static int, so the argument must not be null.
     */
    public void setCurrentJobInstanceId(Integer jobInstanceId) {
        currentJobInstanceId = jobInstanceId;
    }

    public void setCurrentRequestId(Integer requestId) {
        currentRequestId = requestId;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void startLoginActivity() {
        // CLEAR_TASK together with NEW_TASK clears the existing task, so login becomes its root
        // and back does not return to earlier screens.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public static SipApplication getInstance() {
        return theApp;
    }

    public static SharedPreferences getSharedPreferences() {
        // Default preferences, a different file from the KEY file used by the bool helpers below.
        return PreferenceManager.getDefaultSharedPreferences(getInstance().getContext());
    }

    public static void putBoolValueWithKey(String key, boolean value) {
        SharedPreferences prefs = getInstance().getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public static boolean boolValueWithKey(String key){
        SharedPreferences prefs = getInstance().getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // A key that was never written reads as false.
        return prefs.getBoolean(key, false);
    }

    @Override
    public void setEditProfileController(EditProfileController editProfileController) {
        this.editProfileController = editProfileController;
    }

    @Override
    public EditProfileController getEditProfileController() {
        return editProfileController;
    }

    @Override
    public Intent createIntentFromDeepLink(Uri deepLinkUri) {
        Map <String, Object> dataToConvert = new HashMap<>();
        // Every query parameter is copied as a string; getQueryParameter returns only the first
        // value, so repeated names collapse to one entry.
        for (String key: deepLinkUri.getQueryParameterNames()) {
            dataToConvert.put(key, deepLinkUri.getQueryParameter(key));
        }

        Intent deepLinkIntent = NotificationFactory.createIntent(dataToConvert, this);

        // user_id is already in the map under its raw name; here it is also added as an Integer
        // extra named "userId".
        final String userId = deepLinkUri.getQueryParameter("user_id");
        if (userId != null) {
            // A user_id that is present but not numeric is left out of the intent.
            try {
                deepLinkIntent.putExtra("userId", Integer.valueOf(userId));
            } catch (NumberFormatException e) {
                Log.w("SipApplication", "Ignoring non-numeric user_id in deep link", e);
            }
        }

        final String actionType = deepLinkUri.getQueryParameter("action");
        if (actionType != null) {
            deepLinkIntent.putExtra("action", actionType);
        }

        // The full URI is always attached, so the receiver can read parameters the factory did not
        // map.
        deepLinkIntent.putExtra("deepLink", deepLinkUri.toString());

        return deepLinkIntent;
    }

    /**
     * Runs on the main thread. Status type 7 removes all three reminder kinds; any other status
     * creates or updates pre-shift and check-in/out reminders but, unlike onAllShiftsRefreshed,
     * sets no proximity alert.
     */
    private void onRequestDetails(RequestUpdateEvent event) {
        Request request = event.getRequest();
        if (request.getStatusType() == 7) {
            ReminderHelper.deletePreShiftReminder(request, getContext());
            ReminderHelper.deleteProximityAlert(request, getContext());
            ReminderHelper.deleteCheckInOutReminder(request, getContext());
        }
        else {
            ReminderHelper.createOrUpdatePreShiftReminder(event.getRequest(), getContext());
            ReminderHelper.createOrUpdateCheckInOutReminder(event.getRequest(), getContext());
        }
    }

    private void subscribeOnRequestDetails() {
        // subscribeOn only affects where the subscription starts; observeOn moves each event to
        // the main thread. An error is printed and ends this stream in RxJava, so later events are
        // not handled.
        EventBus.Companion.getInstance().getRequestUpdateEvent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRequestDetails, Throwable::printStackTrace);
    }

    private void subscribeOnSessionRefreshEvent() {
        EventBus.Companion.getInstance().getSessionUpdatedEvent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAllShiftsRefreshed, Throwable::printStackTrace);
    }

    private void subscribeDeletePreShiftRemindersEvent() {
        EventBus.Companion.getInstance().getDeletePreShiftRemindersEvent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeletePreShiftRemindersEvent, Throwable::printStackTrace);
    }

    private void subscribeRemoveRequestEvent() {
        EventBus.Companion.getInstance().getRemoveJobEvent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRemoveJobEvent, Throwable::printStackTrace);
    }

    private void onRemoveJobEvent(RemoveJobEvent removeJobEvent) {
    }

    /**
     * Work runs on AsyncTask's serial executor, off the main thread. Branch order matters: a
     * status-2 session starting in the past fails the first test and matches neither later test,
     * so it is left untouched. Status 1 gets only the check-in/out reminder whatever its time;
     * status 7 loses all three kinds; any other status is ignored.
     */
    private void onAllShiftsRefreshed(SessionsUpdatedEvent allSessionsRefreshedEvent) {

        AsyncTask.execute(() -> {

            List<Request> sessions = allSessionsRefreshedEvent.getRequests();

            for (int i = 0; i < sessions.size(); i++) {
                Request session = sessions.get(i);

                if (session.getLocalRequestDateTime().isAfter(DateTime.now()) && session.getStatusType() == 2) {
                    ReminderHelper.createOrUpdateCheckInOutReminder(session, getContext());
                    ReminderHelper.createOrUpdatePreShiftReminder(session, getContext());
                    ReminderHelper.setProximityAlert(session, getContext());
                }
                else if (session.getStatusType() == 1) {
                    ReminderHelper.createOrUpdateCheckInOutReminder(session, getContext());
                }
                else if (session.getStatusType() == 7) {
                    ReminderHelper.deletePreShiftReminder(session, getContext());
                    ReminderHelper.deleteCheckInOutReminder(session, getContext());
                    ReminderHelper.deleteProximityAlert(session, getContext());
                }
            }
        });
    }

    private void subscribeOnJobOrderCancelledProviderEvent() {
        EventBus.Companion.getInstance().getJobOrderCancelledProviderEvent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onJobOrderCancelledProviderEvent, Throwable::printStackTrace);
    }

    /**
     * Unlike the list handlers above, this loop runs directly on the main thread, deleting all
     * three reminder kinds for each cancelled request.
     */
    private void onJobOrderCancelledProviderEvent(JobOrderCancelledProviderEvent event) {
        for (Request request: event.getRequests()) {
            ReminderHelper.deleteCheckInOutReminder(request, this);
            ReminderHelper.deleteProximityAlert(request, this);
            ReminderHelper.deletePreShiftReminder(request, this);
        }
    }

    /**
     * Only pre-shift reminders are deleted, on AsyncTask's executor; check-in/out reminders and
     * proximity alerts for these sessions stay in place.
     */
    private void onDeletePreShiftRemindersEvent(DeletePreShiftRemindersEvent deletePreShiftRemindersEvent) {

        AsyncTask.execute(() -> {

            List<Request> sessions = deletePreShiftRemindersEvent.sessions;

            for (int i = 0; i < sessions.size(); i++) {
                Request session = sessions.get(i);
                ReminderHelper.deletePreShiftReminder(session, getContext());
            }
        });
    }
}
