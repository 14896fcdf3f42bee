package com.velvotia.serveturelibrary.util;

import android.app.Activity;

/**
 * Shared constants.
 */
public class Constants {

    /** Seconds without user activity after which the MFA phone check is asked again. */
    public static final Integer MFA_INACTIVITY_TIME_LIMIT = 15 * 60;

    /** Milliseconds a map or location search waits after the last movement. */
    public static final long LOCATION_SEARCH_IDLE_DELAY = 1000L;

    /** Result code of the wallet card list when the user has no cards. */
    public static final int RESULT_NO_CARDS = Activity.RESULT_FIRST_USER + 1;
}
