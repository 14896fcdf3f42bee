package com.velvotia.serveturelibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reason a worker may give for declining a shift: the choice id and its text.
 */
public class DeclineReason implements Parcelable {

    private final int id;

    private final String reason;

    public DeclineReason(int id, String reason) {
        this.id = id;
        this.reason = reason;
    }

    protected DeclineReason(Parcel in) {
        id = in.readInt();
        reason = in.readString();
    }

    public static final Creator<DeclineReason> CREATOR = new Creator<DeclineReason>() {
        @Override
        public DeclineReason createFromParcel(Parcel in) {
            return new DeclineReason(in);
        }

        @Override
        public DeclineReason[] newArray(int size) {
            return new DeclineReason[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(reason);
    }
}
