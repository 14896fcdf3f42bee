package com.velvotia.serveturelibrary.model;

import java.util.List;

/**
 * The attributes attached to a request: those holding the request's own values, and the forms
 * its actions use (service completion, decline reason, supervisor sign-off, requester review).
 */
public class ActionAttributes {

    List<Attribute> requestAttributes;

    List<Attribute> serviceRequestAttributes;

    List<Attribute> declineReasonAttribute;

    List<Attribute> supervisorSignOffAttributes;

    List<Attribute> requesterReviewAttributes;

    public List<Attribute> getServiceRequestAttributes() {
        return serviceRequestAttributes;
    }

    public List<Attribute> getDeclineReasonAttribute() {
        return declineReasonAttribute;
    }

    public List<Attribute> getSupervisorSignOffAttributes() {
        return supervisorSignOffAttributes;
    }

    public List<Attribute> getRequesterReviewAttributes() {
        return requesterReviewAttributes;
    }

    /**
     * The first attribute with that id, looking at the request's own attributes first and then
     * at each action form; null when none has it.
     */
    public Attribute getAttributeById(int attributeId) {
        List<List<Attribute>> lists = java.util.Arrays.asList(requestAttributes, serviceRequestAttributes,
                declineReasonAttribute, supervisorSignOffAttributes, requesterReviewAttributes);
        for (List<Attribute> list : lists) {
            if (list == null) continue;
            for (Attribute attribute : list) {
                if (attribute.getAttributeId() == attributeId) return attribute;
            }
        }
        return null;
    }
}
