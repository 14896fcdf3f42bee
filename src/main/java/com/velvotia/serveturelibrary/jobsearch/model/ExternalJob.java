package com.velvotia.serveturelibrary.jobsearch.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * A job order of an external job board (TempWorks; ER results are turned into one too). The
 * start date is shown as the board sends it. The pay rate can be replaced, because TempWorks
 * gives it only with the external details of the job.
 */
public class ExternalJob extends BaseJobSearchItem {

    @SerializedName("orderId")
    private Long orderId;

    @SerializedName("jobTitle")
    private String jobTitle;

    @SerializedName("description")
    private String description;

    @SerializedName("address")
    private String address;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("postalCode")
    private String postalCode;

    @SerializedName("payRate")
    private Double payRate;

    @SerializedName("startDate")
    private String startDate;

    public ExternalJob() {
    }

    protected ExternalJob(Parcel in) {
        super(in);
    }

    public static final Creator<ExternalJob> CREATOR = new Creator<ExternalJob>() {
        @Override
        public ExternalJob createFromParcel(Parcel in) {
            return new ExternalJob(in);
        }

        @Override
        public ExternalJob[] newArray(int size) {
            return new ExternalJob[size];
        }
    };

    @Override
    public Long getOrderId() {
        return either(orderId, super.getOrderId());
    }

    @Override
    public String getJobTitle() {
        return either(jobTitle, super.getJobTitle());
    }

    @Override
    public String getJobDescription() {
        return either(description, super.getJobDescription());
    }

    @Override
    public String getAddressLine1() {
        return either(address, super.getAddressLine1());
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
    public void setPayRate(Double payRate) {
        this.payRate = payRate;
    }

    @Override
    public String getStartDate() {
        return either(startDate, super.getStartDate());
    }
}
