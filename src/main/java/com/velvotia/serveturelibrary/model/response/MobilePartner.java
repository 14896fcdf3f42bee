package com.velvotia.serveturelibrary.model.response;

import com.velvotia.serveturelibrary.provider.model.HomeMenuItem;

import java.util.HashMap;

/**
 * A partner service configured for the marketplace (pay stubs, single sign-on, job search ...).
 * partner_info is free-form JSON; nested objects arrive as Gson LinkedTreeMaps.
 */
public class MobilePartner {

    private int partnerId;

    private HomeMenuItem.MobilePartnerType partnerType;

    private HashMap<String, Object> partnerInfo;

    public int getPartnerId() {
        return partnerId;
    }

    public HomeMenuItem.MobilePartnerType getPartnerType() {
        return partnerType;
    }

    /**
     * Null when the partner has no partner_info. The map is the live one, so callers may add to it.
     */
    public HashMap<String, Object> getPartnerInfo() {
        return partnerInfo;
    }
}
