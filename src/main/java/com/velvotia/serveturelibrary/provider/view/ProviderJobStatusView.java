package com.velvotia.serveturelibrary.provider.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.databinding.RequestStatusViewBinding;
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.LanguageManager;

/**
 * The status bar of a shift on the worker's screens: its kind (scheduled or now), a status text on
 * the status colour, and an action button that only the committed (hired) state shows.
 */
public class ProviderJobStatusView extends FrameLayout {

    private RequestStatusViewBinding binding;

    public ProviderJobStatusView(@NonNull Context context) {
        super(context);
        init();
    }

    public ProviderJobStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        binding = RequestStatusViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.statusViewButton.setText(LanguageManager.getInstance().getString("change_button"));
        binding.statusViewButton.setBackgroundColor(ColorUtil.getPrimaryColor());
        binding.statusViewButton.setVisibility(View.GONE);
    }

    /**
     * 1 is a scheduled shift, any other kind starts now.
     */
    public void setRequestType(int requestType) {
        binding.statusViewJobType.setText(requestType == 1
                ? LanguageManager.getInstance().getString("job_details_status_schedule")
                : LanguageManager.getInstance().getString("earnings_receipt_now"));
    }

    public void setStatusCompleted(String title) {
        show(title, R.color.status_black, false);
    }

    public void setStatusActive(String title) {
        show(title, R.color.status_green, false);
    }

    public void setStatusAwaitingResponse(String title) {
        show(title, R.color.status_yellow, false);
    }

    /**
     * The committed shift: its action button lets the worker give it up.
     */
    public void setStatusHired(String title) {
        show(title, R.color.primary, true);
    }

    public void setStatusCancelled(String reason) {
        show(reason, R.color.status_red, false);
    }

    public void setStatusInterestApplied(String title) {
        show(title, R.color.status_green, false);
    }

    public void setStatusInterestAvailable(String title) {
        show(title, R.color.primary, false);
    }

    public View getActionButton() {
        return binding.statusViewButton;
    }

    private void show(String text, int color, boolean actionVisible) {
        setBackgroundColor(ContextCompat.getColor(getContext(), color));
        binding.statusViewStatus.setText(text);
        binding.statusViewButton.setVisibility(actionVisible ? View.VISIBLE : View.GONE);
    }
}
