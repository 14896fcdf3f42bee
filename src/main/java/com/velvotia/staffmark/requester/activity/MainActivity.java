/*
 * Runs the requester's main screen: a toolbar with filter and overflow items, a popup menu, and a
 * ViewPager whose shifts, jobs and optional verify pages get custom tab views. onCreate builds the
 * presenter first, because its containsVerifyTab answer decides which tab bindings are inflated,
 * what the pager adapter is given, and whether verify-related styling runs. Selecting a page
 * restyles every tab view and toggles the filter icon and menu switches, while launch extras pick
 * the starting tab. The presenter reports back through the IMainScreen callbacks, and popup menu
 * clicks arrive through MoreMenuClickListener.
 */
package com.velvotia.staffmark.requester.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velvotia.serveturelibrary.accessories.BaseActivity;
import com.velvotia.serveturelibrary.eventBus.EventBus;
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent;
import com.velvotia.serveturelibrary.eventBus.RequestCreatedEvent;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.StratusLocation;
import com.velvotia.serveturelibrary.model.response.LocationsResponse;
import com.velvotia.serveturelibrary.requester.activity.MultiListActivity;
import com.velvotia.serveturelibrary.requester.presenter.MainPresenter;
import com.velvotia.serveturelibrary.requester.screen.IMainScreen;
import com.velvotia.serveturelibrary.requester.view.RequesterMoreMenu;
import com.velvotia.serveturelibrary.service.RequesterJobsService;
import com.velvotia.serveturelibrary.util.AppName;
import com.velvotia.serveturelibrary.util.AppNameKt;
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.SipApplication;
import com.velvotia.staffmark.activity.RequesterCommunicationsActivity;
import com.velvotia.staffmark.activity.RequesterJobDetailsActivity;
import com.velvotia.staffmark.adapter.MainActivityFragmentPagerAdapter;
import com.velvotia.staffmark.databinding.MainActivityBinding;
import com.velvotia.staffmark.databinding.MainTabLayoutBinding;
import com.velvotia.staffmark.databinding.TabShiftsBinding;
import com.velvotia.staffmark.databinding.TabVerifyBinding;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity implements IMainScreen,RequesterMoreMenu.MoreMenuClickListener {

    public static final String APP_TAG = "MainActivity";
    /**
     * Request code for the session filter screen; onActivityResult acts only on results that carry
     * this code.
     */
    public static final int SESSION_FILTER_REQUEST_CODE = 500;
    List<StratusLocation> stratusLocations;
    private MainActivityBinding binding;
    private RequesterMoreMenu moreMenu;
    private MenuItem filterIcon;
    private MainActivityFragmentPagerAdapter pagerAdapter;
    private PopupWindow morePopupMenu;
    private MainTabLayoutBinding jobsTabBinding;
    private TabShiftsBinding shiftsTabBinding;
    private TabVerifyBinding verifyTabBinding;
    /**
     * Page indexes used with getTabAt, setCurrentItem and the page listener; VERIFY_TAB only has a
     * page and a tab view when isVerifyTabEnabled is true.
     */
    private final int  SHIFT_TAB = 0;

    private final int JOBS_TAB = 1;
    private final int VERIFY_TAB = 2;

    private MainPresenter presenter;
    /**
     * Set once in onCreate. verifyTabBinding is inflated only when this is true, so every use of
     * that binding sits behind this flag.
     */
    private boolean isVerifyTabEnabled;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The presenter must exist before the verify flag is read and before any presenter call
        // below can reach back into this screen.
        presenter = new MainPresenter(this);
        presenter.checkNotificationsAvailability(SipApplication.getSharedPreferences(),this);
        isVerifyTabEnabled = presenter.containsVerifyTab();
        binding.toolbar.setTitle(getString(R.string.app_name));
        binding.mainTabs.setTabTextColors(MainActivity.this.getResources().getColor(android.R.color.darker_gray),
                MainActivity.this.getResources().getColor(R.color.primary));
        binding.toolbar.inflateMenu(R.menu.requester_main_menu);
        moreMenu = new RequesterMoreMenu(this);
        moreMenu.setMoreMenuClickListener(this);
        // The popup wraps moreMenu. Being focusable and outside-touchable with a background
        // drawable lets a touch outside the popup dismiss it.
        morePopupMenu = new PopupWindow(moreMenu);
        morePopupMenu.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        morePopupMenu.setFocusable(true);
        morePopupMenu.setTouchable(true);
        morePopupMenu.setOutsideTouchable(true);
        morePopupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_background));
        // Runs after moreMenu is built, so a callback such as showFingerprintAuthInMenu can reach
        // the menu.
        presenter.initFingerPrintSwitch();
        jobsTabBinding = MainTabLayoutBinding.inflate(getLayoutInflater());
        shiftsTabBinding = TabShiftsBinding.inflate(getLayoutInflater());
        if (isVerifyTabEnabled) {
            verifyTabBinding = TabVerifyBinding.inflate(getLayoutInflater());
        }

            // Both toolbar listeners return false after handling the click.
            binding.toolbar.getMenu().findItem(R.id.requester_toolbar_overflow).setOnMenuItemClickListener(item ->
            {
                showMore();
                return false;
            });

        // filterIcon is stored here, before the page listener, setSortMenuVisibility or the launch
        // extras call setVisible on it.
        filterIcon = binding.toolbar.getMenu().findItem(R.id.requester_toolbar_filter);
        filterIcon.setOnMenuItemClickListener(
                item -> {

                    presenter.onFilterIconClicked();
                    return false;
                });
        // The adapter gets the same verify flag, so its pages line up with the tab bindings
        // inflated above.
        pagerAdapter = new MainActivityFragmentPagerAdapter(getSupportFragmentManager(),isVerifyTabEnabled);
        binding.mainViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page. setUpTabs runs after this so that
        // getTabAt finds those tabs.
        binding.mainTabs.setupWithViewPager(binding.mainViewPager);
        binding.mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Each case restyles all three tab views, so only one looks selected. For example,
                // selecting page 2 clears jobs and shifts and then styles verify, and setVerifyTab
                // does nothing when verify is disabled.
                switch (position) {

                    case SHIFT_TAB:
                        MainActivity.this.setJobsTab(false);
                        MainActivity.this.setShiftTab(true);
                        MainActivity.this.setVerifyTab(false);
                        break;
                    case JOBS_TAB:
                        MainActivity.this.setJobsTab(true);
                        MainActivity.this.setShiftTab(false);
                        MainActivity.this.setVerifyTab(false);
                        break;
                    case VERIFY_TAB:
                        MainActivity.this.setJobsTab(false);
                        MainActivity.this.setShiftTab(false);
                        MainActivity.this.setVerifyTab(true);
                        break;
                    default:
                        break;

                }
                // The literal 1 equals JOBS_TAB, so each entry into the jobs page posts a one-item
                // list holding a RefreshDataEvent to the shared event bus.
                if( position == 1){
                   EventBus.Companion.getInstance().putRefreshDataEvent(
                           new ArrayList<>( Arrays.asList( new RefreshDataEvent())));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tab views are attached before loading starts. The notification timer started here is
        // cancelled in onDestroy.
        setUpTabs();
        presenter.getPlaces();
        presenter.setUpdateNotificationTimer();
        presenter.sendProfileInfoToFirebase();

        // The default tab; the launch extras below replace it. The "action" extra is checked last,
        // so when it matches it decides the final tab.
        binding.mainTabs.selectTab(binding.mainTabs.getTabAt(JOBS_TAB));
        // A push launch with a notification id other than the -1 default moves the pager to page
        // 2, the verify page, only when that page exists, and then asks the verify fragment to
        // open its time period.
        if (getIntent().getBooleanExtra( "is_from_push" ,false )
                && getIntent().getIntExtra( "id_from_notification" , -1 )!=-1 && isVerifyTabEnabled ) {
            binding.mainViewPager.setCurrentItem( 2 );
            pagerAdapter.getMainVerifyFragment().navigateToTimePeriod();
        }
        // For the staffmark app, a launch carrying both job extras opens the shifts tab and hides
        // the filter icon.
        if (AppNameKt.appIsOneOf(AppName.staffmark) && getIntent().hasExtra("jobIdExtra")
                && getIntent().hasExtra("jobInstanceExtra")) {
            binding.mainTabs.selectTab(binding.mainTabs.getTabAt(SHIFT_TAB));
            setSortMenuVisibility(false);
        }
        // Each known action picks a tab, and an unknown action keeps the earlier choice. For
        // example, "SHIFTSTARTED" with verify disabled falls back to SHIFT_TAB, and "SHIFTUPDATED"
        // changes the tab only in the staffmark app.
        if( getIntent().hasExtra( "action" )){
            String action = getIntent().getStringExtra( "action" );
            if(action.equals( "ORDERACCEPTED" ) || action.equals( "ORDERREQUEUED" )
                    || action.equals( "SHIFTREQUEUED" )|| action.equals( "SHIFTCANCELLED" )
                    || action.equals( "ORDERCANCELLED" )){
                binding.mainTabs.selectTab(binding.mainTabs.getTabAt(JOBS_TAB));

            } else if( action.equals( "SHIFTCOMPLETE" ) || action.equals( "SHIFTSTARTED" ) ){
                if (isVerifyTabEnabled) {
                    binding.mainTabs.selectTab(binding.mainTabs.getTabAt(VERIFY_TAB));
                } else {
                    binding.mainTabs.selectTab(binding.mainTabs.getTabAt(SHIFT_TAB));
                }
            } else if(action.equals( "SHIFTUPDATED" ) && AppNameKt.appIsOneOf(AppName.staffmark)){
                binding.mainTabs.selectTab(binding.mainTabs.getTabAt(SHIFT_TAB));

            }
        }
    }

    /**
     * Shows or hides the toolbar filter item. filterIcon is assigned in onCreate, so this is only
     * usable after that point.
     */
    public void setSortMenuVisibility(boolean isVisible){
        filterIcon.setVisible(isVisible);
    }

    /**
     * Gives the jobs tab the primary tint and text colour as its starting look, and sets only an
     * icon and localized text on the shifts and verify tabs. A null tab skips setCustomView, since
     * getTabAt yields null for an index with no tab.
     */
    private void setUpTabs() {
        TabLayout.Tab tab = binding.mainTabs.getTabAt(JOBS_TAB);
        jobsTabBinding.tabLayoutIcon.setImageResource( R.drawable.tab_jobs);
        jobsTabBinding.tabLayoutIcon.getDrawable().setColorFilter( ColorUtil.getPrimaryColor(), PorterDuff.Mode.SRC_IN);
        jobsTabBinding.tabLayoutText.setTextColor(this.getResources().getColor(R.color.primary));
        jobsTabBinding.tabLayoutText.setText(LanguageManager.getInstance().getString(R.string.tabbar_jobs));
        if (tab != null) {
            tab.setCustomView(jobsTabBinding.getRoot());
        }
        tab = binding.mainTabs.getTabAt(SHIFT_TAB);
        shiftsTabBinding.tabShiftIcon.setImageResource( R.drawable.tab_seassions);
        shiftsTabBinding.tabShiftText.setText(LanguageManager.getInstance().getString(R.string.tabbar_sessions));
        if (tab != null) {
            tab.setCustomView(shiftsTabBinding.getRoot());
        }
        if (isVerifyTabEnabled) {
            tab = binding.mainTabs.getTabAt(VERIFY_TAB);
            verifyTabBinding.tabVerifyIcon.setImageResource( R.drawable.tab_verify);
            verifyTabBinding.tabVerifyText.setText(LanguageManager.getInstance().getString(R.string.tabbar_verify));
            if (tab != null) {
                tab.setCustomView(verifyTabBinding.getRoot());
            }
        }
    }

    /**
     * The selected state switches to the selected drawable and primary text colour. The unselected
     * state resets the drawable and then tints it, so the tint lands on the drawable just set. The
     * jobs page hides the filter icon and both verify menu switches.
     */
    private void setJobsTab(boolean set) {
        if (set) {
            jobsTabBinding.tabLayoutIcon.setImageResource( R.drawable.tab_jobs_selected);
            jobsTabBinding.tabLayoutText.setTextColor(this.getResources().getColor(R.color.primary));
            filterIcon.setVisible(false);
            moreMenu.setShowVerifiedJobOrdersSwitchVisibility(false);
            moreMenu.setShowCancelledShifts(false);
        } else {
            jobsTabBinding.tabLayoutIcon.setImageResource( R.drawable.tab_jobs);
            jobsTabBinding.tabLayoutIcon.getDrawable().setColorFilter(ColorUtil.getUnselectedColor(), PorterDuff.Mode.SRC_IN);
            jobsTabBinding.tabLayoutText.setTextColor(this.getResources().getColor(R.color.unselected_color));
        }
    }

    /**
     * Same styling scheme as setJobsTab. The shifts page is the only one that shows the filter
     * icon.
     */
    private void setShiftTab(boolean set) {
        if (set) {
            shiftsTabBinding.tabShiftIcon.setImageResource( R.drawable.tab_sessions_selected);
            shiftsTabBinding.tabShiftText.setTextColor(this.getResources().getColor(R.color.primary));
            filterIcon.setVisible(true);
            moreMenu.setShowVerifiedJobOrdersSwitchVisibility(false);
            moreMenu.setShowCancelledShifts(false);
        } else {
            shiftsTabBinding.tabShiftIcon.setImageResource( R.drawable.tab_seassions);
            shiftsTabBinding.tabShiftIcon.getDrawable().setColorFilter(ColorUtil.getUnselectedColor(), PorterDuff.Mode.SRC_IN);
            shiftsTabBinding.tabShiftText.setTextColor(this.getResources().getColor(R.color.unselected_color));
        }
    }

    /**
     * Guarded by the verify flag because verifyTabBinding is null when verify is off. Only this
     * page shows the verified-orders and cancelled-shifts switches.
     */
    private void setVerifyTab(boolean set) {
        if (isVerifyTabEnabled) {
            if (set) {
                verifyTabBinding.tabVerifyIcon.setImageResource( R.drawable.tab_verify_selected);
                verifyTabBinding.tabVerifyText.setTextColor(this.getResources().getColor(R.color.primary));
                filterIcon.setVisible(false);
                moreMenu.setShowVerifiedJobOrdersSwitchVisibility(true);
                moreMenu.setShowCancelledShifts(true);
            } else {
                verifyTabBinding.tabVerifyIcon.setImageResource( R.drawable.tab_verify);
                verifyTabBinding.tabVerifyIcon.getDrawable().setColorFilter(ColorUtil.getUnselectedColor(), PorterDuff.Mode.SRC_IN);
                verifyTabBinding.tabVerifyText.setTextColor(this.getResources().getColor(R.color.unselected_color));
            }
        }
    }

    /**
     * Offsets are given in dp and converted with the display density. At density 2.0 the popup
     * sits 40 px from the right and 100 px from the top of the toolbar's window.
     */
    private void showMore() {
        morePopupMenu.showAtLocation(binding.toolbar , Gravity.TOP | Gravity.RIGHT
                , (int) (20* getResources().getDisplayMetrics().density)
                , (int) (50*getResources().getDisplayMetrics().density)
        );
    }

    /**
     * Lets other code set the verified-orders switch directly, apart from page selection.
     */
    public void showVerifiedJobOrders(boolean showVerifiedJobOrders){
        moreMenu.setShowVerifiedJobOrdersSwitchVisibility(showVerifiedJobOrders);
    }

    @Override
    public void useLocations(LocationsResponse locations) {
    }

    /**
     * Menu switch changes reach the verify fragment only when the adapter holds one, so without
     * verify they have no effect.
     */
    @Override
    public void onShowVerifiedJobOrders(boolean isVerified) {
        if(pagerAdapter.getMainVerifyFragment() !=null ) {
            pagerAdapter.getMainVerifyFragment().setShowVerifiedJobOrders(isVerified);
        }
    }

    @Override
    public void onShowCancelledShifts(boolean isShowCancelledShifts) {
        if(pagerAdapter.getMainVerifyFragment() !=null ) {
            pagerAdapter.getMainVerifyFragment().setShowCancelledShifts(isShowCancelledShifts);
        }
    }

    /**
     * The jobs fragment always gets handleBack first. After that, one step runs in order: close
     * the popup, or close the verify search bar, or do the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        pagerAdapter.getMainJobsFragment().handleBack();
        if( morePopupMenu!= null && morePopupMenu.isShowing() ){
            morePopupMenu.dismiss();
        }else if( pagerAdapter.getMainVerifyFragment() != null && pagerAdapter.getMainVerifyFragment().getSearchBarOpened() ){
            pagerAdapter.getMainVerifyFragment().hideSearchBar();
        }
        else
            super.onBackPressed();
    }

    public List<StratusLocation> getStratusLocations() {
        return stratusLocations;
    }

    /**
     * Reads the adapter back from the pager and casts it. This is the adapter set in onCreate.
     */
    public MainActivityFragmentPagerAdapter getPagerAdapter() {
        return (MainActivityFragmentPagerAdapter) binding.mainViewPager.getAdapter();
    }

    /**
     * Refreshes the notification silence state and calls the verify fragment's successfulVerify,
     * when one exists, on each resume before the base class runs.
     */
    @Override
    protected void onResume() {
        presenter.updateNotificationSilenceStatus();
        if (pagerAdapter.getMainVerifyFragment() != null ) {
            pagerAdapter.getMainVerifyFragment().successfulVerify();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the notification timer started in onCreate so it does not outlive the activity.
        presenter.cancelUpdateNotificationTimer();
        super.onDestroy();
    }


    @Override
    public void hideLoadingBar() {
        binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingBar() {
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public List<Request> getMyRequests() {
        // Returns the requests held statically by RequesterJobsService, not a list owned by this
        // screen.
        return RequesterJobsService.getRequests();
    }

    @Override
    public void showNotificationDisabledStatus() {
        // The status view is set up before it is made visible.
        binding.profileStatusView.setStatus(102);

        binding.profileStatusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNotificationDisabledStatus() {
        binding.profileStatusView.setVisibility(View.GONE);
    }

    @Override
    public void startCommunicationsActivity() {
        startActivity(new Intent(
                this, RequesterCommunicationsActivity.class));
    }

    @Override
    public void showFingerprintAuthInMenu() {
        moreMenu.setFingerprintSwitchVisibility(true);
    }

    @Override
    public void postRequestCreatedEvent(Request request) {
        EventBus.Companion.getInstance().putRequestCreatedEvent(
                new RequestCreatedEvent(request));
    }

    @Override
    public void startRequesterJobDetails(Request request) {
        Intent intent = new Intent(this,
                RequesterJobDetailsActivity.class);
        intent.putExtra("request", request);
        startActivity(intent);
    }

    @Override
    public void moveToSessions(boolean resetFilters) {
        // Moves the pager to index SHIFT_TAB. When resetFilters is true, null is passed to
        // setSessionStatusFilter.
        binding.mainViewPager.setCurrentItem(SHIFT_TAB);
        if (resetFilters) {
            pagerAdapter.getMainSessionsFragment().setSessionStatusFilter(null);
        }
    }

    /**
     * Runs the full back handling first, which may dismiss the popup, close the search bar or
     * leave the screen, and then tells the jobs fragment that a job was created.
     */
    @Override
    public void moveToJobsReport() {
        onBackPressed();
        pagerAdapter.getMainJobsFragment().handleJobCreated();
    }

    @Override
    public void showSessionFilterActivity() {
        // Sends a copy of the current session status filter as "items", with a localized title.
        // The chosen list comes back under "list_choice" in onActivityResult.
        Intent intent = new Intent( this , MultiListActivity.class);
        intent.putParcelableArrayListExtra( "items",
                new ArrayList<>( pagerAdapter.getMainSessionsFragment().getSessionStatusFilter() ) );
        intent.putExtra( "title",LanguageManager.getInstance().getString( R.string.session_filter_title ) );
        startActivityForResult(intent, SESSION_FILTER_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the filter request is applied. A cancelled result leaves the
        // current session filter as it is.
        if( resultCode == Activity.RESULT_OK && requestCode == SESSION_FILTER_REQUEST_CODE ){
            ArrayList selection =
                    data.getParcelableArrayListExtra( "list_choice" );
            // The returned selection replaces the whole filter on the sessions fragment.
            pagerAdapter.getMainSessionsFragment().setSessionStatusFilter( selection );
        }
    }

    @Override
    public void onCommunicationClicked() {
        // The popup is closed before the presenter acts, so it does not stay over any screen the
        // presenter opens.
        morePopupMenu.dismiss();
        presenter.communicationsMenuItemClicked();
    }

    @Override
    public void onSignOutClicked() {
        // The presenter signs out first. Any exception from the Intercom logout that follows is
        // recorded in Crashlytics and not rethrown.
        presenter.signOut( this );
        try {
            Intercom.client().logout();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onFingerprintAuthClicked() {
        // The fingerprint switch change is passed to the presenter, which owns that setting.
        presenter.fingerprintAuthStateChanged();
    }
}
