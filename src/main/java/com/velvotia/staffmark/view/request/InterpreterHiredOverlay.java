/*
 * Shows the panel for a hired worker: a profile image loaded with Picasso, localized contact and
 * review buttons, an ETA countdown and an arrived message. setRequest starts a java.util.Timer
 * whose task runs each second and posts a UI-thread update that reads the time until arrival from
 * the Request. Detaching cancels the timer, and reattaching restarts it with the request held by
 * the last task. If setRequest was never called, reattaching starts nothing. Other methods only
 * set texts, visibility and listeners on the bound views.
 */
package com.velvotia.staffmark.view.request;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.staffmark.databinding.InterpreterHiredBinding;
import com.velvotia.staffmark.view.RequestDetailsView;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

public class InterpreterHiredOverlay extends FrameLayout {
    private InterpreterHiredBinding binding;
    /**
     * Null whenever no schedule is running; onAttachedToWindow uses this to decide whether to
     * restart.
     */
    private Timer timer;
    /**
     * Kept after the timer is cancelled so that its request can be reused when the view is
     * attached again.
     */
    private JobsTimeTask jobsTimeTask;
    // Updates the ETA countdown once per tick on the UI thread
    private class JobsTimeTask extends TimerTask {
        private static final String TAG = "JobsTimeTask";
        Request request;
        public JobsTimeTask(Request request) {
            this.request = request;
        }

        @Override
        public void run() {
            // TimerTask.run executes on the Timer's background thread, and views may only be
            // changed on the UI thread, so the update is posted to this view.
            post(new Runnable() {
                @Override
                public void run() {
                    // The value is read from the request on every tick rather than counted down
                    // locally, so each update reflects the current time.
                    long timeUntilProviderArrives = request.getTimeUntilProviderArrives();
                    // A worker who is already overdue gives a negative value; clamping makes the
                    // label show zero instead.
                    if (timeUntilProviderArrives < 0) { timeUntilProviderArrives = 0; }
                    String jobTimeString = ViewUtil.createTimeStringFromMillis(timeUntilProviderArrives);
                    binding.interpreterHiredEtaCountdown.setText(jobTimeString);
                }
            });
        }
    }

    public InterpreterHiredOverlay(Context context) {
        super(context);
        init();
    }

    public InterpreterHiredOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InterpreterHiredOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        binding = InterpreterHiredBinding.inflate(LayoutInflater.from(getContext()));
        binding.interpreterHiredContact.setBackgroundColor(ColorUtil.getPrimaryColor());
        // The localized review title gets a fixed English suffix, so the button label is not fully
        // localized.
        binding.interpreterHiredReviewButton.setText(LanguageManager.getInstance().getString("review_title")
                + " WORKER");
        binding.interpreterHiredContact.setText(LanguageManager.getInstance().getString("contact_button"));
        binding.interpreterHiredProfile.setClickable(true);
        addView(binding.getRoot());
    }

    public void setProfileImageUrl(String imageUrl) {
        // Picasso loads the image asynchronously and sets it on the view when it arrives.
        Picasso.get().load(imageUrl).into(binding.interpreterHiredProfile);
    }

    public void setArrivingInText(String str) {
        binding.interpreterHiredArrivesIn.setText(str);
    }

    public void setRequest(Request request) {
        // A cancelled Timer cannot be scheduled again, so a fresh Timer is made each call.
        // Cancelling the old one first keeps only one task writing to the label.
        if (timer != null) {
            timer.cancel();
        }
        jobsTimeTask = new JobsTimeTask(request);
        timer = new Timer();
        // With a delay of 0 the first update is immediate, followed by one every 1000 ms.
        timer.scheduleAtFixedRate(jobsTimeTask, 0, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null timer with a stored task means the view was detached after setRequest, so the
        // countdown resumes with the same request.
        if (timer == null && jobsTimeTask != null) {
            setRequest(jobsTimeTask.request);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field is what lets the next attach see that no timer is running.
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public void setContactButtonListener(OnClickListener listener) {
        binding.interpreterHiredContact.setOnClickListener(listener);
    }

    public RequestDetailsView getRequestDetailsView() {
        return binding.interpreterHiredDetails;
    }

    /**
     * The timer is not stopped here, so it keeps writing to the hidden countdown label until the
     * view is detached or setRequest is called again.
     */
    public void setInterpreterHasArrived(String workerName) {
        binding.interpreterHiredArrivesIn.setVisibility(View.GONE);
        binding.interpreterHiredEtaCountdown.setVisibility(View.GONE);
        binding.interpreterHiredHasArrivedText.setVisibility(View.VISIBLE);
        // The worker name is passed as the argument of the localized "position_arrived" string.
        binding.interpreterHiredHasArrivedText.setText(LanguageManager.getInstance().getString(
                "position_arrived", new String[]{ workerName } ));
    }

    public Button getContactButton() {
        return binding.interpreterHiredContact;
    }

    public void setReviewButtonEnabled(boolean enabled) {
        binding.interpreterHiredReviewButton.setEnabled(enabled);
    }

    public void setReviewButtonClickListener(OnClickListener listener) {
        binding.interpreterHiredReviewButton.setOnClickListener(listener);
    }

    public void hideReviewButton() {
        binding.interpreterHiredReviewButton.setVisibility(View.GONE);
    }

    public void setReviewButtonText(String text) {
        binding.interpreterHiredReviewButton.setText(text);
    }

    /**
     * This changes an inner overlay view from the binding, not this frame itself.
     */
    public void setInterpreterHiredOverlayVisibility(int visibility) {
        binding.interpreterHiredOverlay.setVisibility(visibility);
    }

    public void setProfileImageClickListener(OnClickListener clickListener) {
       binding.interpreterHiredProfile.setOnClickListener(clickListener);
    }
}
