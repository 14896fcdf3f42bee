/*
 * Shows a request's job position, date, time, duration and location in an inflated layout. It also
 * hides the location row for status types 4 and 3 when the configuration says to hide addresses.
 * Each constructor calls init, which inflates the layout and adds it as the only child. The
 * setters write straight into its views, and populateRequestDetails feeds them all from one
 * Request.
 */
package com.velvotia.staffmark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.staffmark.databinding.JobDetailsViewBinding;

public class JobDetailsView extends FrameLayout {

    private JobDetailsViewBinding binding;

    public JobDetailsView(Context context) {
        super(context);
        init();
    }

    public JobDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JobDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent, so when it is added below, the layout's root gets
        // FrameLayout's default MATCH_PARENT layout params.
        binding = JobDetailsViewBinding.inflate(LayoutInflater.from(getContext()));
        addView(binding.getRoot());
    }

    public void setJobPosition(String jobPosition) {
        // The job position is shown in the jobDetailsLanguage view.
        binding.jobDetailsLanguage.setText(jobPosition);
    }

    public void setDate(String date) {
        binding.jobDetailsDate.setText(date);
    }

    public void setTime(String time) {
        binding.jobDetailsTime.setText(time);
    }

    public void setDuration(String duration) {
        binding.jobDetailsDuration.setText(duration);
    }

    public void setLocation(String location) {
        binding.jobDetailsLocation.setText(location);
    }

    public void showLocation(boolean show) {
        binding.jobDetailsLocationContainer.setVisibility(show ? VISIBLE : GONE);
    }

    public void populateRequestDetails(Request request) {
        setJobPosition(request.getJobPosition());
        setDate(request.getRequestDateString());
        setTime(request.getRequestTime());
        setDuration(request.getDurationString());
        setLocation(request.getLocationFullName());

        // The hide-address setting only applies to status types 4 and 3.
        if (request.getStatusType() == 4 || request.getStatusType() == 3) {
            // For other status types, the location row keeps whatever visibility it already had,
            // including one set earlier through showLocation.
            boolean showLocation = !DataManager.configInfo.isHideAddress();
            showLocation(showLocation);
        }
    }
}
