package com.velvotia.serveturelibrary.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.model.response.ProfileInfo;

import java.util.List;

/**
 * Looks up the fields of a user's profile info by name. A field's data is either a plain value or,
 * for a list field, an array of choices ({id, name, selected}).
 */
public class ProfileInfoManager {

    private final List<ProfileInfo> profileInfo;

    public ProfileInfoManager(List<ProfileInfo> profileInfo) {
        this.profileInfo = profileInfo;
    }

    private JsonElement dataOf(String name) {
        if (profileInfo == null) return null;
        for (ProfileInfo info : profileInfo) {
            if (name.equals(info.getName())) {
                JsonElement data = info.getData();
                return data == null || data.isJsonNull() ? null : data;
            }
        }
        return null;
    }

    /**
     * The plain value of the field, or null when the field is missing, null or not a plain value.
     */
    public String get(String name) {
        JsonElement data = dataOf(name);
        return data != null && data.isJsonPrimitive() ? data.getAsString() : null;
    }

    /**
     * The name of the selected choice of a list field, or null when none is selected. A field
     * holding a plain value gives that value.
     */
    public String getSelectedListChoice(String name) {
        JsonElement data = dataOf(name);
        if (data == null) return null;
        if (data.isJsonPrimitive()) return data.getAsString();
        if (!data.isJsonArray()) return null;
        JsonArray choices = data.getAsJsonArray();
        for (JsonElement element : choices) {
            if (!element.isJsonObject()) continue;
            JsonObject choice = element.getAsJsonObject();
            JsonElement selected = choice.get("selected");
            JsonElement choiceName = choice.get("name");
            if (selected != null && !selected.isJsonNull() && selected.getAsBoolean()
                    && choiceName != null && !choiceName.isJsonNull()) {
                return choiceName.getAsString();
            }
        }
        return null;
    }
}
