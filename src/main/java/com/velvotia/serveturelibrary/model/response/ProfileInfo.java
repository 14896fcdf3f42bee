package com.velvotia.serveturelibrary.model.response;

import com.google.gson.JsonElement;

/**
 * One profile field, {"name": "mobile_phone", "data": ...}. data is any JSON value, JSON null when
 * the field is empty.
 */
public class ProfileInfo {

    private String name;

    private JsonElement data;

    public ProfileInfo(String name, JsonElement data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public JsonElement getData() {
        return data;
    }
}
