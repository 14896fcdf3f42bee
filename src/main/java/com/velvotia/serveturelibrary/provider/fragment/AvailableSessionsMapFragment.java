package com.velvotia.serveturelibrary.provider.fragment;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.velvotia.serveturelibrary.jobsearch.model.AppliedBoldJob;
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem;
import com.velvotia.serveturelibrary.model.AvailableListItem;
import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.provider.SessionManager;
import com.velvotia.serveturelibrary.util.LocationExtensionsKt;
import com.velvotia.serveturelibrary.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The available work on a map, clustered. Only the entries of the selected skills show (as in the
 * list); tapping a cluster narrows the list to it, tapping an entry opens it.
 */
public class AvailableSessionsMapFragment extends SupportMapFragment {

    public interface ClusterClickCallbackInterface {
        void showClusteredRequests(List<AvailableListItem> clusteredRequests);

        void showRequestDetails(AvailableListItem clickedRequest);
    }

    private ClusterClickCallbackInterface screen;
    private List<AvailableListItem> requests = new ArrayList<>();
    private GoogleMap map;
    private ClusterManager<MapItem> clusterManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMapAsync(this::onMapReady);
    }

    public void setScreen(ClusterClickCallbackInterface screen) {
        this.screen = screen;
    }

    public void setRequests(List<AvailableListItem> requests) {
        this.requests = requests != null ? new ArrayList<>(requests) : new ArrayList<>();
        showItems();
    }

    /**
     * Shows the entries again with the skills selected now.
     */
    public void updateSortAndFilterOptions() {
        showItems();
    }

    /**
     * The worker's last known position.
     */
    public Location getmCurrentLocation() {
        return LocationExtensionsKt.toLocation(LocationUtil.getUserLocation());
    }

    private void onMapReady(@NonNull GoogleMap googleMap) {
        map = googleMap;
        clusterManager = new ClusterManager<>(requireContext(), googleMap);
        googleMap.setOnCameraIdleListener(clusterManager);
        googleMap.setOnMarkerClickListener(clusterManager);
        clusterManager.setOnClusterClickListener(cluster -> {
            if (screen != null) {
                List<AvailableListItem> items = new ArrayList<>();
                for (MapItem item : cluster.getItems()) {
                    items.add(item.item);
                }
                screen.showClusteredRequests(items);
            }
            return true;
        });
        clusterManager.setOnClusterItemClickListener(item -> {
            if (screen != null) {
                screen.showRequestDetails(item.item);
            }
            return true;
        });
        showItems();
    }

    private void showItems() {
        if (clusterManager == null) {
            return;
        }
        clusterManager.clearItems();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        boolean any = false;
        for (AvailableListItem item : requests) {
            LatLng position = positionOf(item);
            if (position != null && matchesSkills(item)) {
                clusterManager.addItem(new MapItem(item, position));
                bounds.include(position);
                any = true;
            }
        }
        clusterManager.cluster();
        if (any) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
        }
    }

    private static boolean matchesSkills(AvailableListItem item) {
        List<ListChoice> skills = SessionManager.getInstance().getSelectedSkills();
        if (skills == null || skills.isEmpty()) {
            return true;
        }
        String position = titleOf(item);
        for (ListChoice skill : skills) {
            if (skill.getName() != null && skill.getName().equalsIgnoreCase(position)) {
                return true;
            }
        }
        return false;
    }

    private static JobSearchItem searchItemOf(AvailableListItem item) {
        if (item instanceof JobSearchItem) {
            return (JobSearchItem) item;
        }
        return item instanceof AppliedBoldJob ? ((AppliedBoldJob) item).getJobSearchItem() : null;
    }

    private static LatLng positionOf(AvailableListItem item) {
        JobSearchItem searchItem = searchItemOf(item);
        if (searchItem != null) {
            return searchItem.getLatLong();
        }
        Request request = item.getRequest();
        return request != null ? request.getLatLng() : null;
    }

    private static String titleOf(AvailableListItem item) {
        JobSearchItem searchItem = searchItemOf(item);
        if (searchItem != null) {
            return searchItem.getJobTitle();
        }
        return item.getRequest() != null ? item.getRequest().getJobPosition() : null;
    }

    /** One entry as a marker. */
    private static class MapItem implements ClusterItem {
        final AvailableListItem item;
        private final LatLng position;

        MapItem(AvailableListItem item, LatLng position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public String getTitle() {
            return titleOf(item);
        }

        @Override
        public String getSnippet() {
            return null;
        }
    }
}
