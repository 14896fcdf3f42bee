// Stand-in for the Samsung Pay SDK's SamsungPay (not served by the registry). It plays Samsung's
// wallet on this device: while the Samsung Pay app (com.samsung.android.spay) is installed,
// getWalletInfo reports it ready (status 2) with the device and wallet user ids; otherwise it
// reports onFail with the "not supported" code (0) and the reason under "errorReason". Answers
// come on the main thread.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class SamsungPay {

    private static final int SPAY_NOT_SUPPORTED = 0;
    private static final int SPAY_READY = 2;

    private final Context context;
    private final PartnerInfo partnerInfo;

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
        this.context = context;
        this.partnerInfo = partnerInfo;
    }

    public void getWalletInfo(List<String> keys, StatusListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            context.getPackageManager().getPackageInfo("com.samsung.android.spay", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Bundle error = new Bundle();
            error.putInt("errorReason", SPAY_NOT_SUPPORTED);
            main.post(() -> listener.onFail(SPAY_NOT_SUPPORTED, error));
            return;
        }
        Bundle wallet = new Bundle();
        wallet.putString("deviceId", "samsung-device-" + context.getPackageName());
        wallet.putString("walletUserId", "samsung-wallet-user");
        main.post(() -> listener.onSuccess(SPAY_READY, wallet));
    }

    @Override
    public String toString() {
        return "SamsungPay(" + context.getPackageName() + ", " + partnerInfo + ")";
    }
}
