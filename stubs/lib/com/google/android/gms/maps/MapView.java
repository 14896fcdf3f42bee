package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Maps SDK's MapView, which the Google Play services app draws (absent here: its
 * getMapAsync never answers). As the stand-in SupportMapFragment does, it hands out a plain
 * {@link GoogleMap} at once and shows that map's markers.
 */
public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map.attach(this);
    }

    // The lifecycle its owner forwards: nothing to do, the map keeps its state while the view lives.
    public void onCreate(Bundle savedInstanceState) {
    }
    public void onStart() {
    }
    public void onResume() {
    }
    public void onPause() {
    }
    public void onStop() {
    }
    public void onSaveInstanceState(Bundle outState) {
    }
    public void onLowMemory() {
    }
    public void onDestroy() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        map.getMapAsync(callback);
    }
}
