package com.velvotia.serveturelibrary.jobsearch.model.bullhorn;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.velvotia.serveturelibrary.jobsearch.model.BaseJobSearchItem;
import com.velvotia.serveturelibrary.jobsearch.model.FilterCategory;

import java.util.List;

/**
 * A Bullhorn job order. Bullhorn names its fields in camel case, so every multi-word field names
 * its key (the Bullhorn clients convert other names to snake case). Dates are epoch milliseconds.
 */
public class BHExternalJob extends BaseJobSearchItem {

    @SerializedName("id")
    private Long id;

    @SerializedName("title")
    private String title;

    @SerializedName("payRate")
    private Double payRate;

    @SerializedName("publicDescription")
    private String publicDescription;

    @SerializedName("startDate")
    private Long startDate;

    @SerializedName("address")
    private BHAddress address;

    @SerializedName("categories")
    private BHCategories categories;

    @SerializedName("customDate1")
    private Long customDate1;

    @SerializedName("dateAdded")
    private Long dateAdded;

    public BHExternalJob() {
    }

    protected BHExternalJob(Parcel in) {
        super(in);
        customDate1 = (Long) in.readValue(Long.class.getClassLoader());
        dateAdded = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(customDate1);
        dest.writeValue(dateAdded);
    }

    public static final Creator<BHExternalJob> CREATOR = new Creator<BHExternalJob>() {
        @Override
        public BHExternalJob createFromParcel(Parcel in) {
            return new BHExternalJob(in);
        }

        @Override
        public BHExternalJob[] newArray(int size) {
            return new BHExternalJob[size];
        }
    };

    @Override
    public Long getOrderId() {
        return either(id, super.getOrderId());
    }

    @Override
    public String getJobTitle() {
        return either(title, super.getJobTitle());
    }

    @Override
    public String getJobDescription() {
        return either(publicDescription, super.getJobDescription());
    }

    @Override
    public Double getPayRate() {
        return either(payRate, super.getPayRate());
    }

    /**
     * The start as epoch milliseconds in text.
     */
    @Override
    public String getStartDate() {
        return startDate != null ? String.valueOf(startDate) : super.getStartDate();
    }

    @Override
    public String getAddressLine1() {
        return either(address != null ? address.getAddress1() : null, super.getAddressLine1());
    }

    @Override
    public String getMunicipality() {
        return either(address != null ? address.getCity() : null, super.getMunicipality());
    }

    @Override
    public String getRegion() {
        return either(address != null ? address.getState() : null, super.getRegion());
    }

    @Override
    public String getPostalCode() {
        return either(address != null ? address.getZip() : null, super.getPostalCode());
    }

    @Override
    public List<FilterCategory> getCategories() {
        return categories != null && categories.getData() != null ? categories.getData() : super.getCategories();
    }

    public Long getCustomDate1() {
        return customDate1;
    }

    public Long getDateAdded() {
        return dateAdded;
    }
}
