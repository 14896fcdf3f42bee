package com.velvotia.serveturelibrary.jobsearch.model.rgs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The WorkN department (branch) an RGS job belongs to. Its brand code names the brand the job is
 * applied through.
 */
public class RGSDepartment implements Parcelable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    @SerializedName("brandCode")
    private String brandCode;

    public RGSDepartment() {
    }

    protected RGSDepartment(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        brandCode = in.readString();
    }

    public static final Creator<RGSDepartment> CREATOR = new Creator<RGSDepartment>() {
        @Override
        public RGSDepartment createFromParcel(Parcel in) {
            return new RGSDepartment(in);
        }

        @Override
        public RGSDepartment[] newArray(int size) {
            return new RGSDepartment[size];
        }
    };

    public String getBrandCode() {
        return brandCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(brandCode);
    }
}
