package com.velvotia.serveturelibrary.provider.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.jobsearch.model.AppliedBoldJob;
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem;
import com.velvotia.serveturelibrary.model.AvailableListItem;
import com.velvotia.serveturelibrary.model.Job;
import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.SubmissionTrackerStep;
import com.velvotia.serveturelibrary.provider.presenter.IProviderAvailableSessionsSortFilterScreen.SortOption;
import com.velvotia.serveturelibrary.util.LocationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The worker's available work: offers and open shifts (requests, or jobs grouping several
 * shifts) and external job-search applications. Only the entries whose position is one of the
 * selected skills are shown (all when none is selected), ordered by the saved sort option; a tap
 * goes to the listener.
 */
public class AvailableJobsAdapter extends RecyclerView.Adapter<AvailableJobsAdapter.ItemViewHolder> {

    public interface OnAvailableSessionClickedListener {
        void onAvailableSessionClicked(@NonNull AvailableListItem availableListItem);
    }

    private final RecyclerView recyclerView;
    private final OnAvailableSessionClickedListener listener;
    /** The marketplace's hiring-tracker steps; applications are listed without a tracker. */
    private final List<SubmissionTrackerStep> submissionTrackerSteps;
    private List<AvailableListItem> allItems;
    private List<ListChoice> selectedSkills;
    private List<AvailableListItem> shownItems = new ArrayList<>();

    public AvailableJobsAdapter(RecyclerView recyclerView, List<AvailableListItem> items, List<ListChoice> selectedSkills,
                                List<SubmissionTrackerStep> submissionTrackerSteps, OnAvailableSessionClickedListener listener) {
        this.recyclerView = recyclerView;
        this.allItems = items != null ? items : new ArrayList<>();
        this.selectedSkills = selectedSkills;
        this.submissionTrackerSteps = submissionTrackerSteps;
        this.listener = listener;
        applySortAndFilter();
        if (recyclerView != null) {
            recyclerView.setAdapter(this);
        }
    }

    public void setRequests(List<AvailableListItem> items) {
        this.allItems = items != null ? items : new ArrayList<>();
        applySortAndFilter();
        notifyDataSetChanged();
    }

    /**
     * Filters again with the given skills and the sort option saved last.
     */
    public void updateSortFilterOptions(List<ListChoice> selectedSkills) {
        this.selectedSkills = selectedSkills;
        applySortAndFilter();
        notifyDataSetChanged();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public int getItemCount() {
        return shownItems.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.provider_available_job_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        AvailableListItem item = shownItems.get(position);
        JobSearchItem searchItem = jobSearchItemOf(item);
        if (searchItem != null) {
            holder.title.setText(searchItem.getJobTitle());
            holder.date.setText(searchItem.getStartDate());
            holder.location.setText(searchItem.getLocationName());
            holder.status.setText("Applied");
        } else {
            Request request = item.getRequest();
            holder.title.setText(request != null ? request.getJobPosition() : "");
            holder.date.setText(request != null ? request.getRequestDateString() + " " + request.getRequestTime() : "");
            holder.location.setText(request != null ? request.getShortAddress() : "");
            if (item instanceof Job && ((Job) item).getAllRequest().size() > 1) {
                holder.status.setText(((Job) item).getAllRequest().size() + " shifts");
            } else {
                holder.status.setText(request != null ? request.getStatusTitle() : "");
            }
        }
        holder.itemView.setOnClickListener(v -> listener.onAvailableSessionClicked(item));
    }

    //region Filter and sort

    private void applySortAndFilter() {
        List<AvailableListItem> result = new ArrayList<>();
        for (AvailableListItem item : allItems) {
            if (matchesSkills(item)) {
                result.add(item);
            }
        }
        Comparator<AvailableListItem> comparator = SortOption.getSaved() == SortOption.DISTANCE ? byDistance() : byDate();
        Collections.sort(result, comparator);
        shownItems = result;
    }

    private boolean matchesSkills(AvailableListItem item) {
        if (selectedSkills == null || selectedSkills.isEmpty()) {
            return true;
        }
        String position = positionOf(item);
        for (ListChoice skill : selectedSkills) {
            if (skill.getName() != null && skill.getName().equalsIgnoreCase(position)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requests by start time; entries without one keep their order after them.
     */
    private static Comparator<AvailableListItem> byDate() {
        return (a, b) -> {
            Request ra = jobSearchItemOf(a) == null ? a.getRequest() : null;
            Request rb = jobSearchItemOf(b) == null ? b.getRequest() : null;
            if (ra == null || ra.getLocalRequestDateTime() == null) {
                return rb == null || rb.getLocalRequestDateTime() == null ? 0 : 1;
            }
            if (rb == null || rb.getLocalRequestDateTime() == null) {
                return -1;
            }
            return ra.getLocalRequestDateTime().compareTo(rb.getLocalRequestDateTime());
        };
    }

    /**
     * By distance from the worker's last known location; entries without a place keep their order
     * after them.
     */
    private static Comparator<AvailableListItem> byDistance() {
        final LatLng here = LocationUtil.getUserLocation();
        return (a, b) -> {
            LatLng la = latLngOf(a);
            LatLng lb = latLngOf(b);
            if (la == null) {
                return lb == null ? 0 : 1;
            }
            if (lb == null) {
                return -1;
            }
            return Integer.compare(
                    LocationUtil.distanceBetweenLocationsInMeters(here.latitude, here.longitude, la.latitude, la.longitude),
                    LocationUtil.distanceBetweenLocationsInMeters(here.latitude, here.longitude, lb.latitude, lb.longitude));
        };
    }

    private static JobSearchItem jobSearchItemOf(AvailableListItem item) {
        if (item instanceof JobSearchItem) {
            return (JobSearchItem) item;
        }
        if (item instanceof AppliedBoldJob) {
            return ((AppliedBoldJob) item).getJobSearchItem();
        }
        return null;
    }

    private static String positionOf(AvailableListItem item) {
        JobSearchItem searchItem = jobSearchItemOf(item);
        if (searchItem != null) {
            return searchItem.getJobTitle();
        }
        return item.getRequest() != null ? item.getRequest().getJobPosition() : null;
    }

    private static LatLng latLngOf(AvailableListItem item) {
        JobSearchItem searchItem = jobSearchItemOf(item);
        if (searchItem != null) {
            return searchItem.getLatLong();
        }
        return item.getRequest() != null ? item.getRequest().getLatLng() : null;
    }

    //endregion

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView location;
        final TextView status;

        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.available_job_title);
            date = itemView.findViewById(R.id.available_job_date);
            location = itemView.findViewById(R.id.available_job_location);
            status = itemView.findViewById(R.id.available_job_status);
        }
    }
}
