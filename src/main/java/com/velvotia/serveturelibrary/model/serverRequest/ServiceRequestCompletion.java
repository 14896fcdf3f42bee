package com.velvotia.serveturelibrary.model.serverRequest;

import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.model.requester.resolvedAttributes.ResolvedAttribute;

import java.util.List;

/**
 * Ends a request, either completed (with the review's answers) or cancelled (with an optional
 * comment): {"request_id", "complete", "cancelled", "cancel_comment", "resolved_attributes",
 * "resolved_dynamic_fields"}.
 */
public class ServiceRequestCompletion {

    private int requestId;
    private boolean complete;
    private boolean cancelled;
    private String cancelComment;
    private List<ResolvedAttribute> resolvedAttributes;
    private List<JsonObject> resolvedDynamicFields;

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setComplete() {
        complete = true;
    }

    public void setCancelled() {
        cancelled = true;
    }

    public void setCancelComment(String cancelComment) {
        this.cancelComment = cancelComment;
    }

    public void setResolvedAttributes(List<ResolvedAttribute> resolvedAttributes) {
        this.resolvedAttributes = resolvedAttributes;
    }

    public void setResolvedDynamicFields(List<JsonObject> resolvedDynamicFields) {
        this.resolvedDynamicFields = resolvedDynamicFields;
    }
}
