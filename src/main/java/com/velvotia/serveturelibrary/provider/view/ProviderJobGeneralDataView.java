package com.velvotia.serveturelibrary.provider.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.model.Request;

/**
 * The general data of a shift: the position, its dates, times, hours and shifts, where it takes
 * place (with the contact button), and the button to enter the worked times by hand. Its content
 * is the plain layout provider_job_general_data_view.
 */
public class ProviderJobGeneralDataView extends LinearLayout {

    private TextView jobName;
    private TextView dateRange;
    private TextView timeRange;
    private TextView hours;
    private TextView shifts;
    private ProviderJobAddressView addressView;
    private Button manualTimeButton;

    public ProviderJobGeneralDataView(@NonNull Context context) {
        super(context);
        init();
    }

    public ProviderJobGeneralDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.provider_job_general_data_view, this, true);
        jobName = findViewById(R.id.general_data_job_name);
        dateRange = findViewById(R.id.general_data_date_range);
        timeRange = findViewById(R.id.general_data_time_range);
        hours = findViewById(R.id.general_data_hours);
        shifts = findViewById(R.id.general_data_shifts);
        addressView = findViewById(R.id.general_data_address);
        manualTimeButton = findViewById(R.id.general_data_manual_time);
        manualTimeButton.setText("Enter times manually");
    }

    public void setJobNameText(String text) {
        jobName.setText(text);
    }

    public void setDateRangeText(String text) {
        dateRange.setText(text);
    }

    public void setTimeRangeText(String text) {
        timeRange.setText(text);
    }

    public void setHoursText(String text) {
        hours.setText(text);
    }

    /**
     * The shift days; hidden when there are none.
     */
    public void setShiftsText(String text) {
        shifts.setText(text);
        shifts.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setAddressName(String name) {
        addressView.setAddressName(name);
    }

    public void setAddress(String address) {
        addressView.setAddress(address);
    }

    public void showAddress(boolean show) {
        addressView.showAddress(show);
    }

    public void setContactButtonClickListener(OnClickListener listener) {
        addressView.setContactButtonClickListener(listener);
    }

    public void setContactButtonVisibility(int visibility) {
        addressView.setContactButtonVisibility(visibility);
    }

    public void setOnManualTimeEntryClicked(OnClickListener listener) {
        manualTimeButton.setOnClickListener(listener);
    }

    public void setManualTimeVisibility(int visibility) {
        manualTimeButton.setVisibility(visibility);
    }

    /**
     * The marketplace's colour for the position and the buttons.
     */
    public void setMainColor(int color) {
        jobName.setTextColor(color);
        manualTimeButton.setBackgroundColor(color);
        addressView.setMainColor(color);
    }

    /**
     * A shift without fixed hours: only its date shows.
     */
    public void setShiftless(Request request) {
        dateRange.setText(request.getRequestDateString());
        timeRange.setVisibility(View.GONE);
        hours.setVisibility(View.GONE);
    }
}
