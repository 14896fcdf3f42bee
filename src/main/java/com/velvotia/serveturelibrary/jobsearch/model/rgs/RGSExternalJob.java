package com.velvotia.serveturelibrary.jobsearch.model.rgs;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.velvotia.serveturelibrary.jobsearch.model.BaseJobSearchItem;

import org.joda.time.DateTime;

/**
 * A job from the WorkN job search (staffmark, through the backend's proxy). WorkN names its keys
 * in camel case. The eRecruit id is the job's order id, and the brand code is its department's.
 */
public class RGSExternalJob extends BaseJobSearchItem {

    @SerializedName("eRecruitId")
    private Long eRecruitId;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("address1")
    private String address1;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("postalCode")
    private String postalCode;

    @SerializedName("payRate")
    private Double payRate;

    @SerializedName("payRateMax")
    private Double payRateMax;

    /**
     * ISO date and time, e.g. 2024-05-01T08:00:00.
     */
    @SerializedName("startDate")
    private String startDate;

    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    @SerializedName("isRemote")
    private Boolean isRemote;

    @SerializedName("primaryOwnerId")
    private Integer primaryOwnerId;

    @SerializedName("department")
    private RGSDepartment department;

    public RGSExternalJob() {
    }

    protected RGSExternalJob(Parcel in) {
        super(in);
    }

    public static final Creator<RGSExternalJob> CREATOR = new Creator<RGSExternalJob>() {
        @Override
        public RGSExternalJob createFromParcel(Parcel in) {
            return new RGSExternalJob(in);
        }

        @Override
        public RGSExternalJob[] newArray(int size) {
            return new RGSExternalJob[size];
        }
    };

    @Override
    public Long getOrderId() {
        return either(eRecruitId, super.getOrderId());
    }

    @Override
    public String getJobTitle() {
        return either(title, super.getJobTitle());
    }

    @Override
    public String getJobDescription() {
        return either(description, super.getJobDescription());
    }

    @Override
    public String getAddressLine1() {
        return either(address1, super.getAddressLine1());
    }

    @Override
    public String getMunicipality() {
        return either(city, super.getMunicipality());
    }

    @Override
    public String getRegion() {
        return either(state, super.getRegion());
    }

    @Override
    public String getPostalCode() {
        return either(postalCode, super.getPostalCode());
    }

    @Override
    public Double getPayRate() {
        return either(payRate, super.getPayRate());
    }

    @Override
    public Double getPayRateMax() {
        return either(payRateMax, super.getPayRateMax());
    }

    /**
     * The start as epoch milliseconds in text, the form the list and the details screen read.
     */
    @Override
    public String getStartDate() {
        return startDate != null ? String.valueOf(new DateTime(startDate).getMillis()) : super.getStartDate();
    }

    @Override
    public LatLng getLatLong() {
        return latitude != null && longitude != null ? new LatLng(latitude, longitude) : super.getLatLong();
    }

    @Override
    public Integer getPrimaryOwnerId() {
        return either(primaryOwnerId, super.getPrimaryOwnerId());
    }

    @Override
    public RGSDepartment getRGSDepartment() {
        return either(department, super.getRGSDepartment());
    }

    @Override
    public String getBrandCode() {
        RGSDepartment rgsDepartment = getRGSDepartment();
        return rgsDepartment != null && rgsDepartment.getBrandCode() != null ? rgsDepartment.getBrandCode() : super.getBrandCode();
    }

    /**
     * A remote job has no place of work, so no distance is shown for it.
     */
    public boolean isRemote() {
        return Boolean.TRUE.equals(isRemote);
    }
}
