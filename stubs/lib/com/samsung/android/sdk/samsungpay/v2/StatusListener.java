// Stand-in for the Samsung Pay SDK's StatusListener (not served by the registry): the outcome of a
// wallet request, with its status or error code and data.
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface StatusListener {
    void onSuccess(int status, @NonNull Bundle data);

    void onFail(int errorCode, @NonNull Bundle errorData);
}
