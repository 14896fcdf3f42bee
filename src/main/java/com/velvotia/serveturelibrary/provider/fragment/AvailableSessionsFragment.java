/*
 * Shows a provider's open work as a list and a map child fragment, with an Offer page and an
 * Interest page split into "available" and "applied" sub tabs. Refreshes are requested by putting
 * RefreshDataEvent lists on the EventBus. Results come back through the presenter's screen
 * callbacks and an EventBus stream, and are stored in three lists: offers, available interests,
 * and applied items. Which list the adapter and map show is decided by getSelectedSubTab, from the
 * configured offer/apply mode, the currentPage LiveData and the selected tab. Page changes flow
 * from changeCurrentPage through the LiveData observer to changePage, changeTab and
 * refreshVisibleSubTab, and badge counts are recomputed after each change.
 */
package com.velvotia.serveturelibrary.provider.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.eventBus.EventBus;
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent;
import com.velvotia.serveturelibrary.eventBus.provider.ChangeTabEvent;
import com.velvotia.serveturelibrary.jobsearch.model.BaseJobSearchItem;
import com.velvotia.serveturelibrary.model.AvailableListItem;
import com.velvotia.serveturelibrary.model.Job;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.provider.SessionManager;
import com.velvotia.serveturelibrary.provider.adapter.AvailableJobsAdapter;
import com.velvotia.serveturelibrary.provider.presenter.AvailableSessionPresenter;
import com.velvotia.serveturelibrary.provider.presenter.IAvailableSessionScreen;
import com.velvotia.serveturelibrary.service.ProviderJobsListener;
import com.velvotia.serveturelibrary.util.AppConfig;
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.serveturelibrary.view.ProviderSubTabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts at once as the adapter's click listener, the map's cluster callback, the presenter's
 * screen, and the tab listener for the two sub tabs, so every data and selection path ends in the
 * same few private methods.
 */
public class AvailableSessionsFragment
        extends Fragment
        implements AvailableJobsAdapter.OnAvailableSessionClickedListener,
        ProviderJobsListener,
        AvailableSessionsMapFragment.ClusterClickCallbackInterface,
        IAvailableSessionScreen,
        TabLayout.OnTabSelectedListener {

    private final String TAG = AvailableSessionsFragment.class.getSimpleName();

    /**
     * Set in onAttach and cleared in onDetach, so it is null only while the fragment is detached.
     * onAttach throws if the host does not implement the interface.
     */
    @Nullable
    private AvailableSessionInteractionListener listener;

    private RecyclerView recyclerView;
    private AvailableJobsAdapter availableJobsAdapter;
    private TextView errorText1;
    private ProgressBar progressBar;

    /**
     * Backs the Offer page. It is replaced whole on each update, not merged.
     */
    private List<AvailableListItem> allAvailableRequests = new ArrayList<>();
    /**
     * Backs the available sub tab and the decline-all action. onAvailableInterestUpdated stores
     * the caller's list itself, not a copy.
     */
    private List<AvailableListItem> availableInterestsSorted = new ArrayList<>();
    /**
     * Backs the applied sub tab. It mixes interest items with BaseJobSearchItem applications
     * merged in by onMyInterestsUpdated and onExternalJobsUpdated, and is edited in place rather
     * than replaced.
     */
    private List<AvailableListItem> myInterestsSorted = new ArrayList<>();

    /**
     * OFFER and INTEREST are page values held in currentPage.
     */
    public static final int OFFER = 0;

    private final int INTEREST = 1;
    /**
     * AVAILABLE_INTERESTS and APPLIED_INTERESTS are both tab tags and sub tab ids. Each tab's
     * index is its tag minus 2, so 2 maps to tab 0 and 3 to tab 1.
     */
    public static final int AVAILABLE_INTERESTS = 2;
    public static final int APPLIED_INTERESTS = 3;

    private AvailableSessionsMapFragment availableSessionsMapFragment;
    /**
     * Static, so it is shared by every instance. showSubTab sets it, onResume replays it, and
     * onPause clears it, so a requested tab survives at most one resume.
     */
    private static ChangeTabEvent changeTabEvent;


    private TabLayout tabLayout;

    /**
     * Holds the EventBus subscription. It is cleared in onDestroyView so a new view can add a
     * fresh one.
     */
    private CompositeDisposable subscription = new CompositeDisposable();

    private RelativeLayout tabContainer;
    private LinearLayout innerTabContainer;

    private ConstraintLayout btnInterest;
    private ConstraintLayout btnOffers;


    private RelativeLayout badgeLayoutOfferTab;
    private TextView badgeTextOfferTab;

    private RelativeLayout badgeLayoutInterestTab;
    private TextView badgeTextInterestTab;

    private TextView textOfferTab;
    private TextView textInterestTab;

    /**
     * Starts at 0 (OFFER). Writes go through changeCurrentPage, and reads are handled by the
     * observer registered in onCreateView.
     */
    private MutableLiveData<Integer> currentPage = new MutableLiveData<>(0);

    private BottomSheetBehavior sheetBehavior;
    private LinearLayoutCompat providerBottomSheet;

    private LinearLayout declineAllOpportunities;
    private TextView declineBottomText;

    private AvailableSessionPresenter presenter;


    /**
     * Order matters here: the map child fragment gets this screen before the presenter subscribes,
     * and progressBar and errorText1 are assigned before showLoading, which does nothing while
     * they are null. The restart check does not return, so view setup continues even when
     * restartApp is requested.
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.provider_available_sessions, null);

        availableSessionsMapFragment = (AvailableSessionsMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.provider_available_sessions_map_fragment);

        declineAllOpportunities = view.findViewById(R.id.decline_all_opportunities);
        declineAllOpportunities.setOnClickListener(declineALlInterestListener);

        declineBottomText = view.findViewById(R.id.tv_decline_jobs);
        declineBottomText.setText(LanguageManager.getInstance().getString(R.string.decline_all_opportunities_button));

        availableSessionsMapFragment.setScreen(this);
        presenter = new AvailableSessionPresenter(getActivity());
        presenter.addView(this);
        // The presenter keeps this fragment as its view until onDestroyView calls removeView.
        presenter.subscribe();

        // listener cannot be null here, because onAttach runs before onCreateView and either
        // assigns it or throws.
        if (Config.getInstance().getDefaultInitialDataResponse() == null) {
            listener.restartApp();
        }

        tabLayout = view.findViewById(R.id.tab_interest_type);
        // Exactly two tabs are created. changeSubTabStatus and updateBadgeNumbers address them by
        // index 0 and 1.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        tabLayout.setSelectedTabIndicatorColor(ColorUtil.getPrimaryColor());
        tabLayout.setTabTextColors(ContextCompat.getColor(inflater.getContext(), R.color.tab_title), ColorUtil.getPrimaryColor());
        tabLayout.addOnTabSelectedListener(this);

        tabContainer = view.findViewById(R.id.tab_container);
        btnInterest = view.findViewById(R.id.btn_interest);
        btnOffers = view.findViewById(R.id.btn_offers);

        innerTabContainer = view.findViewById(R.id.available_apply_container);
        innerTabContainer.setVisibility(View.GONE);

        textOfferTab = btnOffers.findViewById(R.id.tv_tab);
        textInterestTab = btnInterest.findViewById(R.id.tv_tab);

        badgeTextOfferTab = btnOffers.findViewById(R.id.tv_badge_number);
        badgeTextInterestTab = btnInterest.findViewById(R.id.tv_badge_number);
        badgeLayoutOfferTab = btnOffers.findViewById(R.id.container_badge);
        badgeLayoutInterestTab = btnInterest.findViewById(R.id.container_badge);

        providerBottomSheet = view.findViewById(R.id.provider_bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(providerBottomSheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        textOfferTab.setText(LanguageManager.getInstance().getString(R.string.offers_button));
        textInterestTab.setText(LanguageManager.getInstance().getString(R.string.apply_button));

        // Both buttons only post a page value; the styling and data switch happen later in the
        // currentPage observer.
        btnOffers.setOnClickListener(view1 -> {
            changeCurrentPage(OFFER);
        });

        btnInterest.setOnClickListener(view1 -> {
            changeCurrentPage(INTEREST);
        });


        ProviderSubTabLayout subTab1 = createSubTabLayout(LanguageManager.getInstance().getString(R.string.available_button));
        ProviderSubTabLayout subTab3 = createSubTabLayout(LanguageManager.getInstance().getString(R.string.applied_button));

        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        errorText1 = view.findViewById(R.id.recycler_error_text1);
        errorText1.setVisibility(View.GONE);
        progressBar = view.findViewById(R.id.progress);
        showLoading();

        // Each tab's tag is the Integer that onTabSelected unboxes, so every tab must carry one.
        if (tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0).setCustomView(subTab1);
            tabLayout.getTabAt(0).setTag(AVAILABLE_INTERESTS);
        }

        if (tabLayout.getTabAt(1) != null) {
            tabLayout.getTabAt(1).setCustomView(subTab3);
            tabLayout.getTabAt(1).setTag(APPLIED_INTERESTS);
        }

        errorText1.setText(LanguageManager.getInstance().getString(R.string.available_jobs_no_jobs_title));
        // This runs refreshVisibleSubTab once before the page observer is registered.
        initOfferApplySection();

        // LiveData delivers its current value once the view lifecycle starts, so changePage also
        // runs for the initial page 0.
        currentPage.observe(getViewLifecycleOwner(), this::changePage);

        return view;
    }

    /**
     * Page 0 highlights the Offer button, and pages 1, 2 and 3 highlight the Interest button. For
     * example, changePage(3) unselects Offer, selects Interest, then runs changeTab(3).
     */
    private void changePage(int position) {

        setOfferStatus(position == OFFER);
        setInterestStatus((position == INTEREST || position == AVAILABLE_INTERESTS || position == APPLIED_INTERESTS));

        changeTab(position);
    }

    /**
     * Selected buttons get the primary tint, white label and primary badge text; unselected ones
     * get a light tint and gray text. It needs an attached activity for the color lookups.
     * setInterestStatus below applies the same scheme to the Interest button.
     */
    private void setOfferStatus(boolean shouldSelect) {
        if (shouldSelect) {
            btnOffers.setBackgroundTintList(ColorStateList.valueOf(ColorUtil.getPrimaryColor()));
            textOfferTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_full));
            badgeTextOfferTab.setTextColor(ColorUtil.getPrimaryColor());
        } else {
            btnOffers.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.calendar_light));
            textOfferTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.hss_gray));
            badgeTextOfferTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.hss_gray));
        }
    }

    private void setInterestStatus(boolean shouldSelect) {
        if (shouldSelect) {
            btnInterest.setBackgroundTintList(ColorStateList.valueOf(ColorUtil.getPrimaryColor()));
            textInterestTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_full));
            badgeTextInterestTab.setTextColor(ColorUtil.getPrimaryColor());

        } else {
            btnInterest.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.calendar_light));
            textInterestTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.hss_gray));
            badgeTextInterestTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.hss_gray));

        }
    }

    /**
     * Subscribes to the available-requests stream first, then queues the initial refreshes for
     * both interest lists and the app-specific job-search applications.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscribeAvailableRequestUpdateEvent();
        getAvailableInterests();
        getSubmittedInterests();
        getJobSearchApplications();
    }

    private ProviderSubTabLayout createSubTabLayout(String tabName) {
        ProviderSubTabLayout layout = new ProviderSubTabLayout(getActivity());
        layout.setTitle(tabName);
        return layout;
    }

    /**
     * Queues a single event of the all-my-interests type with noRefreshList set, wrapped in a
     * one-element list as putRefreshDataEvent expects.
     */
    private void getAvailableInterests() {
        RefreshDataEvent refreshByAllAvailableInterests = new RefreshDataEvent();
        refreshByAllAvailableInterests.setTypeAllMyInterests();
        refreshByAllAvailableInterests.setNoRefreshList(true);
        EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(refreshByAllAvailableInterests)));
    }

    /**
     * Same shape as getAvailableInterests, but with the all-available-interests type.
     */
    private void getSubmittedInterests() {
        RefreshDataEvent refreshByAllMyInterests = new RefreshDataEvent();
        refreshByAllMyInterests.setTypeAllAvailableInterests();
        refreshByAllMyInterests.setNoRefreshList(true);
        EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(refreshByAllMyInterests)));
    }

    /**
     * Picks the job-search refresh type from the app name resolved from the configured app id, and
     * queues one event for it. Apps not listed fall to default, which only fetches dynamic
     * job-search jobs through the presenter when that feature is on; otherwise nothing is
     * requested.
     */
    private void getJobSearchApplications() {
        RefreshDataEvent refreshMyBHJobs;
        switch (AppConfig.Companion.getAppName(Config.getInstance().getAppId())) {
            case coregroup:
            case jobPro:
            case oppengine:
            case pridestaffEdge:
            case rphOnTheGo:
            case archworks:
            case gigworkx:
            case gospindle:
            case kellynow:
            case gqr:
                refreshMyBHJobs = new RefreshDataEvent();
                refreshMyBHJobs.setTypeMyBhJobs();
                EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(refreshMyBHJobs)));
                break;
            case shcweconnect:
                refreshMyBHJobs = new RefreshDataEvent();
                refreshMyBHJobs.setTypeMyDynamicJobs();
                EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(refreshMyBHJobs)));
                break;
            case coworx:
                RefreshDataEvent refreshMyERJobs = new RefreshDataEvent();
                refreshMyERJobs.setTypeMyERJobs();
                EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(refreshMyERJobs)));
                break;
            case avionte:
            case thejobcenter:
            case worktron:
                EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(
                    new RefreshDataEvent(RefreshDataEvent.TYPE_MY_BOLD_JOBS))));
                break;
            case hiredynamics:
                refreshMyBHJobs = new RefreshDataEvent();
                refreshMyBHJobs.setTypeMyExternalJobs();
                EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(refreshMyBHJobs)));
                break;
            case staffmark:
                EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(
                    new RefreshDataEvent(RefreshDataEvent.TYPE_MY_RGS_JOBS))));
                break;
            default:
                if (ConfigInfo.isDynamicJSEnabled()) {
                    presenter.getDynamicJSJobs(requireContext());
                }
                break;
        }
    }

    /**
     * Work is subscribed on the io scheduler and delivered on the main thread, because the
     * callback touches views. Each emission is treated as non-silent, so it replaces the adapter
     * contents. Under RxJava an error ends this subscription after the stack trace is printed.
     */
    private void subscribeAvailableRequestUpdateEvent() {
        Disposable subscriptionAvailableRequests = EventBus.Companion.getInstance().getAvailableRequestsUpdatedEvent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestUpdatedEvent -> {
                    refreshAvailableRequests(requestUpdatedEvent.getRequests(), false);
                }, Throwable::printStackTrace);
        subscription.add(subscriptionAvailableRequests);
    }

    /**
     * Re-requests data for whatever sub tab is visible, reattaches the adapter that onPause
     * removed, and replays any pending tab event.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshVisibleSubTab();

        // getAdapter creates the adapter lazily, so this also covers the first resume. The equals
        // check avoids resetting an adapter that is already attached.
        if (recyclerView != null && !getAdapter().equals(recyclerView.getAdapter()))
            recyclerView.setAdapter(getAdapter());

        // Runs only while the available sub tab is selected. An empty list leaves the adapter showing what it had.
        if (getSelectedSubTab() == AVAILABLE_INTERESTS && availableInterestsSorted != null && availableInterestsSorted.size() > 0) {

            changeAdapterData(availableInterestsSorted);
            setMapAndErrorMessage(availableInterestsSorted);
        }
        if (AvailableSessionsFragment.changeTabEvent != null) {
            showSubTab(AvailableSessionsFragment.changeTabEvent);

        }
    }

    /**
     * Builds one refresh event for the currently visible list and shows decline-all only on the
     * available sub tab when the config allows it. getSelectedSubTab only ever returns OFFER,
     * AVAILABLE_INTERESTS or APPLIED_INTERESTS, so exactly one case always runs.
     */
    private void refreshVisibleSubTab() {

        Set<RefreshDataEvent> refreshDataEvent = new HashSet<>();
        int subTab = getSelectedSubTab();
        switch (subTab) {
            case OFFER: {
                declineAllOpportunities.setVisibility(View.GONE);
                refreshDataEvent.add(new RefreshDataEvent(RefreshDataEvent.TYPE_AVAILABLE));

                break;
            }
            case AVAILABLE_INTERESTS: {
                if (ConfigInfo.shouldShowDeclineAllOpportunities()) {
                    declineAllOpportunities.setVisibility(View.VISIBLE);
                } else {
                    declineAllOpportunities.setVisibility(View.GONE);
                }
                refreshDataEvent.add(new RefreshDataEvent(RefreshDataEvent.TYPE_ALL_AVAILABLE_INTERESTS));
                break;
            }
            // When dynamic job search is on, the applied tab requests dynamic jobs directly and
            // also reruns getJobSearchApplications before queuing its own interests refresh.
            case APPLIED_INTERESTS: {
                if (ConfigInfo.isDynamicJSEnabled()) {
                    presenter.getDynamicJSJobs(requireContext());
                    getJobSearchApplications();
                }
                declineAllOpportunities.setVisibility(View.GONE);
                refreshDataEvent.add(new RefreshDataEvent(RefreshDataEvent.TYPE_ALL_MY_INTERESTS));
                break;
            }
        }

        EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(refreshDataEvent));
    }

    @Override
    public void onAvailableSessionClicked(@NonNull final AvailableListItem availableListItem) {
        if (listener != null) {
            listener.startJobDetailsActivity(availableListItem);
        }
    }

    /**
     * clear disposes the current subscriptions but leaves the container usable, so onViewCreated
     * can add to it again for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscription.clear();
        presenter.removeView();
    }

    /**
     * Detaching the adapter here is undone in onResume. Clearing the static event means a tab
     * requested through showSubTab is honored only until the next pause.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }

        changeTabEvent = null;

    }

    /**
     * A silent update stores the list and refreshes the map, error text and badges, but leaves the
     * adapter rows as they were. The selected sub tab is not consulted here.
     */
    @Override
    public void onAvailableRequestsUpdated(@NonNull List<AvailableListItem> requests, boolean isSilentUpdate) {
        hideLoading();
        this.allAvailableRequests = requests;
        if (!isSilentUpdate) {
            changeAdapterData(allAvailableRequests);
        }

        setMapAndErrorMessage(allAvailableRequests);
        updateBadgeNumbers();
    }

    /**
     * The new list is pushed into the adapter and map only while the available sub tab is
     * selected; otherwise it is just stored and counted in the badges. changeSubTabStatus then
     * restyles the tab headers.
     */
    private void onAvailableInterestUpdated(@NonNull List<AvailableListItem> requests, boolean isSilentUpdate) {
        hideLoading();
        this.availableInterestsSorted = requests;
        if (getSelectedSubTab() == AVAILABLE_INTERESTS) {
            changeAdapterData(availableInterestsSorted);
            setMapAndErrorMessage(availableInterestsSorted);
        }
        updateBadgeNumbers();
        changeSubTabStatus();
    }

    /**
     * Merges incoming interests while keeping job-search applications. For example, [A (job
     * search), X] plus requests [Y, Z] drops X and gives [A, Y, Z]. An empty request list clears
     * everything, including job-search items. The list is only shown when the applied tab is
     * selected, the update is not silent, and dynamic job search is off.
     */
    private void onMyInterestsUpdated(@NonNull List<AvailableListItem> requests, boolean isSilentUpdate) {
        hideLoading();
        if (requests.size() != 0) {
            if (myInterestsSorted.size() != 0) {
                myInterestsSorted.removeIf(item -> !(item instanceof BaseJobSearchItem));
                myInterestsSorted.addAll(requests);
            } else {
                myInterestsSorted.addAll(requests);
            }
        } else {
            myInterestsSorted.clear();
        }

        if (getSelectedSubTab() == APPLIED_INTERESTS && !isSilentUpdate && !ConfigInfo.isDynamicJSEnabled()) {
            changeAdapterData(myInterestsSorted);
            setMapAndErrorMessage(myInterestsSorted);
        }

        updateBadgeNumbers();
    }

    /**
     * Replaces all BaseJobSearchItem entries with the incoming ones, then drops any Job whose
     * request's external job order id matches a job-search item. For example, [Job with external
     * id "42", old search item] with requests [search item 42] becomes [Job42, S42], the ids
     * become ["42"], and the result is [S42].
     */
    private void onExternalJobsUpdated(@NonNull List<AvailableListItem> requests, boolean isSilentUpdate) {
        hideLoading();
        myInterestsSorted.removeAll(requests);
        myInterestsSorted.removeIf(item -> item instanceof BaseJobSearchItem);
        List<String> jobOrderIds = new ArrayList<>();
        myInterestsSorted.addAll(requests);

        for (AvailableListItem item : myInterestsSorted) {
            if (item instanceof BaseJobSearchItem) {
                BaseJobSearchItem job = (BaseJobSearchItem) item;
                jobOrderIds.add(job.getJobOrderId().toString());
            }
        }

        // The ids were gathered as Strings through toString, so this contains check compares them
        // against getExternalJobOrderId as text.
        myInterestsSorted.removeIf(item -> item instanceof Job && jobOrderIds.contains(item.getRequest().getExternalJobOrderId()));
        if (getSelectedSubTab() == APPLIED_INTERESTS && !isSilentUpdate) {
            changeAdapterData(myInterestsSorted);
            setMapAndErrorMessage(myInterestsSorted);
        }

        updateBadgeNumbers();
    }

    /**
     * A null list skips the map update, but the error text is still recomputed from the adapter.
     */
    private void setMapAndErrorMessage(@Nullable final List<AvailableListItem> requests) {
        if (availableSessionsMapFragment != null && requests != null) {
            availableSessionsMapFragment.setRequests(requests);
        }

        updateErrorMessage();
    }

    /**
     * The empty-state text follows the adapter's item count, not any of the stored lists. It is
     * shown exactly when the adapter holds zero rows.
     */
    private void updateErrorMessage() {
        if (errorText1 != null) {
            errorText1.setVisibility(getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void changeAdapterData(List<AvailableListItem> availableRequests) {
        getAdapter().setRequests(availableRequests);
        updateErrorMessage();
    }

    /**
     * A tapped map cluster replaces the list with just that cluster's items until another update
     * or tab change resets it.
     */
    @Override
    public void showClusteredRequests(List<AvailableListItem> clusteredRequests) {
        changeAdapterData(clusteredRequests);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showRequestDetails(AvailableListItem clickedRequest) {
        onAvailableSessionClicked(clickedRequest);
    }

    /**
     * Sets which tab rows are visible from the configured mode. The Java String switch is
     * case-sensitive, so any value other than the three shown leaves the visibilities as they were
     * inflated or set earlier. getSelectedSubTab compares the same value ignoring case.
     */
    private void initOfferApplySection() {
        switch (DataManager.configInfo.getOfferOrApply()) {
            case "OFFER": {
                tabContainer.setVisibility(View.GONE);
                innerTabContainer.setVisibility(View.GONE);
                break;
            }
            case "APPLY": {
                tabContainer.setVisibility(View.GONE);
                innerTabContainer.setVisibility(View.VISIBLE);
                break;
            }
            case "BOTH": {
                tabContainer.setVisibility(View.VISIBLE);
                innerTabContainer.setVisibility(View.GONE);
                break;
            }
        }

        refreshVisibleSubTab();
    }

    /**
     * The tag is unboxed to int, so it depends on the Integer tags set in onCreateView. The
     * restyle, refresh and badge update run for both sub tabs.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int tag = (int) tab.getTag();

        switch (tag) {
            case AVAILABLE_INTERESTS: {
                changeAdapterData(availableInterestsSorted);
                setMapAndErrorMessage(availableInterestsSorted);
                break;
            }
            case APPLIED_INTERESTS: {
                changeAdapterData(myInterestsSorted);
                setMapAndErrorMessage(myInterestsSorted);
                break;
            }
        }

        changeSubTabStatus();
        refreshVisibleSubTab();
        updateBadgeNumbers();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Assumes both tabs exist and that each custom view is a ProviderSubTabLayout, as set up in
     * onCreateView.
     */
    private void changeSubTabStatus() {
        TabLayout.Tab firstSubTab = tabLayout.getTabAt(0);
        TabLayout.Tab lastSubTab = tabLayout.getTabAt(1);

        if (firstSubTab.isSelected()) {
            ((ProviderSubTabLayout) firstSubTab.getCustomView()).setStatus(true);
        } else {
            ((ProviderSubTabLayout) firstSubTab.getCustomView()).setStatus(false);
        }

        if (lastSubTab.isSelected()) {
            ((ProviderSubTabLayout) lastSubTab.getCustomView()).setStatus(true);
        } else {
            ((ProviderSubTabLayout) lastSubTab.getCustomView()).setStatus(false);
        }
    }

    /**
     * postValue dispatches to the observer later on the main thread. getValue still returns the
     * old value until then, so the equality check only skips requests for the page that is already
     * applied.
     */
    public void changeCurrentPage(int page) {
        if (currentPage.getValue() != page) {
            currentPage.postValue(page);
        }
    }

    /**
     * Only the Offer page sets its list here. For the interest pages, the visible sub tab's list
     * is loaded by onTabSelected or the interest update callbacks.
     */
    private void changeTab(int position) {

        if (position == OFFER) {
            innerTabContainer.setVisibility(View.GONE);
            changeAdapterData(allAvailableRequests);
            setMapAndErrorMessage(allAvailableRequests);
        } else {
            innerTabContainer.setVisibility(View.VISIBLE);
        }
        refreshVisibleSubTab();
        updateBadgeNumbers();
    }

    /**
     * Selecting tab 1 triggers onTabSelected, which loads the applied list. If that tab is already
     * selected, TabLayout reports a reselect instead, which does nothing here.
     */
    public void showSubmittedInterests() {
        if (tabLayout != null) {
            TabLayout.Tab applied_tab = tabLayout.getTabAt(1);
            if (applied_tab != null) {
                applied_tab.select();
            }
        }
    }

    /**
     * Sub tab badges are looked up by tag minus 2 (2 gives tab 0, 3 gives tab 1) and are updated
     * even before the page buttons are found. The Interest button shows the sum of both interest
     * lists, so 3 available plus 2 applied shows "5". An empty list hides its badge instead of
     * showing 0.
     */
    private void updateBadgeNumbers() {
        if (tabLayout != null) {
            if (tabLayout.getTabAt(AVAILABLE_INTERESTS - 2) != null && tabLayout.getTabAt(AVAILABLE_INTERESTS - 2).getCustomView() != null) {
                ProviderSubTabLayout view = (ProviderSubTabLayout) tabLayout.getTabAt(AVAILABLE_INTERESTS - 2).getCustomView();
                view.setBadgeNumber(availableInterestsSorted.size());
            }

            if (tabLayout.getTabAt(APPLIED_INTERESTS - 2) != null && tabLayout.getTabAt(APPLIED_INTERESTS - 2).getCustomView() != null) {
                ProviderSubTabLayout view = (ProviderSubTabLayout) tabLayout.getTabAt(APPLIED_INTERESTS - 2).getCustomView();
                view.setBadgeNumber(myInterestsSorted.size());
            }
        }

        if (!isViewReady()) {
            return;
        }

        if (allAvailableRequests.isEmpty()) {
            badgeLayoutOfferTab.setVisibility(View.GONE);
        } else {
            badgeLayoutOfferTab.setVisibility(View.VISIBLE);
            badgeTextOfferTab.setText(String.valueOf(allAvailableRequests.size()));
        }

        int size = myInterestsSorted.size() + availableInterestsSorted.size();
        if (size == 0) {
            badgeLayoutInterestTab.setVisibility(View.GONE);
        } else {
            badgeLayoutInterestTab.setVisibility(View.VISIBLE);
            badgeTextInterestTab.setText(String.valueOf(myInterestsSorted.size() + availableInterestsSorted.size()));
        }
    }

    /**
     * True only once all four badge views have been found in onCreateView.
     */
    private boolean isViewReady() {
        return !(
                (badgeLayoutOfferTab == null) ||
                        (badgeTextOfferTab == null) ||
                        (badgeLayoutInterestTab) == null ||
                        (badgeTextInterestTab == null)
        );
    }

    /**
     * Created once per fragment instance, starting with an empty list and the current skills and
     * submission steps. It receives the recyclerView current at creation and is reused by later
     * views of the same instance.
     */
    private AvailableJobsAdapter getAdapter() {
        if (availableJobsAdapter == null) {
            availableJobsAdapter = new AvailableJobsAdapter(
                    recyclerView,
                    new ArrayList<>(),
                    SessionManager.getInstance().getSelectedSkills(),
                    SessionManager.getInstance().getSubmissionTrackerSteps(),
                    this
            );
        }
        return availableJobsAdapter;
    }

    /**
     * The host activity must implement AvailableSessionInteractionListener; any other host fails
     * fast here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AvailableSessionInteractionListener) {
            listener = (AvailableSessionInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement " + AvailableSessionsFragment.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Maps the config and UI state to OFFER, AVAILABLE_INTERESTS or APPLIED_INTERESTS. For
     * example, mode "BOTH" with page 1 and tab 1 selected returns 3. In "APPLY" mode each call
     * also asks for page 1. With a null tabLayout, the interest branch returns APPLIED_INTERESTS.
     * In "BOTH" mode, tabContainer is null before onCreateView runs, which returns OFFER and
     * avoids reaching tabLayout.
     */
    public int getSelectedSubTab() {
        if (DataManager.configInfo.getOfferOrApply().equalsIgnoreCase("OFFER")) {
            return OFFER;
        }
        if (DataManager.configInfo.getOfferOrApply().equalsIgnoreCase("INTEREST") || DataManager.configInfo.getOfferOrApply().equalsIgnoreCase("APPLY")) {

            if (DataManager.configInfo.getOfferOrApply().equalsIgnoreCase("APPLY")) {
                changeCurrentPage(1);
            }
            if (tabLayout != null && tabLayout.getTabAt(0).isSelected()) {
                return AVAILABLE_INTERESTS;
            } else {
                return APPLIED_INTERESTS;
            }
        }
        if (tabContainer == null || currentPage.getValue() == 0) {
            return OFFER;
        } else {
            if (tabLayout.getTabAt(0).isSelected()) {
                return AVAILABLE_INTERESTS;
            } else {
                return APPLIED_INTERESTS;
            }

        }
    }

    /**
     * The secondary tab value is used directly as a page value, so it should be one of OFFER,
     * INTEREST, AVAILABLE_INTERESTS or APPLIED_INTERESTS.
     */
    public void showSubTab(ChangeTabEvent changeTabEvent) {

        AvailableSessionsFragment.changeTabEvent = changeTabEvent;
        changeCurrentPage(changeTabEvent.getSecondaryTab());

    }

    /**
     * Passes the newly selected skills to the adapter and map, then recounts badges and the
     * empty-state text, since filtering can change what the adapter shows.
     */
    public void updateSortAndFilterOptions() {
        SessionManager sessionManager = SessionManager.getInstance();
        getAdapter().updateSortFilterOptions(sessionManager.getSelectedSkills());
        if (availableSessionsMapFragment != null) {
            availableSessionsMapFragment.updateSortAndFilterOptions();
        }
        updateBadgeNumbers();
        updateErrorMessage();
    }

    @Override
    public void refreshAvailableRequests(@NonNull List<AvailableListItem> requests, boolean isSilentUpdate) {
        onAvailableRequestsUpdated(requests, isSilentUpdate);
    }

    @Override
    public void onSingleRequestUpdated(@NonNull Request request) {

    }

    @Override
    public void updateAvailableInterests(@NonNull List<AvailableListItem> requests, boolean isSilentUpdate) {
        onAvailableInterestUpdated(requests, isSilentUpdate);
    }

    @Override
    public void updateMyInterests(@NonNull List<AvailableListItem> requests, boolean isSilentUpdate) {
        onMyInterestsUpdated(requests, isSilentUpdate);
    }

    @Override
    public void updateExternalJobs(@NonNull List<AvailableListItem> requests, boolean isSilentUpdate) {
        onExternalJobsUpdated(requests, isSilentUpdate);
    }

    @Override
    public void onSessionsRequestsUpdated(@NonNull List<Request> requests) {

    }

    @Override
    public void showError(@Nullable String message) {
        if (getActivity() != null) {
            ViewUtil.showTempErrorDialog(getActivity(), message);
        }
    }

    @Override
    public void showToast(@Nullable String message) {
        if (getActivity() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only hides the spinner; the stored lists and adapter rows stay as they were.
     */
    @Override
    public void myExternalJobsFailed() {
        hideLoading();
    }

    /**
     * Both loading methods also recompute the empty-state text, and do nothing before progressBar
     * is bound in onCreateView.
     */
    @Override
    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            updateErrorMessage();
        }
    }

    @Override
    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            updateErrorMessage();
        }
    }

    /**
     * The list size is checked again when the user confirms, because onAvailableInterestUpdated
     * can replace the list while the dialog is open. Confirming declines the whole list as it
     * stands at that moment.
     */
    private View.OnClickListener declineALlInterestListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (availableInterestsSorted.size() > 0) {
                ViewUtil.showConfirmationMessage(LanguageManager.getInstance().getString("alert_popup_warning_title"),
                        LanguageManager.getInstance().getString("decline_all_opportunities_message"),
                        LanguageManager.getInstance().getString("alert_popup_confirm"),
                        LanguageManager.getInstance().getString("alert_popup_no"),
                        new ViewUtil.DialogChoiceListener() {
                            @Override
                            public void onOkClicked() {
                                if (availableInterestsSorted.size() > 0) {
                                    presenter.declineAvailableOpportunities(availableInterestsSorted);
                                }
                            }

                            @Override
                            public void onCancelClicked() {
                            }
                        }, getContext(), true);
            }
        }
    };

    /**
     * Returns null when the map child fragment was not found.
     */
    public Location getMyCurrentLocation() {
        if (availableSessionsMapFragment != null) {
            return availableSessionsMapFragment.getmCurrentLocation();
        } else {
            return null;
        }
    }

    @Override
    public int getConcerningRequestId() {
        return -1;
    }

    /**
     * The contract the host activity must fulfil, which onAttach checks: opening an item's
     * details, and restarting the app when the initial data is missing.
     */
    public interface AvailableSessionInteractionListener {
        void startJobDetailsActivity(@NonNull AvailableListItem availableListItem);

        void restartApp();
    }
}
