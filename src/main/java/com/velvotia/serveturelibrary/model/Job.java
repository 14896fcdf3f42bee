package com.velvotia.serveturelibrary.model;

import java.util.List;

/**
 * The requests of one job instance, listed as one entry. The list must not be empty.
 */
public class Job implements AvailableListItem {

    private final List<Request> requests;

    public Job(List<Request> requests) {
        this.requests = requests;
    }

    public List<Request> getAllRequest() {
        return requests;
    }

    @Override
    public boolean isJob() {
        return true;
    }

    @Override
    public int getJobId() {
        return getRequest().getJobId();
    }

    @Override
    public int getJobInstanceId() {
        return getRequest().getJobInstanceId();
    }

    @Override
    public Request getRequest() {
        return requests.get(0);
    }
}
