package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Maps SDK's GoogleMap, which the Google Play services app draws (absent here).
 * It keeps the camera (moved at once, then idle, as a finished move reports), the markers and
 * circles, and the listeners; its view (the stand-in MapView, or SupportMapFragment's) shows
 * each visible marker as an image named by its title, and a tap on one goes to the marker click
 * listener. No tiles are drawn.
 */
public final class GoogleMap implements Marker.Host {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    /** Deprecated in the SDK; still called by the app. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** A camera update as CameraUpdateFactory describes it. */
    static final class Move {
        final LatLng target;
        final Float zoom;
        final LatLngBounds bounds;
        final int width;
        final int height;
        final int padding;
        final float zoomBy;

        Move(LatLng target, Float zoom, LatLngBounds bounds, int width, int height, int padding, float zoomBy) {
            this.target = target;
            this.zoom = zoom;
            this.bounds = bounds;
            this.width = width;
            this.height = height;
            this.padding = padding;
            this.zoomBy = zoomBy;
        }
    }

    /** The size a map is taken to have before its view is laid out. */
    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 800;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, View> markers = new LinkedHashMap<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private boolean myLocationEnabled;
    private FrameLayout view;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerDragListener markerDragListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap() {
    }

    /** Shows the markers in this view (null: none). */
    void attach(FrameLayout view) {
        this.view = view;
        if (view != null) {
            view.setOnClickListener(v -> {
                if (mapClickListener != null) mapClickListener.onMapClick(camera.target);
            });
            for (Marker marker : markers.keySet()) onMarkerChanged(marker);
        }
    }

    /** The map is ready at once; the callback runs on the main thread, as with the real map. */
    void getMapAsync(OnMapReadyCallback callback) {
        main.post(() -> callback.onMapReady(this));
    }

    // region Camera

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        apply((Move) ObjectWrapper.unwrap(update.zzb()), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateCamera(CameraUpdate update) {
        apply((Move) ObjectWrapper.unwrap(update.zzb()), OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update);
        if (callback != null) main.post(callback::onFinish);
    }

    public Projection getProjection() {
        double half = 180 * width() / (256 * Math.pow(2, camera.zoom));
        double halfLat = Math.min(85, 180 * height() / (256 * Math.pow(2, camera.zoom)));
        LatLng c = camera.target;
        return new Projection(new LatLngBounds(new LatLng(Math.max(-85, c.latitude - halfLat), Math.max(-180, c.longitude - half)),
                new LatLng(Math.min(85, c.latitude + halfLat), Math.min(180, c.longitude + half))), width(), height());
    }

    /** Moves at once: the move starts, happens and ends, reported in the listeners' order. */
    private void apply(Move move, int reason) {
        LatLng target = camera.target;
        float zoom = camera.zoom;
        if (move.bounds != null) {
            int w = (move.width > 0 ? move.width : width()) - 2 * move.padding;
            int h = (move.height > 0 ? move.height : height()) - 2 * move.padding;
            LatLngBounds b = move.bounds;
            target = b.getCenter();
            double lngSpan = Math.max(1e-6, b.northeast.longitude - b.southwest.longitude);
            double latSpan = Math.max(1e-6, b.northeast.latitude - b.southwest.latitude);
            zoom = (float) Math.min(21, Math.min(log2(Math.max(1, w) * 360 / (256 * lngSpan)), log2(Math.max(1, h) * 180 / (256 * latSpan))));
        }
        if (move.target != null) target = move.target;
        if (move.zoom != null) zoom = move.zoom;
        zoom = Math.max(2, Math.min(21, zoom + move.zoomBy));
        if (cameraMoveStartedListener != null) cameraMoveStartedListener.onCameraMoveStarted(reason);
        camera = new CameraPosition(target, zoom, camera.tilt, camera.bearing);
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
        main.post(() -> {
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private int width() {
        return view != null && view.getWidth() > 0 ? view.getWidth() : DEFAULT_WIDTH;
    }

    private int height() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : DEFAULT_HEIGHT;
    }

    // endregion

    // region Shapes

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        markers.put(marker, null);
        onMarkerChanged(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle[] circle = new Circle[1];
        circle[0] = new Circle(options, () -> circles.remove(circle[0]));
        circles.add(circle[0]);
        return circle[0];
    }

    public Polygon addPolygon(PolygonOptions options) {
        return new Polygon(options);
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers.keySet())) onMarkerRemoved(marker);
        circles.clear();
    }

    @Override
    public void onMarkerChanged(Marker marker) {
        if (!markers.containsKey(marker) || view == null) return;
        ImageView shown = (ImageView) markers.get(marker);
        if (shown == null) {
            shown = new ImageView(view.getContext());
            shown.setOnClickListener(v -> {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
            });
            view.addView(shown, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            markers.put(marker, shown);
        }
        BitmapDescriptor icon = marker.getIcon();
        Object image = icon == null ? null : ObjectWrapper.unwrap(icon.zzb());
        if (image instanceof Bitmap) shown.setImageBitmap((Bitmap) image);
        else if (image instanceof Integer) shown.setImageResource((Integer) image);
        else shown.setImageResource(android.R.drawable.ic_menu_mylocation);
        shown.setContentDescription(marker.getTitle());
        shown.setVisibility(marker.isVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        View shown = markers.remove(marker);
        if (shown != null && view != null) view.removeView(shown);
    }

    // endregion

    // region Settings and listeners

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Kept: the stand-in shows no info windows (nor drags markers). */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // endregion
}
