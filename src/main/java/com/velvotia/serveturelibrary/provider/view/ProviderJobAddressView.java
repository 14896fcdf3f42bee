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
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.LanguageManager;

/**
 * Where a job takes place: the place's name, its address (which the marketplace may hide) and a
 * button to contact the requester. Its content is the plain layout provider_job_address_view.
 */
public class ProviderJobAddressView extends LinearLayout {

    private TextView addressName;
    private TextView address;
    private Button contactButton;

    public ProviderJobAddressView(@NonNull Context context) {
        super(context);
        init();
    }

    public ProviderJobAddressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.provider_job_address_view, this, true);
        addressName = findViewById(R.id.job_address_name);
        address = findViewById(R.id.job_address_text);
        contactButton = findViewById(R.id.job_address_contact_button);
        contactButton.setText(LanguageManager.getInstance().getString("contact_button"));
        contactButton.setBackgroundColor(ColorUtil.getPrimaryColor());
    }

    public void setAddressName(String name) {
        addressName.setText(name);
    }

    public void setAddress(String text) {
        address.setText(text);
    }

    /**
     * The street address shows or not; the place's name always shows.
     */
    public void showAddress(boolean show) {
        address.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setContactButtonClickListener(OnClickListener listener) {
        contactButton.setOnClickListener(listener);
    }

    public void setContactButtonVisibility(int visibility) {
        contactButton.setVisibility(visibility);
    }

    void setMainColor(int color) {
        contactButton.setBackgroundColor(color);
    }
}
