package com.velvotia.serveturelibrary.jobsearch.model.rgs;

import com.google.gson.annotations.SerializedName;

/**
 * A WorkN department (branch) found near a place: its name, position, distance in miles from that
 * place, phone number, default owner (the recruiter new applicants are assigned to) and brand.
 */
public class RGSBranch {

    @SerializedName("name")
    private String name;

    @SerializedName("location")
    private RGSBranchLocation location;

    @SerializedName("distance")
    private Double distance;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("defaultOwnerId")
    private Integer defaultOwnerId;

    @SerializedName("brandCode")
    private String brandCode;

    public String getName() {
        return name;
    }

    public RGSBranchLocation getLocation() {
        return location;
    }

    public Double getDistance() {
        return distance;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Integer getDefaultOwnerId() {
        return defaultOwnerId;
    }

    public String getBrandCode() {
        return brandCode;
    }
}
