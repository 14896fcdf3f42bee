// Stand-in for the Samsung Pay SDK's card.Card (not served by the registry): a card held in the
// Samsung wallet, with its card info (the last four digits of the card under EXTRA_LAST4_FPAN).
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

public class Card {

    private final Bundle cardInfo;

    Card(Bundle cardInfo) {
        this.cardInfo = cardInfo;
    }

    public Bundle getCardInfo() {
        return cardInfo;
    }
}
