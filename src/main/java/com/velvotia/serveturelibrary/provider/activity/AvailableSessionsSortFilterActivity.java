/*
 * Hosts a sort-and-filter screen whose skill list and sort choice are supplied by a presenter. The
 * activity sets up the toolbar and RecyclerView, then hands control to
 * ProviderAvailableSessionsSortFilterPresenter, which calls back into showSkillsWithSortOptions to
 * install the adapter. When Done is tapped, the presenter reads the user's choices through
 * getSelectedSortOption and getSelectedSkills. Both of those read the adapter, so they depend on
 * showSkillsWithSortOptions having run first. The activity's result stays RESULT_CANCELED unless
 * closeWithOkResult runs.
 */
package com.velvotia.serveturelibrary.provider.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.accessories.FrameworkBaseActivity;
import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.provider.adapter.AvailableSessionsSortFilterAdapter;
import com.velvotia.serveturelibrary.provider.presenter.IProviderAvailableSessionsSortFilterScreen;
import com.velvotia.serveturelibrary.provider.presenter.ProviderAvailableSessionsSortFilterPresenter;
import com.velvotia.serveturelibrary.util.LanguageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AvailableSessionsSortFilterActivity extends FrameworkBaseActivity implements IProviderAvailableSessionsSortFilterScreen {

    private RecyclerView rvAvailableSessionsSortFilter;
    private AvailableSessionsSortFilterAdapter availableSessionsSortFilterAdapter;
    private ProviderAvailableSessionsSortFilterPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_sessions_sort_filter);

        // The cancelled result is set up front, so leaving by the toolbar arrow or the system back
        // button reports RESULT_CANCELED; only closeWithOkResult replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(LanguageManager.getInstance().getString(R.string.sort_filter_title));
        toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp);
        toolbar.setNavigationOnClickListener(view -> finish());

        setSupportActionBar(toolbar);

        // The RecyclerView must be found and given a layout manager before the presenter starts,
        // because showSkillsWithSortOptions sets its adapter on this field.
        rvAvailableSessionsSortFilter = findViewById(R.id.rvAvailableSessionsSortFilter);
        rvAvailableSessionsSortFilter.setLayoutManager(new LinearLayoutManager(this));

        presenter = new ProviderAvailableSessionsSortFilterPresenter(this);
        presenter.onScreenCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort_filter_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Done item is handled here, and it returns true to consume the event; every
        // other item falls through to the base class.
        if (item.getItemId() == R.id.actionDone) {
            presenter.onDoneButtonClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showSkillsWithSortOptions(List<ListChoice> skills, List<ListChoice> selectedSkills, SortOption selectedOption) {
        // A null skill list is swapped for an empty one so the adapter always gets a list;
        // selectedSkills and selectedOption are passed on exactly as given.
        if (skills == null) {
            skills = new ArrayList<>();
        }

        availableSessionsSortFilterAdapter = new AvailableSessionsSortFilterAdapter(this, skills, selectedSkills, selectedOption);
        rvAvailableSessionsSortFilter.setAdapter(availableSessionsSortFilterAdapter);
    }

    @Override
    public SortOption getSelectedSortOption() {
        // Reads straight from the adapter, which is null until showSkillsWithSortOptions has run;
        // a call before then throws NullPointerException.
        return availableSessionsSortFilterAdapter.getSortOption();
    }

    @Override
    public List<ListChoice> getSelectedSkills() {
        return availableSessionsSortFilterAdapter.getSelectedSkills();
    }

    @Override
    public void closeWithOkResult() {
        setResult(RESULT_OK);
        close();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void startLoginActivity() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void startJobDetailsActivity(Request selectedRequest) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showFlyoverWebView(String url, String title, boolean reset, boolean abort, HashMap<String, String> query) {
        // Only the url and title reach FlyoverWebViewActivity, under the extras keys action_url
        // and flyover_webview_title.
        Intent intent = new Intent(this, FlyoverWebViewActivity.class);
        intent.putExtra("action_url", url);
        intent.putExtra("flyover_webview_title", title);
        startActivity(intent);
        // Replaces the default transition, so the web view slides up into place.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public List<Request> getMyRequests() {
        return null;
    }
}
