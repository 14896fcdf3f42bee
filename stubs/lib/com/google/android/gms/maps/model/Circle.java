package com.google.android.gms.maps.model;

/** Stand-in for the Maps SDK's Circle on the stand-in GoogleMap: it is only kept, and removed. */
public final class Circle {

    private final CircleOptions options;
    private final Runnable onRemove;

    public Circle(CircleOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.run();
    }
}
