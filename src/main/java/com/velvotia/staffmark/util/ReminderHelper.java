/*
 * Schedules and cancels per-request alarms and proximity alerts, and posts notifications. Each
 * create method builds an Intent for a receiver and looks up a matching PendingIntent keyed by the
 * request id. It cancels any existing one through its delete counterpart, then computes a trigger
 * time and hands the PendingIntent to AlarmManager or LocationManager. Delete methods rebuild an
 * identical Intent so that the system matches the same PendingIntent. The static
 * activeReminderCount is shared by check-in/out and pre-shift alarms.
 */
package com.velvotia.staffmark.util;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.WakeLocker;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.push.NotificationFactory;
import com.velvotia.staffmark.receiver.PreShiftReminderReceiver;
import com.velvotia.staffmark.receiver.TimeLocationBasedCheckInAndOutReminderReceiver;

import java.nio.ByteBuffer;

import org.joda.time.DateTime;

public class ReminderHelper {
	
    /**
     * Rises on each alarm set here and falls on each alarm cancelled here, across both reminder
     * kinds; new alarms are set only while it is 100 or less.
     */
    public static int activeReminderCount = 0;
	private static final String TAG = ReminderHelper.class.getSimpleName();

    /**
     * Creates a reminder at request time minus the check-in buffer for status type 2,
     * or at check-in time plus duration plus the check-out buffer for status type 1.
     * @param request
     * @param context
     */
	public static void createOrUpdateCheckInOutReminder(Request request, Context context) {
        // Requests with check-in disabled get no alarm, and any existing alarm is left in place.
        if (!request.isCheckInEnabled()) return;
        boolean shouldSetReminder = false;
        // Only status types 2 and 1 get a reminder; every other type returns before any
        // PendingIntent is built.
        if (request.getStatusType() == 2) {
            shouldSetReminder = true;
        } else if (request.getStatusType() == 1) {
            shouldSetReminder = true;
        }
        if (!shouldSetReminder) {
            return;
        }
		Intent checkInOutIntent = createCheckInOutIntentFromRequest(request, context);
        PendingIntent pendingIntent;
        PendingIntent providerPendingIntent;
        // Apps targeting Android S and later must give each PendingIntent FLAG_MUTABLE or
        // FLAG_IMMUTABLE, hence the two branches. Before S, FLAG_NO_CREATE makes the first lookup
        // return null when no alarm exists yet. On S and later that lookup has no FLAG_NO_CREATE,
        // so it always returns a PendingIntent and the delete below always runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, request.getRequestId(), checkInOutIntent, PendingIntent.FLAG_MUTABLE);
            // FLAG_UPDATE_CURRENT keeps the same PendingIntent but replaces its extras with the
            // new intent's, so a changed request time or location reaches the receiver.
            providerPendingIntent = PendingIntent.getBroadcast(context, request.getRequestId(), checkInOutIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, request.getRequestId(), checkInOutIntent, PendingIntent.FLAG_NO_CREATE);
            providerPendingIntent = PendingIntent.getBroadcast(context, request.getRequestId(), checkInOutIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
		// Cancels the previous alarm for this request id before a new one is set, which also
		// lowers activeReminderCount so the increment below does not count the request twice.
		if (null != pendingIntent) {
			deleteCheckInOutReminder(request, context);
		}
        long requestTimeInMillis = 0;
        if (request.getStatusType() == 2) {
            // Example: for a request at 10:00 with a 15-minute check-in buffer, the alarm fires at
            // 9:45; the buffer is in minutes, hence the multiplication by 60 * 1000.
            requestTimeInMillis = request.getLocalRequestDateTime().getMillis() - (DataManager.configInfo.getCheckinRadiusBuffer() * 60 * 1000);
        } else if (request.getStatusType() == 1) {
            // Example: checked in at 9:00 with a 120-minute duration and a 10-minute check-out
            // buffer, the alarm fires at 11:10.
            requestTimeInMillis = request.getLocalCheckInDateTime().getMillis() + (request.getDuration() * 60 * 1000) + (DataManager.configInfo.getCheckoutRadiusBuffer() * 60 * 1000);
        }

		Log.d(TAG, "Creating or updatating check in check out reminder for: " + request.getRequestId() + " at " + new DateTime(requestTimeInMillis).toString("YYYY-MM-dd HH:mm:ss Z"));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// setExactAndAllowWhileIdle fires at the exact time even when the device is idle. When the
		// count is above 100, no alarm is set, although any previous alarm for this request was
		// already cancelled above.
		if (null != alarmManager && activeReminderCount <= 100) {
            activeReminderCount++;
			//RTC_WAKEUP used to wake up the device to trigger the intent when it fires
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, requestTimeInMillis, providerPendingIntent);
		}
	}
	
	/**
	 * Deletes any alarms associated with the specified request
	 * 
	 * @param request
	 * @param context
	 */
	public static void deleteCheckInOutReminder(Request request, Context context) {
		// Rebuilding the same component and request code is what lets getBroadcast match the
		// PendingIntent used when the alarm was set; extras play no part in that match.
		Intent checkInOutIntent = createCheckInOutIntentFromRequest(request, context);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, request.getRequestId(), checkInOutIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, request.getRequestId(), checkInOutIntent, PendingIntent.FLAG_NO_CREATE);
        }
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Before S, a null PendingIntent means no alarm was registered for this request, so
		// nothing is cancelled and the count is unchanged.
		if (null != alarmManager && pendingIntent != null) {
            activeReminderCount--;
			alarmManager.cancel(pendingIntent);
		}
	}

	/**
	 * Creates an intent which points to the time based location based reminder receiver
	 * 
	 * @param request
	 * @param context
	 * @return Intent
	 */
	private static Intent createCheckInOutIntentFromRequest(Request request, Context context) {
		// This intent has no action, which keeps it distinct from the proximity intent sent to the
		// same receiver with the same request code.
		Intent checkInOutIntent = new Intent(context, TimeLocationBasedCheckInAndOutReminderReceiver.class);
        // Request fields are copied into one Bundle under bundled_request, with the time as epoch
        // milliseconds and the location as a Parcelable LatLng.
        Bundle b = new Bundle();
        b.putInt("request_status_type", request.getStatusType());
        b.putInt("request_id", request.getRequestId());
        b.putLong("request_date_time_millis", request.getLocalRequestDateTime().getMillis());
        b.putParcelable("request_lat_long", request.getLatLng());
        b.putString("request_job_position", request.getJobPosition());
        checkInOutIntent.putExtra("bundled_request", b);
		return checkInOutIntent;
	}

    /**
     * Sets a location based reminder by adding a proximity alert to the LocationManager
     * that expires one hour after request time.  This requires Location
     * permission.
     *
     * @param request
     * @param context
     */
    public static void setProximityAlert(Request request, Context context) {
        Intent intent = createProximityAlertIntentFromRequest(request, context);
        PendingIntent proximityIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Before S, FLAG_CANCEL_CURRENT discards any earlier PendingIntent for this request
            // and creates a new one carrying the current extras.
            proximityIntent = PendingIntent.getBroadcast(context, request.getRequestId(), intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            proximityIntent = PendingIntent.getBroadcast(context, request.getRequestId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The alert is added only when fine or coarse location is granted; with neither, the
        // method returns without error.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        LatLng center = request.getLatLng();
        // Expiration is a duration from now, not a timestamp: for a request at 14:00 evaluated at
        // 12:00, it is 3 hours, or 10,800,000 ms.
        long expiration = request.getLocalRequestDateTime().getMillis() + (60 * 60 * 1000) - System.currentTimeMillis();  //add 1 hour to request time
        int radius = DataManager.configInfo.getCheckinRadius();
        // A configured radius of -1 falls back to 100; addProximityAlert takes the radius in
        // metres.
        if (radius == -1) radius = 100;
        if (null != locationManager) {
            locationManager.addProximityAlert(center.latitude, center.longitude, radius, expiration, proximityIntent);
        }
    }

    /**
     * Removes a proximity alert from the LocationManager.
     *
     * @param request
     * @param context
     */
    public static void deleteProximityAlert(Request request, Context context) {
        // The intent must match the one from setProximityAlert, action included, so that
        // removeProximityAlert finds the registered alert.
        Intent intent = createProximityAlertIntentFromRequest(request, context);
        PendingIntent proximityIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            proximityIntent = PendingIntent.getBroadcast(context, request.getRequestId(), intent, PendingIntent.FLAG_MUTABLE);
        } else {
            proximityIntent = PendingIntent.getBroadcast(context, request.getRequestId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (null != locationManager) {
            locationManager.removeProximityAlert(proximityIntent);
        }
    }

    /**
     * Creates the intent which points to the location based reminder receiver
     *
     * @param request
     * @param context
     * @return Intent
     */
    private static Intent createProximityAlertIntentFromRequest(Request request, Context context) {
        Intent proximityAlertIntent = new Intent(context, TimeLocationBasedCheckInAndOutReminderReceiver.class);
        // Integer.SIZE / 8 gives 4 bytes, and ByteBuffer writes big-endian, so request id 258
        // becomes the bytes 0, 0, 1, 2. This byte-array request_id differs in type from the int
        // request_id inside the bundle.
        ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / 8);
        buffer.putInt(request.getRequestId());
        proximityAlertIntent.putExtra("request_id", buffer.array());
        // The receiver reads the request's data from the same bundle as the check-in intent.
        proximityAlertIntent.putExtra("bundled_request", createCheckInOutIntentFromRequest(request, context).getBundleExtra("bundled_request"));
        // This action makes the proximity intent differ from the check-in/out intent under
        // PendingIntent matching, since both target the same receiver and use the request id as
        // request code.
        proximityAlertIntent.setAction("proximity_broadcast");
        return proximityAlertIntent;
    }

	public static void createOrUpdatePreShiftReminder(Request request, Context context) {
        // requestMillis is the time left until the request, not an absolute time.
        long requestMillis = request.getLocalRequestDateTime().getMillis() - System.currentTimeMillis();
        // The setting is stored in minutes and converted to milliseconds.
        long reminderMillis = DataManager.integerValueWithKey("pre_shift_reminder_minutes") * 60 * 1000;
        // Pre-shift reminders count as enabled when the setting has never been stored.
        boolean shouldSetReminder = DataManager.boolValueWithKey("pre_shift_reminder_enabled", true);
        // Example: with 30 reminder minutes and a request 2 hours away, 7,200,000 exceeds
        // 1,800,000, so the reminder is set. A request 20 minutes away gets none, and on that path
        // an existing reminder is not cancelled.
        if (shouldSetReminder && request.getStatusType() == 2 && requestMillis > reminderMillis) {
            Intent reminderIntent = createPreShiftReminderIntentFromRequest(request, context);

            PendingIntent pendingIntent;
            PendingIntent providerPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, request.getRequestId(), reminderIntent, PendingIntent.FLAG_MUTABLE);
                providerPendingIntent = PendingIntent.getBroadcast(context, request.getRequestId(), reminderIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, request.getRequestId(), reminderIntent, PendingIntent.FLAG_NO_CREATE);
                providerPendingIntent = PendingIntent.getBroadcast(context, request.getRequestId(), reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            if (null != pendingIntent) {
                deletePreShiftReminder(request, context);
            }

            // The reminder fires reminderMillis before the request, for example at 9:30 for a
            // 10:00 request with 30 minutes.
            long requestTimeInMillis = request.getLocalRequestDateTime().getMillis() - reminderMillis;
            // Any earlier reminder has already been cancelled at this point, so returning here
            // leaves the request with none.
            if(requestTimeInMillis < DateTime.now().getMillis()) {
                return;
            }

            Log.d(TAG, "Creating or updating pre-shift reminder reminder for: " + request.getRequestId() + " at " + new DateTime(requestTimeInMillis).toString("YYYY-MM-dd HH:mm:ss Z"));
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (null != alarmManager && activeReminderCount <= 100) {
                activeReminderCount++;
                //RTC_WAKEUP used to wake up the device to trigger the intent when it fires
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, requestTimeInMillis, providerPendingIntent);
            }
        }
    }
	
	/**
	 * Deletes any alarms associated with the specified request
	 * 
	 * @param request
	 * @param context
	 */
	public static void deletePreShiftReminder(Request request, Context context) {
		// Must build the same intent, action included, as createOrUpdatePreShiftReminder so that
		// the lookup matches its PendingIntent.
		Intent preShiftReminderIntent = createPreShiftReminderIntentFromRequest(request, context);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, request.getRequestId(), preShiftReminderIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, request.getRequestId(), preShiftReminderIntent, PendingIntent.FLAG_NO_CREATE);
        }
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (null != alarmManager && pendingIntent != null) {
			Log.d(TAG, "Deleting pre-shift reminder reminder for: " + request.getRequestId());
            activeReminderCount--;
			alarmManager.cancel(pendingIntent);
		}
	}
	
	/**
	 * Creates an intent which points to the PreShiftReminderReceiver
	 * 
	 * @param request
	 * @param context
	 * @return Intent
	 */
	private static Intent createPreShiftReminderIntentFromRequest(Request request, Context context) {
		// Targets a different receiver than the check-in/out intent, so both alarms can share the
		// request id as request code without replacing each other.
		Intent preShiftReminderIntent = new Intent(context, PreShiftReminderReceiver.class);
        Bundle b = new Bundle();
        // Adds a boolean true under the key held in the start_reminder string resource.
        preShiftReminderIntent.putExtra(context.getString(R.string.start_reminder), true);
        preShiftReminderIntent.setAction("simple_reminder_action");
        // The whole Request is parcelled into the bundle, unlike the check-in/out intent, which
        // copies selected fields.
        b.putParcelable("request", request);
        preShiftReminderIntent.putExtra("bundled_request", b);
		return preShiftReminderIntent;
	}

    /**
     * type doubles as the notification id, so a new notification of the same type replaces the one
     * shown before.
     */
    public static void putUpNotification(int type, String title, String message, Context context) {
        // The silence value is a millisecond timestamp; notifications are posted only once the
        // current time is past it.
        if (DataManager.longValueWithKey("silence") < System.currentTimeMillis()) {
            // A wake lock is held while the notification is built and posted, and it is released
            // right after notify.
            WakeLocker.acquire(context);
            Notification n = NotificationFactory.createNotification(type, title, message, context);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist from Android O on. Calling createNotificationChannel
            // with an existing channel id does not make a second channel, so this can run for
            // every notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = context.getString(R.string.channel_id);
                CharSequence name = "velvotia";
                String description = "Channel description";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
                channel.setDescription(description);
                nm.createNotificationChannel(channel);
            }
            nm.notify(type, n);
            WakeLocker.release();
        }
    }
}
