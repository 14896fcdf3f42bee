/*
 * Shows the provider's earnings as a list. onCreate sets up the view binding and a presenter that
 * receives this activity as its IEarningsScreen, wires the toolbar back arrow to the presenter,
 * and asks the presenter to load earnings. updateUI then fills the RecyclerView from
 * presenter.createEarningTotals(), and tapping a row opens ProviderJobDetailsActivity for that
 * row's request.
 */
package com.velvotia.staffmark.provider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velvotia.serveturelibrary.accessories.BaseActivity;
import com.velvotia.serveturelibrary.provider.adapter.EarningsAdapter;
import com.velvotia.serveturelibrary.provider.model.EarningsTotals;
import com.velvotia.serveturelibrary.provider.presenter.EarningsPresenter;
import com.velvotia.serveturelibrary.provider.presenter.IEarningsScreen;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.databinding.EarningsActivityBinding;

public class EarningsActivity extends BaseActivity implements IEarningsScreen {
    private EarningsActivityBinding binding;
    private EarningsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EarningsActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The binding is set before the presenter is created, so callbacks such as updateUI can
        // use it. The presenter is created before the toolbar listener and getEarnings, which both
        // rely on it.
        presenter = new EarningsPresenter(this);

        binding.toolbar.setTitle("Earnings");
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.navigateBack();
            }
        });

        presenter.getEarnings();

    }

    @Override
    public void updateUI() {
        // Each call installs a new layout manager and a new adapter built from the current totals,
        // replacing whatever list was shown.
        binding.recyclerWithAb.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerWithAb.setAdapter(new EarningsAdapter(presenter.createEarningTotals(), new EarningsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EarningsTotals.EarningRow item) {
                int requestID = item.getRequestID();
                Intent intent = new Intent(EarningsActivity.this, ProviderJobDetailsActivity.class);
                // The request ID goes in this extra and also, as text, in the action, so intents
                // for different rows differ in their action as well.
                intent.putExtra("id_from_notification", requestID);
                intent.setAction(String.valueOf(requestID));
                startActivity(intent);
            }
        }));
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
