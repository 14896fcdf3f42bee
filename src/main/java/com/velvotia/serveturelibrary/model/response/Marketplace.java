/*
 * Marketplace model, filled from JSON and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must stay in step. Both use the same order:
 * market_place_id, id, name, support_phone, generalData, then hideAddress as one byte.
 */
package com.velvotia.serveturelibrary.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Marketplace extends BaseResponse implements Parcelable {

    public int market_place_id;

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("hide_address")
    public boolean hideAddress;

    public String support_phone;

    @SerializedName("supervisor_signoff_marketplaces")
    public boolean supervisorSignOff;

    @SerializedName("general_data")
    public List<GeneralData> generalData;

    public Marketplace() {

    }

    /**
     * Sets only market_place_id; every other field keeps its default.
     */
    public Marketplace(int marketplaceId) {
        market_place_id = marketplaceId;
    }

    protected Marketplace(Parcel in) {
        market_place_id = in.readInt();
        id = in.readInt();
        name = in.readString();
        support_phone = in.readString();
        generalData = new ArrayList<>();
        in.readList(generalData, GeneralData.class.getClassLoader());
        // The byte is 1 for true and 0 for false, as writeToParcel writes it.
        hideAddress = in.readByte() != 0;
    }

    public static final Creator<Marketplace> CREATOR = new Creator<Marketplace>() {
        @Override
        public Marketplace createFromParcel(Parcel in) {
            return new Marketplace(in);
        }

        @Override
        public Marketplace[] newArray(int size) {
            return new Marketplace[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getID() {
        // Returns the larger of the two ids, so a 0 left in one field is passed over; e.g.
        // market_place_id 0 and id 7 give 7.
        return Math.max(market_place_id, id);
    }

    public GeneralData getGeneralName(String generalName) {
        if (generalData != null) {
            for (GeneralData generalData : generalData) {
                // Case-insensitive lookup over this marketplace's own general data; returns the
                // first match, or null.
                if (generalData.getData_name().equalsIgnoreCase(generalName)) return generalData;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(market_place_id);
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(support_phone);
        parcel.writeList(generalData);
        parcel.writeByte((byte) (hideAddress ? 1 : 0));
    }
}
