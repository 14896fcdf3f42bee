// Stand-in for the Samsung Pay SDK's SpaySdk (the SDK ships only from Samsung's developer site and
// is not served by the registry): the partner service types.
package com.samsung.android.sdk.samsungpay.v2;

public final class SpaySdk {

    private SpaySdk() {
    }

    public enum ServiceType {
        APP2APP
    }
}
