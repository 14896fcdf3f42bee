/*
 * Stores a set of radius, buffer, flag and text settings in DataManager key-value storage, and
 * reads app-wide settings from the current initial data response. The instance fields hold values
 * that save() writes under fixed keys. Most instance getters then read those keys back from
 * DataManager rather than from the fields, so they return whatever was last stored. The static
 * helpers take the selected marketplace's InitialDataResponse, or the default one when none is
 * selected, and parse its "app_settings" JSON entry to answer boolean and string lookups with
 * caller-supplied defaults. Cancel actions, the payment method, smart-link confirmation and the
 * hide-address flag are also kept in DataManager, under derived keys.
 */
package com.velvotia.serveturelibrary.model.response;

import android.util.Log;

import com.google.gson.Gson;
import com.velvotia.serveturelibrary.changecard.DefaultPaymentMethod;
import com.velvotia.serveturelibrary.jobsearch.server.dynamicJS.DynamicJSFilter;
import com.velvotia.serveturelibrary.model.appsetting.AppSetting;
import com.velvotia.serveturelibrary.util.AppConfig;
import com.velvotia.serveturelibrary.util.AppName;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.DebugHelpersKt;
import com.velvotia.serveturelibrary.util.FirebaseEventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

public class ConfigInfo {
    /**
     * Integer fields start at -1, so save() stores -1 for any value never assigned; the matching
     * getters read DataManager, not these fields.
     */
    private int checkoutRadius = -1;

    public int getCheckoutRadius() {
        return DataManager.integerValueWithKey("checkout_radius");
    }

    private int warningRadius = -1;

    public int getWarningRadius() {
        return DataManager.integerValueWithKey("warning_radius");
    }

    private boolean hideAddress = false;
    private int checkinRadiusBuffer = -1;

    public int getCheckinRadiusBuffer() {
        return DataManager.integerValueWithKey("checkin_radius_buffer");
    }

    private boolean earningEnabled = false;
    private int checkinBuffer = -1;

    public int getCheckinBuffer() {
        return DataManager.integerValueWithKey("checkin_buffer");
    }

    private boolean checkinEnabled = false;
    private String checkinGpsWarning = "WARNING";
    private int checkoutRadiusBuffer = -1;

    public int getCheckoutRadiusBuffer() {
        return DataManager.integerValueWithKey("checkout_radius_buffer");
    }

    private String currencyType;

    /**
     * Returns the instance field; the copy that save() writes under the "currency" key is not read
     * back here.
     */
    public String getCurrencyType() {
        return currencyType;
    }

    private int checkinRadius = -1;

    /**
     * Unlike the other radius getters, this returns the field rather than the stored
     * "checkin_radius" value.
     */
    public int getCheckinRadius() {
        return checkinRadius;
    }

    public boolean isHideAddress() {
        return DataManager.boolValueWithKey("hide_address");
    }

    /**
     * Depends only on the app identity: true only when Config's app id maps to AppName.gospindle,
     * whatever the stored hide_address flag says.
     */
    public boolean isSuperHideAddress() {
        return AppConfig.Companion.getAppName(Config.getInstance().getAppId()) == AppName.gospindle;
    }

    public boolean isEarningEnabled() {
        return DataManager.boolValueWithKey("earning_enabled");
    }

    public boolean isCheckinEnabled() {
        return DataManager.boolValueWithKey("checkin_enabled");
    }

    private boolean smart_link_confirm = false;

    /**
     * Returns the field; the value saved under "smart_link_confirm" is not read back by this
     * class.
     */
    public boolean isSmartLinkConfirmEnabled() {
        return smart_link_confirm;
    }

    /**
     * The confirmation key is the bare referer number as text, e.g. referer 42 uses key "42", and
     * it defaults to false when nothing is stored. setSmartLinkConfirmed takes the referer as a
     * String, so a null referer there becomes the key "null".
     */
    public static boolean isSmartLinkConfirmed(int referer) {
        return DataManager.boolValueWithKey("" + referer, false);
    }

    public static void setSmartLinkConfirmed(boolean confirmed, String referer) {
        DataManager.putBoolValueWithKey("" + referer, confirmed);
    }

    /**
     * Returns the field, which starts as "WARNING"; the stored "checkin_gps_warning" value is not
     * read here.
     */
    public String getCheckinGpsWarning() {
        return checkinGpsWarning;
    }

    public String getOfferOrApply() {
        return DataManager.stringValueWithKey("offer_or_apply");
    }

    private List<CancelRequestAction> cancelAction;
    private String offerOrApply;

    private int cancelMinutesThreshold = -1;

    private int gpsWarningRadius = -1;

    public int getCancelMinutesThreshold() {
        return DataManager.integerValueWithKey("cancel_minutes_threshold");
    }

    public int getGpsWarningRadius() {
        return DataManager.integerValueWithKey("gps_warning_radius");
    }

    /**
     * Writes each action's window under "<action>_time_start" and "<action>_time_end", e.g. action
     * CANCEL with start 10 and end 30 sets CANCEL_time_start=10 and CANCEL_time_end=30. Only the
     * names REQUEUE, CANCEL and NONE are read back by getCancelAction().
     */
    private void saveCancelAction() {
        for (CancelRequestAction action : cancelAction) {
            DataManager.putIntegerValueWithKey(action.getAction() + "_time_start", action.getTimeStart());
            DataManager.putIntegerValueWithKey(action.getAction() + "_time_end", action.getTimeEnd());
        }
    }

    /**
     * Rebuilds the list from storage rather than from the cancelAction field, always in the order
     * REQUEUE, CANCEL, NONE, so a fresh instance still sees the last save().
     */
    private List<CancelRequestAction> getCancelAction() {
        List<CancelRequestAction> cancelRequestActions = new ArrayList<>();
        CancelRequestAction action = new CancelRequestAction();
        action.setAction("REQUEUE");
        action.setTimeStart(DataManager.integerValueWithKey("REQUEUE_time_start"));
        action.setTimeEnd(DataManager.integerValueWithKey("REQUEUE_time_end"));

        CancelRequestAction action1 = new CancelRequestAction();
        action1.setAction("CANCEL");
        action1.setTimeStart(DataManager.integerValueWithKey("CANCEL_time_start"));
        action1.setTimeEnd(DataManager.integerValueWithKey("CANCEL_time_end"));

        CancelRequestAction action2 = new CancelRequestAction();
        action2.setAction("NONE");
        action2.setTimeStart(DataManager.integerValueWithKey("NONE_time_start"));
        action2.setTimeEnd(DataManager.integerValueWithKey("NONE_time_end"));

        cancelRequestActions.add(action);
        cancelRequestActions.add(action1);
        cancelRequestActions.add(action2);

        return cancelRequestActions;
    }

    /**
     * Matches names case-insensitively, e.g. "cancel" finds the CANCEL entry; returns null for any
     * name other than the three rebuilt ones.
     */
    public CancelRequestAction getCancelAction(String theAction) {
        for (CancelRequestAction cancelAction : getCancelAction()) {
            if (cancelAction.getAction().equalsIgnoreCase(theAction)) {
                return cancelAction;
            }
        }
        return null;
    }

    /**
     * Must run before the DataManager-backed getters can return these values. Writing hide_address
     * here and in saveHideAddress targets the same key, so whichever call runs later decides what
     * isHideAddress reports.
     */
    public void save() {
        DataManager.putIntegerValueWithKey("checkout_radius", checkoutRadius);
        DataManager.putIntegerValueWithKey("warning_radius", warningRadius);
        DataManager.putBoolValueWithKey("hide_address", hideAddress);
        DataManager.putIntegerValueWithKey("checkin_radius_buffer", checkinRadiusBuffer);
        DataManager.putBoolValueWithKey("earning_enabled", earningEnabled);
        DataManager.putIntegerValueWithKey("checkin_buffer", checkinBuffer);
        DataManager.putBoolValueWithKey("checkin_enabled", checkinEnabled);
        DataManager.putStringValueWithKey("checkin_gps_warning", checkinGpsWarning);
        DataManager.putIntegerValueWithKey("checkout_radius_buffer", checkoutRadiusBuffer);
        DataManager.putIntegerValueWithKey("checkin_radius", checkinRadius);
        DataManager.putStringValueWithKey("currency", currencyType);
        DataManager.putStringValueWithKey("offer_or_apply", offerOrApply);
        DataManager.putIntegerValueWithKey("cancel_minutes_threshold", cancelMinutesThreshold);
        DataManager.putIntegerValueWithKey("gps_warning_radius", gpsWarningRadius);
        DataManager.putBoolValueWithKey("smart_link_confirm", smart_link_confirm);
        saveCancelAction();
    }

    ////////////////////// Dynamic Job Search ////////////////////////
    static public List<DynamicJSFilter> dynamicJSFilters;

    /**
     * Job search stays off unless app_settings holds a JSON boolean true for
     * is_job_search_enabled.
     */
    static public boolean isDynamicJSEnabled() {
        return getBooleanSettingsByKey("is_job_search_enabled", false);
    }
    ////////////////////// End Dynamic Job Search ////////////////////

    public static boolean getBooleanSettingsByKey(String field, boolean defaultValue) {
        // Any exception on the way, such as a missing initial data response, is printed and the
        // default is returned. Only a JSON boolean replaces defaultValue; a string or number
        // leaves it. For example, {"cancel_enabled":"false"} still makes showCancelEnable return
        // true.
        try {
            InitialDataResponse mPId = Config.getInstance().getSelectedMarketplaceInitialDataResponse();

            if (mPId == null) {
                mPId = Config.getInstance().getDefaultInitialDataResponse();
            }
            GeneralData appSettings = mPId.getGeneralName("app_settings");

            if (appSettings != null) {
                String data = appSettings.data_content;
                HashMap<String, Object> appSetting = new Gson().fromJson(data, HashMap.class);
                if (appSetting != null) {
                    if (appSetting.containsKey(field)) {
                        Object help = appSetting.get(field);
                        if (help instanceof Boolean) {
                            defaultValue = (Boolean) help;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defaultValue;
    }

    public static AppSetting getAppSetting() {
        AppSetting appSettings = null;
        try {
            InitialDataResponse theResponse = Config.getInstance().getSelectedMarketplaceInitialDataResponse();
            if (theResponse == null) {
                theResponse = Config.getInstance().getDefaultInitialDataResponse();
            }
            GeneralData appSettingsGD = theResponse.getGeneralName("app_settings");
            if (appSettingsGD != null) {
                String data = appSettingsGD.data_content;
                // Maps the whole app_settings JSON onto AppSetting; the method returns null when
                // the entry is absent or parsing throws.
                appSettings = new Gson().fromJson(data, AppSetting.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return appSettings;
    }

    public static String getContactButtonDisplayType(String field) {
        String btnDisplayType = null;
        // A missing app_settings entry, empty content or a non-string value makes one of these
        // steps throw; the exception is caught and printed, and null is returned.
        try {
            InitialDataResponse theResponse = Config.getInstance().getSelectedMarketplaceInitialDataResponse();
            if (theResponse == null) {
                theResponse = Config.getInstance().getDefaultInitialDataResponse();
            }
            GeneralData appSettingsGD = theResponse.getGeneralName("app_settings");
            String data = appSettingsGD.data_content;
            HashMap<String, Object> content = new Gson().fromJson(data, HashMap.class);
            btnDisplayType = (String) content.get(field);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return btnDisplayType;
    }

    @Nullable
    public static String getAppSettingWithKey(String field) {
        String outPut = null;
        try {
            InitialDataResponse theResponse = Config.getInstance().getSelectedMarketplaceInitialDataResponse();
            if (theResponse == null) {
                theResponse = Config.getInstance().getDefaultInitialDataResponse();
            }

            GeneralData appSettingsGD = theResponse.getGeneralName("app_settings");

            if (appSettingsGD != null) {
                String data = appSettingsGD.data_content;
                HashMap<String, Object> appSetting = new Gson().fromJson(data, HashMap.class);
                if (appSetting != null) {
                    if (appSetting.containsKey(field)) {
                        Object help = appSetting.get(field);
                        // Only String values are returned, so a number or boolean under the key
                        // yields null; e.g. {"title":5} gives null for "title".
                        if (help instanceof String) {
                            outPut = (String) help;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return outPut;
    }

    @Nullable
    public static String getUserNameTitle(String field) {
        // This method and getHiringTrackerScreen both pass the caller's key straight to
        // getAppSettingWithKey.
        return getAppSettingWithKey(field);
    }

    public static String getHiringTrackerScreen(String field) {
        return getAppSettingWithKey(field);
    }

    public static boolean isCommunicationsDisplayEnabled() {
        return getBooleanSettingsByKey("is_contact_preferences_enabled", true);
    }

    /////////////////////// Start Job Search Customized /////////////////////////////
    public static boolean shouldShowTime() {
        // The defaults in this section differ per flag. Time, date, submission removal and cancel
        // display default to true, the rest to false, and each default applies when the key is
        // absent or is not a JSON boolean.
        return getBooleanSettingsByKey("job_search_time_display", true);
    }

    public static boolean shouldShowDate() {
        return getBooleanSettingsByKey("display_start_date", true);
    }

    public static boolean shouldShowExternalBrowser() {
        return getBooleanSettingsByKey("apply_external_browser", false);
    }

    public static boolean shouldUserNameAsEmail() {
        return getBooleanSettingsByKey("force_username_as_email", false);
    }

    public static boolean shouldShowRemoveSubmissionButtonJS() {
        return getBooleanSettingsByKey("remove_submission", true);
    }

    public static boolean shouldShowDeclineAllOpportunities() {
        return getBooleanSettingsByKey("show_decline_all_opportunities", false);
    }

    public static boolean showCancelEnable() {
        return getBooleanSettingsByKey("cancel_enabled", true);
    }

    /////////////////////// End Job Search Customized /////////////////////////////


    public static List<MobilePartner> getMobilePartners() {
        // Not wrapped in try, so unlike the settings lookups a failure here reaches the caller;
        // the list is the response's mobilePartners field as-is.
        InitialDataResponse mPId = Config.getInstance().getSelectedMarketplaceInitialDataResponse();

        if (mPId == null) {
            mPId = Config.getInstance().getDefaultInitialDataResponse();
        }

        return mPId.mobilePartners;
    }

    public static boolean getSupervisorSignOffNeeded() {
        InitialDataResponse mPId = Config.getInstance().getSelectedMarketplaceInitialDataResponse();

        if (mPId == null) {
            mPId = Config.getInstance().getDefaultInitialDataResponse();
        }

        // Only the first marketplace of the resolved response decides the result.
        Marketplace mp = mPId.getMarketplaces().get(0);
        if (mp != null) {
            return mp.supervisorSignOff;
        }

        return false;
    }

    // Stores the hide-address flag of the first marketplace.
    public static void saveHideAddress() {
        InitialDataResponse mPId = Config.getInstance().getSelectedMarketplaceInitialDataResponse();
        // The status text is built before the fallback, so the log and the analytics event record
        // whether the selected response itself was present.
        String selectedMarketplaceInitialDataResponseStatus = "selectedMarketplaceInitialDataResponse "
                + (mPId == null ? "is null" : "is object");
        if (mPId == null) {
            mPId = Config.getInstance().getDefaultInitialDataResponse();
        }
        Log.d("88881", selectedMarketplaceInitialDataResponseStatus);
        FirebaseEventLogger.logEvent("save_hide_address", (eventLog) -> {
            eventLog.content(selectedMarketplaceInitialDataResponseStatus);
            return null;
        });

        Marketplace mp = mPId.getMarketplaces().get(0);
        if (mp != null) {
            DebugHelpersKt.debugPrint("HIDE_ADDRESS (MP id " + mp.market_place_id + "): " + mp.hideAddress, "ConfigInfo", 7777);
            // isHideAddress reads this key, so it reports the first marketplace's flag until
            // save() writes the instance field again.
            DataManager.putBoolValueWithKey("hide_address", mp.hideAddress);
        }
    }
    public static DefaultPaymentMethod getDefaultPaymentMethod() {
        // The stored int round-trips through DefaultPaymentMethod: saveDefaultPaymentMethod writes
        // getValue(), and this converts it back with fromInt.
        return DefaultPaymentMethod.Companion.fromInt(DataManager.integerValueWithKey("default_payment_method"));
    }

    public static void saveDefaultPaymentMethod(DefaultPaymentMethod defaultPaymentMethod) {
        DataManager.putIntegerValueWithKey("default_payment_method", defaultPaymentMethod.getValue());
    }
}
