package com.velvotia.serveturelibrary.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one partial wake lock while a notification is built and posted. A second acquire
 * replaces the lock held before.
 */
public class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        release();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "velvotia:WakeLocker");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
