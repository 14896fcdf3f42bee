// Stand-in for Google Pay's TapAndPay entry point (play-services-tapandpay is a private SDK that
// the registry does not serve): the client factory and the Visa network/provider constants.
package com.google.android.gms.tapandpay;

import android.content.Context;

public final class TapAndPay {

    public static final int CARD_NETWORK_VISA = 3;
    public static final int TOKEN_PROVIDER_VISA = 4;

    private TapAndPay() {
    }

    public static TapAndPayClient getClient(Context context) {
        return new TapAndPayClient(context);
    }
}
