package com.velvotia.serveturelibrary.provider.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvotia.serveturelibrary.databinding.ProviderMoreMenuBinding;
import com.velvotia.serveturelibrary.provider.model.MoreMenuItem;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.fingerprint.FingerprintAuthenticationDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The worker's more menu, shown in a popup from the main screen's toolbar: the accepting-jobs
 * switch, then (when navigation is shown) profile, earnings, communication, referral and sign-out;
 * pay and hours and branch search as the main screen sets them, the marketplace's partner entries,
 * and the fingerprint sign-in switch on devices that have a reader.
 */
public class ProviderMoreMenu extends FrameLayout {

    public interface MoreMenuClickListener {
        void onAcceptingSwitchChanged(boolean isAccepting);

        void onProfileClicked();

        void onEarningsClicked();

        void onCommunicationClicked();

        void onSignOutClicked();

        void onReferColleagueClicked();

        void onBranchSearchClicked();

        void onFingerprintAuthClicked();

        void onPayHoursClicked();

        void onMoreMenuItemClicked(MoreMenuItem moreMenuItem);
    }

    private ProviderMoreMenuBinding binding;
    private MoreMenuClickListener listener;
    private final List<TextView> partnerItems = new ArrayList<>();
    private boolean navigationVisible = true;
    private boolean payHoursVisible = false;
    private boolean branchSearchVisible = false;

    public ProviderMoreMenu(@NonNull Context context) {
        super(context);
        init();
    }

    public ProviderMoreMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        binding = ProviderMoreMenuBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.providerMoreProfile.setText("Profile");
        binding.providerMoreEarnings.setText("Earnings");
        binding.providerMoreCommunication.setText("Communication");
        binding.providerMorePaystub.setText("Pay & Hours");
        binding.providerBranchSearch.setText("Branch search");
        binding.providerInvites.setText("Refer a colleague");
        binding.providerMoreSignOut.setText("Sign out");
        binding.fingerprintSwitch.setText("Fingerprint sign-in");
        // No menu entry leads to the notification history; the Home menu has it.
        binding.providerNotificationHistory.setVisibility(View.GONE);
        binding.fingerprintSwitch.setVisibility(View.GONE);
        applyNavigationVisibility();
    }

    /**
     * Adds the marketplace's partner entries, below the app's own.
     */
    public void initMoreMenuItems(List<MoreMenuItem> items) {
        for (TextView item : partnerItems) {
            binding.providerMoreNavigationHolder.removeView(item);
        }
        partnerItems.clear();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (MoreMenuItem item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setPadding(0, padding, 0, padding);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMoreMenuItemClicked(item);
                }
            });
            binding.providerMoreNavigationHolder.addView(row);
            partnerItems.add(row);
        }
    }

    public void setMoreMenuClickListener(MoreMenuClickListener listener) {
        this.listener = listener;
        binding.providerMoreProfile.setOnClickListener(v -> listener.onProfileClicked());
        binding.providerMoreEarnings.setOnClickListener(v -> listener.onEarningsClicked());
        binding.providerMoreCommunication.setOnClickListener(v -> listener.onCommunicationClicked());
        binding.providerMorePaystub.setOnClickListener(v -> listener.onPayHoursClicked());
        binding.providerBranchSearch.setOnClickListener(v -> listener.onBranchSearchClicked());
        binding.providerInvites.setOnClickListener(v -> listener.onReferColleagueClicked());
        binding.providerMoreSignOut.setOnClickListener(v -> listener.onSignOutClicked());
        binding.fingerprintSwitch.setOnClickListener(v -> listener.onFingerprintAuthClicked());
        binding.providerMoreAcceptingSwitch.setOnCheckedChangeListener((button, checked) -> {
            // Only the worker's own taps count; setJobsSwitchChecked sets the switch quietly.
            if (button.isPressed()) {
                listener.onAcceptingSwitchChanged(checked);
            }
        });
    }

    /**
     * Shows or hides the navigation rows (profile, earnings, communication, referral, sign-out).
     */
    public void setNavigationButtonsVisible(boolean visible) {
        navigationVisible = visible;
        applyNavigationVisibility();
    }

    public void setPayHoursMenuItemVisibility(boolean visible) {
        payHoursVisible = visible;
        applyNavigationVisibility();
    }

    public void setBranchSearchVisibility(boolean visible) {
        branchSearchVisible = visible;
        applyNavigationVisibility();
    }

    public void setJobsSwitchChecked(boolean checked) {
        binding.providerMoreAcceptingSwitch.setChecked(checked);
    }

    public void setAcceptingJobsSwitchText(String text) {
        binding.textView28.setText(text);
    }

    /**
     * Shows the fingerprint switch, on when fingerprint sign-in is.
     */
    public void setFingerprintSwitchVisibility(boolean visible) {
        binding.fingerprintSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.fingerprintSwitch.setChecked(DataManager.getUserFingerPrintStage() == FingerprintAuthenticationDialogFragment.Stage.ENABLED);
    }

    private void applyNavigationVisibility() {
        for (View item : Arrays.asList(binding.providerMoreProfile, binding.providerMoreEarnings, binding.providerMoreCommunication,
                binding.providerInvites, binding.providerMoreSignOut)) {
            item.setVisibility(navigationVisible ? View.VISIBLE : View.GONE);
        }
        binding.providerMorePaystub.setVisibility(payHoursVisible ? View.VISIBLE : View.GONE);
        binding.providerBranchSearch.setVisibility(branchSearchVisible ? View.VISIBLE : View.GONE);
    }
}
