// Stand-in for the Places SDK's PlacesClient (the served Places 6.x lacks the API the app calls;
// Google's Places web service cannot be reached here). findCurrentPlace answers from the device's
// most recent last known location, turned into an address by android.location.Geocoder.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PlacesClient {

    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    /** Fails with an ApiException when there is no last known location or no address for it. */
    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
        } catch (SecurityException e) {
            return failure(CommonStatusCodes.DEVELOPER_ERROR, "No location permission: " + e.getMessage());
        }
        if (last == null) {
            return failure(CommonStatusCodes.ERROR, "The device has no last known location");
        }
        List<Address> found;
        try {
            found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
        } catch (IOException e) {
            return failure(CommonStatusCodes.NETWORK_ERROR, "Geocoder failed: " + e.getMessage());
        }
        if (found == null || found.isEmpty()) {
            return failure(CommonStatusCodes.ERROR, "No address found at " + last.getLatitude()
                    + "," + last.getLongitude());
        }
        Address address = found.get(0);
        if (!address.hasLatitude() || !address.hasLongitude()) {
            address.setLatitude(last.getLatitude());
            address.setLongitude(last.getLongitude());
        }
        Place place = Place.fromAddress(address, request.getPlaceFields());
        return Tasks.forResult(new FindCurrentPlaceResponse(
                Collections.singletonList(new PlaceLikelihood(place))));
    }

    private static <T> Task<T> failure(int statusCode, String message) {
        return Tasks.forException(new ApiException(new Status(statusCode, message)));
    }
}
