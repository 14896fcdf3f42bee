// Stand-in for the Places SDK's Place (the served Places 6.x lacks the API the app calls). Here a
// place comes from an android.location.Address found by the Geocoder; only the requested fields
// are filled. Parcelable, so it travels in an Intent.
package com.google.android.libraries.places.api.model;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Place implements Parcelable {

    /** The place data a request can ask for. */
    public enum Field {
        ID,
        NAME,
        LAT_LNG,
        ADDRESS,
        ADDRESS_COMPONENTS
    }

    private final String name;
    private final String address;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    private Place(String name, String address, LatLng latLng, AddressComponents addressComponents) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
    }

    /** Builds the place for a Geocoder address, filling only the given fields. */
    public static Place fromAddress(Address a, List<Field> fields) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) lines.add(a.getAddressLine(i));
        if (lines.isEmpty()) {
            for (String part : new String[] {a.getSubThoroughfare(), a.getThoroughfare(),
                    a.getLocality(), a.getAdminArea(), a.getPostalCode(), a.getCountryName()}) {
                if (part != null) lines.add(part);
            }
        }
        String address = lines.isEmpty() ? null : String.join(", ", lines);
        String name = a.getFeatureName() != null ? a.getFeatureName()
                : lines.isEmpty() ? null : lines.get(0);
        LatLng latLng = a.hasLatitude() && a.hasLongitude()
                ? new LatLng(a.getLatitude(), a.getLongitude()) : null;

        List<AddressComponent> parts = new ArrayList<>();
        addPart(parts, a.getSubThoroughfare(), "street_number");
        addPart(parts, a.getThoroughfare(), "route");
        addPart(parts, a.getSubLocality(), "sublocality");
        addPart(parts, a.getLocality(), "locality");
        addPart(parts, a.getSubAdminArea(), "administrative_area_level_2");
        addPart(parts, a.getAdminArea(), "administrative_area_level_1");
        addPart(parts, a.getCountryName(), "country");
        addPart(parts, a.getPostalCode(), "postal_code");

        return new Place(
                fields.contains(Field.NAME) ? name : null,
                fields.contains(Field.ADDRESS) ? address : null,
                fields.contains(Field.LAT_LNG) ? latLng : null,
                fields.contains(Field.ADDRESS_COMPONENTS) && !parts.isEmpty()
                        ? new AddressComponents(parts) : null);
    }

    private static void addPart(List<AddressComponent> parts, String value, String type) {
        if (value != null) parts.add(new AddressComponent(value, Collections.singletonList(type)));
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    @Override
    public String toString() {
        return "Place(" + name + ", " + address + ", " + latLng + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(address);
        out.writeParcelable(latLng, flags);
        List<AddressComponent> parts = addressComponents == null ? null : addressComponents.asList();
        out.writeInt(parts == null ? -1 : parts.size());
        if (parts != null) {
            for (AddressComponent part : parts) {
                out.writeString(part.getName());
                out.writeStringList(part.getTypes());
            }
        }
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            String name = in.readString();
            String address = in.readString();
            LatLng latLng = in.readParcelable(LatLng.class.getClassLoader());
            int count = in.readInt();
            AddressComponents components = null;
            if (count >= 0) {
                List<AddressComponent> parts = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    String value = in.readString();
                    List<String> types = new ArrayList<>();
                    in.readStringList(types);
                    parts.add(new AddressComponent(value, types));
                }
                components = new AddressComponents(parts);
            }
            return new Place(name, address, latLng, components);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
