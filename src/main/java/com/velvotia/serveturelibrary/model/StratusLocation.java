package com.velvotia.serveturelibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A predefined location of the requester's enterprise: a named point with a radius in metres.
 */
public class StratusLocation implements SingleChoiceItem {

    private String name;

    private double latitude;

    private double longitude;

    private double radius;

    public StratusLocation() {
    }

    protected StratusLocation(Parcel in) {
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        radius = in.readDouble();
    }

    public static final Parcelable.Creator<StratusLocation> CREATOR = new Parcelable.Creator<StratusLocation>() {
        @Override
        public StratusLocation createFromParcel(Parcel in) {
            return new StratusLocation(in);
        }

        @Override
        public StratusLocation[] newArray(int size) {
            return new StratusLocation[size];
        }
    };

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getRadius() {
        return radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeDouble(radius);
    }
}
