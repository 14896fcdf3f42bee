package com.velvotia.serveturelibrary.model.response;

import com.velvotia.serveturelibrary.model.Attribute;

import java.util.List;

/**
 * Answer to a realm-attribute request: {"success": true, "attribute_list": [...]}.
 */
public class AttributeListResponse extends BaseResponse {

    private List<Attribute> attributeList;

    /**
     * Null when the server sent no list; otherwise a mutable list callers may add to.
     */
    public List<Attribute> getAttributeList() {
        return attributeList;
    }
}
