// Stand-in for the Samsung Pay SDK's card.AddCardListener (not served by the registry): outcome and
// progress of adding a card.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AddCardListener {
    void onSuccess(int status, @Nullable Card card);

    void onFail(int errorCode, @NonNull Bundle errorData);

    void onProgress(int currentCount, int totalCount, @NonNull Bundle bundleData);
}
