package com.velvotia.serveturelibrary.provider.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.provider.presenter.AcceptDeclinePresenter;
import com.velvotia.serveturelibrary.requester.screen.IAcceptDeclineScreen;
import com.velvotia.serveturelibrary.util.LanguageManager;

/**
 * Shows a committed shift whose order was changed (push ORDERUPDATED with changed_attributes)
 * and lets the worker keep it or decline it. The shift is loaded by the push's "request_id" and
 * "changed_attributes" names what changed; both are extras of the hosting activity.
 */
public class AcceptDeclineFragment extends DialogFragment implements IAcceptDeclineScreen {

    public interface OnActionListener {
        void onDecline(Request request);

        void onAccept(Request request);
    }

    private final OnActionListener listener;
    private Request request;
    private ProgressBar progressBar;
    private TextView details;
    private Button acceptButton;
    private Button declineButton;

    public AcceptDeclineFragment() {
        this(null);
    }

    public AcceptDeclineFragment(OnActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle extras = requireActivity().getIntent().getExtras();
        String changed = extras != null ? extras.getString("changed_attributes") : null;

        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        TextView changes = new TextView(requireContext());
        changes.setText(changed != null ? "Changed: " + changed : "");
        content.addView(changes);
        details = new TextView(requireContext());
        content.addView(details);
        progressBar = new ProgressBar(requireContext());
        content.addView(progressBar);

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(LanguageManager.getInstance().getString(R.string.assignment_changed_decline_message))
                .setView(content)
                .setPositiveButton(LanguageManager.getInstance().getString(R.string.accept_job_button), null)
                .setNegativeButton(LanguageManager.getInstance().getString(R.string.decline_reason_button), null)
                .create();
        dialog.setOnShowListener(shown -> {
            acceptButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            declineButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            acceptButton.setOnClickListener(v -> {
                OnActionListener target = actionListener();
                dismiss();
                if (target != null && request != null) {
                    target.onAccept(request);
                }
            });
            declineButton.setOnClickListener(v -> {
                OnActionListener target = actionListener();
                dismiss();
                if (target != null && request != null) {
                    target.onDecline(request);
                }
            });
            enableButtons(request != null);
        });

        int requestId = requestIdOf(extras);
        if (requestId > 0) {
            new AcceptDeclinePresenter(requireContext(), this).getRequestDetails(requireContext(), requestId);
        } else {
            hideLoading();
        }
        return dialog;
    }

    @Override
    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadRequest(@NonNull Request loaded) {
        request = loaded;
        if (details != null) {
            details.setText(loaded.getJobPosition() + "\n" + loaded.getRequestDateString() + " " + loaded.getRequestTime() + "\n" + loaded.getLocation());
        }
        enableButtons(true);
    }

    /** The listener given at construction, else the host that implements it (after recreation). */
    @Nullable
    private OnActionListener actionListener() {
        if (listener != null) {
            return listener;
        }
        if (getParentFragment() instanceof OnActionListener) {
            return (OnActionListener) getParentFragment();
        }
        if (getActivity() instanceof OnActionListener) {
            return (OnActionListener) getActivity();
        }
        return null;
    }

    private void enableButtons(boolean enabled) {
        if (acceptButton != null) {
            acceptButton.setEnabled(enabled);
        }
        if (declineButton != null) {
            declineButton.setEnabled(enabled);
        }
    }

    /** The push gives the id as text. */
    private static int requestIdOf(@Nullable Bundle extras) {
        if (extras == null || extras.get("request_id") == null) {
            return -1;
        }
        try {
            return Integer.parseInt(String.valueOf(extras.get("request_id")));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
