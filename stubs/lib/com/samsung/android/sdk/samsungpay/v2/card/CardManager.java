// Stand-in for the Samsung Pay SDK's card.CardManager (not served by the registry). Samsung Pay is
// not installed on this device, so getAllCards and addCard report onFail with the "not supported"
// code (0) and the reason under "errorReason", on the main thread.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;

public class CardManager {

    private static final int SPAY_NOT_SUPPORTED = 0;

    private final Context context;
    private final PartnerInfo partnerInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CardManager(Context context, PartnerInfo partnerInfo) {
        this.context = context;
        this.partnerInfo = partnerInfo;
    }

    public void getAllCards(Bundle query, GetCardListener listener) {
        Bundle error = notSupported();
        mainHandler.post(() -> listener.onFail(SPAY_NOT_SUPPORTED, error));
    }

    public void addCard(AddCardInfo info, AddCardListener listener) {
        Bundle error = notSupported();
        mainHandler.post(() -> listener.onFail(SPAY_NOT_SUPPORTED, error));
    }

    private static Bundle notSupported() {
        Bundle error = new Bundle();
        error.putInt("errorReason", SPAY_NOT_SUPPORTED);
        return error;
    }

    @Override
    public String toString() {
        return "CardManager(" + context.getPackageName() + ", " + partnerInfo + ")";
    }
}
