/*
 * Displays a request's job position, date, time, duration and location in an inflated layout. Each
 * constructor runs init, which inflates the layout, adds it as the only child and makes this view
 * clickable. populateRequestDetails then passes each Request field to its setter, and each setter
 * writes to one text view.
 */
package com.velvotia.staffmark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.staffmark.databinding.RequestDetailsViewBinding;

public class RequestDetailsView extends FrameLayout {

    private RequestDetailsViewBinding binding;

    public RequestDetailsView(Context context) {
        super(context);
        init();
    }

    public RequestDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RequestDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        binding = RequestDetailsViewBinding.inflate(LayoutInflater.from(getContext()));
        addView(binding.getRoot());
        // A clickable view handles touch events itself, so taps register as clicks on this view
        // and do not reach views behind it.
        setClickable(true);
    }

    /**
     * Unlike JobDetailsView, this leaves the location row as the layout defines it, whatever the
     * status type or hide-address setting.
     */
    public void populateRequestDetails(Request request) {
        setJobPosition(request.getJobPosition());
        setDate(request.getRequestDateString());
        setTime(request.getRequestTime());
        setDuration(request.getDurationString());
        setLocation(request.getLocationFullName());
    }

    public void setJobPosition(String jobPosition) {
        // The job position goes to the requestDetailsLanguage view.
        binding.requestDetailsLanguage.setText(jobPosition);
    }

    public void setDate(String date) {
        binding.requestDetailsDate.setText(date);
    }

    public void setTime(String time) {
        binding.requestDetailsTime.setText(time);
    }

    public void setDuration(String duration) {
        binding.requestDetailsDuration.setText(duration);
    }

    public void setLocation(String location) {
        binding.requestDetailsLocation.setText(location);
    }
}
