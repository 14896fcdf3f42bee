// Stand-in for the Samsung Pay SDK's card.CardManager (not served by the registry). It plays the
// cards of Samsung's wallet on this device, kept for the process (the wallet starts empty): while
// the Samsung Pay app (com.samsung.android.spay) is installed, addCard adds the card (its last four
// digits read from the issuer's payload, base64 JSON {"card": last4}) and getAllCards lists the
// added ones; otherwise both report onFail with the "not supported" code (0)
// and the reason under "errorReason". Answers come on the main thread.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CardManager {

    private static final int SPAY_NOT_SUPPORTED = 0;

    /** The wallet's cards. */
    private static final List<Card> CARDS = new ArrayList<>();

    private final Context context;
    private final PartnerInfo partnerInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CardManager(Context context, PartnerInfo partnerInfo) {
        this.context = context;
        this.partnerInfo = partnerInfo;
    }

    public void getAllCards(Bundle query, GetCardListener listener) {
        if (!installed()) {
            Bundle error = notSupported();
            mainHandler.post(() -> listener.onFail(SPAY_NOT_SUPPORTED, error));
            return;
        }
        List<Card> cards;
        synchronized (CARDS) {
            cards = new ArrayList<>(CARDS);
        }
        mainHandler.post(() -> listener.onSuccess(cards));
    }

    public void addCard(AddCardInfo info, AddCardListener listener) {
        if (!installed()) {
            Bundle error = notSupported();
            mainHandler.post(() -> listener.onFail(SPAY_NOT_SUPPORTED, error));
            return;
        }
        Bundle cardInfo = new Bundle();
        try {
            String payload = new String(Base64.decode(info.data.getString("provisionPayload"), Base64.DEFAULT));
            cardInfo.putString(SpaySdk.EXTRA_LAST4_FPAN, new JSONObject(payload).getString("card"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Card card = new Card(cardInfo);
        synchronized (CARDS) {
            CARDS.add(card);
        }
        mainHandler.post(() -> listener.onSuccess(0, card));
    }

    private boolean installed() {
        try {
            context.getPackageManager().getPackageInfo("com.samsung.android.spay", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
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
