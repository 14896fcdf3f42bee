/*
 * Response model for the initial data payload, with lookups over its general data entries,
 * marketplaces, API credentials and mobile partners. General data entries are found by name, and
 * several methods parse the JSON text of the "app_settings" or "hiring_tracker" entry into a map
 * to read single keys. Partner lookups chain together: the job-search partner id read from
 * app_settings selects a mobile partner, and that partner's info map is returned. Gson's untyped
 * map parsing turns JSON numbers into Double, which is why ids and lists here are Doubles.
 */
package com.velvotia.serveturelibrary.model.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.velvotia.serveturelibrary.model.ApiInfo;
import com.velvotia.serveturelibrary.model.Credential;
import com.velvotia.serveturelibrary.util.AppConfig;
import com.velvotia.serveturelibrary.util.AppName;
import com.velvotia.serveturelibrary.util.AppNameKt;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

public class InitialDataResponse extends BaseResponse {

    @SuppressWarnings("unused")
    @SerializedName("general_data")
    public List<GeneralData> general_data;

    /**
     * Has no SerializedName, so Gson fills it from the JSON key market_place_list.
     */
    public List<Marketplace> market_place_list;

    @SuppressWarnings("unused")
    @SerializedName("mobile_partners")
    public List<MobilePartner> mobilePartners;

    public List<Marketplace> getMarketplaces() {
        return market_place_list;
    }

    public List<GeneralData> getGeneralData() {
        return general_data;
    }

    public String getKeyAttribute() {
        if (general_data != null) {
            for (GeneralData generalData : general_data) {
                // Matches the name case-sensitively, unlike getGeneralName, and returns the first
                // match's content, or null.
                if (generalData.getData_name().equals("key_attribute")) return generalData.getData_content();
            }
        }
        return null;
    }

    public GeneralData getGeneralName(String generalName) {
        if (general_data != null) {
            for (GeneralData generalData : general_data) {
                // Case-insensitive, and the first match wins; null when no entry has the name or
                // the list is absent.
                if (generalData.getData_name().equalsIgnoreCase(generalName)) return generalData;
            }
        }
        return null;
    }

    @SerializedName("api_info")
    private List<ApiInfo> apiInfoList;

    public List<ApiInfo> getApiInfoList() {
        return apiInfoList;
    }

    public List<Credential> getCredentialsForID(int apiId) {
        if (apiInfoList != null) {
            for (ApiInfo apiInfo : apiInfoList) {
                // Returns the credentials of the first ApiInfo with this id, or null when none
                // matches or the list is absent.
                if (apiInfo.getApiId() == apiId) {
                    return apiInfo.getCredentials();
                }
            }
        }
        return null;
    }

    @Nullable
    public HashMap<String, Object> getPartnerInfoForMobilePartnerID(int mobilePartnerID) {
        if (mobilePartners != null) {
            for (MobilePartner mobilePartner : mobilePartners) {
                if (mobilePartner.getPartnerId() == mobilePartnerID) {
                    return mobilePartner.getPartnerInfo();
                }
            }
        }
        return null;
    }

    @Nullable
    public HashMap<String, Object> getDefaultMobilePartnerInfo() {
        // The id is truncated to int before matching, e.g. 12.0 selects partner 12; a null id
        // gives null.
        Double mobilePartnerID = getJobSearchMobilePartnerId();
        if (mobilePartnerID != null) {
            return getPartnerInfoForMobilePartnerID(mobilePartnerID.intValue());
        }
        return null;
    }

    @Nullable
    public Double getJobSearchMobilePartnerId() {
        GeneralData appSettings = getGeneralName("app_settings");
        // Precondition: an app_settings entry must be present; otherwise reading its content
        // throws.
        String data = appSettings.data_content;
        if (data != null && !data.isEmpty()) {
            HashMap<String, Object> appSetting = new Gson().fromJson(data, HashMap.class);
            if (appSetting.containsKey("job_search_mobile_partner_id")) {
                Object partnerIdObj = appSetting.get("job_search_mobile_partner_id");
                if (partnerIdObj != null) {
                    // The cast holds because Gson parses untyped JSON numbers as Double. When the
                    // key is absent or null, control falls through to the app-based fallback
                    // below.
                    return (Double)partnerIdObj;
                }
            }
        }
        if (AppConfig.Companion.isBH()) {
            return 24.0;
        }
        return null;
    }

    @Nullable
    public List<Double> getHideTrackerChoiceIds() {
        GeneralData hiringTracker = getGeneralName("hiring_tracker");
        if (hiringTracker != null) {
            String data = hiringTracker.data_content;
            if (data != null && !data.isEmpty()) {
                HashMap<String, Object> hideTrackerChoiceIdsFields = new Gson().fromJson(data, HashMap.class);
                if (hideTrackerChoiceIdsFields.containsKey("hide_tracker_choice_ids")) {
                    Object hideTrackerChoiceIdsObj = hideTrackerChoiceIdsFields.get("hide_tracker_choice_ids");
                    if (hideTrackerChoiceIdsObj != null) {
                        // A JSON array of numbers parses to a list whose elements are Double,
                        // matching the declared element type.
                        return (List<Double>)hideTrackerChoiceIdsObj;
                    }
                }
            }
        }
        return null;
    }

    public Boolean getOnlyChangeWallet() {
        return AppNameKt.appIsOneOf(AppName.change);
    }

    public Boolean getIsChangeMfaEnabled() {
        // The defaults differ: the change app counts as MFA-enabled unless is_change_mfa_enabled
        // turns it off, while other apps need is_branded_mfa_enabled set to true.
        Boolean is_branded_mfa_enabled = false;
        Boolean is_change_mfa_enabled = true;

        GeneralData appSettingsGD = getGeneralName("app_settings");
        String data = appSettingsGD.getData_content();
        Type type = new TypeToken<LinkedTreeMap<String, Object>>() {}.getType();
        LinkedTreeMap<String, Object> content = new Gson().fromJson(data, type);

        if (content.get("is_change_mfa_enabled") != null) {
            is_change_mfa_enabled = (Boolean) content.get("is_change_mfa_enabled");
        }
        if (content.get("is_branded_mfa_enabled") != null) {
            is_branded_mfa_enabled = (Boolean) content.get("is_branded_mfa_enabled");
        }

        // Only the flag for the current kind of app matters; e.g. a non-change app with
        // is_change_mfa_enabled true and no branded key returns false.
        return AppNameKt.appIsOneOf(AppName.change) && is_change_mfa_enabled ||
                !AppNameKt.appIsOneOf(AppName.change) && is_branded_mfa_enabled;
    }
}
