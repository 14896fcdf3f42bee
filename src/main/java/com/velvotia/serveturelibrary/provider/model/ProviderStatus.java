package com.velvotia.serveturelibrary.provider.model;

import android.content.Context;

import com.velvotia.serveturelibrary.util.UserAuth;

/**
 * The worker's standing on the main screen: the account status it was opened with ("user_status",
 * e.g. 100/101 under review) and whether the worker accepts new jobs. Acceptance follows the
 * availability kept with the signed-in user (available_status 4), which every change updates.
 */
public class ProviderStatus {

    /** available_status of a worker who accepts jobs. */
    public static final int AVAILABLE = 4;
    /** available_status of a worker who does not. */
    public static final int NOT_AVAILABLE = 5;

    private final Context context;
    private final int userStatus;
    private boolean acceptingJobs;

    public ProviderStatus(Context context, int userStatus) {
        this.context = context;
        this.userStatus = userStatus;
        this.acceptingJobs = UserAuth.isUserAvailable(context);
    }

    public int getUserStatus() {
        return userStatus;
    }

    public boolean isAcceptingJobs() {
        return acceptingJobs;
    }

    public void setIsAcceptingJobs(boolean acceptingJobs) {
        this.acceptingJobs = acceptingJobs;
        UserAuth.setUserAvailable(context, acceptingJobs ? AVAILABLE : NOT_AVAILABLE);
    }
}
