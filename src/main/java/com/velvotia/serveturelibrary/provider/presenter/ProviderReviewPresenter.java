package com.velvotia.serveturelibrary.provider.presenter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.accessories.Presenter;
import com.velvotia.serveturelibrary.dynamic.DynamicFieldsFactory;
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.model.Attribute;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.requester.resolvedAttributes.ResolvedAttribute;
import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.util.FirebaseEventLogger;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The review that ends a shift (check-out). The worker fills the shift's service fields; the
 * check-out then goes out by itself when the countdown runs out, unless the worker cancels it,
 * submits earlier, or the marketplace wants a supervisor's sign-off first.
 */
public class ProviderReviewPresenter extends Presenter<IProviderReviewScreen, Void> {

    /** Seconds until the automatic check-out. */
    static final int AUTO_CHECKOUT_SECONDS = 5 * 60;

    /** The backend's date-time form, UTC. */
    private static final DateTimeFormatter SERVER_TIME = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC();

    private final Request request;
    private final DynamicFieldManager dynamicFieldManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<JsonObject> resolvedSignatureDynamicFields = new ArrayList<>();
    private boolean checkoutCanceled = false;
    private boolean timerRunning = false;
    private int secondsLeft = AUTO_CHECKOUT_SECONDS;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!timerRunning || screen == null) {
                return;
            }
            secondsLeft--;
            if (secondsLeft <= 0) {
                timerRunning = false;
                finishCheckout();
            } else {
                screen.displayTimeLeft(secondsLeft);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ProviderReviewPresenter(IProviderReviewScreen screen, Request request) {
        super(screen, null);
        this.request = request;
        List<Attribute> attributes = request.getActionAttributes() != null && request.getActionAttributes().getServiceRequestAttributes() != null
                ? request.getActionAttributes().getServiceRequestAttributes()
                : Collections.emptyList();
        List<DynamicField> fields = DynamicFieldsFactory.createFromActionAttributesForServiceRequest(attributes);
        dynamicFieldManager = new DynamicFieldManager(screen.getContext(), fields, true);
    }

    public Request getRequest() {
        return request;
    }

    public DynamicFieldManager getDynamicFieldManager() {
        return dynamicFieldManager;
    }

    //region Check-out flow

    public void setCheckoutCanceled(boolean checkoutCanceled) {
        this.checkoutCanceled = checkoutCanceled;
    }

    public boolean checkoutCanceled() {
        return checkoutCanceled;
    }

    /**
     * Submit: fields with errors keep the worker on the form; a marketplace that wants a sign-off
     * goes to the supervisor first.
     */
    public void sendReview() {
        if (!screen.validReviewData()) {
            screen.scrollToTop();
            return;
        }
        if (ConfigInfo.getSupervisorSignOffNeeded()) {
            stopTimer();
            screen.startSuperVisorSignOffActivity();
        } else {
            finishCheckout();
        }
    }

    /**
     * Checks out with what the form holds.
     */
    public void finishCheckout() {
        stopTimer();
        checkoutCanceled = true;
        FirebaseEventLogger.logEvent(screen.getContext(), "prov_review_submit", null);
        screen.reviewAndClose(request);
    }

    public void startCheckoutTimer() {
        if (timerRunning) {
            return;
        }
        timerRunning = true;
        screen.displayTimeLeft(secondsLeft);
        handler.postDelayed(tick, 1000);
    }

    /**
     * Pauses the countdown; the seconds left stay (the check-out service takes them over).
     */
    public void stopTimer() {
        timerRunning = false;
        handler.removeCallbacks(tick);
    }

    /**
     * The worker keeps the shift open: no automatic check-out.
     */
    public void cancelAutoCheckout() {
        stopTimer();
        screen.hideTimeLeftTextAndButton();
    }

    public int getSecondsLeft() {
        return secondsLeft;
    }

    //endregion

    //region What the check-out sends

    /**
     * The service attributes with the values the worker entered.
     */
    public List<ResolvedAttribute> createResolvedAttributes() {
        ArrayList<ResolvedAttribute> resolved = new ArrayList<>();
        for (DynamicField field : dynamicFieldManager.getDynamicFields()) {
            Attribute attribute = request.getActionAttributes() != null ? request.getActionAttributes().getAttributeById(field.getAttributeId()) : null;
            JsonElement value = field.getResolvedValue();
            if (attribute != null && value != null) {
                resolved.add(new ResolvedAttribute(attribute, value.toString()));
            }
        }
        return resolved;
    }

    /**
     * The filled fields, then the supervisor's signature fields, if any.
     */
    public List<JsonObject> createResolvedDynamicFields() {
        List<JsonObject> resolved = new ArrayList<>();
        for (DynamicField field : dynamicFieldManager.getDynamicFields()) {
            JsonElement value = field.getResolvedValue();
            if (field.isFilled() && value != null && value.isJsonObject()) {
                resolved.add(value.getAsJsonObject());
            }
        }
        resolved.addAll(resolvedSignatureDynamicFields);
        return resolved;
    }

    public void setResolvedSignatureDynamicFields(List<JsonObject> fields) {
        resolvedSignatureDynamicFields = fields != null ? new ArrayList<>(fields) : new ArrayList<>();
    }

    /**
     * The check-in time entered by hand, in the backend's form; null when the times were not
     * entered by hand (the backend keeps its own).
     */
    public String createCheckinDatetime() {
        DateTime checkOut = request.getLocalCheckOutDateTime();
        DateTime checkIn = request.getLocalCheckInDateTime();
        return checkOut == null || checkIn == null ? null : SERVER_TIME.print(checkIn);
    }

    /**
     * The check-out time entered by hand, in the backend's form; null for a check-out now.
     */
    public String createCheckoutDatetime() {
        DateTime checkOut = request.getLocalCheckOutDateTime();
        return checkOut == null ? null : SERVER_TIME.print(checkOut);
    }

    /**
     * Minutes worked until now: from check-in, less the breaks taken.
     */
    public int getDefaultTimeWorked() {
        DateTime checkIn = request.getLocalCheckInDateTime();
        if (checkIn == null) {
            return 0;
        }
        long millis = DateTime.now(DateTimeZone.UTC).getMillis() - checkIn.getMillis() - breakMillis();
        return (int) Math.max(0, millis / 60000);
    }

    /**
     * Minutes worked: between the times entered by hand, less the breaks; else until now.
     */
    public int getTimeWorked() {
        DateTime checkIn = request.getLocalCheckInDateTime();
        DateTime checkOut = request.getLocalCheckOutDateTime();
        if (checkIn == null || checkOut == null) {
            return getDefaultTimeWorked();
        }
        long millis = checkOut.getMillis() - checkIn.getMillis() - breakMillis();
        return (int) Math.max(0, millis / 60000);
    }

    //endregion

    /**
     * The finished breaks of the shift, from its break records (action 1 starts, 2 ends).
     */
    private long breakMillis() {
        if (request.getBreaks() == null) {
            return 0;
        }
        DateTimeFormatter breakTime = DateTimeFormat.forPattern("MMddyyyy HHmm").withZoneUTC();
        long sum = 0;
        DateTime start = null;
        for (com.velvotia.serveturelibrary.model.serverRequest.SubmitBreakRequest record : request.getBreaks()) {
            DateTime time;
            try {
                time = breakTime.parseDateTime(record.break_datetime);
            } catch (IllegalArgumentException | NullPointerException e) {
                continue;
            }
            if (record.break_action == 1) {
                start = time;
            } else if (record.break_action == 2 && start != null) {
                sum += time.getMillis() - start.getMillis();
                start = null;
            }
        }
        return sum;
    }
}
