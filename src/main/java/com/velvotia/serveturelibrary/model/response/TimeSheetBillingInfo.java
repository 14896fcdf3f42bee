package com.velvotia.serveturelibrary.model.response;

/**
 * How the requester is billed, which sets the time periods offered on the verify screen:
 * {"billing_frequency": "WEEKLY", "start_of_week_2": "MONDAY"}.
 */
public class TimeSheetBillingInfo {

    public enum BillingFrequency {
        DAILY, WEEKLY, BIWEEKLY, MONTHLY
    }

    public enum WeekDay {
        MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
    }

    private BillingFrequency billingFrequency;

    private WeekDay startOfWeek_2;

    public BillingFrequency getBillingFrequency() {
        return billingFrequency;
    }

    /**
     * The day a billing week starts on.
     */
    public WeekDay getStartOfWeek_2() {
        return startOfWeek_2;
    }
}
