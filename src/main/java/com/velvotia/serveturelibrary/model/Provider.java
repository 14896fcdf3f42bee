package com.velvotia.serveturelibrary.model;

/**
 * A worker listed on a request.
 */
public class Provider {

    private String name;

    private String profileUrl;

    public String getName() {
        return name;
    }

    public String getProfilePicture() {
        return profileUrl;
    }
}
