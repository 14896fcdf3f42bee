package com.velvotia.serveturelibrary.model.response;

/**
 * One row of the verify screen's chooser: either a job order from the server
 * ({"job_name", "display_order", "total_count", "job_id", "job_instance", "start_date", "end_date"})
 * or a time period built on the device, which is the only kind with a timePeriod label.
 */
public class TimeSheetOrderInfo {

    private String jobName;
    private String displayOrder;
    private int totalCount;
    private Integer jobId;
    private Integer jobInstance;
    private String timePeriod;
    private String startDate;
    private String endDate;

    public String getJobName() {
        return jobName;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public Integer getJobId() {
        return jobId;
    }

    public Integer getJobInstance() {
        return jobInstance;
    }

    /**
     * Null for a job-order row.
     */
    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
