/*
 * Shows a receipt for one request passed in the launching intent under the "request" key. onCreate
 * builds the binding and wraps that Request in a ProviderReceiptPresenter. It then marks the
 * status view completed with the value from getWhenType, fills the details view from the
 * presenter's request, and wires the toolbar back arrow to the presenter. The address view's
 * contact button opens a contact popup for the requester.
 */
package com.velvotia.staffmark.provider.activity;

import android.os.Bundle;
import android.view.View;

import com.velvotia.serveturelibrary.accessories.BaseActivity;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.provider.presenter.IProviderReceiptScreen;
import com.velvotia.serveturelibrary.provider.presenter.ProviderReceiptPresenter;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.databinding.ActivityProviderReceiptBinding;

public class ProviderReceiptActivity extends BaseActivity implements IProviderReceiptScreen {
    private ActivityProviderReceiptBinding binding;
    private ProviderReceiptPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProviderReceiptBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The intent's Parcelable extra is cast to Request and held by the presenter. Later steps
        // read it back through presenter.getRequest() rather than from the intent.
        presenter = new ProviderReceiptPresenter(this, (Request) getIntent().getParcelableExtra("request"));

        binding.toolbar.setTitle("Receipt");
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp);
        binding.providerReceiptJobStatus.setStatusCompleted("Complete");
        binding.providerReceiptJobStatus.setRequestType(presenter.getRequest().getWhenType());
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.navigateBack();
            }
        });
        binding.providerJobDetailsAddress.setContactButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup's display type comes from ConfigInfo under the key
                // contact_button_method, and the label Requester names who would be contacted.
                ViewUtil.showContactPopupWindow(v, "Requester",
                        ConfigInfo.getContactButtonDisplayType("contact_button_method"),
                        new ViewUtil.ContactPopupListener() {
                            @Override
                            public void onCallClicked() {

                            }

                            @Override
                            public void onTextClicked() {

                            }
                        });
            }
        });

        // Runs last, after the status view and listeners are set, and reads the same Request the
        // presenter was given.
        binding.providerReceiptJobDetails.populateRequestDetails(presenter.getRequest());
    }

    @Override
    public void hideLoadingBar() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showLoadingBar() {
        throw new UnsupportedOperationException();
    }
}
