// Stand-in for the Samsung Pay SDK's SamsungPay (not served by the registry). Samsung Pay is not
// installed on this device, so getWalletInfo reports onFail with the "not supported" code (0) and
// the reason under "errorReason", on the main thread.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class SamsungPay {

    private static final int SPAY_NOT_SUPPORTED = 0;

    private final Context context;
    private final PartnerInfo partnerInfo;

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
        this.context = context;
        this.partnerInfo = partnerInfo;
    }

    public void getWalletInfo(List<String> keys, StatusListener listener) {
        Bundle error = new Bundle();
        error.putInt("errorReason", SPAY_NOT_SUPPORTED);
        new Handler(Looper.getMainLooper()).post(() -> listener.onFail(SPAY_NOT_SUPPORTED, error));
    }

    @Override
    public String toString() {
        return "SamsungPay(" + context.getPackageName() + ", " + partnerInfo + ")";
    }
}
