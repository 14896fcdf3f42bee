package com.velvotia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** One account of the stand-in backend: sign-in data, type, marketplace and profile fields. */
class StubUser {
    static final int PROVIDER = 4;
    static final int REQUESTER = 5;
    static final int ENTERPRISE_ADMIN = 3;

    int id;
    String username;
    String passwordSha256;
    int userType;
    int marketplaceId;
    /** 1 approved; 100 and 101 are not (yet) approved. */
    int status = 1;
    int enterpriseId;
    String phone;
    double rating;
    double latitude;
    double longitude;
    int availableStatus = 1;
    boolean firstLogin = true;
    boolean disabled;
    /** Set once the Avionte profile was created or updated. */
    boolean atsSynced;
    String pushToken;
    List<Integer> locationIds = new ArrayList<>();
    List<Integer> privileges = new ArrayList<>();
    /** Profile field name to value, in the order they are shown. */
    JsonObject profile = new JsonObject();

    boolean isRequester() {
        return userType == REQUESTER || userType == ENTERPRISE_ADMIN;
    }

    String text(String field) {
        JsonElement e = profile.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    String fullName() {
        return (text("first_name") + " " + text("last_name")).trim();
    }
}
