package com.velvotia.serveturelibrary.model.targetLocation;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import com.velvotia.serveturelibrary.model.SingleChoiceItem;

/**
 * A location the requester picked on the map, kept as the geocoded address.
 */
public class AddressTargetLocation implements SingleChoiceItem {

    private final Address address;

    public AddressTargetLocation(Address address) {
        this.address = address;
    }

    protected AddressTargetLocation(Parcel in) {
        address = in.readParcelable(Address.class.getClassLoader());
    }

    public static final Parcelable.Creator<AddressTargetLocation> CREATOR = new Parcelable.Creator<AddressTargetLocation>() {
        @Override
        public AddressTargetLocation createFromParcel(Parcel in) {
            return new AddressTargetLocation(in);
        }

        @Override
        public AddressTargetLocation[] newArray(int size) {
            return new AddressTargetLocation[size];
        }
    };

    public Address getAddress() {
        return address;
    }

    /**
     * The first address line, or the feature name when the address has no lines.
     */
    @Override
    public String getName() {
        if (address.getMaxAddressLineIndex() >= 0) {
            return address.getAddressLine(0);
        }
        return address.getFeatureName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(address, flags);
    }
}
