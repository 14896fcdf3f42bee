/*
 * Shows one job location as a fixed, non-interactive marker on a map. The map arrives
 * asynchronously through onMapReady, and the location arrives through setJobLocation. Both paths
 * call addLocationMarkerToMap, so the marker is drawn whichever comes second.
 */
package com.velvotia.staffmark.provider.fragment;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velvotia.staffmark.R;

public class ProviderJobDetailsMapFragment extends SupportMapFragment implements OnMapReadyCallback {
    private GoogleMap googleMap;
    private LatLng jobLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the map here; onMapReady runs later, and until then googleMap stays null and no
        // marker can be drawn.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Gestures are off, so the user cannot pan or zoom away from the marker.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        addLocationMarkerToMap();
    }

    public void setJobLocation(LatLng location) {
        this.jobLocation = location;
        addLocationMarkerToMap();
    }

    private void addLocationMarkerToMap() {
        if (googleMap != null && jobLocation != null) {
            // Clearing first means repeated setJobLocation calls leave just the newest marker.
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions()
                    .position(jobLocation)
                    .visible(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi)));
            // Centres on the marker at zoom 15 without animation.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(jobLocation, 15));
        }
    }
}
