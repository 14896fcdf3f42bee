/*
 * Handles check-in and check-out reminder broadcasts for a job. onReceive rebuilds a partial
 * Request from the "bundled_request" bundle. A broadcast carrying "entering" is treated as a
 * geofence event; any other is a timed reminder gated by the stored start and end reminder
 * settings. Both paths decide from job status and time to start, the timed path also from
 * distance. The result is shown as an in-app dialog when the app is on screen, otherwise as a
 * system notification.
 */
package com.velvotia.staffmark.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.LocationUtil;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.SipApplication;
import com.velvotia.staffmark.util.ReminderHelper;

import java.nio.ByteBuffer;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class TimeLocationBasedCheckInAndOutReminderReceiver extends BroadcastReceiver {
    private final String TAG = "TimeLocationBasedCheckInAndOutReminderReceiver";
    /**
     * Kept from the latest onReceive for the toast and the notification helper.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Received" + intent);
        this.mContext = context;
        Bundle b = intent.getBundleExtra("bundled_request");
        if (b != null) {
            Request request = new Request();
            // All five keys must be present or the broadcast is dropped with a toast. The lat/long
            // is not copied into the Request; it is read from the bundle again later.
            if (b.containsKey("request_id") && b.containsKey("request_status_type") && b.containsKey("request_date_time_millis") && b.containsKey("request_lat_long") && b.containsKey("request_job_position")) {
                request.setRequestId(b.getInt("request_id"));
                request.setStatusType(b.getInt("request_status_type"));
                request.setRequestDate(new Date(b.getLong("request_date_time_millis")));
                request.setJobPosition(b.getString("request_job_position"));
            } else {
                Toast.makeText(mContext, "Cannot set Reminder, missing Request data.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The geofence path reads the request id from a byte array. ByteBuffer.getInt takes
            // its first four bytes in big-endian order, so bytes 00 00 00 2A give id 42, and the
            // request is then reloaded by that id.
            if (intent.hasExtra("entering")) {
                byte[] requestIdResult = intent.getByteArrayExtra("request_id");
                ByteBuffer b2 = ByteBuffer.wrap(requestIdResult);
                showLocationBasedReminder(b2.getInt(), intent);
            } else {
                // Each toggle defaults to true: on first run the key is absent, so true is written
                // and used, and afterwards the stored value is read. The timed reminder runs when
                // either toggle is on.
                boolean startTime = DataManager.getSharedPreferences().contains("start_time_reminder");
                if (!startTime) {
                    startTime = true;
                    DataManager.putBoolValueWithKey("start_time_reminder", startTime);
                } else {
                    startTime = DataManager.boolValueWithKey("start_time_reminder");
                }
                boolean endTime = DataManager.getSharedPreferences().contains("end_time_reminder");
                if (!endTime) {
                    endTime = true;
                    DataManager.putBoolValueWithKey("end_time_reminder", endTime);
                } else {
                    endTime = DataManager.boolValueWithKey("end_time_reminder");
                }
                if (startTime || endTime) {
                    showCheckInOutReminders(request, (LatLng) b.getParcelable("request_lat_long"));
                }
            }
        }
    }

    /**
     * Acts only on entering and on a request, reloaded by id, whose status is 2. The window runs
     * from the check-in buffer before start to one hour after it. With a 30-minute buffer,
     * timeUntilJob must lie between -3,600,000 and 1,800,000 ms, so a job 20 minutes away
     * (1,200,000 ms) is reminded and one 45 minutes away is not.
     */
    private void showLocationBasedReminder(int requestId, Intent intent) {
        boolean entered = intent.getBooleanExtra("entering", false);
        if (entered) {
            Request request = Request.getRequestById(requestId);
            if (request != null && request.getStatusType() == 2) {
                DateTime cur = DateTime.now();
                long timeUntilJob = request.getLocalRequestDateTime().getMillis() - cur.getMillis(); // Signed long
                long oneHour = 3600 * 1000;
                // The buffer setting is in minutes and is converted to milliseconds here.
                long checkinBuffer = (DataManager.configInfo.getCheckinRadiusBuffer() * 60 * 1000);
                long timeUntilAfterJob = oneHour; //Must be positive milliseconds
                if(timeUntilJob < (checkinBuffer) && (timeUntilJob > -timeUntilAfterJob)) {
                    String reminderTitle = LanguageManager.getInstance().getString(R.string.check_in_button);
                    String reminderMessage = LanguageManager.getInstance().getString(R.string.notification_checkin_gps_reminder_body, request.getJobPosition(), request.getLocalRequestDateTime().toString("hh:mm a"));
                    if (DataManager.isOnScreen()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("request_id", String.valueOf(request.getRequestId()));
                        bundle.putString("action", request.getStatusType() == 1 ? "checkout_notification" : "checkin_notification");
                        SipApplication.createPushDialog(reminderTitle, reminderMessage, bundle);
                    } else {
                        ReminderHelper.putUpNotification(request.getRequestId(), reminderTitle, reminderMessage, mContext);
                    }
                }
            }
        }
    }

    /**
     * Reminds a status 2 request to check in, or a status 1 request to check out, judged against
     * the provider's last saved coordinates.
     */
    private void showCheckInOutReminders(Request request, LatLng locationLatLng) {
        if (request != null && locationLatLng != null) {
            int jobStatusType = Request.getRequestStatus(request.getRequestId());
            // When the stored lookup returns -1, the status carried in the broadcast is used
            // instead.
            if (jobStatusType == -1) {
                jobStatusType = request.getStatusType();
            }
            if (jobStatusType == 2 || jobStatusType == 1) {
                DateTime cur = DateTime.now();
                long timeUntilJob = request.getLocalRequestDateTime().getMillis() - cur.getMillis(); // Signed long
                long checkinBuffer = (DataManager.configInfo.getCheckinRadiusBuffer() * 60 * 1000);

                // Provider's last known location
                double providerLat = DataManager.doubleValueWithKey("lastLat");
                double providerLng = DataManager.doubleValueWithKey("lastLon");
                // Distance is whole meters from the last saved provider position to the job. The
                // reminder is skipped in four cases: status 1 and still inside the checkout
                // radius; status 2 and outside the checkin radius; status 2 with the start further
                // off than the buffer; or the end time already before the shifted current time.
                // For example, status 2, radius 200 m, distance 150 m, buffer 15 min and start in
                // 10 min (600,000 < 900,000 ms) gives a check-in reminder.
                int distance = LocationUtil.distanceBetweenLocationsInMeters(providerLat, providerLng, locationLatLng.latitude, locationLatLng.longitude);
                // Remind only when none of the skip conditions apply
                if (!((jobStatusType == 1 && distance < DataManager.configInfo.getCheckoutRadius()) || (jobStatusType == 2 && distance > DataManager.configInfo.getCheckinRadius()) ||
                        (jobStatusType == 2 && (timeUntilJob) > checkinBuffer) || request.getRequestEndDateTime().getMillis() < getLocaleDateTimeMillis(new Date()))) {
                    String reminderTitle;
                    String reminderMessage;
                    // Status 2 gets check-in wording and status 1 check-out wording; the dialog
                    // action follows the same split.
                    if (jobStatusType == 2) {
                        reminderTitle = LanguageManager.getInstance().getString(R.string.check_in_button);
                        reminderMessage = LanguageManager.getInstance().getString(R.string.provider_start_time_reminder_text, request.getJobPosition());
                    } else {
                        reminderTitle = LanguageManager.getInstance().getString(R.string.check_out_button);
                        reminderMessage = LanguageManager.getInstance().getString(R.string.provider_prompt_to_end_reminder_text, request.getJobPosition());
                    }
                    if(DataManager.isOnScreen()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("request_id", String.valueOf(request.getRequestId()));
                        bundle.putString("action", jobStatusType == 1 ? "checkout_notification" : "checkin_notification");
                        SipApplication.createPushDialog(reminderTitle, reminderMessage, bundle);
                    } else {
                        ReminderHelper.putUpNotification(request.getRequestId(), reminderTitle, reminderMessage, mContext);
                    }
                }
            }
        }
    }

    /**
     * Shifts the given instant by the default zone's offset. convertUTCToLocal adds the offset,
     * LocalDateTime reads those millis as wall time in the default zone, and toDateTime returns
     * them as an instant. In a +02:00 zone, 12:00 UTC comes back as the millis of 14:00 UTC.
     */
    private long getLocaleDateTimeMillis(Date date) {
        DateTime utcTime = new DateTime(date).withZone(DateTimeZone.forID("UTC"));
        return new LocalDateTime(DateTimeZone.getDefault().convertUTCToLocal(utcTime.getMillis())).toDateTime().getMillis();
    }
}
