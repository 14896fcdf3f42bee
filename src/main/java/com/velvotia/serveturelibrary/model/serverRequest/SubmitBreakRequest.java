package com.velvotia.serveturelibrary.model.serverRequest;

/**
 * One break event of a shift: {"request_id", "lat", "lng", "break_datetime" ("MMddyyyy HHmm", UTC),
 * "break_action" (1 start, 2 end)}. A request carries its breaks as a list of these.
 */
public class SubmitBreakRequest {

    public int request_id;
    public double lat;
    public double lng;
    public String break_datetime;
    public int break_action;

    public SubmitBreakRequest(int requestId, double lat, double lng, String breakDatetime, int breakAction) {
        this.request_id = requestId;
        this.lat = lat;
        this.lng = lng;
        this.break_datetime = breakDatetime;
        this.break_action = breakAction;
    }
}
