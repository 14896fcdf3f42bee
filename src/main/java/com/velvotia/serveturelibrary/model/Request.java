package com.velvotia.serveturelibrary.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.model.serverRequest.SubmitBreakRequest;
import com.velvotia.serveturelibrary.provider.view.calendar.RequestCalendarController;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A shift or service request, seen by the worker who works it or the requester who ordered it.
 * Status types: 1 active, 2 committed, 3 pending, 4 open, 5 completed, 6 denied, 7 cancelled,
 * 8 available interest, 9 applied interest. The backend sends times as UTC text (request_date
 * "yyyy-MM-dd" with request_time "HH:mm:ss", the other times "yyyy-MM-dd HH:mm"); the getters give
 * them in the device's time zone.
 * <p>
 * The fields are the backend's keys (snake_case on the wire, see {@link ServerModelRequest}); a
 * parcel carries them as JSON.
 */
public class Request implements AvailableListItem, Parcelable {

    private static final String TAG = "Request";

    /** The wire format of the date-time fields, UTC; seconds may follow. */
    private static final DateTimeFormatter SERVER_DATE_TIME = new DateTimeFormatterBuilder()
            .append(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm"))
            .appendOptional(DateTimeFormat.forPattern(":ss").getParser())
            .toFormatter()
            .withZoneUTC();

    /** The wire format of request_date and request_time together, UTC. */
    private static final DateTimeFormatter SERVER_DATE_AND_TIME = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC();

    /** The latest copy of each request created from the backend, by request id. */
    private static final Map<Integer, Request> knownRequests = new ConcurrentHashMap<>();

    // region Fields (backend keys)
    int requestId;
    int jobId;
    int jobInstance;
    int jobOrderId;
    String externalJobOrderId;
    int providerId;

    public Status status = new Status(0);
    String cancelComment;
    boolean forceCancelled;
    /** 1 scheduled, 2 now, 3 jobs. */
    int whenType;
    boolean isJob;
    boolean bundled;

    String jobPosition;
    StratusLocation location;
    String address;
    String shortAddress;
    String locationFullName;
    double latitude;
    double longitude;

    /** Start date "yyyy-MM-dd" and time "HH:mm:ss", UTC. */
    String requestDate;
    String requestTime;
    /** Minutes. */
    int duration;
    /** Minutes the worker has to answer an offer. */
    int requestWait;
    /** When an open offer can no longer be answered. */
    String expirationDatetime;
    /** Latest arrival time of a "now" request. */
    String maxEtaDatetime;
    /** When the hired worker is expected on site. */
    String providerEtaDatetime;
    String checkinDatetime;
    String checkoutDatetime;
    /** Minutes of break on a hand-entered completion. */
    int breakTotalTime;
    List<SubmitBreakRequest> breaks;
    boolean overrideBreaks;
    /** Start of the break in progress; null while working. */
    String onBreak;
    String lastBreakStartDatetime;

    String requesterName;
    String specialInstructions;
    List<String> specialties;
    List<String> vaccinations;

    boolean applied;
    boolean checkInEnabled;
    boolean mobileBreak;
    boolean requesterComplete;
    boolean serviceComplete;
    boolean shiftless;

    /** The worker hired for the request, if any. */
    Interpreter interpreter;
    /** Workers who may take the request, with their positions. */
    List<Interpreter> interpreters;
    List<Provider> providerList;
    InterpreterReview interpreterReview;
    ActionAttributes actionAttributes;
    // endregion

    public Request() {
    }

    // region Known requests

    static void remember(Request request) {
        knownRequests.put(request.requestId, request);
    }

    /**
     * The latest request with that id created from the backend in this process, or null.
     */
    public static Request getRequestById(int requestId) {
        return knownRequests.get(requestId);
    }

    /**
     * The status type of the latest known request with that id, or -1 when it is unknown.
     */
    public static int getRequestStatus(int requestId) {
        Request request = knownRequests.get(requestId);
        return request == null ? -1 : request.getStatusType();
    }

    // endregion

    // region Status

    public static String getStatusTitle(int statusType) {
        switch (statusType) {
            case 1:
                return "Active";
            case 2:
                return "Committed";
            case 3:
                return "Pending";
            case 4:
                return "Open";
            case 5:
                return "Completed";
            case 6:
                return "Denied";
            case 7:
                return "Cancelled";
            case 8:
                return "Available";
            case 9:
                return "Applied";
            default:
                return "";
        }
    }

    public int getStatusType() {
        return status.type;
    }

    public void setStatusType(int statusType) {
        status.type = statusType;
    }

    public String getStatusTitle() {
        return getStatusTitle(getStatusType());
    }

    /**
     * Green while active, black once completed, red when denied or cancelled, yellow while waiting
     * for an answer, and the primary colour when committed.
     */
    public int getStatusColor(Resources resources) {
        int colorId;
        switch (getStatusType()) {
            case 1:
                colorId = R.color.status_green;
                break;
            case 5:
                colorId = R.color.status_black;
                break;
            case 6:
            case 7:
                colorId = R.color.status_red;
                break;
            case 2:
                colorId = R.color.primary;
                break;
            default:
                colorId = R.color.status_yellow;
                break;
        }
        return ResourcesCompat.getColor(resources, colorId, null);
    }

    /**
     * With byTitle the two requests match when they show the same status title, otherwise when
     * their status types are equal.
     */
    public boolean isSameStatus(Request other, boolean byTitle) {
        if (other == null) return false;
        if (byTitle) return getStatusTitle().equals(other.getStatusTitle());
        return getStatusType() == other.getStatusType();
    }

    public boolean wasForceCancelled() {
        return forceCancelled;
    }

    public String getCancelledReason() {
        return cancelComment;
    }

    public void infoPrintStatus() {
        Log.i(TAG, "request " + requestId + ": status " + getStatusType() + " (" + getStatusTitle() + "), when "
                + whenType + ", service complete " + serviceComplete + ", requester complete " + requesterComplete);
    }

    // endregion

    // region Ids

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public int getJobId() {
        return jobId;
    }

    @Override
    public int getJobInstanceId() {
        return jobInstance;
    }

    public int getJobOrderId() {
        return jobOrderId;
    }

    public String getExternalJobOrderId() {
        return externalJobOrderId;
    }

    public int getProviderId() {
        return providerId;
    }

    /**
     * 1 scheduled, 2 now, 3 jobs.
     */
    public int getWhenType() {
        return whenType;
    }

    @Override
    public boolean isJob() {
        return isJob;
    }

    public boolean isBundled() {
        return bundled;
    }

    @Override
    public Request getRequest() {
        return this;
    }

    // endregion

    // region Texts

    public String getJobPosition() {
        return jobPosition;
    }

    public void setJobPosition(String jobPosition) {
        this.jobPosition = jobPosition;
    }

    /**
     * The name of the request's place.
     */
    public String getLocation() {
        return location == null ? null : location.getName();
    }

    public String getAddress() {
        return address;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public String getLocationFullName() {
        return locationFullName;
    }

    private static String firstWord(String name) {
        if (name == null) return null;
        String trimmed = name.trim();
        int space = trimmed.indexOf(' ');
        return space < 0 ? trimmed : trimmed.substring(0, space);
    }

    /**
     * The first word of the requester's name.
     */
    public String getRequesterFirstName() {
        return firstWord(requesterName);
    }

    /**
     * The first word of the hired worker's name, or null when nobody is hired.
     */
    public String getServiceProviderFirstName() {
        return interpreter == null ? null : firstWord(interpreter.getName());
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public List<String> getSpecialties() {
        return specialties;
    }

    public List<String> getVaccinations() {
        return vaccinations;
    }

    /**
     * The local start date, e.g. "Tue, May 7, 2024"; empty without a date.
     */
    public String getRequestDateString() {
        DateTime start = getLocalRequestDateTime();
        return start == null ? "" : start.toString("EEE, MMM d, yyyy");
    }

    /**
     * The local start time, e.g. "9:00 AM"; empty without a date.
     */
    public String getRequestTime() {
        DateTime start = getLocalRequestDateTime();
        return start == null ? "" : start.toString("h:mm a");
    }

    /**
     * The weekday of the local start, e.g. "Tuesday"; empty without a date.
     */
    public String getDayText() {
        DateTime start = getLocalRequestDateTime();
        return start == null ? "" : start.toString("EEEE");
    }

    /**
     * The duration as hours and minutes, e.g. "8 hrs", "7 hrs 30 min" or "45 min".
     */
    public String getDurationString() {
        int hours = duration / 60;
        int minutes = duration % 60;
        if (hours == 0) return minutes + " min";
        if (minutes == 0) return hours + (hours == 1 ? " hr" : " hrs");
        return hours + (hours == 1 ? " hr " : " hrs ") + minutes + " min";
    }

    // endregion

    // region Times

    private static DateTime parseServerTime(String text) {
        if (text == null || text.isEmpty()) return null;
        return SERVER_DATE_TIME.parseDateTime(text).withZone(DateTimeZone.getDefault());
    }

    private static String formatServerTime(Date date) {
        return date == null ? null : DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").withZoneUTC().print(date.getTime());
    }

    private static long millisUntil(String text) {
        DateTime time = parseServerTime(text);
        return time == null ? 0 : time.getMillis() - System.currentTimeMillis();
    }

    /**
     * The start of the request in the device's zone, or null without a date.
     */
    public DateTime getLocalRequestDateTime() {
        if (requestDate == null || requestDate.isEmpty()) return null;
        String time = requestTime == null || requestTime.isEmpty() ? "00:00:00" : requestTime;
        if (time.length() == 5) time += ":00";
        return SERVER_DATE_AND_TIME.parseDateTime(requestDate + " " + time).withZone(DateTimeZone.getDefault());
    }

    /**
     * The start of the request, used for ordering; null without a date.
     */
    public DateTime getRequestDateTime() {
        return getLocalRequestDateTime();
    }

    /**
     * The start as a local date-time.
     */
    public LocalDateTime getLocaleDateTime() {
        DateTime start = getLocalRequestDateTime();
        return start == null ? null : start.toLocalDateTime();
    }

    public void setRequestDate(Date requestDate) {
        DateTime utc = new DateTime(requestDate.getTime(), DateTimeZone.UTC);
        this.requestDate = utc.toString("yyyy-MM-dd");
        this.requestTime = utc.toString("HH:mm:ss");
    }

    /**
     * Start plus duration.
     */
    public DateTime getRequestEndDateTime() {
        DateTime start = getLocalRequestDateTime();
        return start == null ? null : start.plusMinutes(duration);
    }

    public int getDuration() {
        return duration;
    }

    public int getRequestWait() {
        return requestWait;
    }

    /**
     * Milliseconds left to answer the offer; negative once it has expired.
     */
    public long getTimeTilExpires() {
        return millisUntil(expirationDatetime);
    }

    /**
     * Milliseconds left until the latest arrival time; 0 when there is none.
     */
    public long getMaxEtaTime() {
        return millisUntil(maxEtaDatetime);
    }

    /**
     * Milliseconds until the hired worker is expected; negative once that time has passed.
     */
    public long getTimeUntilProviderArrives() {
        return millisUntil(providerEtaDatetime);
    }

    public DateTime getLocalCheckInDateTime() {
        return parseServerTime(checkinDatetime);
    }

    public DateTime getLocalCheckOutDateTime() {
        return parseServerTime(checkoutDatetime);
    }

    public LocalDateTime getCheckInDateTime() {
        DateTime checkIn = getLocalCheckInDateTime();
        return checkIn == null ? null : checkIn.toLocalDateTime();
    }

    public void setCheckinDate(Date checkinDate) {
        this.checkinDatetime = formatServerTime(checkinDate);
    }

    public void setCheckoutDate(Date checkoutDate) {
        this.checkoutDatetime = formatServerTime(checkoutDate);
    }

    /**
     * The start of the break in progress, or null while working.
     */
    public String getOnBreak() {
        return onBreak;
    }

    /**
     * The start of the latest break; the break in progress when there is no other record.
     */
    public DateTime getLocalLastBreakStartTime() {
        return parseServerTime(lastBreakStartDatetime != null ? lastBreakStartDatetime : onBreak);
    }

    public void setBreakTime(int breakTime) {
        this.breakTotalTime = breakTime;
    }

    public List<SubmitBreakRequest> getBreaks() {
        return breaks;
    }

    public void setBreaks(List<SubmitBreakRequest> breaks) {
        this.breaks = breaks;
    }

    public void setOverrideBreaks(boolean overrideBreaks) {
        this.overrideBreaks = overrideBreaks;
    }

    // endregion

    // region Flags

    public boolean isApplied() {
        return applied;
    }

    public boolean isCheckInEnabled() {
        return checkInEnabled;
    }

    public boolean isMobileBreak() {
        return mobileBreak;
    }

    public boolean isRequesterComplete() {
        return requesterComplete;
    }

    public boolean isServiceComplete() {
        return serviceComplete;
    }

    public void setServiceComplete(boolean serviceComplete) {
        this.serviceComplete = serviceComplete;
    }

    public boolean isShiftless() {
        return shiftless;
    }

    // endregion

    // region People, place and attributes

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public Interpreter getInterpreter() {
        return interpreter;
    }

    public Interpreter getAcceptedInterpreter() {
        return interpreter;
    }

    List<Interpreter> getInterpreters() {
        return interpreters;
    }

    public List<Provider> getProviderList() {
        return providerList;
    }

    public InterpreterReview getInterpreterReview() {
        return interpreterReview;
    }

    public void setInterpreterReview(InterpreterReview interpreterReview) {
        this.interpreterReview = interpreterReview;
    }

    public ActionAttributes getActionAttributes() {
        return actionAttributes;
    }

    /**
     * Removes the request's entry from the device calendar.
     */
    public void removeFromCalendar(Context context) {
        RequestCalendarController.getInstance().removeRequestsFromCalendar(new int[]{requestId}, context);
    }

    // endregion

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(new Gson().toJson(this, Request.class));
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), Request.class);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    // endregion
}
