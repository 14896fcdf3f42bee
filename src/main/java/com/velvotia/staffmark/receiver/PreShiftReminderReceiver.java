/*
 * Shows the pre-shift reminder when its broadcast fires. onReceive pulls the Request parcelled
 * inside the "bundled_request" bundle. showReminder then turns it into an in-app dialog or a
 * system notification and deletes the stored reminder.
 */
package com.velvotia.staffmark.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.velvotia.serveturelibrary.model.PreShiftReminderOptions;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.SipApplication;
import com.velvotia.staffmark.util.ReminderHelper;

public class PreShiftReminderReceiver extends BroadcastReceiver {
    private final String TAG = "PreShiftReminderReceiver";
    /**
     * Set on each onReceive so showReminder can reach a context; it holds only the latest
     * broadcast's context.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Received" + intent);
        this.mContext = context;
        Bundle b = intent.getBundleExtra("bundled_request");
        // A missing bundle, key or request ends the broadcast silently, without the toast in
        // showReminder.
        if (b != null && b.containsKey("request")) {
            Request request = b.getParcelable("request");
            if (request != null) {
                showReminder(request);
            }
        }
    }

    private void showReminder(Request request) {
        if (request == null) {
            Toast.makeText(mContext,"Cannot set Reminder: could not get Request data.",Toast.LENGTH_SHORT).show();
        } else {
            long dateTimeDiff = request.getLocalRequestDateTime().getMillis() - System.currentTimeMillis();
            // Only shifts that have not started are reminded. A shift starting this millisecond
            // gives 0 and still counts, while one already begun is skipped and its stored reminder
            // kept.
            if (dateTimeDiff >= 0) {
                // The enabled setting counts as true when it was never stored.
                if (DataManager.boolValueWithKey("pre_shift_reminder_enabled", true)) {
                    String reminderTitle = LanguageManager.getInstance().getString(R.string.reminder);
                    // The stored lead time in minutes is rendered through PreShiftReminderOptions'
                    // title for that value.
                    int minutes = DataManager.integerValueWithKey("pre_shift_reminder_minutes");
                    String reminderMessage = LanguageManager.getInstance().getString(R.string.time_shift_start_reminder, request.getJobPosition(), PreShiftReminderOptions.INSTANCE.getTitleForValue(minutes), request.getLocation());
                    if(DataManager.isOnScreen()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("request_id", String.valueOf(request.getRequestId()));
                        SipApplication.createPushDialog("Reminder", reminderMessage, bundle);
                    } else {
                        ReminderHelper.putUpNotification(request.getRequestId(), reminderTitle, reminderMessage, mContext);
                    }
                    // Deletion follows either display path, so a shown reminder is removed whether
                    // it went to a dialog or a notification.
                    ReminderHelper.deletePreShiftReminder(request, mContext);
                }
            }
        }
    }
}
