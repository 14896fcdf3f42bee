/*
 * Keeps the signed-in user's session in the app's default SharedPreferences. login writes the
 * token, user type, login status, availability, marketplace id and a staff flag, and the getters
 * read them back with fixed fallbacks when a key is absent. A full UserResponse is stored
 * separately as Gson JSON, so the token and marketplace overrides read it, change one field and
 * write it back. signOut removes the session keys, notifies SessionManager and analytics, and
 * resets related values held by DataManager. Profile names and contacts live in DataManager, not
 * in preferences.
 */
package com.velvotia.serveturelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.velvotia.serveturelibrary.model.LinkedUserHandler;
import com.velvotia.serveturelibrary.model.UserProfile;
import com.velvotia.serveturelibrary.model.response.Marketplace;
import com.velvotia.serveturelibrary.model.response.UserResponse;
import com.velvotia.serveturelibrary.provider.SessionManager;

import javax.annotation.Nullable;

public class UserAuth {

    // IDs for the Shared Preferences Editor
    private static final String AVAILABLE = "available";
    /**
     * signOut removes only the token, userResponse, user type, employee id and marketplace id
     * keys, so availability, login status, validation, remember-me, push token and test mode
     * survive a sign-out.
     */
    private static final String TOKEN = "token";
    private static final String EMPLOYEE_ID = "employeeId";
    private static final String USER_TYPE = "user_type";
    private static final String USER_RESPONSE = "userResponse";
    public static final String LOGIN_STATUS = "login_status";
    private static final String VALIDATION = "validation";
    private static final String IS_LOGGING_OUT = "is_logging_out";
    private static final String PUSH_TOKEN = "push_token";
    private static final String REMEMBER_ME = "remember_me";
    private static final String USERNAME_TO_REMEMBER = "username_to_remember";
    private static final String PASSWORD_TO_REMEMBER = "password_to_remember";
    private static final String USER_MARKETPLACE_ID = "user_marketplace_ID";
    private static final String USER_STAFF = "user_staff";
    private static final String TEST_MODE = "test_mode";

    // User Types for the Authorization
    public static final int USER_TYPE_SYSTEM_ADMIN = 1;
    public static final int USER_TYPE_MARKET_PLACE_ADMIN = 2;
    public static final int USER_TYPE_ENTERPRISE_ADMIN = 3;
    public static final int USER_TYPE_PROVIDER = 4;
    /**
     * Requester is also the fallback type in isRequester and isProvider, so a device with no
     * stored type counts as a requester there.
     */
    public static final int USER_TYPE_REQUESTER = 5;

    /**
     * Writes with apply(), so values are visible to readers at once while the disk write runs in
     * the background. market_place_info must be non-null, since its id is read before anything is
     * applied. The full UserResponse JSON is not written here; saveUserResponse does that.
     */
    public static void login(Context context, UserResponse user) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(TOKEN, user.getToken());
        editor.putInt(USER_TYPE, user.getUserType());
        editor.putInt(LOGIN_STATUS, user.getLoginStatus());
        editor.putInt(AVAILABLE, user.getAvailableStatus());
        editor.putInt(USER_MARKETPLACE_ID, user.market_place_info.id);
        editor.putBoolean(USER_STAFF, user.enterprise_info != null); // true if enterprise_info is set
        editor.apply();
    }

    /**
     * Only a stored value of 4 makes isUserAvailable return true; any other number counts as
     * unavailable.
     */
    public static void setUserAvailable(Context context, int available) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putInt(AVAILABLE, available);
        editor.apply();
    }

    // Overrides the market place stored locally in UserResponse
    public static void overrideUserResponseMarketPlace(Marketplace marketplace, Context context) {
        UserResponse userResponse = getUserResponse(context);
        if (null != userResponse) {
            userResponse.market_place_info = marketplace;
            saveUserResponse(context, userResponse);
        }
    }


    public static void overrideMpId(int mpId, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        // commit() writes synchronously, unlike the apply() used by login.
        editor.putInt(USER_MARKETPLACE_ID, mpId).commit();
    }


    public static void overrideToken(String token, Context context) {
        // Null or empty tokens leave both stored copies untouched.
        if (null == token) {
            return;
        }
        if (token.isEmpty()) {
            return;
        }
        if (token.startsWith("Token ")) {
            // The prefix is removed because getAuthToken adds it back: "Token abc" is stored as
            // "abc" and later returned as "Token abc".
            token = token.replace("Token ", "");
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Both the JSON copy inside UserResponse and the plain TOKEN key are updated, so either
        // reader sees the new token.
        UserResponse userResponse = getUserResponse(context);
        if (null != userResponse) {
            userResponse.setToken(token);
            saveUserResponse(context, userResponse);
        }
        sharedPreferences.edit().putString(TOKEN, token).commit();
    }

    public static boolean isTestMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(TEST_MODE, false);
    }


    public static void setTestMode(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(TEST_MODE, enabled);
        editor.commit();
        // The DataManager value BHTokenExpireDate is reset to 0 whenever the mode changes, the
        // same reset signOut performs.
        DataManager.putLongValueWithKey("BHTokenExpireDate", 0L);
    }

    public static boolean isLoggedIn(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Requires the key to exist and hold a non-empty string, so an empty token saved by
        // setAuthToken counts as logged out.
        return sharedPreferences.contains(TOKEN) && !sharedPreferences.getString(TOKEN, "").isEmpty();
    }

    /**
     * Stores the token exactly as given, without the prefix stripping done by overrideToken, so
     * callers should pass it without "Token ". A null context makes this a no-op.
     */
    public static void setAuthToken(@Nullable Context context, String token) {
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            editor.putString(TOKEN, token);
            editor.commit();
        }
    }

    @Nullable
    public static String getAuthToken(@Nullable Context context) {

        if (context != null) {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

            if (sharedPreferences.contains(TOKEN)) {
                // Returns null when the context is null or no token key exists; otherwise the
                // stored value with the prefix prepended.
                return "Token " + sharedPreferences.getString(TOKEN, "");
            }
        }

        return null;
    }

    /**
     * Returns the stored token without the "Token " prefix.
     */
    @Nullable
    public static String getAuthTokenWithoutPrefix(@Nullable Context context) {

        if (context != null) {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

            if (sharedPreferences.contains(TOKEN)) {
                return sharedPreferences.getString(TOKEN, "");
            }
        }

        return null;
    }

    public static boolean isRequester(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // With no stored type the fallback is the requester constant, so this returns true before
        // any login.
        return sharedPreferences.getInt(USER_TYPE, USER_TYPE_REQUESTER) == USER_TYPE_REQUESTER;
    }

    public static boolean isProvider(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // With no stored type the fallback is requester, so this returns false.
        return sharedPreferences.getInt(USER_TYPE, USER_TYPE_REQUESTER) == USER_TYPE_PROVIDER;
    }

    public static boolean isStaff(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sharedPreferences.getBoolean(USER_STAFF, false);
    }

    public static boolean isValid(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sharedPreferences.getBoolean(VALIDATION, false);
    }

    public static boolean isApproved(Context context) {
        // The context is not used; the flag comes from DataManager under "provider_approved".
        return DataManager.boolValueWithKey("provider_approved");
    }

    public static boolean isUserAvailable(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // A missing key gives false, and the fallback 1 would also fail the comparison with 4.
        return sharedPreferences.contains(AVAILABLE) && sharedPreferences.getInt(AVAILABLE, 1) == 4;
    }

    public static void signOut(Context context) {
        // Removals are applied before SessionManager is told of the logout, so listeners reading
        // preferences in memory already see no token.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.remove(TOKEN);
        editor.remove(USER_RESPONSE);
        editor.remove(USER_TYPE);
        editor.remove(EMPLOYEE_ID);
        editor.remove(USER_MARKETPLACE_ID);
        editor.apply();
        SessionManager.getInstance().onLoggedOut();
        FirebaseCrashlytics.getInstance().setCustomKey("logged_in", false);
        FirebaseEventLogger.logUserProperty(context, "LOGGED_IN", "FALSE");

        // After the session keys, DataManager values are reset: location, silence, reminder
        // minutes, auth code, token expiry date and MFA state. Its stored requests are deleted.
        DataManager.putDoubleValueWithKey("lat", 0);
        DataManager.putDoubleValueWithKey("lon", 0);
        DataManager.putLongValueWithKey("silence", 0);
        DataManager.putIntegerValueWithKey("pre_shift_reminder_minutes", 0);
        DataManager.putStringValueWithKey("authcode", null);
        DataManager.putLongValueWithKey("BHTokenExpireDate", 0L);
        DataManager.deleteAllRealmRequests();
        DataManager.putLongValueWithKey("CHANGE_MFA_TIMER_KEY", 0L);
        DataManager.putBoolValueWithKey("MFA_IS_IN_PROGRESS", false);
        // Avionte keeps linked users; delete all saved ones on sign out.
        if (AppConfig.Companion.getAppName(Config.getInstance().getAppId()) == AppName.avionte){
            LinkedUserHandler.INSTANCE.deleteAllSavedLinkedUser(context);
        }
    }

    public static int getUserType(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Returns -1 with no stored type, unlike isRequester and isProvider, which fall back to
        // requester.
        return sharedPreferences.getInt(USER_TYPE, -1);
    }

    public static int getLoginStatus(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // -1 means no login status has been stored.
        return sharedPreferences.getInt(LOGIN_STATUS, -1);
    }

    public static void setLastPushToken(Context context, String token) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(PUSH_TOKEN, token);
        editor.commit();
    }

    public static String getLastPushToken(Context context) {
        // null means no push token has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(PUSH_TOKEN, null);
    }

    public static void setShouldRemember(@Nullable Context context, boolean remember) {
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            editor.putBoolean(REMEMBER_ME, remember);
            editor.apply();
        }
    }

    public static void setValidation(Context context, boolean active) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(VALIDATION, active);
        editor.apply();
    }

    public static void setUserEmployeeId(@Nullable Context context, String employeeId) {
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            editor.putString(EMPLOYEE_ID, employeeId);
            editor.apply();
        }
    }

    public static String getUserEmployeeId(Context context) {
        // Falls back to an empty string, not null, when no employee id is stored.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(EMPLOYEE_ID, "");
    }

    public static boolean shouldRemember(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(REMEMBER_ME, false);
    }

    /**
     * Saves only the username, with a synchronous commit; a null context skips the write.
     */
    public static void setUserCredentialsToSave(@Nullable Context context, String username, String password) {
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            editor.putString(USERNAME_TO_REMEMBER, username);
            // The password is not kept on the device; a copy left by an earlier version is removed.
            editor.remove(PASSWORD_TO_REMEMBER);
            editor.commit();
        }
    }

    public static String getUsernameToRemember(@Nullable Context context) {
        if (context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(USERNAME_TO_REMEMBER, "");
        }
        return "";
    }

    /**
     * setUserCredentialsToSave removes this key, so after that call this returns "" unless another
     * writer stores the key again. A null context also yields "".
     */
    public static String getPasswordToRemember(@Nullable Context context) {
        if (context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(PASSWORD_TO_REMEMBER, "");
        }
        return "";
    }


    /**
     * These values go to DataManager rather than preferences, and signOut does not reset these
     * keys, so they stay after a sign-out.
     */
    public static void saveUser(UserProfile up) {
        DataManager.putStringValueWithKey("USER_MOBILE", up.getPhone());
        DataManager.putStringValueWithKey("USER_EMAIL", up.getEmailAddress());
        DataManager.putStringValueWithKey("USER_FIRST_NAME", up.getFirstName());
        DataManager.putStringValueWithKey("USER_LAST_NAME", up.getLastName());
    }

    public static String getUserLastName() {
        return DataManager.stringValueWithKey("USER_LAST_NAME");
    }

    public static String getUserFirstName() {
        return DataManager.stringValueWithKey("USER_FIRST_NAME");
    }

    public static String getMobileNumber() {
        return DataManager.stringValueWithKey("USER_MOBILE");
    }

    public static String getEmail() {
        return DataManager.stringValueWithKey("USER_EMAIL");
    }

    public static int getUserMarketplaceId(Context context) {
        // -1 means no marketplace id is stored; login and overrideMpId set it.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt(USER_MARKETPLACE_ID, -1);
    }

    /**
     * For one app id, the response is first handed to the linked-user handler, then serialized to
     * JSON and committed synchronously. A null context skips both steps.
     */
    public static void saveUserResponse(@Nullable Context context, UserResponse userResponse) {
        if (context != null) {

            if (AppConfig.Companion.getAppName(Config.getInstance().getAppId()) == AppName.avionte){
                Log.d("MY_TAG","saveUserResponse for avonte");
                LinkedUserHandler.INSTANCE.addFromUserResponse(userResponse, context);
            }

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            editor.putString(USER_RESPONSE, new Gson().toJson(userResponse));
            editor.commit();
        }
    }

    public static UserResponse getUserResponse(Context context) {
        // Each call parses the JSON into a new object, so field changes made by a caller persist
        // only after they pass it back to saveUserResponse. Returns null when nothing is stored.
        String fromJson = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(USER_RESPONSE, null);
        if (null != fromJson) {
            return new Gson().fromJson(fromJson, UserResponse.class);
        }
        return null;
    }

    public static void setIsLoggingOut(Context context, boolean loggingOut) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(IS_LOGGING_OUT, loggingOut);
        editor.apply();
    }

    public static boolean isLoggingOut(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Returns false when the flag was never set; otherwise the last value saved by
        // setIsLoggingOut.
        if (sharedPreferences.contains(IS_LOGGING_OUT)) {
            return sharedPreferences.getBoolean(IS_LOGGING_OUT, false);
        }
        return false;
    }

}
