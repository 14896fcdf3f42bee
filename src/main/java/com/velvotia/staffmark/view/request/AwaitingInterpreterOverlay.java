/*
 * Shows a panel for a request still waiting on a worker. The generated binding is inflated and
 * added as this frame's child, and plain setters write the expiry text, the possible-workers text
 * and the request details into it. setTimeToExpire starts a one-second CountDownTimer that
 * rewrites the expiration label with the time left until it reaches zero. Once ticks begin, they
 * overwrite any text set through setExpireTimeText.
 */
package com.velvotia.staffmark.view.request;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.staffmark.databinding.AwaitingInterpOverlayBinding;

import org.joda.time.LocalDateTime;

public class AwaitingInterpreterOverlay extends FrameLayout {
    private AwaitingInterpOverlayBinding binding;
    private CountDownTimer countDownTimer;

    public AwaitingInterpreterOverlay(Context context) {
        super(context);
        init();
    }

    public AwaitingInterpreterOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AwaitingInterpreterOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor calls this, so the binding exists before any setter runs; the layout
        // is inflated without a parent and then attached with addView.
        binding = AwaitingInterpOverlayBinding.inflate(LayoutInflater.from(getContext()));
        addView(binding.getRoot());
    }

    public void setExpireTimeText(String text) {
        binding.expirationTime.setText(text);
    }

    public void setPossibleInterpsText(String text) {
        binding.possibleInterps.setText(text);
    }

    public void enablePossibleText(boolean enablePossibleText) {
        if (enablePossibleText) {
            binding.possibleContainer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE still reserves the container's space, so the rest of the layout does not
            // shift when the text is hidden.
            binding.possibleContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void setTimeToExpire(LocalDateTime time) {
        // Both times are converted to epoch millis and subtracted: a target 90 seconds ahead gives
        // 90000, so ticks show about 90000, 89000 and so on.
        long remaining = time.toDate().getTime() - new LocalDateTime().toDate().getTime();
        // Only the first call starts the countdown; later calls are ignored
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(remaining, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    binding.expirationTime.setText(ViewUtil.createTimeStringFromMillis(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // CountDownTimer can skip the last tick when less than one interval remains,
                    // so zero is written here to make the display end at zero.
                    binding.expirationTime.setText(ViewUtil.createTimeStringFromMillis(0));
                }
            };
            countDownTimer.start();
        }
    }

    public void setRequest(Request request) {
        // Details rendering is left to the nested details view in the layout.
        binding.interpreterHiredDetails.populateRequestDetails(request);
    }
}
