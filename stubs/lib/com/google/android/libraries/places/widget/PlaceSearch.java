// Part of the Places SDK stand-in (the served Places 6.x lacks the API the app calls; Google's
// Places web service cannot be reached here): finds the place for typed text with
// android.location.Geocoder, for the autocomplete fragment and activity.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class PlaceSearch {

    private PlaceSearch() {
    }

    /** The first Geocoder match for query that passes filter (null: any), or null when none. */
    static Place find(Context context, String query, List<Place.Field> fields, TypeFilter filter)
            throws IOException {
        List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocationName(query, 5);
        if (found == null) return null;
        for (Address a : found) {
            if (filter == TypeFilter.ADDRESS && a.getThoroughfare() == null) continue;
            return Place.fromAddress(a, fields);
        }
        return null;
    }
}
