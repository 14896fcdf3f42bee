// Stand-in for the Places SDK's FindCurrentPlaceRequest (the served Places 6.x lacks it): the
// place fields wanted for the device's current place.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

public class FindCurrentPlaceRequest {

    private final List<Place.Field> placeFields;

    private FindCurrentPlaceRequest(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public static FindCurrentPlaceRequest newInstance(List<Place.Field> placeFields) {
        return new FindCurrentPlaceRequest(new ArrayList<>(placeFields));
    }

    List<Place.Field> getPlaceFields() {
        return placeFields;
    }
}
