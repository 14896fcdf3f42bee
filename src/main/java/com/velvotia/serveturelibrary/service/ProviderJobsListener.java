package com.velvotia.serveturelibrary.service;

import androidx.annotation.NonNull;

import com.velvotia.serveturelibrary.model.AvailableListItem;
import com.velvotia.serveturelibrary.model.Request;

import java.util.List;

/**
 * A screen that shows the worker's jobs: it takes the offers, single requests and sessions as
 * they are fetched. getConcerningRequestId names the request the screen is about, or -1.
 */
public interface ProviderJobsListener {

    void onAvailableRequestsUpdated(@NonNull List<AvailableListItem> requests, boolean isSilentUpdate);

    void onSingleRequestUpdated(@NonNull Request request);

    void onSessionsRequestsUpdated(@NonNull List<Request> requests);

    int getConcerningRequestId();
}
