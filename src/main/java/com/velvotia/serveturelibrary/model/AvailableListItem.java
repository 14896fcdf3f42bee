package com.velvotia.serveturelibrary.model;

/**
 * An entry of the worker's available-work list: a single request, a job (a group of requests of
 * one job instance) or an external job-search item.
 */
public interface AvailableListItem {

    boolean isJob();

    int getJobId();

    int getJobInstanceId();

    /**
     * The request the entry opens; for a job, its first request.
     */
    Request getRequest();
}
