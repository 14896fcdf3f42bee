// Stand-in for the Places SDK's PlaceLikelihood (the served Places 6.x lacks the API the app
// calls): a place the device may be at.
package com.google.android.libraries.places.api.model;

public class PlaceLikelihood {

    private final Place place;

    public PlaceLikelihood(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
