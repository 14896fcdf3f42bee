// Stand-in for the Samsung Pay SDK's card.GetCardListener (not served by the registry): outcome of
// listing the wallet's cards.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface GetCardListener {
    void onSuccess(@Nullable List<Card> cards);

    void onFail(int errorCode, @NonNull Bundle errorData);
}
