package com.velvotia.serveturelibrary.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One named entry of a marketplace's general data, e.g. "app_settings" with JSON text as content.
 */
public class GeneralData implements Parcelable {

    public String data_name;

    public String data_content;

    /**
     * Note the order: content first, then name.
     */
    public GeneralData(String content, String name) {
        data_content = content;
        data_name = name;
    }

    protected GeneralData(Parcel in) {
        data_name = in.readString();
        data_content = in.readString();
    }

    public static final Creator<GeneralData> CREATOR = new Creator<GeneralData>() {
        @Override
        public GeneralData createFromParcel(Parcel in) {
            return new GeneralData(in);
        }

        @Override
        public GeneralData[] newArray(int size) {
            return new GeneralData[size];
        }
    };

    public String getData_name() {
        return data_name;
    }

    public String getData_content() {
        return data_content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(data_name);
        parcel.writeString(data_content);
    }
}
