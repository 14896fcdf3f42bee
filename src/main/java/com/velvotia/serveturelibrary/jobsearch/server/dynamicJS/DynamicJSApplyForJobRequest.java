package com.velvotia.serveturelibrary.jobsearch.server.dynamicJS;

/**
 * An application to a partner job order, or its withdrawal when apply is false.
 */
public class DynamicJSApplyForJobRequest {

    private Long orderId;
    private boolean apply;
    private long candidateId;

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public void setCandidateId(long candidateId) {
        this.candidateId = candidateId;
    }
}
