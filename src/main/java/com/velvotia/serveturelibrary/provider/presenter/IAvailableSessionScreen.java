package com.velvotia.serveturelibrary.provider.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvotia.serveturelibrary.model.AvailableListItem;

import java.util.List;

/**
 * The available-work tab: the offers, the open shifts to apply for, the worker's applications
 * (own open shifts and external job-search applications). isSilentUpdate keeps the list on screen
 * as it is while the data is stored.
 */
public interface IAvailableSessionScreen {

    void refreshAvailableRequests(@NonNull List<AvailableListItem> requests, boolean isSilentUpdate);

    void updateAvailableInterests(@NonNull List<AvailableListItem> requests, boolean isSilentUpdate);

    void updateMyInterests(@NonNull List<AvailableListItem> requests, boolean isSilentUpdate);

    void updateExternalJobs(@NonNull List<AvailableListItem> requests, boolean isSilentUpdate);

    void showError(@Nullable String message);

    void showToast(@Nullable String message);

    void myExternalJobsFailed();

    void showLoading();

    void hideLoading();
}
