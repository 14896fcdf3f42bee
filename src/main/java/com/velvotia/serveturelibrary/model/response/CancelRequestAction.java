package com.velvotia.serveturelibrary.model.response;

/**
 * What cancelling a request does inside a time window, e.g. {"action": "CANCEL", "time_start": 0,
 * "time_end": 120}.
 */
public class CancelRequestAction {

    private String action;
    private int timeStart;
    private int timeEnd;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(int timeStart) {
        this.timeStart = timeStart;
    }

    public int getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(int timeEnd) {
        this.timeEnd = timeEnd;
    }
}
