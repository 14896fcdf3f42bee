package com.velvotia.serveturelibrary.model.requester.resolvedAttributes;

import com.velvotia.serveturelibrary.model.Attribute;

/**
 * A text answer, e.g. a comment.
 */
public class TextResolvedAttribute extends ResolvedAttribute {

    public TextResolvedAttribute(Attribute attribute, String text) {
        super(attribute, text);
    }
}
