// Stand-in for the Samsung Pay SDK's PartnerInfo (not served by the registry): the partner's
// service id and its extra data (such as the service type).
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

public class PartnerInfo {

    private final String serviceId;
    private final Bundle data;

    public PartnerInfo(String serviceId, Bundle data) {
        this.serviceId = serviceId;
        this.data = data;
    }

    @Override
    public String toString() {
        return "PartnerInfo(" + serviceId + ", " + data + ")";
    }
}
