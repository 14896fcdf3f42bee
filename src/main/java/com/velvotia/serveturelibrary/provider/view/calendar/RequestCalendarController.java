package com.velvotia.serveturelibrary.provider.view.calendar;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.util.DataManager;

import org.joda.time.DateTime;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Keeps the worker's shifts in the device calendar (CalendarContract). Each shift becomes one
 * event; the event id is remembered by request id, and the request ids by job order, so the
 * events can be updated and removed when shifts or whole job orders go away.
 */
public class RequestCalendarController {

    private static final RequestCalendarController instance = new RequestCalendarController();

    private static final String EVENT_KEY = "calendar_event_";
    private static final String JOB_ORDER_KEY = "calendar_job_order_";

    public static RequestCalendarController getInstance() {
        return instance;
    }

    /**
     * Adds the shift to the worker's primary writable calendar, or updates its event when it is
     * there already. Without calendar permission or a writable calendar nothing happens.
     */
    public void addRequestToCalendar(Request request, Context context) {
        DateTime start = request.getLocalRequestDateTime();
        if (start == null || !canWrite(context)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, start.getMillis());
        values.put(CalendarContract.Events.DTEND, start.getMillis() + request.getDuration() * 60_000L);
        values.put(CalendarContract.Events.TITLE, request.getJobPosition());
        values.put(CalendarContract.Events.EVENT_LOCATION, request.getAddress());
        values.put(CalendarContract.Events.DESCRIPTION, request.getSpecialInstructions());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        ContentResolver resolver = context.getContentResolver();
        try {
            long eventId = DataManager.longValueWithKey(EVENT_KEY + request.getRequestId());
            if (eventId > 0 && resolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), values, null, null) > 0) {
                return;
            }
            long calendarId = writableCalendarId(resolver);
            if (calendarId < 0) {
                return;
            }
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            Uri created = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            if (created != null) {
                DataManager.putLongValueWithKey(EVENT_KEY + request.getRequestId(), ContentUris.parseId(created));
                Set<String> ids = new HashSet<>(DataManager.stringSetWithKey(JOB_ORDER_KEY + request.getJobOrderId(), new HashSet<>()));
                ids.add(String.valueOf(request.getRequestId()));
                DataManager.putStringSetWithKey(JOB_ORDER_KEY + request.getJobOrderId(), ids);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the events of the shifts.
     */
    public void removeRequestsFromCalendar(int[] requestIds, Context context) {
        for (int requestId : requestIds) {
            long eventId = DataManager.longValueWithKey(EVENT_KEY + requestId);
            if (eventId > 0 && canWrite(context)) {
                try {
                    context.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
                } catch (SecurityException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            DataManager.removeDataForKey(EVENT_KEY + requestId);
        }
    }

    /**
     * Removes the events of every shift of the job order.
     */
    public void removeJobFromCalendar(int jobOrderId, Context context) {
        Set<String> ids = DataManager.stringSetWithKey(JOB_ORDER_KEY + jobOrderId, new HashSet<>());
        int[] requestIds = new int[ids.size()];
        int i = 0;
        for (String id : ids) {
            requestIds[i++] = Integer.parseInt(id);
        }
        removeRequestsFromCalendar(requestIds, context);
        DataManager.removeDataForKey(JOB_ORDER_KEY + jobOrderId);
    }

    private static boolean canWrite(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The primary calendar the app may write to; otherwise the first such calendar; -1 when none.
     */
    private static long writableCalendarId(ContentResolver resolver) {
        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY};
        String selection = CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?";
        String[] args = {String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)};
        long found = -1;
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, projection, selection, args, null)) {
            if (cursor == null) {
                return -1;
            }
            while (cursor.moveToNext()) {
                if (found < 0) {
                    found = cursor.getLong(0);
                }
                if (cursor.getInt(1) == 1) {
                    return cursor.getLong(0);
                }
            }
        }
        return found;
    }
}
