package com.velvotia.staffmark.provider.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.auth0.android.result.Credentials;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.velvotia.serveturelibrary.accessories.BaseActivity;
import com.velvotia.serveturelibrary.accessories.TebModalHolderScreen;
import com.velvotia.serveturelibrary.dynamic.fragment.DynamicFieldFragment;
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.eventBus.EventBus;
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent;
import com.velvotia.serveturelibrary.eventBus.provider.AddReminderEvent;
import com.velvotia.serveturelibrary.eventBus.provider.ChangeTabEvent;
import com.velvotia.serveturelibrary.fragment.teb.TebModalScreen;
import com.velvotia.serveturelibrary.jobsearch.model.AppliedBoldJob;
import com.velvotia.serveturelibrary.jobsearch.model.BaseJobSearchItem;
import com.velvotia.serveturelibrary.jobsearch.model.BoldJobSearchItem;
import com.velvotia.serveturelibrary.jobsearch.model.FilterType;
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem;
import com.velvotia.serveturelibrary.jobsearch.model.Workflow;
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSExternalJob;
import com.velvotia.serveturelibrary.jobsearch.screen.MainSearchScreen;
import com.velvotia.serveturelibrary.jobsearch.server.dynamicJS.DynamicJSExternalJob;
import com.velvotia.serveturelibrary.jobsearch.util.JobSearchUtils;
import com.velvotia.serveturelibrary.jobsearch.view.JobSearchFragment;
import com.velvotia.serveturelibrary.jobsearch.view.ZipDialogFactory;
import com.velvotia.serveturelibrary.jobsearch.view.ZipDialogListener;
import com.velvotia.serveturelibrary.model.AvailableListItem;
import com.velvotia.serveturelibrary.model.Credential;
import com.velvotia.serveturelibrary.model.Job;
import com.velvotia.serveturelibrary.model.LinkedUserHandler;
import com.velvotia.serveturelibrary.model.LinkedUsersInfo;
import com.velvotia.serveturelibrary.model.LinkedUsersInfoData;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.Status;
import com.velvotia.serveturelibrary.model.ToggleMarketPlaceCallback;
import com.velvotia.serveturelibrary.model.UserProfile;
import com.velvotia.serveturelibrary.model.prism.PrismResponse;
import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.model.response.GeneralData;
import com.velvotia.serveturelibrary.model.response.InitialDataResponse;
import com.velvotia.serveturelibrary.model.response.MobilePartner;
import com.velvotia.serveturelibrary.model.response.ProfileInfo;
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse;
import com.velvotia.serveturelibrary.model.response.UserResponse;
import com.velvotia.serveturelibrary.onboarding.model.OnBoardingMapper;
import com.velvotia.serveturelibrary.onboarding.model.Step;
import com.velvotia.serveturelibrary.provider.Auth0Manager;
import com.velvotia.serveturelibrary.provider.SessionManager;
import com.velvotia.serveturelibrary.provider.activity.AvailableSessionsSortFilterActivity;
import com.velvotia.serveturelibrary.provider.activity.FlyoverWebViewActivity;
import com.velvotia.serveturelibrary.provider.activity.ProviderProfileActivity;
import com.velvotia.serveturelibrary.provider.fragment.AvailableSessionsFragment;
import com.velvotia.serveturelibrary.provider.model.MoreMenuItem;
import com.velvotia.serveturelibrary.provider.model.ProviderStatus;
import com.velvotia.serveturelibrary.provider.presenter.IProviderMainExternalScreen;
import com.velvotia.serveturelibrary.provider.presenter.IProviderMainScreen;
import com.velvotia.serveturelibrary.provider.presenter.ProviderMainPresenter;
import com.velvotia.serveturelibrary.provider.view.ProviderMoreMenu;
import com.velvotia.serveturelibrary.provider.view.calendar.model.ToggleEvent;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.service.LocationService;
import com.velvotia.serveturelibrary.service.ProviderJobsPushService;
import com.velvotia.serveturelibrary.service.ProviderJobsService;
import com.velvotia.serveturelibrary.updates.UpdateChecker;
import com.velvotia.serveturelibrary.util.AppConfig;
import com.velvotia.serveturelibrary.util.AppName;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.DebugHelpersKt;
import com.velvotia.serveturelibrary.util.DeepLinkHandler;
import com.velvotia.serveturelibrary.util.FirebaseEventLogger;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.LocationExtensionsKt;
import com.velvotia.serveturelibrary.util.LocationUtil;
import com.velvotia.serveturelibrary.util.ModelUtil;
import com.velvotia.serveturelibrary.util.NotificationHistoryManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.SipApplication;
import com.velvotia.staffmark.activity.BranchSearchActivity;
import com.velvotia.staffmark.activity.JobDetailsActivity;
import com.velvotia.staffmark.activity.JobSearchDetailsActivity;
import com.velvotia.staffmark.adapter.ProviderPagerAdapter;
import com.velvotia.staffmark.databinding.MainTabLayoutBinding;
import com.velvotia.staffmark.databinding.ProviderMainActivityBinding;
import com.velvotia.staffmark.provider.fragment.HomeScreenFragment;
import com.velvotia.staffmark.provider.fragment.workflow_list.WorkflowListFragment;
import com.velvotia.staffmark.provider.fragment.workflow_list.adapter.WorkflowListAdapter;

import io.intercom.android.sdk.Intercom;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import paystub.com.velvotia.paystublibrary.ui.paylist.PayListActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_CALENDAR;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.velvotia.serveturelibrary.util.AppNameKt.appIsOneOf;
import static com.velvotia.serveturelibrary.util.ExtensionsKt.permissionGranted;

public class ProviderMainActivity extends BaseActivity implements ProviderMoreMenu.MoreMenuClickListener, IProviderMainScreen, IProviderMainExternalScreen, WorkflowListAdapter.OnWorkflowClickListener, AvailableSessionsFragment.AvailableSessionInteractionListener, View.OnClickListener, MainSearchScreen, TebModalHolderScreen {

    /**
     * Public request code for job-detail screens; onActivityResult moves to the Sessions page when
     * the returned extras say "committed", to page 0 unless they say applied, and then posts a
     * refresh typed by the selected Available sub-tab.
     */
    public static final int JOB_DETAILS_REQUEST_CODE = 137;
    /**
     * A RESULT_OK returned under this code moves the pager to page 1.
     */
    public static final int NOTIFICATION_REQUEST_CODE = 102;

    /**
     * A RESULT_OK from the sort/filter screen tells the presenter the criteria changed.
     */
    private static final int SORT_FILTER_REQUEST_CODE = 144;
    /**
     * Settings is opened with this code so that a RESULT_OK clears any deep-link target, opens the
     * login screen and finishes this activity.
     */
    private static final int SETTINGS_LOGOUT_REQUEST_CODE = 145;
    /**
     * Keys of the map built by getPayAndHoursParams; onPayHoursClicked reads the same keys back,
     * so renaming one side alone breaks the lookup.
     */
    private static final String PARAM_KEY_URL = "URL";
    private static final String PARAM_KEY_TOKEN = "TOKEN";
    private static final String PARAM_KEY_EMPLOYEE_ID = "EMPLOYEE_ID";
    /**
     * Places autocomplete results come back under this code and set the job-search address filter.
     */
    private static final int AUTOCOMPLETE_REQUEST_CODE = 1011;
    /**
     * Job-search detail screens return under this code; RESULT_OK leaves search mode, posts
     * ChangeTabEvent(0, 1, 1) and re-posts any RefreshDataEvent handed back as "refreshEvent".
     */
    private static final int JOB_SEARCH_BACK = 10;

    /**
     * Passed to UpdateChecker.checkForFlexibleUpdate in onStart.
     */
    private static final int IN_APP_UPDATE_REQUEST = 109;

    private ProviderMainPresenter presenter;
    /**
     * True until the first onPageSelected call, which only clears it; from the second page change
     * on, each selection posts a typed refresh event.
     */
    boolean firstInit = true;
    /**
     * Set by handleIntent from the "is_from_push" extra and reported by startedFromNotification().
     */
    boolean startedFromNotification = false;
    /**
     * Read once from the launch extra "is_staff_worker"; together with "is_from_push" it decides
     * the starting tab in initViews.
     */
    boolean isStaffWorker = false;
    /**
     * Overwritten by checkForWelcomeScreen from the launch extra or the stored "first_login" flag
     * before it is read.
     */
    boolean isFirstLogin = true;
    /**
     * Guards showWelcomeScreen so a second call returns early until hideWelcomeScreen clears it.
     */
    boolean isWelcomeScreenShowing = false;
    private MenuItem statusIndicator;
    private MenuItem miCalendarSwitcher;
    private MainTabLayoutBinding tab0Binding;
    private MainTabLayoutBinding tab1Binding;
    private MainTabLayoutBinding tab2Binding;
    /**
     * Holds the accepting-jobs state; the more-menu switch reads it, and only
     * setAvailabilityResult writes a new value after the presenter confirms a change.
     */
    private ProviderStatus providerStatus;
    private ProviderMoreMenu providerMoreMenu;
    /**
     * Built anew on each showMore call and null before the first one, which is why moreMenuDismiss
     * checks for null.
     */
    private PopupWindow morePopupMenu;
    private ProviderPagerAdapter pagerAdapter;
    private ServiceConnection serviceConnection;
    /**
     * Profile list from the most recent profile response; the welcome-screen event subscription
     * does nothing while it is null.
     */
    List<ProfileInfo> profileInfo = null;
    private MenuItem miSortFilter;
    private GoogleApiClient client;
    private ArrayAdapter toggleSpinnerAdapter;
    private ArrayList<String> toggleSpinnerItems;
    /**
     * True while JobSearchFragment fills container_js; back handling, onboarding refresh and the
     * workflow screens check it before touching the pager and tabs.
     */
    boolean searchMode = false;
    /**
     * Records whether the profile status banner belongs on screen, so showSearchBar and
     * hideSearchBar only touch the banner when it is meant to be shown.
     */
    boolean profileStatusViewShouldBeShown = false;
    private UserProfile userProfile = null;
    private JobSearchFragment jobSearchFragment = null;
    /**
     * Every EventBus subscription made here is added to this container, and onDestroy clears it so
     * no callback touches views after destruction.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Used by handleIntent to mark the notification that opened the screen as read.
     */
    private final NotificationHistoryManager notificationHistoryManager = new NotificationHistoryManager();

    /**
     * Resolved through Koin on first getValue, which happens in onStart when no registration
     * message is pending.
     */
    private Lazy<UpdateChecker> updateChecker = KoinJavaComponent.inject(UpdateChecker.class);

    /**
     * Set from the latest profile response: true when onboarding steps exist, and closeSearchMode
     * only restores the onboarding container when it is true.
     */
    private boolean onboardingActive;

    /**
     * Copied from the default initial data in onCreate; when true, the show paths use GONE instead
     * of VISIBLE, tabs are hidden, swiping is off, onCreate lands on HOME and skips the rest of
     * its setup, including creating jobSearchFragment.
     */
    private boolean onlyChangeWallet = false;

    private ProviderMainActivityBinding binding;

    /**
     * Assigned at the end of onCreate; every phone-lookup modal method reads it, so they depend on
     * onCreate having finished.
     */
    private BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;

    @Override
    public void openPhoneNumberLookupModal() {
        // Takes the last child of the modal nav host as the current screen, which expects that
        // child list to be non-empty; when it is a TebModalScreen with a view, it shows that
        // screen's error state with the given back-button text and then expands the sheet, and
        // otherwise nothing changes.
        var navHostFragment = getSupportFragmentManager().findFragmentById(R.id.tebModalNavHostFragment);
        if (navHostFragment != null) {
            var navFragments = navHostFragment.getChildFragmentManager().getFragments();
            var currentFragment = navFragments.get(navFragments.size() - 1);
            if (currentFragment instanceof TebModalScreen && currentFragment.getView() != null) {
                ((TebModalScreen) currentFragment).showErrorScreen(Navigation.findNavController(currentFragment.getView()), R.string.phone_lookup_error_409_back_button);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Override
    public void closePhoneNumberLookupModal() {
        // Hidden is the closed state; isPhoneNumberLookupModalVisible below treats every other
        // state, collapsed, dragging or expanded, as open.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public boolean isPhoneNumberLookupModalVisible() {
        return bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    /**
     * Acts only when the search field gains focus and jobSearchFragment exists; with
     * onlyChangeWallet set, the fragment is never created and focus does nothing.
     */
    private View.OnFocusChangeListener searchFieldFocusListener = (v, hasFocus) -> {
        getSupportFragmentManager().findFragmentByTag("JobSearch");
        if (hasFocus && jobSearchFragment != null) {
            boolean zipCodeError = false;

            // zipCodeError is only computed when appIsOneOf(AppName.staffmark); in other builds it
            // stays false, so the dialog depends only on location access.
            if (appIsOneOf(AppName.staffmark))
                zipCodeError = jobSearchFragment.getZipCode() == 0;
            // without location services and permission, ask for a zip code unless none is set yet
            if (!LocationUtil.hasBothLocationServicesAndPermission(getContext()) && !zipCodeError) {
                // The dialog's listener either stores the entered zip (and, for AppName.staffmark,
                // its location) and opens the search, or on rejection resets the zip to 0, shows a
                // toast and hides the keyboard.
                ZipDialogFactory.INSTANCE.createZipDialog(this, new Geocoder(getContext()), LanguageManager.getInstance().getString(R.string.job_search_ask_zipcode_postalcode),
                    LanguageManager.getInstance().getString(R.string.zip_postal_code),
                    LanguageManager.getInstance().getString(R.string.zip_postal_code),
                    new ZipDialogListener() {
                    @Override
                    public void onZipProvided(Location location, int zip) {
                        jobSearchFragment.setZipCode(zip);
                        if (appIsOneOf(AppName.staffmark))
                            jobSearchFragment.setDefaultLocation(location);
                        showJobSearch();
                    }

                    @Override
                    public void rejectZipCode() {
                        if (appIsOneOf(AppName.staffmark)) {
                            jobSearchFragment.setZipCode(0);
                            Toast.makeText(ProviderMainActivity.this, LanguageManager.getInstance().getString(R.string.js_tw_zip), Toast.LENGTH_LONG).show();
                            hideKeyBoard();
                        }

                        // Clearing focus means the next tap on the field fires this listener again
                        // and asks for a zip once more.
                        binding.containerSearch.etSearch.clearFocus();
                    }
                });

            } else
                showJobSearch();
        }
    };

    private void showJobSearch() {
        // The fragment is added only once; replace with addToBackStack is what lets
        // closeSearchMode remove it again with popBackStack.
        if (!jobSearchFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_js, jobSearchFragment, "JobSearch")
                    .addToBackStack(null)
                    .commit();
        }
        // Hides the pager, tabs and the whole search bar so container_js has the screen;
        // closeSearchMode reverses each of these.
        binding.mainViewPager.setVisibility(View.GONE);
        binding.mainTabs.setVisibility(View.GONE);
        binding.containerSearch.ivSearch.setVisibility(View.GONE);
        binding.containerSearch.tvSearch.setVisibility(View.GONE);
        binding.containerSearch.etSearch.setVisibility(View.GONE);
        binding.containerSearch.getRoot().setVisibility(View.GONE);
        binding.containerJs.setVisibility(View.VISIBLE);

        // The close button is tinted and made opaque here; closeSearchMode sets its alpha back to
        // 0 instead of hiding it.
        ImageViewCompat.setImageTintList(binding.containerSearch.btnCloseSearch, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.primary)));
        binding.containerSearch.btnCloseSearch.setAlpha(1f);

        // searchMode is set after the views switch, and the onboarding container is hidden because
        // the profile refresh skips onboarding while searchMode is true.
        searchMode = true;
        binding.llOnboardingContainer.setVisibility(View.GONE);
        if (appIsOneOf(AppName.staffmark))
            binding.containerSearch.etSearch.setHint("All Jobs");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProviderMainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The presenter is created first because almost every later step in onCreate calls into
        // it.
        presenter = new ProviderMainPresenter(this, null);

        presenter.checkNotificationsAvailability(SipApplication.getSharedPreferences(), this);
        presenter.setUpdateNotificationTimer();

        // onlyChangeWallet must be known before initViews, since the menu, tab and search-bar
        // setup there reads it.
        if (Config.getInstance().getDefaultInitialDataResponse() != null) {
            onlyChangeWallet = Config.getInstance().getDefaultInitialDataResponse().getOnlyChangeWallet();
        }

        // The more-menu is built before initViews, which sets its branch-search visibility.
        providerMoreMenu = new ProviderMoreMenu(this);
        providerMoreMenu.initMoreMenuItems(presenter.getMoreMenuItems());

        // Pay and hours starts hidden and is shown only when a mobile partner with id 12 is in the
        // default initial data; showMore recomputes this visibility every time the menu opens.
        providerMoreMenu.setPayHoursMenuItemVisibility(false);

        if (Config.getInstance().getDefaultInitialDataResponse() != null && Config.getInstance().getDefaultInitialDataResponse().mobilePartners != null) {
            for (MobilePartner mobilePartner : Config.getInstance().getDefaultInitialDataResponse().mobilePartners) {
                if (mobilePartner.getPartnerId() == 12)
                    providerMoreMenu.setPayHoursMenuItemVisibility(true);
            }
        }

        firstInit = true;
        isStaffWorker = getIntent().getBooleanExtra("is_staff_worker", false);

        // The "user_status" extra seeds providerStatus, with 0 when absent; initViews reads it for
        // the status icon.
        providerStatus = new ProviderStatus(this, getIntent().getIntExtra("user_status", 0));
        initViews();

        // An "orderId" extra means the screen was opened to apply for a job, and AppName.staffmark
        // builds play the apply video.
        if (appIsOneOf(AppName.staffmark) && getIntent().getLongExtra("orderId", 0) != 0)
            showApplyVideo();

        if(appIsOneOf(AppName.staffmark) && !LocationUtil.checkLocationServices(this)) {
            LocationUtil.showLocationServicesNotEnabledDialog(this);
        }

        // Subscriptions are registered before handleIntent, which may post a ChangeTabEvent for a
        // REMOVEINTEREST push.
        subscribeTabNavigation();
        subscribeToEmployStreamAuthenticatedEvent();
        subscribeToShowWelcomeScreenEvent();
        subscribeToShowPhoneNumberValidationScreenEvent();

        // Binding with BIND_AUTO_CREATE keeps ProviderJobsPushService running while this activity
        // is bound; the callbacks are empty, so its binder is never used, and onDestroy unbinds
        // it.
        final Intent jobServiceIntent = new Intent(this, ProviderJobsPushService.class);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        bindService(jobServiceIntent, serviceConnection, BIND_AUTO_CREATE);

        // LocationService is started, not bound, so onDestroy does not stop it.
        startService(new Intent(this, LocationService.class));

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // The launch intent is handled first, then any pending deep-link target; handleIntent
        // returns at once for a null intent.
        handleIntent(getIntent());
        handleIntent(DeepLinkHandler.getInstance().getTarget()); // handle if deep link target is not null

        // Asks in one request for every listed permission not yet granted, and skips the request
        // when all are granted.
        requestPermissions();

        // The full setup runs only without onlyChangeWallet; otherwise the screen goes straight to
        // the HOME page.
        if (!onlyChangeWallet) {
            presenter.checkForLandingPage();

            // A launch from a push skips the active-request check.
            if (!getIntent().getBooleanExtra("is_from_push", false)) {
                DataManager.checkActiveRequests(this);
            }
            requestPermissions();
            presenter.checkForProfileVisibility();
            presenter.checkForIntercomIntegration(getApplication());
            presenter.sendProfileInfoToFirebase(this, providerStatus);

            checkForReminderFlag();
            // ASSIGNEDJOB is a one-shot flag: it is removed before switching to the WORK page, so
            // the switch happens once.
            if (DataManager.boolValueWithKey("ASSIGNEDJOB")) {
                DataManager.removeDataForKey("ASSIGNEDJOB");
                showPage(ProviderMainPresenter.LANDING_PAGE.WORK);
            }

            // jobSearchFragment is created only on this path, so it stays null when
            // onlyChangeWallet is set.
            jobSearchFragment = new JobSearchFragment();
            // Default radius 30 and maximum 70, in whatever unit JobSearchFragment uses.
            jobSearchFragment.setDefaultAndMaxRadius(30, 70);
            jobSearchFragment.setCustomColors(binding.containerSearch.etSearch, ContextCompat.getColor(ProviderMainActivity.this, R.color.js_primary), ContextCompat.getColor(ProviderMainActivity.this, R.color.primary),
                    ContextCompat.getColor(ProviderMainActivity.this, R.color.map_radius_fill), ContextCompat.getColor(ProviderMainActivity.this, R.color.map_radius_stroke));
        } else {
            showPage(ProviderMainPresenter.LANDING_PAGE.HOME);
        }
        binding.containerSearch.etSearch.setOnFocusChangeListener(searchFieldFocusListener);

        binding.tebBottomSheet.closeModalButton.setOnClickListener(this);
        // The bottom sheet is attached last and hidden straight away, so the phone lookup modal
        // starts closed.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.tebBottomSheet.bottomSheet);
        closePhoneNumberLookupModal();
    }

    private void initViews() {
        binding.appBarMain.setElevation(0);
        // The flyover page sits above the app bar, so fragments added to it, such as the workflow
        // list, draw over the toolbar area.
        binding.flFlyoverPage.setElevation(2);

        binding.btnCompleteForms.setOnClickListener(this);

        if (appIsOneOf(AppName.staffmark, AppName.avionte))
            binding.toolbar.setTitle(getString(R.string.app_name));

        // initToggleSpinner returns early when no marketplace is selected, leaving the spinner
        // without an adapter.
        initToggleSpinner();

        binding.toolbar.setNavigationIcon(null);

        //toolbar menu inflater
        binding.toolbar.inflateMenu(R.menu.provider_toolbar_menu);

        miCalendarSwitcher = binding.toolbar.getMenu().findItem(R.id.provider_calendar_switcher);
        // Starts hidden; onPageSelected toggles it and then sets it explicitly for positions 0, 1
        // and 2.
        miCalendarSwitcher.setVisible(false);
        miCalendarSwitcher.setOnMenuItemClickListener(menuItem -> {
            presenter.toggleCalendarMode();
            return true;
        });

        miSortFilter = binding.toolbar.getMenu().findItem(R.id.provider_sort_filter);

        // The sort/filter item only tells the presenter, which decides whether to open
        // showSortFilterScreen.
        miSortFilter.setOnMenuItemClickListener(menuItem -> {
            presenter.toggleFilterSortMenuItem();
            return true;
        });

        statusIndicator = binding.toolbar.getMenu().findItem(R.id.provider_toolbar_status_indicator);
        // Logs the press and opens the more-menu without navigation buttons; returning false lets
        // the menu carry on with its default handling.
        statusIndicator.setOnMenuItemClickListener(menuItem -> {
            FirebaseEventLogger.logEvent(this, "prov_status_switch_press", null);

            showMore(false);
            return false;
        });

        //settings menu
        MenuItem miSettings = binding.toolbar.getMenu().findItem(R.id.provider_settings);
        miSettings.setOnMenuItemClickListener(menuItem -> {
            // Opened for a result so that a logout in settings returns RESULT_OK and restarts the
            // login flow.
            startActivityForResult(new Intent(ProviderMainActivity.this, SettingsActivity.class), SETTINGS_LOGOUT_REQUEST_CODE);
            return false;
        });

        //profile menu
        MenuItem miProfile = binding.toolbar.getMenu().findItem(R.id.provider_profile);
        miProfile.setOnMenuItemClickListener(menuItem -> {
            startActivity(new Intent(ProviderMainActivity.this, ProviderProfileActivity.class));
            return false;
        });
        miProfile.setVisible(!onlyChangeWallet);

        statusIndicator.setVisible(!onlyChangeWallet);

        // The build is identified from the configured app id; only AppName.staffmark shows branch
        // search in the more-menu.
        AppName clientBuild = AppConfig.Companion.getAppName(Config.getInstance().getAppId());

        if (clientBuild == AppName.staffmark) {
            providerMoreMenu.setBranchSearchVisibility(true);
        } else {
            providerMoreMenu.setBranchSearchVisibility(false);
        }

        pagerAdapter = new ProviderPagerAdapter(getSupportFragmentManager());
        binding.mainViewPager.setAdapter(pagerAdapter);
        int colorPrimary = ContextCompat.getColor(this, R.color.primary);
        int colorUnselected = ContextCompat.getColor(this, R.color.unselected_color);
        binding.mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int firstTabPosition) {
                setJSVisibility(firstTabPosition);
                setHiringTrackerVisibility(firstTabPosition);

                miCalendarSwitcher.setVisible(!miCalendarSwitcher.isVisible());


                // Only the selected tab gets its selected icon, primary text colour and primary
                // tint; page 0 shows sort/filter, page 1 the calendar switcher, and the status
                // indicator stays visible only on page 0 in AppName.staffmark builds.
                switch (firstTabPosition) {
                    case 0:
                        tab0Binding.tabLayoutIcon.setImageResource(R.drawable.tab_request_selected);
                        tab1Binding.tabLayoutIcon.setImageResource(R.drawable.tab_seassions);
                        tab2Binding.tabLayoutIcon.setImageResource(R.drawable.tab_home);

                        tab0Binding.tabLayoutText.setTextColor(colorPrimary);
                        tab1Binding.tabLayoutText.setTextColor(colorUnselected);
                        tab2Binding.tabLayoutText.setTextColor(colorUnselected);

                        tab0Binding.tabLayoutIcon.setColorFilter(colorPrimary);
                        tab1Binding.tabLayoutIcon.setColorFilter(colorUnselected);
                        tab2Binding.tabLayoutIcon.setColorFilter(colorUnselected);

                        miSortFilter.setVisible(true);
                        miCalendarSwitcher.setVisible(false);
                        if (appIsOneOf(AppName.staffmark))
                            statusIndicator.setVisible(true);

                        break;
                    case 1:
                        tab0Binding.tabLayoutIcon.setImageResource(R.drawable.tab_request);
                        tab1Binding.tabLayoutIcon.setImageResource(R.drawable.tab_sessions_selected);
                        tab2Binding.tabLayoutIcon.setImageResource(R.drawable.tab_home);

                        tab0Binding.tabLayoutText.setTextColor(colorUnselected);
                        tab1Binding.tabLayoutText.setTextColor(colorPrimary);
                        tab2Binding.tabLayoutText.setTextColor(colorUnselected);

                        tab0Binding.tabLayoutIcon.setColorFilter(colorUnselected);
                        tab1Binding.tabLayoutIcon.setColorFilter(colorPrimary);
                        tab2Binding.tabLayoutIcon.setColorFilter(colorUnselected);

                        miSortFilter.setVisible(false);
                        miCalendarSwitcher.setVisible(true);
                        if (appIsOneOf(AppName.staffmark))
                            statusIndicator.setVisible(false);

                        break;
                    case 2:
                        tab0Binding.tabLayoutIcon.setImageResource(R.drawable.tab_request);
                        tab1Binding.tabLayoutIcon.setImageResource(R.drawable.tab_seassions);
                        tab2Binding.tabLayoutIcon.setImageResource(R.drawable.tab_home_selected);

                        tab0Binding.tabLayoutText.setTextColor(colorUnselected);
                        tab1Binding.tabLayoutText.setTextColor(colorUnselected);
                        tab2Binding.tabLayoutText.setTextColor(colorPrimary);

                        tab0Binding.tabLayoutIcon.setColorFilter(colorUnselected);
                        tab1Binding.tabLayoutIcon.setColorFilter(colorUnselected);
                        tab2Binding.tabLayoutIcon.setColorFilter(colorPrimary);

                        miSortFilter.setVisible(false);
                        miCalendarSwitcher.setVisible(false);

                        if (appIsOneOf(AppName.staffmark))
                            statusIndicator.setVisible(false);

                        break;
                }

                // Selecting the Sessions page always posts an untyped refresh, even on the first
                // call.
                if (firstTabPosition == 1) {
                    RefreshDataEvent refreshDataEvent = new RefreshDataEvent();
                    EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(refreshDataEvent)));
                }

                presenter.loadProviderProfileInfoStatus(providerStatus);
                // After the first call, page 0 takes the type from the Available sub-tab (0
                // available, 2 available interests, 3 my interests, 1 leaves it untyped), page 1
                // uses all sessions, page 2 stays untyped; selecting page 1 therefore posts two
                // events, the untyped one above and an all-sessions one.
                if (!firstInit) {
                    RefreshDataEvent refreshDataEvent = new RefreshDataEvent();
                    if (firstTabPosition == 0) {
                        // The cast requires item 0 of ProviderPagerAdapter to be an
                        // AvailableSessionsFragment.
                        AvailableSessionsFragment fragment = (AvailableSessionsFragment) pagerAdapter.getItem(firstTabPosition);
                        int secondaryTab = fragment.getSelectedSubTab();
                        switch (secondaryTab) {
                            case 0:
                                refreshDataEvent.setTypeAvailable();
                                break;
                            case 1:
                                break;
                            case 2:
                                refreshDataEvent.setTypeAllAvailableInterests();
                                break;
                            case 3:
                                refreshDataEvent.setTypeAllMyInterests();
                                break;
                        }
                    } else if (firstTabPosition == 1) {
                        refreshDataEvent.setTypeAllSessions();
                    }
                    EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Collections.singletonList(refreshDataEvent)));
                } else {
                    firstInit = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // setupWithViewPager makes the tabs from the adapter, so the getTabAt(0..2) calls below
        // expect at least three pages.
        binding.mainTabs.setupWithViewPager(binding.mainViewPager);

        TabLayout.Tab tab = binding.mainTabs.getTabAt(0);
        // Each tab gets a custom view; tab 0 starts styled as selected and tabs 1 and 2 as
        // unselected, matching the pager's initial page.
        tab0Binding = MainTabLayoutBinding.inflate(getLayoutInflater());
        tab0Binding.tabLayoutIcon.setImageResource(R.drawable.tab_request_selected);
        tab0Binding.tabLayoutText.setText(LanguageManager.getInstance().getString(R.string.tabbar_available));
        tab0Binding.tabLayoutText.setTextColor(colorPrimary);
        tab.setCustomView(tab0Binding.getRoot());

        tab = binding.mainTabs.getTabAt(1);
        tab1Binding = MainTabLayoutBinding.inflate(getLayoutInflater());
        tab1Binding.tabLayoutIcon.setColorFilter(colorUnselected);
        tab1Binding.tabLayoutIcon.setImageResource(R.drawable.tab_seassions);
        tab1Binding.tabLayoutText.setText(LanguageManager.getInstance().getString(R.string.tabbar_sessions));
        tab1Binding.tabLayoutText.setTextColor(colorUnselected);
        tab.setCustomView(tab1Binding.getRoot());

        tab = binding.mainTabs.getTabAt(2);
        tab2Binding = MainTabLayoutBinding.inflate(getLayoutInflater());
        tab2Binding.tabLayoutIcon.setColorFilter(colorUnselected);
        tab2Binding.tabLayoutIcon.setImageResource(R.drawable.tab_home);
        tab2Binding.tabLayoutText.setText(LanguageManager.getInstance().getString(R.string.tabbar_home));
        tab2Binding.tabLayoutText.setTextColor(colorUnselected);
        tab.setCustomView(tab2Binding.getRoot());


        // The status icon depends on statusIndicator, so this runs after the menu is inflated.
        setProviderStatusView(providerStatus.isAcceptingJobs());

        // With onlyChangeWallet, the tabs are hidden and swiping is turned off, which keeps the
        // pager on the page showPage chooses.
        binding.mainTabs.setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);
        binding.mainViewPager.setSwipeable(!onlyChangeWallet);

        // Here tab still holds tab 2, so a staff worker or a push launch starts on Home, except in
        // AppName.staffmark builds, which start on tab 0.
        if (isStaffWorker || getIntent().getBooleanExtra("is_from_push", false)) {
            if (appIsOneOf(AppName.staffmark))
                binding.mainTabs.getTabAt(0).select();
            else
                tab.select();
        }

        if (appIsOneOf(AppName.staffmark)) {
            setJSVisibility(0);
            // The lookup may return null, so the label is set only when the view exists.
            TextView tvSearch = ((TextView) findViewById(R.id.tv_search));
            if (tvSearch != null)
                tvSearch.setText(LanguageManager.getInstance().getString(R.string.js_js));
        }

        // Wires the onboarding view to its header before any profile response feeds steps into it.
        binding.onboarding.initialise(binding.onboardingHeader);

    }

    private void checkForRegistrationMessage() {
        //todo: move logic to presenter
        String title = LanguageManager.getInstance().getString(R.string.alert_popup_success);
        // The message comes from the "apply_message" general data; without it, a success message
        // naming the selected marketplace is used.
        String message = null;

        InitialDataResponse idr = Config.getInstance().getDefaultInitialDataResponse();
        if (idr != null) {

            GeneralData gd = idr.getGeneralName("apply_message");
            if (gd != null) {
                message = gd.getData_content();
            }
        }
        if (message == null) {
            //let's show success message at least
            message = LanguageManager.getInstance().getString(R.string.registration_success_message, Config.getInstance().getSelectedMarketplace().getName());
        }

        if (message != null) {
            // A plain dialog whose only button dismisses it; onStart removes the trigger flag
            // right after the call, so it shows once.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(LanguageManager.getInstance().getString(R.string.alert_popup_OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing, but close the dialog
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void initToggleSpinner() {
        if (Config.getInstance().getSelectedMarketplace() == null)
            return;

        // initialSelection becomes the index of the linked marketplace whose mkt_id equals the
        // selected id as a string; with ids "5" and "9" and 9 selected, it is 1, and with no match
        // it stays 0.
        int initialSelection = 0;
        toggleSpinnerItems = new ArrayList<>();

        final LinkedUsersInfo li = LinkedUserHandler.INSTANCE.getLinkedUsers();

        int count = 0;
        {
            for (LinkedUsersInfoData businessEntity : li.getLinked_users_info()) {
                Log.d("MY_TAG", businessEntity.toString());
                if (businessEntity.getMkt_id().equals(String.valueOf(Config.getInstance().getSelectedMarketplace().market_place_id))) {
                    initialSelection = count;
                }
                count++;
                toggleSpinnerItems.add(businessEntity.getMkt_name());
            }
        }

        // Programmatic selections also reach this listener; toggleMarketPlaceFromSpinner returns
        // early when the chosen id is already selected, so they cause no switch.
        binding.marketplaceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("MY_TAG", "spinner item selected");
                try {
                    // The item view can be null, and the NullPointerException from the cast is
                    // caught so the switch below still runs.
                    TextView tv = ((TextView) view);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // Position i indexes linked_users_info directly, which relies on the spinner items
                // being built in the same order as that list.
                LinkedUsersInfoData businessEntity = li.getLinked_users_info().get(i);
                toggleMarketPlaceFromSpinner(businessEntity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        toggleSpinnerAdapter = new ArrayAdapter(this, R.layout.marketplace_dropdown_item, toggleSpinnerItems);
        binding.marketplaceSpinner.setAdapter(toggleSpinnerAdapter);

        binding.marketplaceSpinner.setSelection(initialSelection);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete_forms:
                // The loading bar stays up until the presenter's workflow callback, such as
                // showESWorkFlows, hides it.
                showLoadingBar();
                presenter.getApplicantId(UserAuth.getUserEmployeeId(ProviderMainActivity.this));
                break;
            case R.id.closeModalButton:
                closePhoneNumberLookupModal();
                break;
        }
    }

    private void toggleMarketPlaceFromSpinner(final LinkedUsersInfoData businessEntity) {
        if (businessEntity == null)
            return;

        // The id string is parsed as an int and compared with the current marketplace; equal ids
        // end the method with no network call.
        if (Integer.parseInt(businessEntity.getMkt_id()) == Config.getInstance().getSelectedMarketplace().market_place_id)
            return; // already set

        showLoadingBar(LanguageManager.getInstance().getString("switching_staffing_companies"));
        // On success, moves to page 0 and posts two separate refresh lists, one typed by the
        // Available sub-tab as in onPageSelected and one for all sessions; both outcomes hide the
        // loading bar.
        LinkedUserHandler.INSTANCE.toggleWithMarketPlaceId(businessEntity.getMkt_id(), this, new ToggleMarketPlaceCallback() {
            @Override
            public void finished() {

                binding.mainViewPager.setCurrentItem(0);
                Toast.makeText(getContext(), LanguageManager.getInstance().getString("staffing_company_switched"), Toast.LENGTH_SHORT).show();

                //force refresh all the fragments
                RefreshDataEvent refreshDataEvent = new RefreshDataEvent();
                int secondaryTab = pagerAdapter.getAvailableSessionsFragment().getSelectedSubTab();
                switch (secondaryTab) {
                    case 0:
                        refreshDataEvent.setTypeAvailable();
                        break;
                    case 1:
                        break;
                    case 2:
                        refreshDataEvent.setTypeAllAvailableInterests();
                        break;
                    case 3:
                        refreshDataEvent.setTypeAllMyInterests();
                        break;
                }
                RefreshDataEvent sessionsRefreshEvent = new RefreshDataEvent();
                sessionsRefreshEvent.setTypeAllSessions();
                EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(refreshDataEvent)));
                EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(sessionsRefreshEvent)));

                hideLoadingBar();
            }

            @Override
            public void error(String errMsg) {
                hideLoadingBar();
                Toast.makeText(getContext(), LanguageManager.getInstance().getString("problem_switching_staffing_company"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public Location getMyCurrentLocation() {
        // Delegates to the Available fragment and returns null when the adapter or that fragment
        // is missing.
        if (pagerAdapter != null && pagerAdapter.getAvailableSessionsFragment() != null)
            return pagerAdapter.getAvailableSessionsFragment().getMyCurrentLocation();
        else
            return null;
    }

    @Override
    public void setSkillList(List<String> myList) {
        // Search suggestions are only attached in AppName.staffmark builds.
        if (appIsOneOf(AppName.staffmark)) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, myList);
            binding.containerSearch.etSearch.setAdapter(adapter);
        }
    }

    @Override
    public void hideSearchBar() {
        binding.containerSearch.getRoot().setVisibility(View.GONE);

        // The banner is hidden only when it is meant to be shown, so a banner already marked off
        // is left as it is.
        if (profileStatusViewShouldBeShown) {
            binding.profileStatusView.setVisibility(View.GONE);

        }
    }

    @Override
    public void showSearchBar() {
        // onlyChangeWallet keeps the search bar hidden even when asked to show it.
        binding.containerSearch.getRoot().setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);

        if (profileStatusViewShouldBeShown) {
            binding.profileStatusView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void setCurrentMpForSpinner() {
        try {

            // With more than one linked marketplace, the spinner replaces the toolbar title; with
            // exactly one, the spinner hides and the title shows that marketplace's name.
            final LinkedUsersInfo li = LinkedUserHandler.INSTANCE.getLinkedUsers();
            if (li.getLinked_users_info().size() > 1) {
                toggleSpinnerItems = new ArrayList<>();
                binding.marketplaceSpinner.setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);
                binding.toolbar.setTitle("");

                //determine current marketplace and select it, first item if not found
                int index = 0;
                boolean found = false;
                for (LinkedUsersInfoData businessEntity : li.getLinked_users_info()) {
                    toggleSpinnerItems.add(businessEntity.getMkt_name());
                    if (Integer.parseInt(businessEntity.getMkt_id()) == Config.getInstance().getSelectedMarketplace().market_place_id) {
                        found = true;
                        break;// break the FOR when market is good
                    }
                    index++;
                }
                if (!found)
                    index = 0;

                toggleSpinnerAdapter.notifyDataSetChanged();
                //finally select in spinner
                binding.marketplaceSpinner.setSelection(index);

                // Each call posts an all-sessions refresh, and onResume calls this on every
                // resume.
                RefreshDataEvent refreshDataEvent;
                refreshDataEvent = new RefreshDataEvent();
                refreshDataEvent.setTypeAllSessions();
                EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(refreshDataEvent)));
            } else {
                binding.marketplaceSpinner.setVisibility(View.GONE);
                binding.toolbar.setTitle(Config.getInstance().getSelectedMarketplace().getName());

            }
        } catch (Exception e) {
            // Any exception here, such as a missing linked-user list or an id that fails to parse,
            // is only logged, and the spinner keeps its earlier state.
            Log.e("ProviderMain", e.toString());
        }
    }

    private void handleIntent(Intent intent) {
        if (intent == null)
            return;

        Log.d("MY_TAG", "handleIntent()");

        //-------- PUSH NOTIFICATION #1 ---------
        if (intent.getBooleanExtra("is_from_push", false) || intent.hasExtra("deepLink")) {
            startedFromNotification = intent.getBooleanExtra("is_from_push", false);
            Intent nextIntent = null;
            // The action decides the target: NEWJOB (any case) queues JobAcceptanceActivity,
            // REMOVEINTEREST posts a tab change, MOBILEPARTNER opens the partner on Home,
            // PARTNERALERT with a URL opens a flyover, a notification id queues a details screen,
            // and anything else picks page 0 when an action exists or page 1 otherwise.
            if (intent.hasExtra("action") && intent.getStringExtra("action").equalsIgnoreCase("NEWJOB"))
                nextIntent = new Intent(this, JobAcceptanceActivity.class);
            else if (intent.hasExtra("action") && intent.getStringExtra("action").equals("REMOVEINTEREST")) {
                ChangeTabEvent changeTabEvent = new ChangeTabEvent(0, 1, 1);
                EventBus.Companion.getInstance().putChangeTabEvent(changeTabEvent);
            } else if (intent.hasExtra("action") && intent.getStringExtra("action").equals("MOBILEPARTNER")) {
                // mobile_partner_id must be a numeric string; parseInt throws for anything else.
                int mobilePartnerId = Integer.parseInt(intent.getStringExtra("mobile_partner_id"));
                HomeScreenFragment homeScreenFragment = pagerAdapter.getHomeScreenFragment();
                // If the Home fragment is not attached yet, the opening is deferred to its
                // listener and the pager moves to page 2 so the fragment gets created.
                if (homeScreenFragment.isAdded())
                    homeScreenFragment.openMobilePartnerFromDeeplink(mobilePartnerId, "");
                else {
                    homeScreenFragment.setListener(() -> {
                        homeScreenFragment.openMobilePartnerFromDeeplink(mobilePartnerId, "");
                    });
                    binding.mainViewPager.setCurrentItem(2);
                }
            } else if (intent.hasExtra("action") && intent.getStringExtra("action").equals("PARTNERALERT") && intent.hasExtra("action_url")) {
                showFlyoverWebView(intent.getStringExtra("action_url"), "", false, false, null);
            } else if (intent.getIntExtra("id_from_notification", -1) != -1) {
                if (UserAuth.isRequester(this)) {
                    nextIntent = new Intent(this, JobDetailsActivity.class);
                } else {
                    nextIntent = new Intent(this, ProviderJobDetailsActivity.class);
                }
            } else if (binding.mainViewPager != null) {

                if (intent.hasExtra("action")) {//Available Tab
                    binding.mainViewPager.setCurrentItem(0);
                } else { //Sessions Tab
                    binding.mainViewPager.setCurrentItem(1);
                }
            }
            // Any notification id marks that notification read and moves to page 1, even when a
            // details screen is also queued, and stores the request's status type for showPage to
            // use.
            if (intent.getIntExtra("id_from_notification", -1) != -1) {
                String notificationId = String.valueOf(intent.getIntExtra("id_from_notification", -1));
                notificationHistoryManager.setNotificationRead((notificationId));
                binding.mainViewPager.setCurrentItem(1);

                final Request request = Request.getRequestById(intent.getIntExtra("id_from_notification", -1));
                if (request != null)
                    DataManager.putIntegerValueWithKey("app_open_using_push", request.status.type);
            }

            if (intent.hasExtra("mkt_id")) {
                String marketPlaceId = intent.getStringExtra("mkt_id");
                int selectedMarketPlaceId = Config.getInstance().getSelectedMarketplace().market_place_id;

                // A push for another marketplace switches to it and then refreshes the spinner,
                // unless the current marketplace id is 0, in which case nothing is switched.
                if (Integer.parseInt(marketPlaceId) != selectedMarketPlaceId) {
                    if (selectedMarketPlaceId != 0) {

                        showLoadingBar(LanguageManager.getInstance().getString("switching_staffing_companies"));
                        LinkedUserHandler.INSTANCE.toggleWithMarketPlaceId(marketPlaceId, this, new ToggleMarketPlaceCallback() {
                            @Override
                            public void finished() {
                                hideLoadingBar();

                                setCurrentMpForSpinner();
                                Toast.makeText(getContext(), LanguageManager.getInstance().getString("staffing_company_switched"), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void error(String errMsg) {
                                hideLoadingBar();
                                Toast.makeText(getContext(), LanguageManager.getInstance().getString("problem_switching_staffing_company"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }

            // ORDERUPDATED shows the push dialog and returns before any queued details screen is
            // started.
            if (intent.hasExtra("action")) {
                if (intent.getExtras().getString("action").equals("ORDERUPDATED")) {
                    SipApplication.createPushDialog((String) intent.getExtras().get("title"), (String) intent.getExtras().get("message"), intent.getExtras());
                    return;
                }
            }

            if (nextIntent != null) {
                // The details screen gets every extra of the incoming intent and reports back
                // under JOB_DETAILS_REQUEST_CODE.
                nextIntent.putExtras(intent);
                startActivityForResult(nextIntent, JOB_DETAILS_REQUEST_CODE);
            }

        } else {
            try {
                // A NullPointerException from these calls is printed and ignored.
                presenter.checkForLandingPage();
                initToggleSpinner();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The dismissed flag is reset so that the next creation of this screen may open the
        // onboarding dialog again.
        DataManager.putBoolValueWithKey("is_onboarding_dismissed", false);

        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

        // Clearing the subscriptions stops EventBus callbacks from reaching this destroyed
        // activity's views.
        subscriptions.clear();

        hideLoadingBar();
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The registration message is one-shot: its flag is removed at once after showing, and the
        // update check runs only on starts without that message.
        if (DataManager.boolValueWithKey("display_registration_message")) {
            checkForRegistrationMessage();
            DataManager.removeDataForKeyImmediately("display_registration_message");
        } else {
            //update checker
            updateChecker.getValue().checkForFlexibleUpdate(this, IN_APP_UPDATE_REQUEST);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Nothing is reloaded while a logout is in progress.
        if (UserAuth.isLoggingOut(this))
            return;


        // Each resume reloads the profile status and the marketplace spinner.
        loadProviderProfileInfoStatus();
        setCurrentMpForSpinner();
    }

    @Override
    public void closeSearchMode() {
        binding.mainViewPager.setVisibility(View.VISIBLE);
        binding.mainTabs.setVisibility(View.VISIBLE);
        binding.containerSearch.ivSearch.setVisibility(View.VISIBLE);
        binding.containerSearch.tvSearch.setVisibility(View.VISIBLE);
        if (onboardingActive)
            binding.llOnboardingContainer.setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);
        binding.containerSearch.getRoot().setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);

        JobSearchUtils.Companion.hideKeyboard(binding.containerSearch.etSearch, this);
        binding.containerSearch.etSearch.clearFocus();
        binding.containerSearch.etSearch.setText("");
        binding.containerSearch.etSearch.setHint("");
        binding.containerSearch.etSearch.setVisibility(View.VISIBLE);
        binding.containerSearch.tvSearch.setText(LanguageManager.getInstance().getString(R.string.js_js));

        // The close button is only made transparent, matching showJobSearch, which sets it opaque
        // again.
        binding.containerSearch.btnCloseSearch.setAlpha(0f);

        binding.containerJs.setVisibility(View.GONE);
        // The fragment's filters and tasks are stopped before popBackStack removes the entry that
        // showJobSearch pushed.
        jobSearchFragment.clearFilters(true);
        jobSearchFragment.stopTasks();
        getSupportFragmentManager().popBackStack();
        searchMode = false;
    }

    @Override
    public void hideKeyBoard() {
        if (appIsOneOf(AppName.staffmark)) {
            JobSearchUtils.Companion.hideKeyboard(binding.containerSearch.etSearch, this);
        }
    }

    private void loadProviderProfileInfoStatus() {

        // The status map is sent empty.
        HashMap<String, Integer> statusMap = new HashMap<>();
        Server.getInstance().getProfileInfo(UserAuth.getAuthToken(this), statusMap).enqueue(new Callback<ProfileInfoResponse>() {
            @Override
            public void onResponse(Call<ProfileInfoResponse> call, Response<ProfileInfoResponse> response) {
                // On success, the profile is stored in SessionManager, then welcome-screen and
                // forms checks run; failures in onFailure are ignored, so the screen keeps its
                // previous state.
                if (response.isSuccessful()) {
                    UserProfile userProfile = UserProfile.createFromProfileInfoResponse(response.body());
                    SessionManager.getInstance().setCurrentUser(userProfile);
                    checkForWelcomeScreen(response);
                    presenter.checkForYourFormsButton();
                    // Until provider_approved reads true, statuses 100 and 101 show the banner and
                    // keep the check running on later resumes; any other status, for example 200,
                    // hides the banner, stores approved as true and re-sends the current
                    // availability.
                    if (!SipApplication.boolValueWithKey("provider_approved")) {
                        int status = userProfile.getStatus();
                        if (status == 100 || status == 101) {
                            binding.profileStatusView.setVisibility(View.VISIBLE);
                            profileStatusViewShouldBeShown = true;
                        } else {
                            binding.profileStatusView.setVisibility(View.GONE);
                            profileStatusViewShouldBeShown = false;
                        }

                        binding.profileStatusView.setStatus(status);
                        boolean ongoingReviewAndDormancy = status != 101 && status != 100;

                        DataManager.putBoolValueWithKey("provider_approved", ongoingReviewAndDormancy);
                        if (ongoingReviewAndDormancy) {
                            onAcceptingSwitchChanged(providerStatus.isAcceptingJobs());
                        }
                    }

                    // Onboarding is only refreshed outside search mode, since showJobSearch hides
                    // its container.
                    if (!searchMode) {

                        // Expects the selected marketplace's initial data to be present; its
                        // "hiring_tracker" entry is passed with the profile to OnBoardingMapper.
                        GeneralData hiringTracker = Config.getInstance().getSelectedMarketplaceInitialDataResponse().getGeneralName("hiring_tracker");
                        OnBoardingMapper onBoardingMapper = new OnBoardingMapper(response.body(), hiringTracker);
                        List<Step> steps = onBoardingMapper.getWorkflow();

                        // No steps hides onboarding; otherwise the steps are shown, and unless the
                        // user dismissed it earlier, the dialog opens on the first PENDING step.
                        if (steps.isEmpty()) {
                            onboardingActive = false;
                            binding.llOnboardingContainer.setVisibility(View.GONE);
                        } else {
                            binding.onboarding.setData(steps, presenter::onOnBoardingAction);
                            onboardingActive = true;
                            binding.llOnboardingContainer.setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);
                            if (DataManager.boolValueWithKey("is_onboarding_dismissed")) {
                                binding.onboarding.closeDialog();
                            } else {
                                for (int i = 0; i < steps.size(); i++) {
                                    if (steps.get(i).getStatus() == Step.Status.PENDING) {
                                        // open Dialog
                                        binding.onboarding.onStepClick(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<ProfileInfoResponse> call, Throwable throwable) {

            }
        });

        // Runs straight away, without waiting for the profile response.
        presenter.updateNotificationSilenceStatus();
    }

    private void checkForWelcomeScreen(Response<ProfileInfoResponse> response) {
        // An "is_first_login" extra sets the flag; when it is false, the stored "first_login"
        // value is used instead, and when it is true it is stored so later launches without the
        // extra still count as first login until hideWelcomeScreen clears it.
        if (getIntent().getExtras() != null) {
            isFirstLogin = getIntent().getExtras().getBoolean("is_first_login", false);
        }
        profileInfo = response.body().getProfileInfo();

        if (!isFirstLogin)
            isFirstLogin = DataManager.boolValueWithKey("first_login");
        else
            DataManager.putBoolValueWithKey("first_login", true);

        // Welcome data is requested for a WELCOMECONFIRM action, or on a first login not marked as
        // existing talent by the phone lookup.
        boolean phoneNumberLookupExistingTalent = getIntent().getBooleanExtra("PHONE_NUMBER_LOOKUP_EXISTING_TALENT", false);

        if (profileInfo != null && getIntent().hasExtra("action") && getIntent().getStringExtra("action").equals("WELCOMECONFIRM")) {
            presenter.getWelcomeScreenData(profileInfo);
        } else if (profileInfo != null && isFirstLogin && !phoneNumberLookupExistingTalent)
            presenter.getWelcomeScreenData(profileInfo);
    }


    private void setProviderStatusView(boolean isAccepting) {
        // Only the toolbar icon and, in AppName.staffmark builds, the more-menu switch label
        // change; providerStatus is left alone.
        if (isAccepting) {
            statusIndicator.setIcon(R.drawable.availability_on);
        } else {
            statusIndicator.setIcon(R.drawable.availability_off);
        }

        if (appIsOneOf(AppName.staffmark)) {
            if (isAccepting)
                providerMoreMenu.setAcceptingJobsSwitchText(LanguageManager.getInstance().getString(R.string.availability_on));
            else
                providerMoreMenu.setAcceptingJobsSwitchText(LanguageManager.getInstance().getString(R.string.availability_off));
        }


    }

    private void showMore(boolean showNavigation) {
        // The same ProviderMoreMenu view is reused with the navigation buttons and the switch
        // reset from providerStatus before it is shown.
        providerMoreMenu.setNavigationButtonsVisible(showNavigation);
        providerMoreMenu.setJobsSwitchChecked(providerStatus.isAcceptingJobs());
        // A new PopupWindow is built on every call, and the old one is replaced in morePopupMenu.
        morePopupMenu = new PopupWindow(providerMoreMenu);
        morePopupMenu.setWindowLayoutMode(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        morePopupMenu.setFocusable(true);
        morePopupMenu.setTouchable(true);
        morePopupMenu.setOutsideTouchable(true);

        morePopupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_background));

        int[] location = new int[2];
        binding.toolbar.getLocationOnScreen(location);

        // The menu view is removed from its previous parent before showAtLocation, because a view
        // can only have one parent.
        if (providerMoreMenu.getParent() != null)
            ((ViewGroup) providerMoreMenu.getParent()).removeView(providerMoreMenu);

        // Offsets are 20 dp and 50 dp from the toolbar's top end; at density 3.0 that is 60 and
        // 150 pixels.
        morePopupMenu.showAtLocation(binding.toolbar, Gravity.TOP | Gravity.END, (int) (20 * getResources().getDisplayMetrics().density), (int) (50 * getResources().getDisplayMetrics().density));

        presenter.initFingerPrintSwitch();

        // Pay and hours visibility is recomputed on every open, replacing the partner-based value
        // set in onCreate.
        if (appIsOneOf(AppName.staffmark)) {
            providerMoreMenu.setPayHoursMenuItemVisibility(arePayAndHoursParamsAvailable());
        } else {
            providerMoreMenu.setPayHoursMenuItemVisibility(false);
        }

        providerMoreMenu.setMoreMenuClickListener(this);
    }

    @Override
    public void showWebView(String htmlString, boolean isOnBoarding) {
        // The HTML is passed in the "action_html" extra together with the onboarding flag.
        Intent intent = new Intent(this, FlyoverWebViewActivity.class);
        intent.putExtra("action_html", htmlString);
        intent.putExtra("is_onboarding", isOnBoarding);
        startActivity(intent);
    }

    @Override
    public void openExternalBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void loadHtmlToWebview(String html) {
        // The HTML string goes into the first argument of showFlyoverWebView with a fixed title.
        showFlyoverWebView(html, "Bullhorn Time and Expense", true, false, null);
    }

    @Override
    public void startCallIntent(String number) {
        // The number is stored in the inherited phoneNumber field before calling the base
        // startCallIntent, which takes no number argument.
        phoneNumber = number;
        super.startCallIntent();
    }

    @Override
    public void startEmailIntent(String email) {
        super.sendEmail(email, "Send email");
    }

    @Override
    public void startPayAndHours(PrismResponse prismResponse) {
        // The presenter's response is passed on as a Serializable extra under "prism_response".
        Bundle bundle = new Bundle();
        bundle.putSerializable("prism_response", prismResponse);
        Intent intent = new Intent(this, PayListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showApplyVideo() {
        if (appIsOneOf(AppName.staffmark)) {
            // Plays a bundled raw video without controls; when it finishes, the overlay hides and
            // a refresh for the user's applied jobs is posted.
            binding.loadingVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loute_applied));
            binding.loadingVideoView.setMediaController(null);
            binding.loadingVideoView.requestFocus();
            binding.loadingVideoView.start();
            binding.videoContainer.setVisibility(View.VISIBLE);

            binding.loadingVideoView.setOnCompletionListener((MediaPlayer player) -> {
                hideApplyVideo();
                RefreshDataEvent refreshDataEvent = new RefreshDataEvent();
                refreshDataEvent.setTypeMyRgsJobs();
                EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Collections.singletonList(refreshDataEvent)));
            });
        }
    }

    @Override
    public void hideApplyVideo() {
        if (appIsOneOf(AppName.staffmark)) {
            binding.videoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWelcomeScreen(String title, String subtext, List<DynamicField> dynamicFields) {
        // The flag is set even when dynamicFields is empty, so a call with no fields blocks later
        // calls until hideWelcomeScreen runs.
        if (isWelcomeScreenShowing) {
            return;
        }

        isWelcomeScreenShowing = true;
        if (dynamicFields.size() > 0) {
            binding.viewWelcomeScreen.setVisibility(View.VISIBLE);
            binding.viewWelcomeScreen.bringToFront();
            binding.welcomeLayout.welcomeMessage.setText(subtext);
            binding.welcomeLayout.title.setText(title);
            // Expects the dynamic_fragment to be present in the layout.
            DynamicFieldFragment dynamicFieldFragment = (DynamicFieldFragment) getSupportFragmentManager().findFragmentById(R.id.dynamic_fragment);
            DynamicFieldManager dynamicFieldManager = new DynamicFieldManager(this, dynamicFields, true);
            dynamicFieldManager.setRadiusDisplayAsCount(true);
            dynamicFieldFragment.setDynamicFieldManager(dynamicFieldManager);

            binding.welcomeLayout.btnConfirm.setOnClickListener(v -> {
                // Saving happens only when no field has an error; the presenter is then expected
                // to call hideWelcomeScreen.
                if (!dynamicFieldManager.hasDynamicFieldError()) {
                    presenter.saveWelcomeScreenAttributes(dynamicFieldManager.getDynamicFields());
                }
            });
        }
    }

    @Override
    public void hideWelcomeScreen() {
        binding.viewWelcomeScreen.setVisibility(View.GONE);
        isWelcomeScreenShowing = false;
        // Removing the stored flag and the intent extra stops checkForWelcomeScreen from showing
        // the screen again on the next profile reload.
        DataManager.removeDataForKey("first_login");

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_first_login")) {
            getIntent().removeExtra("is_first_login");
        }

        //loading user response to make sure updating correct object and not passing around old value
        UserResponse currentUserResponse = UserAuth.getUserResponse(this);
        if (currentUserResponse != null) {
            currentUserResponse.setIsFirstLogin(false);
            UserAuth.saveUserResponse(this, currentUserResponse);
        }
    }

    @Override
    public void onBackPressed() {
        DebugHelpersKt.debugPrint("::onBackPressed", "ProviderMain", 5566);

        WorkflowListFragment workflowList = (WorkflowListFragment) getSupportFragmentManager().findFragmentByTag(WorkflowListFragment.Companion.getTag());
        // When the workflow list is showing, the chrome hidden by showWorkflowList is restored
        // first; this does not consume the press, and the chain below usually ends in
        // super.onBackPressed, which pops the list.
        if (workflowList != null && workflowList.isVisible()) {
            binding.toolbar.setVisibility(View.VISIBLE);
            if (!presenter.getHasCommittedFutureRequest())
                binding.containerSearch.getRoot().setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);
            if (!searchMode)
                binding.mainTabs.setVisibility(View.VISIBLE);

            binding.containerViewPager.setVisibility(View.VISIBLE);
            binding.vBackground.setVisibility(View.GONE);
            presenter.getWorkflowStatus();
        }

        // hides the morePopupMenu if it is shown on back
        if (morePopupMenu != null && morePopupMenu.isShowing()) {
            morePopupMenu.dismiss();
        } else if (searchMode) {
            if (jobSearchFragment.getCityListOpened())
                jobSearchFragment.hideCountryList();
            else if (jobSearchFragment.getCategoryListOpened())
                jobSearchFragment.hideCategoryList();
            else if (jobSearchFragment.getFilterOpened())
                jobSearchFragment.openFilter();
            else
                closeSearchMode();

        } else if (binding.onboarding.isDialogOpen()) {
            //should close the onboarding
            binding.onboarding.closeDialog();
        } else if (isPhoneNumberLookupModalVisible()) {
            closePhoneNumberLookupModal();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAcceptingSwitchChanged(boolean isAccepting) {
        // The presenter is told the new status and the icon changes at once; providerStatus only
        // changes when setAvailabilityResult confirms it.
        ProviderMainPresenter.USER_AVAILABILITY_STATUS status = isAccepting ? ProviderMainPresenter.USER_AVAILABILITY_STATUS.AVAILABLE : ProviderMainPresenter.USER_AVAILABILITY_STATUS.NOT_AVAILABLE;
        presenter.setAvailabilityStatus(status);

        if (isAccepting) {
            statusIndicator.setIcon(R.drawable.availability_on);
        } else {
            statusIndicator.setIcon(R.drawable.availability_off);
        }
    }

    private void refreshAvailableRequests() {
        RefreshDataEvent refreshDataEvent = new RefreshDataEvent();
        refreshDataEvent.setTypeAvailable();
        EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(refreshDataEvent)));
    }

    @Override
    public void onProfileClicked() {
        // These handlers come from the popup, which exists while they can fire, so it is dismissed
        // before leaving.
        morePopupMenu.dismiss();
        startActivity(new Intent(ProviderMainActivity.this, ProviderProfileActivity.class));
    }

    @Override
    public void onEarningsClicked() {
        morePopupMenu.dismiss();
        startActivity(new Intent(ProviderMainActivity.this, EarningsActivity.class));
    }

    @Override
    public void onCommunicationClicked() {
        morePopupMenu.dismiss();
        startActivity(new Intent(ProviderMainActivity.this, SettingsActivity.class));
    }

    @Override
    public void onSignOutClicked() {
        // The presenter signs out first; a failing messenger logout is only recorded in
        // Crashlytics, so sign-out still goes ahead.
        presenter.signOutClicked();

        try {
            Intercom.client().logout();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void showIntercomButton() {
        binding.intercomBtn.setVisibility(View.VISIBLE);
        // The button is shown only after the presenter decides the integration is on, and a tap
        // opens the messenger.
        binding.intercomBtn.setOnClickListener(v -> Intercom.client().displayMessenger());
    }

    @Override
    public void onReferColleagueClicked() {
        presenter.onReferColleagueClicked();
        if (morePopupMenu != null && morePopupMenu.isShowing()) {
            moreMenuDismiss();
        }
    }

    @Override
    public String getDynamicLink() {
        // Reads the dynamic links domain from resources.
        return getResources().getString(R.string.dynamic_links_domain);
    }


    @Override
    public void onBranchSearchClicked() {
        startActivity(new Intent(ProviderMainActivity.this, BranchSearchActivity.class));
    }

    @Override
    public void restartApp() {
        // Delegates to the inherited triggerRebirth with no extra intent.
        triggerRebirth(this, null);
    }

    @Override
    public void onFingerprintAuthClicked() {
        presenter.fingerprintAuthStateChanged();
    }

    @Override
    public void showPage(ProviderMainPresenter.LANDING_PAGE lADING_PAGE) {
        Log.d("ProMain", "showPage: " + lADING_PAGE.name());
        // a status stored when the app was opened from a push decides the tab
        if (DataManager.integerValueWithKey("app_open_using_push") != 0) {
            Status status = new Status(DataManager.integerValueWithKey("app_open_using_push"));

            switch (status.type) {
                case 1:
                case 2:
                case 5:
                case 7:
                    binding.mainViewPager.setCurrentItem(1);
                    break;
                case 3:
                case 4:
                    binding.mainViewPager.setCurrentItem(0);
                    break;
            }
            DataManager.putIntegerValueWithKey("app_open_using_push", 0);
        }
        else {
            // OFFERS, AVAILABLE and SUBMITTED select Available sub-pages 0, 2 and 3 without moving
            // the main pager; WORK and HOME move to pages 1 and 2; SUBMITTED neither hides the
            // loading bar nor updates the search bar.
            AvailableSessionsFragment availableSessionsFragment = pagerAdapter.getAvailableSessionsFragment();
            switch (lADING_PAGE) {
                case OFFERS:
                    availableSessionsFragment.changeCurrentPage(0);
                    hideLoadingBar();
                    setJSVisibility(0);
                    break;
                case AVAILABLE:
                    availableSessionsFragment.changeCurrentPage(2);
                    setJSVisibility(0);
                    break;
                case SUBMITTED:
                    availableSessionsFragment.changeCurrentPage(3);

                    if (appIsOneOf(AppName.staffmark)) {
                        availableSessionsFragment.showSubmittedInterests();
                    }
                    break;
                case WORK:
                    binding.mainViewPager.setCurrentItem(1);
                    hideLoadingBar();
                    setJSVisibility(1);
                    break;
                case HOME:
                    binding.mainViewPager.setCurrentItem(2);
                    hideLoadingBar();
                    setJSVisibility(2);
                    break;
                default:
                    hideLoadingBar();
                    setJSVisibility(0);

                    break;
            }
        }
    }

    @Override
    public void hideProfileIcon() {
        binding.toolbar.getMenu().findItem(R.id.provider_profile).setVisible(false);
    }

    @Override
    public void onPayHoursClicked() {
        // For AppName.staffmark with all stored params present, the token, URL and employee id go
        // straight to PayListActivity; every other case reads partner 12 from the default initial
        // data.
        moreMenuDismiss();

        if (appIsOneOf(AppName.staffmark) && arePayAndHoursParamsAvailable()) {
            final Map<String, String> params = getPayAndHoursParams();
            String ratingUrl = params.get(PARAM_KEY_URL);
            String switchToken = params.get(PARAM_KEY_TOKEN);
            String rgsUserId = params.get(PARAM_KEY_EMPLOYEE_ID);


            final Bundle bundle = new Bundle();
            bundle.putString("app_name", paystub.com.serveture.paystublibrary.util.AppName.STAFFMARK.name());
            bundle.putString("authtoken", switchToken);
            bundle.putString("url", ratingUrl);

            bundle.putString("ext_epmloyee_id", rgsUserId);

            final Intent intent = new Intent(this, PayListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

            return;
        }

        InitialDataResponse idr = Config.getInstance().getDefaultInitialDataResponse();
        if (idr != null) {

            List<Credential> credentialList = idr.getCredentialsForID(12);
            HashMap<String, Object> rgsPartnerData = idr.getPartnerInfoForMobilePartnerID(12);

            // Partner info for id 12 sends the flow to the presenter's prism request; otherwise
            // its credential list supplies the values.
            if (rgsPartnerData != null) {
                presenter.getPrismPayAndHours();

            } else if (credentialList != null) {
                String accountsId = null;
                String authToken = null;
                String url = null;
                String rgsUserId = null;

                // The external employee id comes from the session's current user and stays null
                // without one.
                UserProfile up = SessionManager.getInstance().getCurrentUser();
                if (up != null) {
                    rgsUserId = up.getExtEmployeeId();
                }

                // Fields are matched case-insensitively by name, and a later duplicate overwrites
                // an earlier one.
                for (Credential credential : credentialList) {
                    if (credential.getFieldName().equalsIgnoreCase("accountsid")) {
                        accountsId = credential.getFieldValue();
                    }
                    if (credential.getFieldName().equalsIgnoreCase("authtoken")) {
                        authToken = credential.getFieldValue();
                    }
                    if (credential.getFieldName().equalsIgnoreCase("url")) {
                        // A set "staffmark.server.base" puts the pay API's host under it.
                        String base = System.getProperty("staffmark.server.base");
                        url = base != null ? base + "/tw/" : credential.getFieldValue();
                    }
                }
                // All four values must be non-null to open the pay list; otherwise an error dialog
                // is shown, and with no initial data nothing happens.
                if (accountsId != null && authToken != null && url != null && rgsUserId != null) {
                    Bundle bundleWithOrderData = new Bundle();
                    bundleWithOrderData.putString("accountsid", accountsId);
                    bundleWithOrderData.putString("authtoken", authToken);
                    bundleWithOrderData.putString("url", url);
                    bundleWithOrderData.putString("ext_epmloyee_id", rgsUserId);


                    Intent intent = new Intent(this, PayListActivity.class);
                    intent.putExtras(bundleWithOrderData);
                    startActivity(intent);
                } else {
                    ViewUtil.showTempErrorDialog(this, "Missing credentials to open Pay & Hours feature.");
                }


            } else {
                ViewUtil.showTempErrorDialog(this, "Missing credentials to open Pay & Hours feature.");
            }
        }
    }


    /**
     * Gathers the information needed to make the pay and hours call.
     *
     * @return Map<String, String> the parameters.
     */
    private Map<String, String> getPayAndHoursParams() {
        // Values are read fresh on each call, so availability reflects what is stored at that
        // moment.
        Map<String, String> params = new HashMap<>(3);
        //currently all of the relevant parameters are made available via the data manager
        params.put(PARAM_KEY_URL, DataManager.stringValueWithKey("RGS_BASE_URL"));
        params.put(PARAM_KEY_TOKEN, DataManager.stringValueWithKey("RGSToken"));
        params.put(PARAM_KEY_EMPLOYEE_ID, UserAuth.getUserEmployeeId(this));
        return params;
    }

    /**
     * Validates that the data needed for the pay and hours call is available.
     *
     * @return boolean true if all params are available. false otherwise.
     */
    private boolean arePayAndHoursParamsAvailable() {
        final Map<String, String> params = getPayAndHoursParams();
        // Any missing or empty value makes this false; a stored token of "" is enough to hide pay
        // and hours.
        for (String str : params.values()) {
            if (str == null || str.isEmpty()) {
                return false;
            }
        }
        return true;
    }


    public void startProviderJobDetailsActivity(Request request) {
        final Intent intent = new Intent(this, ProviderJobDetailsActivity.class);
        intent.putExtra("request", request);
        // The request is passed as an extra, and the result comes back under
        // JOB_DETAILS_REQUEST_CODE.
        startActivityForResult(intent, ProviderMainActivity.JOB_DETAILS_REQUEST_CODE);
    }

    private void subscribeTabNavigation() {
        Disposable disposable = EventBus.Companion.getInstance().getChangeTabEvent().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // Results are observed on the main thread because they move the pager; a secondary tab
            // of -1 or less leaves the Available sub-tab alone.
            binding.mainViewPager.setCurrentItem(event.getMainTab());
            if (event.getSecondaryTab() > -1) {
                pagerAdapter.getAvailableSessionsFragment().showSubTab(event);
            }
        }, Throwable::printStackTrace);

        subscriptions.add(disposable);
    }

    @Override
    public void startJobSearchDetailsActivity(JobSearchItem jobSearchItem) {
        final Intent intent = new Intent(this, JobSearchDetailsActivity.class);
        intent.putExtra("apply", true);
        // The extra depends on the item type: RGSExternalJob is sent as a Parcelable,
        // BoldJobSearchItem as a Serializable, and others only by order id; the casts expect those
        // types to implement those interfaces.
        if (jobSearchItem instanceof RGSExternalJob) {
            intent.putExtra("rgsJob", (Parcelable) createRGSBaseJobSearchItem(jobSearchItem));
        } else if (jobSearchItem instanceof BoldJobSearchItem) {
            intent.putExtra("bold_js_item", (Serializable) jobSearchItem);
        } else {
            intent.putExtra("externalJobId", jobSearchItem.getOrderId());
        }

        startActivityForResult(intent, ProviderMainActivity.JOB_SEARCH_BACK);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The trailing check after the switch repeats the committed jump to page 1 for job
        // details, after the refresh has been posted.
        super.onActivityResult(requestCode, resultCode, intent);

        DebugHelpersKt.debugPrint("::onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode, "ProviderMainActivity",7777);
        switch (requestCode) {
            case NOTIFICATION_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    binding.mainViewPager.setCurrentItem(1);
                }
                break;
            case SORT_FILTER_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    presenter.onSortFilterCriteriaChanged();
                }
                break;
            case SETTINGS_LOGOUT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    DeepLinkHandler.getInstance().clearTarget();
                    startLoginActivity();
                    finish();
                }
                break;
            case JOB_SEARCH_BACK:
                DebugHelpersKt.debugPrint("::onActivityResult, JOB_SEARCH_BACK, data: " + intent, "ProviderMainActivity", 7777);
                if (resultCode == RESULT_OK) {

                    closeSearchMode();
                    ChangeTabEvent changeTabEvent = new ChangeTabEvent(0, 1, 1);
                    EventBus.Companion.getInstance().putChangeTabEvent(changeTabEvent);

                    if (intent != null && intent.getExtras() != null) {
                        Object object = intent.getExtras().get("refreshEvent");
                        if (object instanceof RefreshDataEvent) {
                            ArrayList<RefreshDataEvent> refreshDataEvents = new ArrayList<>();
                            refreshDataEvents.add((RefreshDataEvent) object);
                            EventBus.Companion.getInstance().putRefreshDataEvent(refreshDataEvents);
                        }
                    }
                }
                break;
            case AUTOCOMPLETE_REQUEST_CODE:
                if (resultCode == RESULT_OK && intent != null) {
                    try {
                        Place place = Autocomplete.getPlaceFromIntent(intent);
                        // A place with coordinates becomes a Location; an empty search text gets
                        // the "All Jobs" hint, and the address filter is applied with the typed
                        // text.
                        if (place.getLatLng() != null) {
                            Location selectedLocation = LocationExtensionsKt.toLocation(place.getLatLng());
                            if (binding.containerSearch.etSearch.getText().toString().isEmpty())
                                binding.containerSearch.etSearch.setHint("All Jobs");
                            if (jobSearchFragment instanceof JobSearchFragment) {
                                jobSearchFragment.setSelectedPlace(binding.containerSearch.etSearch.getText().toString(), selectedLocation);
                            }
                            jobSearchFragment.filterModified(FilterType.SEARCH_ADDRESS, null);
                        }

                    } catch (IllegalArgumentException error) {
                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                        crashlytics.recordException(error);

                        Place typedInPlace = intent.getParcelableExtra("selected_place");
                        if (typedInPlace != null) {
                            crashlytics.log("Places API were not able to generate place for this typed in address:" + typedInPlace.getName());
                        }
                    }
                }
                break;
            case ProviderMainActivity.JOB_DETAILS_REQUEST_CODE:
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    // A committed job moves to Sessions, an unapplied one moves to page 0, and an
                    // applied one leaves the page as it is.
                    boolean jobCommitted = bundle.getBoolean("committed", false);
                    if (jobCommitted)
                        binding.mainViewPager.setCurrentItem(1);
                    else if (!bundle.getBoolean(getString(R.string.applied),false))
                        binding.mainViewPager.setCurrentItem(0);
                }

                RefreshDataEvent refreshDataEvent = new RefreshDataEvent();
                // Refreshes the Available list with the same sub-tab typing as onPageSelected.
                int secondaryTab = pagerAdapter.getAvailableSessionsFragment().getSelectedSubTab();
                switch (secondaryTab) {
                    case 0:
                        refreshDataEvent.setTypeAvailable();
                        break;
                    case 1:
                        break;
                    case 2:
                        refreshDataEvent.setTypeAllAvailableInterests();
                        break;
                    case 3:
                        refreshDataEvent.setTypeAllMyInterests();
                        break;
                }
                EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(refreshDataEvent)));
                break;
            case 101: {
                // Any non-null result under code 101 starts Auth0 for the presenter's partner; on
                // success, the partner's base_url and the stored "url" are joined into the flyover
                // URL with auth headers from the access token, and the other callbacks do nothing.
                if (intent != null) {
                    Auth0Manager.Companion.getInstance().initAuth0(this, presenter.getAuth0MobilePartner(), new Auth0Manager.OnAuthenticatedListener() {
                        @Override
                        public void onAuth0Authenticated(Credentials credentials) {
                            MobilePartner mobilePartner = presenter.getAuth0MobilePartner();
                            String baseUrl = String.valueOf(mobilePartner.getPartnerInfo().get("base_url"));
                            String accessUrl = DataManager.stringValueWithKey("url");
                            String url = ModelUtil.concatenateAuth0ReturnURL(baseUrl, accessUrl);
                            showFlyoverWebView(url, intent.getStringExtra("flyover_webview_title"), false, false, presenter.getAuth0AuthHeaderMap(credentials.getAccessToken()));
                        }

                        @Override
                        public void onAuth0Logout() {

                        }

                        @Override
                        public void onAuth0Error(String errorMessage) {

                        }

                        @Override
                        public void onAuth0OpenResetPasswordURL(String s) {

                        }
                    });
                }
                break;
            }
            case 9919:
                if (resultCode == RESULT_OK) {
                    // Get the invitation IDs of all sent messages
                    String[] ids = AppInviteInvitation.getInvitationIds(resultCode, intent);
                    for (String id : ids) {
                        Log.d("ProviderMainActivity", "onActivityResult: sent invitation " + id);
                    }
                } else {
                    Log.e("ProviderMainActivity", "Failed to send invite(s).");
                }
                break;
        }

        if (requestCode == JOB_DETAILS_REQUEST_CODE && intent != null && intent.getExtras().getBoolean("committed", false)) {
            binding.mainViewPager.setCurrentItem(1);
        }
    }

    @Override
    public List<Request> getMyRequests() {
        // Returns the sessions list held by ProviderJobsService.
        return ProviderJobsService.getAllSessions();
    }


    @Override
    public void changeCalendarIcon(boolean listMode) {
        //in list mode show calendar day mark
        miCalendarSwitcher.setIcon(listMode ? R.drawable.ic_view_list_white_24dp : R.drawable.ic_today_white);
    }

    @Override
    public void setHiringTrackerVisibility(int position) {
        // OPPORTUNITIES and WORK toggle the onboarding container on pages 0 and 1, HOME toggles
        // only the header on page 2, ALL always shows the header, and a null tracker changes
        // nothing.
        if (presenter.getHiringTracker() != null) {
            switch (presenter.getHiringTracker()) {
                case OPPORTUNITIES:
                    if (position == 0) {
                        binding.llOnboardingContainer.setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);
                    }else{
                        binding.llOnboardingContainer.setVisibility(View.GONE);
                    }
                    break;
                case WORK:
                    if (position == 1)
                        binding.llOnboardingContainer.setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);
                    else
                        binding.llOnboardingContainer.setVisibility(View.GONE);
                    break;
                case HOME:
                    if (position == 2)
                        binding.onboardingHeader.setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);
                    else
                        binding.onboardingHeader.setVisibility(View.GONE);
                    break;
                case ALL:
                    binding.onboardingHeader.setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    }



    @Override
    public void postToggleEventOnBus(boolean firstTab) {
        // Wraps the flag in a ToggleEvent for the calendar views listening on the bus.
        EventBus.Companion.getInstance().putToggleEvent(new ToggleEvent(firstTab));
    }

    @Override
    public void showNotificationDisabledStatus() {
        // Banner status 102 is shown and flagged, so later search-bar show and hide calls bring it
        // along.
        binding.profileStatusView.setStatus(102);
        binding.profileStatusView.setVisibility(View.VISIBLE);
        profileStatusViewShouldBeShown = true;
    }

    @Override
    public void hideNotificationDisabledStatus() {
        binding.profileStatusView.setVisibility(View.GONE);
        profileStatusViewShouldBeShown = false;
    }

    @Override
    public void setNotificationDisabledStatusVisible() {
        // Changes only visibility; the flag used by the search-bar methods is left alone.
        binding.profileStatusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNotificationStatus(int status) {
        binding.profileStatusView.setStatus(status);
    }

    @Override
    public void changeAcceptingSwitch(boolean isChecked) {
        // Goes through the same path as a user toggle, so the presenter is asked to save the
        // status too.
        onAcceptingSwitchChanged(isChecked);
    }

    @Override
    public void moreMenuDismiss() {
        if (morePopupMenu != null && morePopupMenu.isShowing())
            morePopupMenu.dismiss();
    }

    @Override
    public void showFingerprintAuthInMenu() {
        providerMoreMenu.setFingerprintSwitchVisibility(true);
    }

    @Override
    public void showSortFilterScreen() {
        startActivityForResult(new Intent(ProviderMainActivity.this, AvailableSessionsSortFilterActivity.class), SORT_FILTER_REQUEST_CODE);
    }

    @Override
    public void updateSortAndFilterOptions() {
        pagerAdapter.getAvailableSessionsFragment().updateSortAndFilterOptions();
    }

    @Override
    public void setAvailabilityResult(boolean isAvailable) {
        // The confirmed value is stored and shown; becoming available also refreshes the Available
        // list.
        providerStatus.setIsAcceptingJobs(isAvailable);
        setProviderStatusView(isAvailable);

        if (isAvailable) {
            refreshAvailableRequests();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setUserProfile(UserProfile userProfile, int attempt) {
        this.userProfile = userProfile;
        // An "orderId" extra means a pending application, which needs the profile's external
        // employee id before it can be sent.
        if (getIntent().getLongExtra("orderId", 0) != 0) {
            final String extEmployee = userProfile.getExtEmployeeId();
            if (extEmployee != null && !extEmployee.isEmpty()) {
                Long orderId = getIntent().getLongExtra("orderId", 0);
                String brandCode = getIntent().getStringExtra("brandCode");
                String jobName = "";
                if (appIsOneOf(AppName.staffmark)) {
                    jobName = getIntent().getStringExtra("job_title");
                    // AppName.staffmark builds also send the extra application and use the
                    // "job_title" extra as the job name.
                    presenter.sendSixcelApplication(orderId, extEmployee);
                }
                presenter.applyForJob(orderId, jobName, extEmployee, brandCode);
            } else {

                // Without an id, the loading bar is shown unless already showing, and the profile
                // is fetched again every two seconds; once attempt reaches 10, the bar hides and
                // an error toast is shown.
                if (getLoadingDialog() == null || (getLoadingDialog() != null && !getLoadingDialog().isShowing())) {
                    showLoadingBar(LanguageManager.getInstance().getString("js_wait_while_applying"));
                }

                if (attempt < 10) {
                    delayForApply(attempt + 1);
                } else {
                    hideLoadingBar();
                    showMissingIdMessage();
                }
            }
        }

        // Other builds load workflow status once the profile has an external employee id.
        if (!appIsOneOf(AppName.staffmark))
            if (userProfile.getExtEmployeeId() != null)
                presenter.getWorkflowStatus();
    }

    @Override
    public boolean startedFromNotification() {
        return startedFromNotification;
    }

    @Override
    public void startJobDetailsActivity(AvailableListItem availableListItem) {
        // Job-search items open job-search details: RGS jobs as a Parcelable, other items with
        // their dynamic item and the applied flag; the order id and submission id are then put
        // last, so the earlier "externalAppliedJob" value is replaced.
        if (availableListItem instanceof BaseJobSearchItem) {
            final Intent intent = new Intent(ProviderMainActivity.this, JobSearchDetailsActivity.class);
            if (availableListItem instanceof RGSExternalJob) {
                intent.putExtra("rgsJob", (Parcelable) createRGSBaseJobSearchItem((BaseJobSearchItem) availableListItem));
            } else {
                intent.putExtra("externalAppliedJob", (((BaseJobSearchItem) availableListItem).getOrderId()));
                intent.putExtra("dynamic_js_item", (Parcelable) availableListItem);
                intent.putExtra("applied", true);
            }
            long orderId = ((BaseJobSearchItem) availableListItem).getOrderId();
            int jobSubmissionId = ((BaseJobSearchItem) availableListItem).getJobSubmissionId();

            intent.putExtra("externalAppliedJob", orderId);
            intent.putExtra("jobSubmissionId", jobSubmissionId);
            startActivityForResult(intent, ProviderMainActivity.JOB_SEARCH_BACK);
        } else if (availableListItem instanceof AppliedBoldJob) {
            Intent boldJsIntent = new Intent(this, JobSearchDetailsActivity.class);
            boldJsIntent.putExtra("bold_js_item", ((AppliedBoldJob) availableListItem).getJobSearchItem());
            boldJsIntent.putExtra("applied",true);
            startActivityForResult(boldJsIntent, ProviderMainActivity.JOB_SEARCH_BACK);
        } else if (availableListItem.isJob()) {
            Intent intent = new Intent(this, JobAcceptanceActivity.class);
            if (availableListItem instanceof Job) {
                intent.putExtra("job_extra", availableListItem.getJobId());
                intent.putExtra("job_instance_id", availableListItem.getJobInstanceId());
                intent.putExtra("interest_flag", ((Job) availableListItem).getAllRequest().get(0).getStatusType() == 8);
                intent.putExtra("is_applied", ((Job) availableListItem).getAllRequest().get(0).isApplied());
            }
            startActivityForResult(intent, ProviderMainActivity.JOB_DETAILS_REQUEST_CODE);
        } else {
            // Anything else opens the provider job details for its request, and the press is
            // logged.
            startProviderJobDetailsActivity(availableListItem.getRequest());
            FirebaseEventLogger.logEvent(getContext(), "prov_request_view_press", null);
        }
    }

    private JobSearchItem createRGSBaseJobSearchItem(JobSearchItem extraItem) {
        // Returns the same object it was given; description is set from getJobDescription, and a
        // DynamicJSExternalJob also gets its region from its location's state.
        extraItem.setPayRate(extraItem.getPayRate());
        extraItem.setPayRateMax(extraItem.getPayRateMax());
        extraItem.setMunicipality(extraItem.getMunicipality());
        extraItem.setPostalCode(extraItem.getPostalCode());
        extraItem.setJobTitle(extraItem.getJobTitle());
        extraItem.setDescription(extraItem.getJobDescription());
        extraItem.setStartDate(extraItem.getStartDate());
        extraItem.setOrderId(extraItem.getOrderId());
        extraItem.setBrandCode(extraItem.getBrandCode());
        extraItem.setLatLong(extraItem.getLatLong());
        if (extraItem instanceof BaseJobSearchItem) {
            BaseJobSearchItem baseJobSearchItem = (BaseJobSearchItem) extraItem;
            baseJobSearchItem.setRGSDepartment(baseJobSearchItem.getRGSDepartment());
        }

        if(extraItem instanceof DynamicJSExternalJob) {
            extraItem.setRegion(((DynamicJSExternalJob)extraItem).getLocation().getState());
        }

        return extraItem;
    }

    public void delayForApply(int attempt) {
        // Waits 2000 ms off the main thread, then calls the presenter on the main thread with the
        // next attempt number.
        Observable.timer(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(aLong ->
                presenter.getUserProfile(attempt)
        ).subscribe();
    }

    private void showMissingIdMessage() {
        Toast.makeText(this, getString(R.string.job_search_apply_error_contact), Toast.LENGTH_LONG).show();
    }

    public void showAvailabilityPopup() {
        // Yes asks the presenter to set the user available; No has no action.
        ViewUtil.showAlertDialog(this, LanguageManager.getInstance().getString("provider_availability_title"), LanguageManager.getInstance().getString("provider_availability_description"), LanguageManager.getInstance().getString("general_yes"), LanguageManager.getInstance().getString("general_no"), () -> {
            if (presenter != null) {
                presenter.putUserAvailability(true);
            }
        }, null);
    }

    @Override
    public void startPlacesActivity() {
        // Requests id, name, coordinates, address and address components; onActivityResult uses
        // the coordinates under AUTOCOMPLETE_REQUEST_CODE.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS);

        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(this);
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }


    @Override
    public void onMoreMenuItemClicked(MoreMenuItem moreMenuItem) {
        morePopupMenu.dismiss();

        // An item with no menu type is a plain link shown in a flyover; of the typed items only
        // the two cases below do anything.
        if (moreMenuItem.getMenuType() == null) {
            super.showFlyoverWebView(moreMenuItem.getLink(), moreMenuItem.getTitle(), false, false, null);
            return;
        }

        switch (moreMenuItem.getMenuType()) {
            case EmployeePortal:
                initEmployeePortal(moreMenuItem);
                break;
            case BullhornTimeExpense:
                presenter.getBullhornTimeAndExpenseHtml();
                break;
        }

    }

    @Override
    public void onWorkflowClick(Workflow workflow) {
        // Pops the workflow list straight away; showESWorkFlows later restores the toolbar and
        // pager, since onBackPressed does not run on this path.
        getSupportFragmentManager().popBackStack();
        presenter.getWorkflowAuthenticationUrl(workflow);
    }

    @Override
    public void setWorkflowButtonVisibility(boolean visible, String title) {

        // A visible forms button replaces the toolbar title, hiding it brings back the app name,
        // and the button text is set either way.
        if (visible) {
            binding.btnCompleteForms.setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);
            binding.toolbar.setTitle(null);
        } else {
            binding.btnCompleteForms.setVisibility(View.GONE);
            binding.toolbar.setTitle(getString(R.string.app_name));
        }

        binding.btnCompleteForms.setText(title);
    }

    @Override
    public void showWorkflowList(List<Workflow> workflows) {
        // Search mode is left first, so the workflow list never sits over the search fragment.
        if (searchMode)
            closeSearchMode();
        WorkflowListFragment workflowListFragment = WorkflowListFragment.Companion.newInstance(workflows);
        // The list is added over the flyover page with slide animations and a tagged back-stack
        // entry; onBackPressed finds it by that tag and restores the views hidden below.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down, R.anim.slide_in_up, R.anim.slide_out_down).addToBackStack(WorkflowListFragment.Companion.getTag()).add(R.id.fl_flyover_page, workflowListFragment, WorkflowListFragment.Companion.getTag()).commit();
        binding.toolbar.setVisibility(View.GONE);
        binding.containerSearch.getRoot().setVisibility(View.GONE);
        binding.mainTabs.setVisibility(View.GONE);
        binding.containerViewPager.setVisibility(View.GONE);
        binding.vBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void setESWorkflowButtonVisibility(Boolean visible, String title) {

        // Same as setWorkflowButtonVisibility, plus the onboarding view's own button.
        if (visible) {
            binding.onboarding.setButtonVisible(true);
            binding.btnCompleteForms.setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);
            binding.toolbar.setTitle(null);
        } else {
            binding.onboarding.setButtonVisible(false);
            binding.btnCompleteForms.setVisibility(View.GONE);
            binding.toolbar.setTitle(getString(R.string.app_name));
        }

        binding.btnCompleteForms.setText(title);
    }

    @Override
    public void showESWorkFlows(String accessToken, String callbackUrl, boolean isOnBoarding) {
        // Undoes what showWorkflowList hid, keeping the tabs hidden while in search mode.
        binding.toolbar.setVisibility(View.VISIBLE);
        if (!searchMode)
            binding.mainTabs.setVisibility(View.VISIBLE);
        binding.containerViewPager.setVisibility(View.VISIBLE);
        binding.vBackground.setVisibility(View.GONE);

        // Appends a query starting with "?", so callbackUrl is expected to have none; for "cb",
        // token "t" and applicant 42, it becomes "cb?verified=1&access_token=t&applicant_id=42",
        // with the values not encoded.
        callbackUrl += "?verified=1" + "&access_token=" + accessToken + "&applicant_id=" + DataManager.stringValueWithKey("ApplicantId");

        super.showFlyoverWebView(callbackUrl, getString(R.string.employ_your_form), false, isOnBoarding, null);
        // Hides the loading bar that onClick showed for the forms button.
        hideLoadingBar();
    }

    @Override
    public void onJobApplySuccessful() {
        // Removing orderId stops setUserProfile from applying for the same job again.
        getIntent().removeExtra("orderId");
        getIntent().removeExtra("jobTitle");
    }

    @Override
    public void setJobSearchBarVisibility(boolean visibility) {
        if (visibility) {
            // onlyChangeWallet keeps the bar hidden even when asked to show it.
            binding.containerSearch.getRoot().setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);
        } else {
            binding.containerSearch.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public void ramFullRestartApp() {
        restartApp();
    }

    @Override
    public void setAvailabilityIconStatus(boolean newStatus) {
        // Changes only the icon; providerStatus keeps its value.
        if (newStatus) {
            statusIndicator.setIcon(R.drawable.availability_on);
        } else {
            statusIndicator.setIcon(R.drawable.availability_off);
        }
    }

    @Override
    public void initEmployeePortal(MoreMenuItem item) {
        MobilePartner employPortalPartner = null;

        // The last partner with id 4 in the default initial data wins.
        for (MobilePartner mobilePartner : Config.getInstance().getDefaultInitialDataResponse().mobilePartners) {
            if (mobilePartner.getPartnerId() == 4)
                employPortalPartner = mobilePartner; //Employ Partner
        }

        if (employPortalPartner != null) {

            // Expects auth_info, its url and params, the params' keys and the access_url to be
            // present as Gson maps and values; a missing key makes toString throw.
            LinkedTreeMap<String, Object> authInfo = (LinkedTreeMap<String, Object>) employPortalPartner.getPartnerInfo().get("auth_info");
            String loginUrl = authInfo.get("url").toString();
            LinkedTreeMap<String, Object> params = (LinkedTreeMap<String, Object>) authInfo.get("params");
            String clinicianId = params.get("clinicianId").toString();
            String clientSecret = params.get("clientSecret").toString();
            String grantType = params.get("grantType").toString();
            String clientId = params.get("clientId").toString();
            String externalEmployeeId = SessionManager.getInstance().getCurrentUser().getExtEmployeeId();
            String workFlowCallbackUrl = employPortalPartner.getPartnerInfo().get("access_url").toString();

            presenter.authorizeWithEmployeePortal(loginUrl, grantType, clientId, clientSecret, externalEmployeeId, item, workFlowCallbackUrl);
        }
    }

    private void requestPermissions() {
        List<String> permissions = new ArrayList(Collections.emptyList());
        // Collects only the permissions not yet granted, so an empty list means no request is
        // made.
        if (!permissionGranted(this, ACCESS_FINE_LOCATION))
            permissions.add(ACCESS_FINE_LOCATION);

        if (!permissionGranted(this, ACCESS_COARSE_LOCATION))
            permissions.add(ACCESS_COARSE_LOCATION);

        if (!permissionGranted(this, WRITE_CALENDAR))
            permissions.add(WRITE_CALENDAR);

        // The media permission is READ_MEDIA_IMAGES on Android 13 (TIRAMISU) and later and
        // WRITE_EXTERNAL_STORAGE before it; POST_NOTIFICATIONS is only asked for on 13 and later.
        if (!permissionGranted(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? READ_MEDIA_IMAGES : WRITE_EXTERNAL_STORAGE))
            permissions.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? READ_MEDIA_IMAGES : WRITE_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            if (!permissionGranted(this, POST_NOTIFICATIONS))
                permissions.add(POST_NOTIFICATIONS);

        if (!permissions.isEmpty())
            ActivityCompat.requestPermissions(this, Arrays.copyOf(permissions.toArray(), permissions.toArray().length, String[].class), 150);
    }

    private void checkForReminderFlag() {

        InitialDataResponse data = null;
        // Uses the selected marketplace's initial data when several marketplaces exist, and the
        // default data otherwise.
        if (Config.getInstance().isMultiMarketplace())
            data = Config.getInstance().getSelectedMarketplaceInitialDataResponse();
        else
            data = Config.getInstance().getDefaultInitialDataResponse();

        if (data != null && data.getGeneralName("app_settings") != null) {
            String json = data.getGeneralName("app_settings").getData_content();
            final Type stringObjectMap = new TypeToken<LinkedTreeMap<String, Object>>() {
            }.getType();

            // The "app_settings" JSON is parsed into a map; Gson yields a Boolean for a JSON true
            // or false, which the cast below relies on.
            LinkedTreeMap<String, Object> map = new Gson().fromJson(json, stringObjectMap);

            // Only an explicit false changes anything: {"is_reminder_enabled": false} turns off
            // pre-shift reminders and posts AddReminderEvent(false), while true or a missing key
            // leaves the stored setting as it was.
            if (map.get("is_reminder_enabled") != null) {
                if (!(boolean) map.get("is_reminder_enabled")) {
                    DataManager.putBoolValueWithKey("pre_shift_reminder_enabled", false);
                    EventBus.Companion.getInstance().putAddReminderEvent(new AddReminderEvent(false));
                }
            }
        }
    }


    private void subscribeToEmployStreamAuthenticatedEvent() {
        Disposable disposable = EventBus.Companion.getInstance().getEmployStreamAuthenticatedEvent().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(item -> {
            // Each authenticated event shows the forms button with the form title.
            setESWorkflowButtonVisibility(true, getString(R.string.employ_your_form));
        }, Throwable::printStackTrace);

        subscriptions.add(disposable);
    }

    private void subscribeToShowWelcomeScreenEvent() {
        Disposable disposable = EventBus.Companion.getInstance().getShowWelcomeScreenEvent().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(item -> {
            // Ignored until a profile response has filled profileInfo.
            if (this.profileInfo != null)
                presenter.getWelcomeScreenData(profileInfo);
        }, Throwable::printStackTrace);

        subscriptions.add(disposable);
    }

    /**
     * The MFA re-check that FrameworkBaseActivity posts after the inactivity limit: the phone
     * lookup sheet opens on its first page, and the inactivity timer stays stopped until the
     * texted code has signed the worker in again.
     */
    private void subscribeToShowPhoneNumberValidationScreenEvent() {
        // The listener is tied to this activity's lifecycle; a result clears the in-progress flag,
        // records the current time in whole seconds (5,500 ms becomes 5), and closes the sheet.
        getSupportFragmentManager().setFragmentResultListener("START_PROVIDER_MAIN_ACTIVITY_REQUEST", this, (key, result) -> {
            DataManager.putBoolValueWithKey("MFA_IS_IN_PROGRESS", false);
            DataManager.updateMFATimerIfNeeded(new Date().getTime() / 1000);
            closePhoneNumberLookupModal();
        });
        // Handled at once on the main thread, where the event is put, so the check is marked in
        // progress before FrameworkBaseActivity would refresh the timer.
        Disposable disposable = EventBus.Companion.getInstance().getShowPhoneNumberValidationScreenEvent().subscribe(item -> {
            // The flag is stored before the UI changes; popBackStack with inclusive false keeps
            // the lookup destination on top.
            DataManager.putBoolValueWithKey("MFA_IS_IN_PROGRESS", true);
            var navHostFragment = getSupportFragmentManager().findFragmentById(R.id.tebModalNavHostFragment);
            if (navHostFragment != null && navHostFragment.getView() != null)
                Navigation.findNavController(navHostFragment.getView()).popBackStack(R.id.phoneNumberLookupFragment, false);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }, Throwable::printStackTrace);

        subscriptions.add(disposable);
    }

    private void setJSVisibility(int pagerItem) {
        // AppName.staffmark builds always show the bar, on every page and even with
        // onlyChangeWallet.
        if (appIsOneOf(AppName.staffmark)) {
            binding.containerSearch.getRoot().setVisibility(View.VISIBLE);
            return;
        }

        if (!ConfigInfo.isDynamicJSEnabled()) {
            binding.containerSearch.getRoot().setVisibility(View.GONE);
            return;
        }

        // OPPORTUNITIES shows the bar only on page 0, HOME only on page 2, BOTH on every page; for
        // HOME on page 1 it is GONE, and a null status leaves it unchanged.
        ProviderMainPresenter.JS_VISIBILITY_SCREEN status = presenter.getJobSearchVisibility();
        if (status != null) {
            switch (status) {
                case OPPORTUNITIES:
                    binding.containerSearch.getRoot().setVisibility(pagerItem == 0 ? onlyChangeWallet ? View.GONE : View.VISIBLE : View.GONE);
                    break;
                case HOME:
                    binding.containerSearch.getRoot().setVisibility(pagerItem == 2 ? onlyChangeWallet ? View.GONE : View.VISIBLE : View.GONE);
                    break;
                case BOTH:
                    binding.containerSearch.getRoot().setVisibility(onlyChangeWallet ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    }
}
