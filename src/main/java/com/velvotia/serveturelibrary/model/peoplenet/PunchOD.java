package com.velvotia.serveturelibrary.model.peoplenet;

/**
 * An on-demand punch sent to PeopleNet: which shift, when (local time without zone), the punch
 * type ("O" = out), its source and the answer to "leaving for the day?".
 */
public class PunchOD {

    private String onDemandID;

    private String punchDatetime;

    private String punchType;

    private String punchSrc;

    private String leavingForDayAnswer;

    public void setOnDemandID(String onDemandID) {
        this.onDemandID = onDemandID;
    }

    public void setPunchDatetime(String punchDatetime) {
        this.punchDatetime = punchDatetime;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }

    public void setPunchSrc(String punchSrc) {
        this.punchSrc = punchSrc;
    }

    public void setLeavingForDayAnswer(String leavingForDayAnswer) {
        this.leavingForDayAnswer = leavingForDayAnswer;
    }
}
