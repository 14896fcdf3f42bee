package com.velvotia.serveturelibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * A worker on a requester's request: who they are, how to reach them, where they are and their
 * status on the request (0 idle, 1 active, 2 pending).
 */
public class Interpreter implements Parcelable {

    private int interpreterId = -1;

    private String name;

    private String phone;

    private double latitude;

    private double longitude;

    private int status;

    public Interpreter() {
    }

    public Interpreter(LatLng latLng, int status, String name) {
        setLatLng(latLng);
        this.status = status;
        this.name = name;
    }

    protected Interpreter(Parcel in) {
        interpreterId = in.readInt();
        name = in.readString();
        phone = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        status = in.readInt();
    }

    public static final Creator<Interpreter> CREATOR = new Creator<Interpreter>() {
        @Override
        public Interpreter createFromParcel(Parcel in) {
            return new Interpreter(in);
        }

        @Override
        public Interpreter[] newArray(int size) {
            return new Interpreter[size];
        }
    };

    public int getInterpreterId() {
        return interpreterId;
    }

    public void setId(int interpreterId) {
        this.interpreterId = interpreterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phone;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phone = phoneNumber;
    }

    public boolean hasPhoneNumber() {
        return phone != null && !phone.isEmpty();
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public void setLatLng(LatLng latLng) {
        latitude = latLng.latitude;
        longitude = latLng.longitude;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(interpreterId);
        parcel.writeString(name);
        parcel.writeString(phone);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeInt(status);
    }
}
