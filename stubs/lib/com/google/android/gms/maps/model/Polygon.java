package com.google.android.gms.maps.model;

/** Stand-in for the Maps SDK's Polygon on the stand-in GoogleMap: it is only kept. */
public final class Polygon {

    private final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }
}
