// Stand-in for the Samsung Pay SDK's SpaySdk (the SDK ships only from Samsung's developer site and
// is not served by the registry): the partner service types and the card info key of a card's
// last four digits.
package com.samsung.android.sdk.samsungpay.v2;

public final class SpaySdk {

    public static final String EXTRA_LAST4_FPAN = "last4Fpan";

    private SpaySdk() {
    }

    public enum ServiceType {
        APP2APP
    }
}
