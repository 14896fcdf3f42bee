package com.velvotia.serveturelibrary.model.parcel;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

/**
 * Carries a JsonObject through intents and bundles. JsonObject is not Serializable, so the object
 * travels as its JSON text.
 */
public class JsonParcel implements Serializable {

    private final String json;

    public JsonParcel(JsonObject obj) {
        json = obj.toString();
    }

    public JsonObject getObj() {
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
