package com.google.android.gms.maps;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Maps SDK's CameraUpdateFactory, whose real updates are made by the Google Play
 * services app (absent here). Each update is a plain description that the stand-in
 * {@link GoogleMap} applies.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return update(new GoogleMap.Move(latLng, null, null, 0, 0, 0, 0));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return update(new GoogleMap.Move(latLng, zoom, null, 0, 0, 0, 0));
    }

    public static CameraUpdate zoomBy(float amount) {
        return update(new GoogleMap.Move(null, null, null, 0, 0, 0, amount));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return update(new GoogleMap.Move(null, null, bounds, 0, 0, padding, 0));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return update(new GoogleMap.Move(null, null, bounds, width, height, padding, 0));
    }

    private static CameraUpdate update(GoogleMap.Move move) {
        return new CameraUpdate(ObjectWrapper.wrap(move));
    }
}
