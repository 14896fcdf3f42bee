package com.velvotia.serveturelibrary.jobsearch.model.rgs;

import com.google.gson.annotations.SerializedName;

/**
 * Where a branch is: its coordinates and its address as one line of text.
 */
public class RGSBranchLocation {

    @SerializedName("lat")
    private Double lat;

    @SerializedName("long")
    private Double lng;

    @SerializedName("locationString")
    private String locationString;

    public Double getLat() {
        return lat;
    }

    public Double getLong() {
        return lng;
    }

    public String getLocationString() {
        return locationString;
    }
}
