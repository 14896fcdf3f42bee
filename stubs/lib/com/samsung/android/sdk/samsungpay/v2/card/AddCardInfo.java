// Stand-in for the Samsung Pay SDK's card.AddCardInfo (not served by the registry): the card type,
// tokenization provider and provisioning data of a card to add.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

public class AddCardInfo {

    private final String cardType;
    private final String tokenizationProvider;
    final Bundle data;

    public AddCardInfo(String cardType, String tokenizationProvider, Bundle data) {
        this.cardType = cardType;
        this.tokenizationProvider = tokenizationProvider;
        this.data = data;
    }

    @Override
    public String toString() {
        return "AddCardInfo(" + cardType + ", " + tokenizationProvider + ", " + data + ")";
    }
}
