package com.velvotia.serveturelibrary.provider.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.LanguageManager;

/**
 * The action buttons at the bottom of a job's screen: one or two buttons whose labels and actions
 * follow the job's state (accept or decline an offer, check in, end the shift, apply for or leave
 * an open shift, decline with a reason, apply for an external job). Taps go to a ButtonsListener.
 */
public class ProviderJobDetailsBottomButton extends LinearLayout {

    public interface ButtonsListener {
        void onJobAcceptClicked();

        void onJobDeclinedClicked();

        void onCheckInClick();

        void onEndJobClick();

        void onApplyClick();

        void onInterestDeclineClicked();

        void onInterestRemoveClicked();

        void onExternalJobDeclineClicked();

        void onDecline();

        void onDeclineCanceled();
    }

    /** The main action, on the primary colour. */
    private Button primaryButton;
    /** The other choice, when there is one. */
    private Button secondaryButton;

    public ProviderJobDetailsBottomButton(@NonNull Context context) {
        super(context);
        init();
    }

    public ProviderJobDetailsBottomButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        secondaryButton = new Button(getContext());
        primaryButton = new Button(getContext());
        addView(secondaryButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(primaryButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        primaryButton.setBackgroundColor(ColorUtil.getPrimaryColor());
        primaryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white_full));
        secondaryButton.setVisibility(View.GONE);
    }

    public void setAcceptDeclineJobButtons(ButtonsListener listener) {
        show(LanguageManager.getInstance().getString(R.string.accept_job_button), listener::onJobAcceptClicked,
                LanguageManager.getInstance().getString(R.string.decline_reason_button), listener::onJobDeclinedClicked);
    }

    public void setCheckInButton(ButtonsListener listener) {
        show(LanguageManager.getInstance().getString(R.string.check_in_button), listener::onCheckInClick, null, null);
    }

    /**
     * Keeps the check-out's enabled state (a break in progress disables it before this is set).
     */
    public void setEndJobButton(ButtonsListener listener) {
        boolean enabled = primaryButton.isEnabled();
        show(LanguageManager.getInstance().getString(R.string.check_out_button), listener::onEndJobClick, null, null);
        setEndJobButtonEnabled(enabled);
    }

    public void setEndJobButtonEnabled(boolean enabled) {
        primaryButton.setEnabled(enabled);
        primaryButton.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setApplyInterestButtons(ButtonsListener listener) {
        show(LanguageManager.getInstance().getString(R.string.apply_button), listener::onApplyClick,
                LanguageManager.getInstance().getString(R.string.decline_reason_button), listener::onInterestDeclineClicked);
    }

    public void setRemoveInterestButton(ButtonsListener listener) {
        show("Remove application", listener::onInterestRemoveClicked, null, null);
    }

    public void setDeclineCancelButtons(ButtonsListener listener, String cancelTitle, String declineTitle) {
        show(declineTitle, listener::onDecline, cancelTitle, listener::onDeclineCanceled);
    }

    public void setApplyDeclineExternalJobButtons(ButtonsListener listener, String applyTitle, String cancelTitle) {
        show(applyTitle, listener::onApplyClick, cancelTitle, listener::onExternalJobDeclineClicked);
    }

    /**
     * Sets the main button, and the other one when it has a title.
     */
    private void show(String primaryTitle, Runnable primaryAction, @Nullable String secondaryTitle, @Nullable Runnable secondaryAction) {
        setVisibility(View.VISIBLE);
        setEndJobButtonEnabled(true);
        primaryButton.setText(primaryTitle);
        primaryButton.setOnClickListener(v -> primaryAction.run());
        if (secondaryTitle != null && secondaryAction != null) {
            secondaryButton.setText(secondaryTitle);
            secondaryButton.setOnClickListener(v -> secondaryAction.run());
            secondaryButton.setVisibility(View.VISIBLE);
        } else {
            secondaryButton.setOnClickListener(null);
            secondaryButton.setVisibility(View.GONE);
        }
    }
}
