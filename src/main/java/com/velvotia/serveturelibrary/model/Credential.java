package com.velvotia.serveturelibrary.model;

/**
 * One named setting of an integration, e.g. field_name "url" with its field_value.
 */
public class Credential {

    private String fieldName;

    private String fieldValue;

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }
}
