/*
 * Shows a request's status as a colored banner with a localized status line, a job-type label and
 * an action button. Each status method sets some mix of background color, status text and button
 * visibility. init puts the view in the cancelled state until a caller picks another.
 * setStatusActive changes only the button, and setStatusAwaitingResponse leaves the button as it
 * was, so what appears after those calls depends on the previous state. setRequestType is separate
 * from status and also sets the text sizes of both labels.
 */
package com.velvotia.staffmark.view.request;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvotia.serveturelibrary.databinding.RequestStatusViewBinding;
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.staffmark.R;

public class RequestStatusView extends FrameLayout {

    private RequestStatusViewBinding binding;

    public RequestStatusView(@NonNull Context context) {
        super(context);
        init();
    }

    public RequestStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RequestStatusView(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        binding = RequestStatusViewBinding.inflate(LayoutInflater.from(getContext()));
        // The button's label and primary-color background are set once here; later status changes
        // only show or hide it.
        binding.statusViewButton.setText(LanguageManager.getInstance().getString("change_button"));
        binding.statusViewButton.setBackgroundColor(ColorUtil.getPrimaryColor());
        addView(binding.getRoot());
        // Until a caller sets another state, a new view shows red with the cancelled text and no
        // button.
        setCanceledStatus();
    }

    public void setCanceledStatus() {
        setBackgroundColor(getResources().getColor(R.color.status_red));
        binding.statusViewStatus.setText(LanguageManager.getInstance().getString("request_status_cancelled_text"));
        binding.statusViewButton.setVisibility(View.GONE);
    }

    public void setStatusActive() {
        // Color and text stay as the previous status left them; only the button is hidden.
        binding.statusViewButton.setVisibility(View.GONE);
    }

    public void setNoneFoundStatus() {
        setBackgroundColor(getResources().getColor(R.color.status_red));
        // Looks the same as the cancelled state (red, no button) but shows a text that covers
        // cancelled, declined or timed-out requests.
        binding.statusViewStatus.setText(LanguageManager.getInstance().getString("request_status_cancelled_declined_or_timed_out_text"));
        binding.statusViewButton.setVisibility(View.GONE);
    }

    public void setStatusAwaitingApproval() {
        setBackgroundColor(getResources().getColor(R.color.status_red));
        binding.statusViewStatus.setText(LanguageManager.getInstance().getString("request_status_open_text"));
        // This is the only red state that shows the action button.
        binding.statusViewButton.setVisibility(View.VISIBLE);
    }

    public void setStatusDenied() {
        setBackgroundColor(getResources().getColor(R.color.status_red));
        binding.statusViewStatus.setText(LanguageManager.getInstance().getString("request_status_denied_text"));
        binding.statusViewButton.setVisibility(View.GONE);
    }

    public void setStatusAwaitingResponse() {
        // Yellow, with the pending text; button visibility is not touched, so it stays as the
        // previous state left it.
        setBackgroundColor(getResources().getColor(R.color.status_yellow));
        binding.statusViewStatus.setText(LanguageManager.getInstance().getString("request_status_pending_text"));

    }

    public void setStatusInterpreterHired(String title) {
        setBackgroundColor(getResources().getColor(R.color.status_green));
        // The given title is passed as the argument of the localized active-title string, shown on
        // green with the button visible.
        binding.statusViewStatus.setText(LanguageManager.getInstance()
                .getString("request_status_active_title", new String [] { title }));
        binding.statusViewButton.setVisibility(VISIBLE);
    }

    public void setStatusComplete() {
        // Text is set before the color here, but the final state is the same either way: green,
        // completed text and no button.
        binding.statusViewStatus.setText(LanguageManager.getInstance().getString("request_status_completed_title"));
        setBackgroundColor(getResources().getColor(R.color.status_green));
        binding.statusViewButton.setVisibility(View.GONE);
    }

    public void hideActionButton() {
        binding.statusViewButton.setVisibility(View.GONE);
    }

    public void setActionButtonListener(OnClickListener listener) {
        binding.statusViewButton.setOnClickListener(listener);
    }

    public Button getActionButton() {
        return binding.statusViewButton;
    }

    public void setRequestType(int requestType) {

        // 1 is a scheduled request; anything else is treated as "now"
        if (requestType == 1) {
            // In both branches the two labels get the same size: 14sp for scheduled and 16sp
            // otherwise, so requestType 0 or 2 shows the "now" text at 16sp.
            binding.statusViewJobType.setText(LanguageManager.getInstance().getString("job_details_status_schedule"));
            binding.statusViewJobType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            binding.statusViewStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            binding.statusViewJobType.setText(LanguageManager.getInstance().getString("earnings_receipt_now"));
            binding.statusViewJobType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            binding.statusViewStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

    }
}
