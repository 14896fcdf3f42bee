package com.velvotia.serveturelibrary.requester.screen;

import com.velvotia.serveturelibrary.model.requester.job.JobOrderReports;

import org.threeten.bp.LocalDateTime;

import java.util.List;

/**
 * The job-order reports page. A Java interface so the implementer may take a MutableList while
 * the presenter passes a read-only empty list.
 */
public interface MainJobsScreen {

    /**
     * One page of reports. fieldId is the sort field, asOfDate the "ends after" date used,
     * increasePage true for a following page (appended) and false for a first page.
     */
    void loadData(List<JobOrderReports> data, int fieldId, LocalDateTime asOfDate,
                  boolean increasePage, Integer totalCount);

    void showLoading();

    void hideLoading();
}
