package com.velvotia.serveturelibrary.jobsearch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSDepartment;
import com.velvotia.serveturelibrary.model.AvailableListItem;
import com.velvotia.serveturelibrary.model.City;
import com.velvotia.serveturelibrary.model.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the job-search results read from a back-end (RGS, Bullhorn, TempWorks, ER, DynamicJS).
 * A subclass reads its own JSON and overrides the getters it fills. The fields here hold what is
 * set on the item afterwards (geocoded position, distance, the copies callers make before
 * parceling); they are transient, so no JSON converter fills them, and a subclass getter falls
 * back to them through {@link #either}. A parcel carries the getter values and restores them into
 * these fields. A job-search item is listed among the worker's interests but is no internal job
 * and has no request.
 */
public abstract class BaseJobSearchItem implements JobSearchItem, AvailableListItem, Parcelable {

    private transient Long orderId;
    private transient String municipality;
    private transient String region;
    private transient String postalCode;
    private transient String addressLine1;
    private transient Integer distance;
    private transient String startDate;
    private transient String jobTitle;
    private transient String description;
    private transient Double payRate;
    private transient Double payRateMax;
    private transient Integer primaryOwnerId;
    private transient LatLng latLong;
    private transient String brandCode;
    private transient RGSDepartment rgsDepartment;
    private transient int jobSubmissionId;

    public BaseJobSearchItem() {
    }

    protected BaseJobSearchItem(Parcel in) {
        orderId = (Long) in.readValue(Long.class.getClassLoader());
        municipality = in.readString();
        region = in.readString();
        postalCode = in.readString();
        addressLine1 = in.readString();
        distance = (Integer) in.readValue(Integer.class.getClassLoader());
        startDate = in.readString();
        jobTitle = in.readString();
        description = in.readString();
        payRate = (Double) in.readValue(Double.class.getClassLoader());
        payRateMax = (Double) in.readValue(Double.class.getClassLoader());
        primaryOwnerId = (Integer) in.readValue(Integer.class.getClassLoader());
        latLong = in.readParcelable(LatLng.class.getClassLoader());
        brandCode = in.readString();
        rgsDepartment = in.readParcelable(RGSDepartment.class.getClassLoader());
        jobSubmissionId = in.readInt();
    }

    /**
     * The value a subclass read from its JSON, or else the value stored on the item.
     */
    protected static <T> T either(T own, T stored) {
        return own != null ? own : stored;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getOrderId());
        dest.writeString(getMunicipality());
        dest.writeString(getRegion());
        dest.writeString(getPostalCode());
        dest.writeString(getAddressLine1());
        dest.writeValue(getDistance());
        dest.writeString(getStartDate());
        dest.writeString(getJobTitle());
        dest.writeString(getJobDescription());
        dest.writeValue(getPayRate());
        dest.writeValue(getPayRateMax());
        dest.writeValue(getPrimaryOwnerId());
        dest.writeParcelable(getLatLong(), flags);
        dest.writeString(getBrandCode());
        dest.writeParcelable(getRGSDepartment(), flags);
        dest.writeInt(getJobSubmissionId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Long getOrderId() {
        return orderId;
    }

    @Override
    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    /**
     * The same id as the order id unless a back-end tells them apart.
     */
    @Override
    public Long getJobOrderId() {
        return getOrderId();
    }

    @Override
    public String getMunicipality() {
        return municipality;
    }

    @Override
    public void setMunicipality(String municipality) {
        this.municipality = municipality;
    }

    @Override
    public String getRegion() {
        return region;
    }

    @Override
    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public String getPostalCode() {
        return postalCode;
    }

    @Override
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    @Override
    public String getAddressLine1() {
        return addressLine1;
    }

    @Override
    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    /**
     * Miles from the search location; null while unknown.
     */
    @Override
    public Integer getDistance() {
        return distance;
    }

    @Override
    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    @Override
    public String getStartDate() {
        return startDate;
    }

    @Override
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public String getJobTitle() {
        return jobTitle;
    }

    @Override
    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    @Override
    public String getJobDescription() {
        return description;
    }

    public String getDescription() {
        return getJobDescription();
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public Double getPayRate() {
        return payRate;
    }

    @Override
    public void setPayRate(Double payRate) {
        this.payRate = payRate;
    }

    @Override
    public Double getPayRateMax() {
        return payRateMax;
    }

    @Override
    public void setPayRateMax(Double payRateMax) {
        this.payRateMax = payRateMax;
    }

    @Override
    public Integer getPrimaryOwnerId() {
        return primaryOwnerId;
    }

    @Override
    public void setPrimaryOwnerId(Integer primaryOwnerId) {
        this.primaryOwnerId = primaryOwnerId;
    }

    @Override
    public LatLng getLatLong() {
        return latLong;
    }

    @Override
    public void setLatLong(LatLng latLong) {
        this.latLong = latLong;
    }

    /**
     * The position the back-end gave the job (for RGS, the coordinates of the job itself).
     */
    public LatLng getBaseLatLng() {
        return getLatLong();
    }

    @Override
    public String getBrandCode() {
        return brandCode;
    }

    @Override
    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public RGSDepartment getRGSDepartment() {
        return rgsDepartment;
    }

    public void setRGSDepartment(RGSDepartment rgsDepartment) {
        this.rgsDepartment = rgsDepartment;
    }

    public int getJobSubmissionId() {
        return jobSubmissionId;
    }

    @Override
    public City getCity() {
        return new City(getMunicipality(), getRegion(), getPostalCode());
    }

    /**
     * The address to geocode: street, municipality, region and postal code, the empty ones left
     * out.
     */
    @Override
    public String getLocationName() {
        return joinNonEmpty(getAddressLine1(), getMunicipality(), getRegion(), getPostalCode());
    }

    /**
     * The place shown for the job: municipality, region and postal code, the empty ones left out.
     */
    public String getLocationString() {
        return joinNonEmpty(getMunicipality(), getRegion(), getPostalCode());
    }

    /**
     * The date shown in a list row; the start date unless a back-end has a better one.
     */
    public String getDateOrTake() {
        return getStartDate();
    }

    /**
     * The categories the job is filed under; none unless the back-end sends them.
     */
    public List<FilterCategory> getCategories() {
        return Collections.emptyList();
    }

    @Override
    public boolean isJob() {
        return false;
    }

    @Override
    public int getJobId() {
        return 0;
    }

    @Override
    public int getJobInstanceId() {
        return 0;
    }

    @Override
    public Request getRequest() {
        return null;
    }

    private static String joinNonEmpty(String... parts) {
        List<String> kept = new ArrayList<>();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) kept.add(part);
        }
        return String.join(", ", kept);
    }
}
