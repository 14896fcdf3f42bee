package com.velvotia.serveturelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvotia.serveturelibrary.di.IntentFactory;
import com.velvotia.serveturelibrary.model.ProfileLocation;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.util.fingerprint.FingerprintAuthenticationDialogFragment;

import org.koin.java.KoinJavaComponent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static key/value store of the library, kept in the preferences file "velvotia-android" (the same
 * file as SipApplication.KEY, so both read and clear one IsDisplay flag), plus the application
 * context and whether the app is on screen. Unset keys read as false, 0 or null.
 */
public class DataManager {

    private static final String PREFERENCES_FILE = "velvotia-android";

    /**
     * The signed-in user's configuration; most of its getters read back what save() stored.
     */
    public static ConfigInfo configInfo = new ConfigInfo();

    private static Context context;

    private static boolean onScreen;

    public static void Initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    //region On screen

    /**
     * True while at least one activity of the app is started; set by ApplicationLifeCycleHandler.
     */
    public static boolean isOnScreen() {
        return onScreen;
    }

    static void setOnScreen(boolean isOnScreen) {
        onScreen = isOnScreen;
    }
    //endregion

    //region Values
    public static boolean boolValueWithKey(String key) {
        return boolValueWithKey(key, false);
    }

    public static boolean boolValueWithKey(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public static void putBoolValueWithKey(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).commit();
    }

    public static int integerValueWithKey(String key) {
        return getSharedPreferences().getInt(key, 0);
    }

    public static void putIntegerValueWithKey(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).commit();
    }

    public static long longValueWithKey(String key) {
        return getSharedPreferences().getLong(key, 0L);
    }

    public static void putLongValueWithKey(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).commit();
    }

    /**
     * Doubles are kept as the long holding their bits, so no precision is lost.
     */
    public static double doubleValueWithKey(String key) {
        return Double.longBitsToDouble(getSharedPreferences().getLong(key, Double.doubleToLongBits(0d)));
    }

    public static void putDoubleValueWithKey(String key, double value) {
        getSharedPreferences().edit().putLong(key, Double.doubleToLongBits(value)).commit();
    }

    public static String stringValueWithKey(String key) {
        return getSharedPreferences().getString(key, null);
    }

    /**
     * A null value is stored as null, which reads back as an unset key.
     */
    public static void putStringValueWithKey(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    /**
     * Returns a copy the caller may change; store it again with putStringSetWithKey.
     */
    public static Set<String> stringSetWithKey(String key, Set<String> defaultValue) {
        return new HashSet<>(getSharedPreferences().getStringSet(key, defaultValue));
    }

    public static void putStringSetWithKey(String key, Set<String> value) {
        getSharedPreferences().edit().putStringSet(key, new HashSet<>(value)).commit();
    }

    public static void removeDataForKey(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }

    public static void removeDataForKeyImmediately(String key) {
        getSharedPreferences().edit().remove(key).commit();
    }
    //endregion

    //region Session data

    /**
     * Keeps the configuration and stores its values, which the ConfigInfo getters read back.
     */
    public static void setConfigInfo(ConfigInfo info) {
        configInfo = info;
        info.save();
    }

    /**
     * The name of the marketplace's key attribute (its profession), read by Config.keyProfession.
     */
    public static void setKeyAttribute(String keyAttribute) {
        putStringValueWithKey("key_attribute", keyAttribute);
    }

    /**
     * Written to the default preferences under "profile_image_uri", where
     * SipApplication.getNewProfileImageUri reads it.
     */
    public static void setNewProfileImageUri(Uri uri) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("profile_image_uri", uri.toString()).commit();
    }

    public static List<ProfileLocation> getPreviousLocationList() {
        String json = stringValueWithKey("previous_location_list");
        return new Gson().fromJson(json, new TypeToken<List<ProfileLocation>>() {}.getType());
    }

    public static void setPreviousLocationList(List<ProfileLocation> list) {
        putStringValueWithKey("previous_location_list", new Gson().toJson(list));
    }

    /**
     * UNDEFINED until the user first switches fingerprint sign-in on or off.
     */
    public static FingerprintAuthenticationDialogFragment.Stage getUserFingerPrintStage() {
        String stage = stringValueWithKey("user_finger_print_stage");
        return stage == null ? FingerprintAuthenticationDialogFragment.Stage.UNDEFINED
                : FingerprintAuthenticationDialogFragment.Stage.valueOf(stage);
    }

    public static void putUserFingerPrintStage(FingerprintAuthenticationDialogFragment.Stage stage) {
        putStringValueWithKey("user_finger_print_stage", stage.name());
    }

    /**
     * Notifications are silenced until the time (ms) stored under "silence".
     */
    public static boolean isNotificationsAreDisabled() {
        return longValueWithKey("silence") > System.currentTimeMillis();
    }

    /**
     * Requests are not stored in Realm in this build (Request is a Parcelable, not a Realm model),
     * so there are no Realm requests to delete.
     */
    public static void deleteAllRealmRequests() {
    }

    /**
     * Reopens the shift the worker last checked in to while it is still active (status 1);
     * otherwise the stored id is dropped.
     */
    public static void checkActiveRequests(Activity activity) {
        int requestId = integerValueWithKey("user_checked_in_request_id");
        if (requestId == 0) {
            return;
        }
        Request request = Request.getRequestById(requestId);
        if (request != null && request.getStatusType() == 1) {
            Intent intent = KoinJavaComponent.<IntentFactory>get(IntentFactory.class).getProviderJobDetailsActivity();
            intent.putExtra("request", request);
            activity.startActivity(intent);
        } else {
            removeDataForKey("user_checked_in_request_id");
        }
    }

    /**
     * Marks the last user activity (epoch seconds) for the MFA inactivity check, except while an
     * MFA check is in progress.
     */
    public static void updateMFATimerIfNeeded(long epochSeconds) {
        if (!boolValueWithKey("MFA_IS_IN_PROGRESS")) {
            putLongValueWithKey("CHANGE_MFA_TIMER_KEY", epochSeconds);
        }
    }
    //endregion
}
