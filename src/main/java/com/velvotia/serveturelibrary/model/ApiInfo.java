package com.velvotia.serveturelibrary.model;

import com.velvotia.serveturelibrary.jobsearch.model.bullhorn.BHJobSubmissionMapping;

import java.util.List;

/**
 * One partner integration from the backend's api_info list: its API id, the credentials that
 * configure it, and the Bullhorn-only options.
 */
public class ApiInfo {

    private int apiId;

    private List<Credential> credentials;

    private boolean jobOrderNote;

    private BHJobSubmissionMapping jobSubmissionMapping;

    public int getApiId() {
        return apiId;
    }

    public List<Credential> getCredentials() {
        return credentials;
    }

    public boolean isJobOrderNote() {
        return jobOrderNote;
    }

    public BHJobSubmissionMapping getJobSubmissionMapping() {
        return jobSubmissionMapping;
    }
}
