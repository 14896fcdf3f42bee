/*
 * Lets a provider pick a marketplace during registration, either from a list or automatically from
 * a brand code carried in an external job bundle. Selections are handed to the presenter. The
 * screen-interface methods implemented here show or hide the loading bar, open RegisterActivity,
 * or return the chosen marketplace's data. Selection state lives in the Config singleton, and
 * backing out clears it. A successful registration result is passed straight back to this screen's
 * caller.
 */
package com.velvotia.staffmark.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velvotia.serveturelibrary.accessories.BaseActivity;
import com.velvotia.serveturelibrary.common.registration.ISelectMarketPlaceScreen;
import com.velvotia.serveturelibrary.common.registration.SelectMarketPlacePresenter;
import com.velvotia.serveturelibrary.model.response.GeneralData;
import com.velvotia.serveturelibrary.model.response.Marketplace;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.adapter.MarketplaceSelectorAdapter;
import com.velvotia.staffmark.databinding.ProviderRegisterSelectMarketplaceBinding;
import com.velvotia.staffmark.provider.activity.registration.RegisterActivity;

import java.util.List;

import javax.annotation.Nullable;

public class SelectMarketplaceActivity extends BaseActivity implements ISelectMarketPlaceScreen {
    private ProviderRegisterSelectMarketplaceBinding binding;
    private List<Marketplace> marketplaces;
    private SelectMarketPlacePresenter presenter;


    /**
     * Set only when the external job bundle has a brand code; it then makes startRegisterActivity
     * forward that bundle.
     */
    private boolean autoSelect = false;
    private Bundle externalJob;
    private boolean isBoldBrandedApp = false;

    public static String EXTRA_KEY_SCREENERS = "screeners";
    public static String EXTRA_KEY_APPLY_URL = "applyUrl";
    public static String EXTRA_KEY_IS_EXTERNAL_BROWSER = "isExternalBrowser";
    /**
     * Result code used when returning marketplace data, kept apart from the RESULT_OK that
     * forwards a registration.
     */
    public static int RESULT_CODE_OK_WITH_SELECTED_MARKETPLACE_DATA = 1680;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = ProviderRegisterSelectMarketplaceBinding.inflate(getLayoutInflater());
        presenter = new SelectMarketPlacePresenter(this);
        setContentView(binding.getRoot());

        binding.toolbar.setTitle(LanguageManager.getInstance().getString(R.string.title_select_marketplace));
        binding.toolbar.setContentDescription(LanguageManager.getInstance().getString(R.string.title_select_marketplace));
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp);
        binding.toolbar.setNavigationContentDescription(R.string.back_button_title);
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());

        binding.marketplaceRecycler.setLayoutManager(new LinearLayoutManager(this));

        // With no extras, or with a bundle lacking "external_job_brand_code", the list is shown
        // for a manual choice.
        if (getIntent().getExtras() != null) {
            externalJob = getIntent().getExtras().getBundle("external_job_bundle");
            isBoldBrandedApp = getIntent().getExtras().getBoolean("extra_bold_branded_app");

            if (externalJob != null && externalJob.containsKey("external_job_brand_code")) {
                autoSelect = true;
                autoSelectMarketplace(externalJob.getString("external_job_brand_code"), autoSelect);
            } else {
                loadMarketplaceDate();
            }
        } else {
            loadMarketplaceDate();
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the selection and its cached responses so that a later visit starts with nothing
        // selected.
        Config.getInstance().setSelectedMarketplace(null);
        Config.getInstance().setSelectedMarketplaceInitialDataResponse(null);
        Config.getInstance().setSelectedMarketplaceInitialAttributesResponse(null);
        super.onBackPressed();
    }

    private void loadMarketplaceDate() {
        // A null list leaves the recycler without an adapter, so nothing is listed.
        marketplaces = Config.getInstance().getDefaultInitialDataResponse().market_place_list;

        if (marketplaces != null) {
            MarketplaceSelectorAdapter marketplaceSelectorAdapter =
                    new MarketplaceSelectorAdapter(SelectMarketplaceActivity.this, marketplaces) {
                        @Override
                        public void onItemClick(int position) {
                            super.onItemClick(position);
                            // Manual picks always pass autoSelect as false, even on runs that
                            // began with an external job.
                            presenter.handleMarketplaceSelected(marketplaces.get(position), false,
                                    isBoldBrandedApp);
                        }
                    };

            binding.marketplaceRecycler.setAdapter(marketplaceSelectorAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from registration closes this screen, forwarding RegisterActivity's
        // data unchanged; any other result leaves the list open.
        if (requestCode == RegisterActivity.REGISTER_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void hideLoadingBar() {
        binding.loadProgress.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingBar() {
        binding.loadProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void startRegisterActivity() {
        Intent registerIntent = new Intent(this, RegisterActivity.class);
        // Only auto-selected runs pass the external job bundle and the autoNavigated flag on to
        // RegisterActivity.
        if (autoSelect) {
            registerIntent.putExtra("external_job_bundle", externalJob);
            registerIntent.putExtra("autoNavigated", true);
        }
        startActivityForResult(registerIntent, RegisterActivity.REGISTER_REQUEST_CODE);
    }

    @Override
    public void finishWithSelectedMarketplaceData(@Nullable GeneralData screeners, @Nullable String applyUrl, boolean isExternalBrowser, boolean isBoldBrandedApp) {
        Intent intent = new Intent();
        // A null screeners object or apply URL is left out of the intent, while the two booleans
        // are always put.
        if (screeners != null) {
            intent.putExtra(EXTRA_KEY_SCREENERS, screeners);
        }
        if (applyUrl != null) {
            intent.putExtra(EXTRA_KEY_APPLY_URL, applyUrl);
        }
        intent.putExtra(EXTRA_KEY_IS_EXTERNAL_BROWSER, isExternalBrowser);
        // Uses the same key that onCreate reads from its own extras, so the flag travels back to
        // the caller.
        intent.putExtra("extra_bold_branded_app", isBoldBrandedApp);

        setResult(RESULT_CODE_OK_WITH_SELECTED_MARKETPLACE_DATA, intent);
        finish();
    }

    private void autoSelectMarketplace(String selectedBrandCode, boolean autoSelect) {
        // With no stored brand id nothing is selected, so the list is loaded instead.
        String selectedBrandId = Config.getInstance().getBrandId(this);
        if (selectedBrandId != null) {
            // The lookup uses the external brand code, not the stored brand id, which is checked
            // only for null.
            Marketplace selectedMarketplace = Config.getInstance().getMarketplaceByBrandCode(selectedBrandCode);
            presenter.handleMarketplaceSelected(selectedMarketplace, autoSelect, isBoldBrandedApp);
        } else {
            loadMarketplaceDate();
        }

    }
}
