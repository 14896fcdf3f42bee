package com.velvotia.serveturelibrary.requester.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.fingerprint.FingerprintAuthenticationDialogFragment;

/**
 * The requester's "more" menu, shown in a popup over the toolbar: switches for the verify page
 * (verified job orders, cancelled shifts), fingerprint sign-in, communications and sign out.
 * Every choice goes to the MoreMenuClickListener. Layout requester_more_menu, inflated without a
 * binding.
 */
public class RequesterMoreMenu extends LinearLayout {

    private MoreMenuClickListener listener;
    private final CompoundButton showVerifiedSwitch;
    private final CompoundButton showCancelledSwitch;
    private final CompoundButton fingerprintSwitch;

    public RequesterMoreMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.requester_more_menu, this, true);

        showVerifiedSwitch = findViewById(R.id.requester_more_show_verified_switch);
        showCancelledSwitch = findViewById(R.id.requester_more_show_cancelled_switch);
        fingerprintSwitch = findViewById(R.id.requester_more_fingerprint_switch);
        TextView communication = findViewById(R.id.requester_more_communication);
        TextView signOut = findViewById(R.id.requester_more_sign_out);

        communication.setText(LanguageManager.getInstance().getString("communications_title"));
        signOut.setText(LanguageManager.getInstance().getString(R.string.welcome_auth_logout_button));

        showVerifiedSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            if (listener != null) listener.onShowVerifiedJobOrders(isChecked);
        });
        showCancelledSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            if (listener != null) listener.onShowCancelledShifts(isChecked);
        });
        // The stored stage decides the first state; each tap toggles it through the listener.
        fingerprintSwitch.setChecked(DataManager.getUserFingerPrintStage()
                == FingerprintAuthenticationDialogFragment.Stage.ENABLED);
        fingerprintSwitch.setOnClickListener(v -> {
            if (listener != null) listener.onFingerprintAuthClicked();
        });
        communication.setOnClickListener(v -> {
            if (listener != null) listener.onCommunicationClicked();
        });
        signOut.setOnClickListener(v -> {
            if (listener != null) listener.onSignOutClicked();
        });
    }

    public void setMoreMenuClickListener(MoreMenuClickListener listener) {
        this.listener = listener;
    }

    public void setShowVerifiedJobOrdersSwitchVisibility(boolean visible) {
        showVerifiedSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the "show cancelled shifts" switch.
     */
    public void setShowCancelledShifts(boolean visible) {
        showCancelledSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFingerprintSwitchVisibility(boolean visible) {
        fingerprintSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface MoreMenuClickListener {
        void onShowVerifiedJobOrders(boolean isVerified);

        void onShowCancelledShifts(boolean isShowCancelledShifts);

        void onCommunicationClicked();

        void onSignOutClicked();

        void onFingerprintAuthClicked();
    }
}
