package com.velvotia.serveturelibrary.requester.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.model.Interpreter;

import java.util.ArrayList;
import java.util.List;

/**
 * Map of a request: the job location and the workers around it (the possible workers, or the
 * hired one while tracking). Positions may arrive before or after the map is ready; either order
 * ends with the markers drawn. While tracking, each worker update tells the listener whether any
 * worker position is known.
 */
public class RequestMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    private static final float ZOOM = 15f;

    private GoogleMap googleMap;
    private LatLng requestLocation;
    private final List<Interpreter> interpreters = new ArrayList<>();
    private boolean trackInterpreter;
    /** setRequestLocation asked for the camera while the map was not ready yet. */
    private boolean moveToRequestWhenReady;
    private LiveTrackWorkerAvailabilityChangeListener availabilityChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        drawMarkers();
        if (moveToRequestWhenReady && requestLocation != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(requestLocation, ZOOM));
            moveToRequestWhenReady = false;
        }
    }

    public void setWorkerTrackAvailabilityChangeListener(LiveTrackWorkerAvailabilityChangeListener listener) {
        this.availabilityChangeListener = listener;
    }

    /**
     * Marks the job location and centres the map on it.
     */
    public void setRequestLocation(LatLng location) {
        this.requestLocation = location;
        drawMarkers();
        if (googleMap != null && location != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, ZOOM));
        } else {
            moveToRequestWhenReady = true;
        }
    }

    public void setRequestLocationWithoutMovingMap(LatLng location) {
        this.requestLocation = location;
        drawMarkers();
    }

    /**
     * Replaces the workers shown (null gives none).
     */
    public void addPossibleInterpreters(List<Interpreter> possibleInterpreters) {
        interpreters.clear();
        if (possibleInterpreters != null) interpreters.addAll(possibleInterpreters);
        drawMarkers();
        if (trackInterpreter) reportAvailability();
    }

    public void setTrackInterpreter(boolean trackInterpreter) {
        this.trackInterpreter = trackInterpreter;
        if (trackInterpreter) reportAvailability();
    }

    /**
     * Moves the camera so the job location and every known worker position are in view.
     */
    public void showRequestLocationAndInterpreter() {
        if (googleMap == null || requestLocation == null) return;
        List<LatLng> workerPositions = knownWorkerPositions();
        View view = getView();
        if (workerPositions.isEmpty() || view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(requestLocation, ZOOM));
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder().include(requestLocation);
        for (LatLng position : workerPositions) bounds.include(position);
        int padding = (int) (48 * getResources().getDisplayMetrics().density);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),
                view.getWidth(), view.getHeight(), padding));
    }

    private void drawMarkers() {
        if (googleMap == null) return;
        googleMap.clear();
        if (requestLocation != null) {
            googleMap.addMarker(new MarkerOptions()
                    .position(requestLocation)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi)));
        }
        for (Interpreter interpreter : interpreters) {
            LatLng position = interpreter.getLatLng();
            if (isKnown(position)) {
                googleMap.addMarker(new MarkerOptions().position(position).title(interpreter.getName()));
            }
        }
    }

    private void reportAvailability() {
        if (availabilityChangeListener != null) {
            availabilityChangeListener.workerLocationAvailabilityChanged(!knownWorkerPositions().isEmpty());
        }
    }

    private List<LatLng> knownWorkerPositions() {
        List<LatLng> positions = new ArrayList<>();
        for (Interpreter interpreter : interpreters) {
            if (isKnown(interpreter.getLatLng())) positions.add(interpreter.getLatLng());
        }
        return positions;
    }

    /**
     * A coordinate of exactly 0 on either axis means "no position", as on the details screen.
     */
    private static boolean isKnown(LatLng position) {
        return position != null && position.latitude != 0 && position.longitude != 0;
    }

    /**
     * Told, while tracking, whether any worker position is known.
     */
    public interface LiveTrackWorkerAvailabilityChangeListener {
        void workerLocationAvailabilityChanged(boolean isAvailable);
    }
}
