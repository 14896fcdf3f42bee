package com.velvotia.serveturelibrary.util;

import android.content.Context;

import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.model.response.GeneralData;
import com.velvotia.serveturelibrary.model.response.InitialAttributesResponse;
import com.velvotia.serveturelibrary.model.response.InitialDataResponse;
import com.velvotia.serveturelibrary.model.response.Marketplace;
import com.velvotia.serveturelibrary.repository.InitialDataRepository;

import java.util.Arrays;

/**
 * Process-wide app configuration: the build values given to initConfig, the default and the
 * selected marketplace, and the initial data of both. The default initial data is read from the
 * repository; the selected marketplace's data is held in memory.
 */
public class Config {

    public static final Config instance = new Config();

    private String appToken;
    private int appId;
    private String appName;
    private String versionName;
    private String versionCode;
    private String packageName;
    private Marketplace defaultMarketplace;
    private Marketplace selectedMarketplace;
    private InitialDataRepository initialDataRepository;
    private InitialDataResponse selectedMarketplaceInitialDataResponse;
    private InitialAttributesResponse selectedMarketplaceInitialAttributesResponse;

    public static Config getInstance() {
        return instance;
    }

    public void initConfig(String appToken, int appId, String appName, String versionName,
                           String versionCode, String packageName, Marketplace defaultMarketplace,
                           InitialDataRepository initialDataRepository) {
        this.appToken = appToken;
        this.appId = appId;
        this.appName = appName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.packageName = packageName;
        this.defaultMarketplace = defaultMarketplace;
        this.initialDataRepository = initialDataRepository;
    }

    public int getAppId() {
        return appId;
    }

    public String getApiToken() {
        return appToken;
    }

    //region Marketplaces
    public Marketplace getDefaultMarketplace() {
        return defaultMarketplace;
    }

    public Marketplace getSelectedMarketplace() {
        return selectedMarketplace;
    }

    public void setSelectedMarketplace(Marketplace selectedMarketplace) {
        this.selectedMarketplace = selectedMarketplace;
    }

    /**
     * True when the default initial data lists more than one marketplace.
     */
    public boolean isMultiMarketplace() {
        InitialDataResponse response = getDefaultInitialDataResponse();
        return response != null && response.getMarketplaces() != null && response.getMarketplaces().size() > 1;
    }

    /**
     * The marketplace whose "job_brand_code" list (comma separated) holds the code, or null.
     */
    public Marketplace getMarketplaceByBrandCode(String brandCode) {
        InitialDataResponse response = getDefaultInitialDataResponse();
        if (response == null || response.getMarketplaces() == null) {
            return null;
        }
        for (Marketplace marketplace : response.getMarketplaces()) {
            GeneralData codes = marketplace.getGeneralName("job_brand_code");
            if (codes != null && codes.data_content != null
                    && Arrays.asList(codes.data_content.split(",")).contains(brandCode)) {
                return marketplace;
            }
        }
        return null;
    }
    //endregion

    //region Initial data
    public InitialDataResponse getDefaultInitialDataResponse() {
        return initialDataRepository.getDefaultInitialDataResponse();
    }

    public void setDefaultInitialDataResponse(InitialDataResponse response) {
        initialDataRepository.saveDefaultInitialDataResponse(response);
    }

    public InitialDataResponse getSelectedMarketplaceInitialDataResponse() {
        return selectedMarketplaceInitialDataResponse;
    }

    public void setSelectedMarketplaceInitialDataResponse(InitialDataResponse response) {
        selectedMarketplaceInitialDataResponse = response;
    }

    public InitialAttributesResponse getSelectedMarketplaceInitialAttributesResponse() {
        return selectedMarketplaceInitialAttributesResponse;
    }

    public void setSelectedMarketplaceInitialAttributesResponse(InitialAttributesResponse response) {
        selectedMarketplaceInitialAttributesResponse = response;
    }

    /**
     * The selected marketplace's initial data, or the default one when none is selected.
     */
    private InitialDataResponse getCurrentInitialDataResponse() {
        return selectedMarketplaceInitialDataResponse != null
                ? selectedMarketplaceInitialDataResponse : getDefaultInitialDataResponse();
    }

    private GeneralData getCurrentGeneralData(String name) {
        InitialDataResponse response = getCurrentInitialDataResponse();
        return response == null ? null : response.getGeneralName(name);
    }

    public GeneralData getPrivacyPolicy() {
        return getCurrentGeneralData("privacy_policy");
    }

    public GeneralData getTermsAndConditions() {
        return getCurrentGeneralData("terms_conditions");
    }

    /**
     * True when the marketplace sends screener questions to answer before registering.
     */
    public boolean isMarketPlaceScreener() {
        return getCurrentGeneralData("marketplace_screeners") != null;
    }

    /**
     * The marketplace's key attribute (its profession), as stored at sign-in, else as sent in
     * the initial data.
     */
    public String keyProfession() {
        String keyAttribute = DataManager.stringValueWithKey("key_attribute");
        if (keyAttribute == null && getCurrentInitialDataResponse() != null) {
            keyAttribute = getCurrentInitialDataResponse().getKeyAttribute();
        }
        return keyAttribute;
    }
    //endregion

    //region Brand codes

    /**
     * The app's brand codes ("app_brand_code" of the default initial data, comma separated), or
     * "" when none are sent.
     */
    public String getApplicationBrandCode(Context context) {
        InitialDataResponse response = getDefaultInitialDataResponse();
        GeneralData codes = response == null ? null : response.getGeneralName("app_brand_code");
        return codes == null || codes.data_content == null ? "" : codes.data_content;
    }

    /**
     * The app's brand id: its brand codes, or null when the app has none.
     */
    public String getBrandId(Context context) {
        String brandCode = getApplicationBrandCode(context);
        return brandCode.isEmpty() ? null : brandCode;
    }

    /**
     * The selected marketplace's brand codes ("app_brand_code"), or null.
     */
    public String getBrandCode(Context context) {
        GeneralData codes = selectedMarketplace == null ? null : selectedMarketplace.getGeneralName("app_brand_code");
        return codes == null ? null : codes.data_content;
    }
    //endregion

    //region App settings
    public boolean isHideBranchSearch() {
        return ConfigInfo.getBooleanSettingsByKey("hide_branch_search", false);
    }

    public static boolean isAcceptDeclineEnabled() {
        return ConfigInfo.getBooleanSettingsByKey("accept_decline_enabled", false);
    }
    //endregion
}
