// Stand-in for Google Pay's TapAndPayClient (play-services-tapandpay is a private SDK that the
// registry does not serve). It plays this device's Google Pay wallet: a device and a wallet id,
// and the tokens of the cards added to it, kept for the process (the wallet starts empty).
// pushTokenize adds the card and opens the wallet's add-card screen for result, whose request
// carries the issued token id under "extra_issuer_token_id" (what the screen hands back).
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TapAndPayClient {

    /** The action of the wallet's add-card screen. */
    private static final String ACTION_PUSH_TOKENIZE = "com.google.android.gms.tapandpay.PUSH_TOKENIZE";
    private static final String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";

    /** The wallet's tokens, one per added card. */
    private static final List<TokenInfo> TOKENS = new ArrayList<>();
    private static final String WALLET_ID = "wallet-" + UUID.randomUUID();

    private final Context context;

    TapAndPayClient(Context context) {
        this.context = context;
    }

    public Task<String> getStableHardwareId() {
        return Tasks.forResult("device-" + context.getPackageName());
    }

    public Task<String> getActiveWalletId() {
        return Tasks.forResult(WALLET_ID);
    }

    public Task<String> getEnvironment() {
        return Tasks.forResult("PROD");
    }

    public Task<List<TokenInfo>> listTokens() {
        synchronized (TOKENS) {
            return Tasks.forResult(new ArrayList<>(TOKENS));
        }
    }

    public Task<Boolean> isTokenized(IsTokenizedRequest request) {
        synchronized (TOKENS) {
            return Tasks.forResult(TOKENS.stream().anyMatch(t -> t.getLastDigits().equals(request.getIdentifier())));
        }
    }

    /** Adds the card to the wallet and opens the wallet's add-card screen, which answers under requestCode. */
    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        TokenInfo token = new TokenInfo("DNITHE" + UUID.randomUUID().toString().replace("-", "").substring(0, 20), request.getLastDigits());
        synchronized (TOKENS) {
            TOKENS.add(token);
        }
        activity.startActivityForResult(new Intent(ACTION_PUSH_TOKENIZE).setPackage("com.google.android.gms")
                .putExtra(EXTRA_ISSUER_TOKEN_ID, token.getIssuerTokenId()), requestCode);
    }
}
