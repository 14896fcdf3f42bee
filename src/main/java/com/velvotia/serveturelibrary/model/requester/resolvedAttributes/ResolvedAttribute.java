package com.velvotia.serveturelibrary.model.requester.resolvedAttributes;

import com.velvotia.serveturelibrary.model.Attribute;

import java.io.Serializable;

/**
 * The value a user gave for one attribute of a form. The subclasses fix the kind of value.
 */
public class ResolvedAttribute implements Serializable {

    private Attribute attribute;

    private Object resolvedData;

    public ResolvedAttribute(Attribute attribute, Object resolvedData) {
        this.attribute = attribute;
        this.resolvedData = resolvedData;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public Object getResolvedData() {
        return resolvedData;
    }

    public void setResolvedData(Object resolvedData) {
        this.resolvedData = resolvedData;
    }

    /**
     * The value as text for display, one entry per value; empty when nothing is resolved.
     */
    public String[] getResolvedDisplayValues() {
        if (resolvedData == null) {
            return new String[0];
        }
        return new String[]{resolvedData.toString()};
    }
}
