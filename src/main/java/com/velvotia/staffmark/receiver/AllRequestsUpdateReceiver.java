/*
 * Base receiver for the all-requests update broadcast: it reads the list under "availableRequests"
 * and hands it to the subclass's onRequestsUpdated, matched by the ACTION string.
 */
package com.velvotia.staffmark.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvotia.serveturelibrary.model.Request;

import java.util.List;

public abstract class AllRequestsUpdateReceiver extends BroadcastReceiver {
    public static final String ACTION = "all_requests_update_reaction";

    public abstract void onRequestsUpdated(List<Request> requests);

    @Override
    public void onReceive(Context context, Intent intent) {
        List<Request> requests = (List) intent.getParcelableExtra("availableRequests");
        onRequestsUpdated(requests);
    }
}
