package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for the Maps SDK's Projection: the region the stand-in {@link GoogleMap}'s camera
 * shows on its view, spread evenly over the view's pixels.
 */
public final class Projection {

    private final LatLngBounds visible;
    private final int width;
    private final int height;

    Projection(LatLngBounds visible, int width, int height) {
        this.visible = visible;
        this.width = width;
        this.height = height;
    }

    public VisibleRegion getVisibleRegion() {
        LatLng sw = visible.southwest;
        LatLng ne = visible.northeast;
        return new VisibleRegion(sw, new LatLng(sw.latitude, ne.longitude), new LatLng(ne.latitude, sw.longitude), ne, visible);
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng sw = visible.southwest;
        LatLng ne = visible.northeast;
        return new LatLng(ne.latitude - (ne.latitude - sw.latitude) * point.y / height,
                sw.longitude + (ne.longitude - sw.longitude) * point.x / width);
    }
}
