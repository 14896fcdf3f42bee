package com.velvotia.serveturelibrary.model.requester.resolvedAttributes;

import com.velvotia.serveturelibrary.model.Attribute;

/**
 * A numeric answer, e.g. a star rating or a count.
 */
public class CountResolvedAttribute extends ResolvedAttribute {

    public CountResolvedAttribute(Attribute attribute, int count) {
        super(attribute, count);
    }
}
