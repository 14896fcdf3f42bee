// Stand-in for Google Pay's TapAndPayClient (play-services-tapandpay is a private SDK that the
// registry does not serve). No Google Pay wallet exists on this device, so every query's Task
// fails with an ApiException saying so, and pushTokenize has no wallet screen to open.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class TapAndPayClient {

    /** Status code for "the wallet is unavailable" (callers treat it as no active wallet). */
    private static final int WALLET_UNAVAILABLE = 15009;

    private final Context context;

    TapAndPayClient(Context context) {
        this.context = context;
    }

    public Task<String> getStableHardwareId() {
        return unavailable();
    }

    public Task<String> getActiveWalletId() {
        return unavailable();
    }

    public Task<String> getEnvironment() {
        return unavailable();
    }

    public Task<List<TokenInfo>> listTokens() {
        return unavailable();
    }

    public Task<Boolean> isTokenized(IsTokenizedRequest request) {
        return unavailable();
    }

    /**
     * Google Pay would open its add-card screen and answer under requestCode; with no wallet on
     * this device nothing opens, so the activity gets no result.
     */
    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
    }

    private <T> Task<T> unavailable() {
        return Tasks.forException(new ApiException(new Status(WALLET_UNAVAILABLE,
                "Google Pay wallet is not available on this device (" + context.getPackageName() + ")")));
    }
}
