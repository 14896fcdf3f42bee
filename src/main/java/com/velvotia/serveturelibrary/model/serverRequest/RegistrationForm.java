package com.velvotia.serveturelibrary.model.serverRequest;

import android.net.Uri;
import android.util.Pair;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A new worker's sign-up, built by RegistrationManager and sent as the body of registerNewUser:
 * {"username", "password", "user_type", "market_place_id", "latitude", "longitude",
 * "attrib_list": [...], "resolved_dynamic_fields": [...]}. Picked files are not part of the body;
 * they are uploaded first, and their keys then go into attrib_list.
 */
public class RegistrationForm {

    private String username;
    private String password;
    private int userType = new UserType().userType;
    private int marketPlaceId;
    private double latitude;
    private double longitude;
    private List<JsonObject> attribList = new ArrayList<>();
    private List<JsonObject> resolvedDynamicFields = new ArrayList<>();

    /**
     * Files waiting for upload, each as (file name, content URI).
     */
    public transient List<Pair<String, Uri>> fileUriList = new ArrayList<>();

    public transient boolean hasFileUpload;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMarketPlaceId(int marketPlaceId) {
        this.marketPlaceId = marketPlaceId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The resolved profile attributes, e.g. {"attrib_id": 7, "name": "first_name", "value_text": "Ann"}.
     */
    public void setAttribList(List<JsonObject> attribList) {
        this.attribList = attribList;
    }

    public void setResolvedDynamicFields(List<JsonObject> resolvedDynamicFields) {
        this.resolvedDynamicFields = resolvedDynamicFields;
    }

    /**
     * Queues a picked file for upload before the form is sent.
     */
    public void addFileUpload(String fileName, Uri fileUri) {
        fileUriList.add(new Pair<>(fileName, fileUri));
        hasFileUpload = true;
    }
}
