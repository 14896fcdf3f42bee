/*
 * Shows a requester the live state of one work request: a status banner, toolbar, map and a bottom
 * overlay picked by status, along with cancel, contact, review and profile actions. The request
 * comes from the launching Intent. The screen then binds RequesterJobsService and posts a
 * RefreshRequestEvent. RequestUpdateEvent and RefreshRequestEvent items on the EventBus that carry
 * this request's id go to configWithRequest, which runs one status setter and sets the map's
 * tracking mode. requestManager is the state every handler reads. Cancelling is a chain of a
 * server attribute check, an optional comment dialog, a confirm dialog and one of two server calls
 * that close the screen on success.
 */
package com.velvotia.staffmark.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.accessories.BaseActivity;
import com.velvotia.serveturelibrary.activity.ProfileActivity;
import com.velvotia.serveturelibrary.eventBus.EventBus;
import com.velvotia.serveturelibrary.eventBus.RefreshRequestEvent;
import com.velvotia.serveturelibrary.eventBus.requester.JobOrderCancelledEvent;
import com.velvotia.serveturelibrary.eventBus.requester.RequestCancelEvent;
import com.velvotia.serveturelibrary.eventBus.requester.RequestUpdateEvent;
import com.velvotia.serveturelibrary.model.Attribute;
import com.velvotia.serveturelibrary.model.Interpreter;
import com.velvotia.serveturelibrary.model.InterpreterReview;
import com.velvotia.serveturelibrary.model.RealmAttribute;
import com.velvotia.serveturelibrary.model.RealmAttributeList;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.RequestManager;
import com.velvotia.serveturelibrary.model.response.AttributeListResponse;
import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.model.response.ProfileInfo;
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse;
import com.velvotia.serveturelibrary.model.serverRequest.ServiceRequestCompletion;
import com.velvotia.serveturelibrary.requester.fragment.RequestMapFragment;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.service.RequesterJobsService;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.FirebaseEventLogger;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.SipApplication;
import com.velvotia.staffmark.databinding.RequestActivityBinding;
import com.velvotia.staffmark.view.RequestDetailsView;
import com.velvotia.staffmark.view.request.AwaitingInterpreterOverlay;
import com.velvotia.staffmark.view.request.InterpreterHiredOverlay;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the map fragment's worker-location listener, so the fragment can switch the worker
 * location status banner through workerLocationAvailabilityChanged.
 */
public class RequesterJobDetailsActivity extends BaseActivity
        implements RequestMapFragment.LiveTrackWorkerAvailabilityChangeListener {

    /**
     * Log tag used when a cancel succeeds.
     */
    private final String TAG = "RequesterJobsDetails";
    /**
     * Request taken from the launching Intent. After onCreate the handlers read the current
     * request through requestManager, not this field; only the service callback still uses it, for
     * its id.
     */
    private Request request;
    private RequestActivityBinding binding;
    /**
     * Holds the Request every handler reads. onRequestDetailsRetrieved swaps in a new manager for
     * each matching update, while onRequestUpdated keeps using the existing one.
     */
    private RequestManager requestManager;
    private ServiceConnection serviceConnection;
    /**
     * Set only by setAwaitingResponseOverlay, so it holds the awaiting overlay that
     * onRequestUpdated casts when the status is 3. The hired and arrived overlays are never stored
     * here.
     */
    private View overlayView;
    private RequestMapFragment mapFragment;
    /**
     * Collects the event bus and server subscriptions. onDestroy clears it so no callback touches
     * the views after the screen is gone.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Request code passed when opening JobDetailsActivity. onActivityResult only acts on code 265,
     * so a result for this code goes no further than the superclass.
     */
    private static final int JOB_DETAILS = 9;
    /**
     * Relative path of the accepted worker's profile picture, stored by getProviderPhoneNumber and
     * prefixed with Server.RESOURCE_BASE when loaded. It stays null until that call returns one;
     * overlays then skip the image, and openRequestDetails passes the null on.
     */
    String providerPhotoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View binding inflates the layout, and nearly every view reference in this class goes
        // through it.
        binding = RequestActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Both bus subscriptions are made before the service is bound, so they already listen when
        // onServiceConnected posts its refresh event.
        subscribeRefreshRequestData();
        subscribeOnRequestDetailsRetrieved();

        // The map fragment is declared in the layout, so it exists right after setContentView. The
        // cast assumes that fragment id holds a RequestMapFragment.
        mapFragment =
                (RequestMapFragment)
                        getSupportFragmentManager()
                                .findFragmentById(R.id.request_activity_map_fragment);
        mapFragment.setWorkerTrackAvailabilityChangeListener(this);

        // Extract the request from the Intent
        request = getIntent().getParcelableExtra("request");
        // Or look up the request by the Intent id
        if (getIntent().getIntExtra("request_id", 0) != 0) {
            // An id extra other than 0 takes the place of the parcelled request; 0 is the default
            // and means no id was passed. If neither source yields a request, request stays null
            // and requestManager wraps null.
            request = Request.getRequestById(getIntent().getIntExtra("request_id", 0));
        }

        // Built before any event can arrive, because both event handlers compare ids through
        // requestManager.getRequest().
        requestManager = new RequestManager(request);

        // Figure out how to draw the status view
        if (request != null) {
            // The when type only decides how the status view is drawn. Status-specific content
            // waits for data from the server.
            binding.requestActivityStatusView.setRequestType(request.getWhenType());
        }

        // Content stays hidden behind the progress bar until onRequestDetailsRetrieved receives
        // the first Request with a matching id.
        binding.requestActivityCotent.setVisibility(View.GONE);
        binding.requestActivityProgress.setVisibility(View.VISIBLE);

        // Bind to RequesterJobsService and then
        // fetch this Request's details if it exists.
        serviceConnection =
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // With no request there is no id to refresh, so nothing is posted and the
                        // progress bar stays up. The posted event is the same type this activity
                        // listens for in subscribeRefreshRequestData.
                        if (request != null) {
                            EventBus.Companion.getInstance()
                                    .putRefreshRequestEvent(new RefreshRequestEvent(request.getRequestId()));
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {}
                };
        // BIND_AUTO_CREATE starts the service if it is not running. The binding is held until
        // onDestroy unbinds it.
        bindService(
                new Intent(this, RequesterJobsService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Handles a refresh for the request on screen and ignores events for other ids. It redraws
     * from the current requestManager without replacing it, then updates the map and, when needed,
     * the worker's contact details.
     */
    private void onRequestUpdated(RefreshRequestEvent refreshRequestEvent) {
        if (refreshRequestEvent.getRequestId() == requestManager.getRequest().getRequestId()) {
            // Update the request details
            configWithRequest(requestManager.getStatus());
            // Status 3 sends configWithRequest through setPendingStatus, which has just stored a
            // new AwaitingInterpreterOverlay in overlayView, so this cast matches that overlay.
            if (requestManager.getStatus() == 3) {
                ((AwaitingInterpreterOverlay) overlayView).setPossibleInterpsText(requestManager.getAvailableInterpretersText());
            }
            // Update the possible worker locations
            mapFragment.addPossibleInterpreters(requestManager.getInterpreters());
            // Set the work location without moving the map, then show it
            mapFragment.setRequestLocationWithoutMovingMap(requestManager.getRequest().getLatLng());
            mapFragment.showRequestLocationAndInterpreter();

            // Fetch the accepted worker's phone number if it is missing
            Interpreter interpreter = requestManager.getAcceptedInterpreter();
            // Every matching event repeats this fetch while the accepted worker has no phone
            // number. The repeats stop only once getProviderPhoneNumber stores a number on that
            // worker.
            if (interpreter != null && !interpreter.hasPhoneNumber()) {
                getProviderPhoneNumber(interpreter.getInterpreterId());
            }
        }
    }

    /**
     * Work is subscribed on the io scheduler and delivered on the main thread, because
     * onRequestUpdated touches views. An error is only printed, and by RxJava rules it also ends
     * this subscription.
     */
    private void subscribeRefreshRequestData() {
        Disposable subscription =
                EventBus.Companion.getInstance()
                        .getRefreshRequestEvent()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRequestUpdated, Throwable::printStackTrace);
        subscriptions.add(subscription);
    }

    /**
     * Uses the same threading as the refresh subscription. Each emitted Request is checked by id
     * in onRequestDetailsRetrieved.
     */
    private void subscribeOnRequestDetailsRetrieved() {
        Disposable subscription =
                EventBus.Companion.getInstance()
                        .getRequestUpdateEvent()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRequestDetailsRetrieved, Throwable::printStackTrace);
        subscriptions.add(subscription);
    }

    private void onRequestDetailsRetrieved(RequestUpdateEvent requestUpdateEvent) {

        // The id check lets updates for many requests share the bus while this screen reacts only
        // to its own.
        if (requestUpdateEvent.getRequest().getRequestId() == requestManager.getRequest().getRequestId()) {

            // Create new Request manager
            requestManager = new RequestManager(requestUpdateEvent.getRequest());

            // Show content and hide loading bar
            if (binding.requestActivityCotent.getVisibility() == View.GONE) {
                binding.requestActivityCotent.setVisibility(View.VISIBLE);
            }
            if (binding.requestActivityProgress.getVisibility() == View.VISIBLE) {
                binding.requestActivityProgress.setVisibility(View.GONE);
            }

            // Update the request details
            configWithRequest(requestManager.getStatus());
            // Update the possible worker locations
            mapFragment.addPossibleInterpreters(requestManager.getInterpreters());
            // Set the work location without moving the map, then show it
            mapFragment.setRequestLocationWithoutMovingMap(requestManager.getRequest().getLatLng());
            mapFragment.showRequestLocationAndInterpreter();

            // Fetch the accepted worker's phone number if it is missing
            Interpreter interpreter = requestManager.getAcceptedInterpreter();
            // Same rule as in onRequestUpdated: an accepted worker with no phone number triggers
            // another profile fetch.
            if (interpreter != null && !interpreter.hasPhoneNumber()) {
                getProviderPhoneNumber(interpreter.getInterpreterId());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 265 is the code used when starting ReviewInterpreterActivity. Only result 137 is
        // handled: it stores the returned review on the current request, shows its receipt and
        // closes.
        if (requestCode == 265 && resultCode == 137) {
            // Result 137 must come with data holding an interpreter_review extra, since data is
            // read directly.
            InterpreterReview interpreterReview = data.getParcelableExtra("interpreter_review");
            requestManager.getRequest().setInterpreterReview(interpreterReview);
            // The receipt screen gets the request now carrying the review. finish removes this
            // screen, so back does not return to it.
            startActivity(new Intent(this, RequesterReceiptActivity.class).putExtra("request", requestManager.getRequest()));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding releases the service connection. Clearing then disposes every event and server
        // subscription so none of them runs against the destroyed views.
        unbindService(serviceConnection);
        subscriptions.clear();
    }

    // ---------------------------------------------------------------------------------------------

    @Override
    public void showLoadingBar() {
    }

    /**
     * These BaseActivity hooks have empty bodies here, so calls through them change nothing.
     * Loading is shown by requestActivityProgress instead, which onCreate and
     * onRequestDetailsRetrieved switch.
     */
    @Override
    public void hideLoadingBar() {
    }

    // ---------------------------------------------------------------------------------------------

    private void configWithRequest(int status) {
        Log.i("Request", "Requester Job Details config");
        requestManager.getRequest().infoPrintStatus();
        // Determine if there are possible workers available
        // which means they have coordinate information
        if (requestManager.getInterpreters() != null && requestManager.getInterpreters().size() > 0) {
            boolean hasAvailableTeamMembers = false;
            // If there is at least one worker with valid location information
            for (Interpreter interpreter : requestManager.getInterpreters()) {
                // A coordinate of exactly 0 on either axis counts as absent. Example: one
                // interpreter at (0, 12.5) and one with no LatLng both fail, so the banner is
                // shown; one at (40.7, -74.0) would hide it.
                if (interpreter.getLatLng() != null
                        && interpreter.getLatLng().longitude != 0
                        && interpreter.getLatLng().latitude != 0) {
                    hasAvailableTeamMembers = true;
                }
            }
            // Show or hide the possible worker view / text field
            binding.workerLocationStatusLayout.setVisibility(
                    hasAvailableTeamMembers ? View.GONE : View.VISIBLE);
        }

        // Each status code maps to one setter. Codes 2 and 1 also turn worker tracking on, 5 turns
        // it off, and the others leave tracking as it was. A code outside 1 to 7 changes no status
        // views at all.
        switch (status) {
            case 4:
                setOpenStatus();
                break;
            case 3:
                setPendingStatus();
                break;
            case 2:
                setInterpreterHiredStatus();
                mapFragment.setTrackInterpreter(true);
                break;
            case 1:
                setInterpreterArrivedStatus();
                mapFragment.setTrackInterpreter(true);
                break;
            case 5:
                mapFragment.setTrackInterpreter(false);
                setCompletedStatus();
                break;
            case 6:
                setDeniedStatus();
                break;
            case 7:
                // Status 7 splits on wasForceCancelled: true shows the cancelled screen, false the
                // none-found screen.
                if (requestManager.getRequest().wasForceCancelled()) {
                    setCanceledStatus();
                } else {
                    setNoneFoundStatus();
                }
                break;
        }
    }

    // ----------------------------------------------------------------------------------------------------------[Open]

    private void setCanceledStatus() {
        // Unlike most status setters, this one leaves the current overlay and action button as
        // they are.
        binding
                .toolbar
                .setTitle(LanguageManager.getInstance().getString(R.string.provider_job_status_cancelled));
        binding.requestActivityStatusView.setCanceledStatus();
        // Terminal and open states show a clear icon, while pending, hired and arrived show a back
        // arrow. Every variant's navigation tap just finishes the screen.
        binding.toolbar.setNavigationIcon(R.drawable.abc_ic_clear_material);
        binding.toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void setNoneFoundStatus() {
        binding
                .toolbar
                .setTitle(
                        LanguageManager.getInstance()
                                .getString(R.string.request_status_cancelled_declined_or_timed_out_title));
        binding.requestActivityStatusView.setNoneFoundStatus();
        setNoneAvailableOverlay();
        binding.toolbar.setNavigationIcon(R.drawable.abc_ic_clear_material);
        binding.toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void setOpenStatus() {
        // The open title is formatted with the configured profession name. No overlay is attached
        // or removed here, so an overlay from an earlier status stays in place.
        binding
                .toolbar
                .setTitle(
                        LanguageManager.getInstance()
                                .getString(
                                        R.string.request_status_open_title, Config.getInstance().keyProfession()));
        binding.requestActivityStatusView.setStatusAwaitingApproval();
        binding.toolbar.setNavigationIcon(R.drawable.abc_ic_clear_material);
        binding.toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The action button starts the cancel chain. Its visibility is not changed here, unlike in
        // the pending, hired and arrived setters.
        binding.requestActivityStatusView.setActionButtonListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelRequest();
                    }
                });
    }

    // ----------------------------------------------------------------------------------------------------------[Completed]

    private void setCompletedStatus() {
        binding
                .toolbar
                .setTitle(LanguageManager.getInstance().getString(R.string.provider_job_status_complete));
        binding.requestActivityStatusView.setStatusComplete();
        binding.toolbar.setNavigationIcon(R.drawable.abc_ic_clear_material);
        binding.toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Reuses the arrived overlay, whose setup already attaches it to the frame. The hired
        // section is then hidden and the review button is labelled for submitting.
        InterpreterHiredOverlay interpreterHiredOverlay = setInterpreterArrivedOverlay();
        interpreterHiredOverlay.setInterpreterHiredOverlayVisibility(View.GONE);
        interpreterHiredOverlay.setReviewButtonText(
                LanguageManager.getInstance().getString(R.string.requester_submit_button));

        // When the requester has already completed the request, the button stays visible but is
        // relabelled and disabled, so no second review can start from here.
        if (requestManager.getRequest().isRequesterComplete()) {
            interpreterHiredOverlay.setReviewButtonText(
                    LanguageManager.getInstance().getString(R.string.requester_submit_reviewed_button));
            interpreterHiredOverlay.setReviewButtonEnabled(false);
        }

        setOverlayView(interpreterHiredOverlay);
    }

    // ---------------------------------------------------------------------------------------------[Denied]

    private void setDeniedStatus() {
        // Denied reuses the open title string. removeOverlay drops any overlay, so only the denied
        // status view remains.
        binding
                .toolbar
                .setTitle(
                        LanguageManager.getInstance()
                                .getString(
                                        R.string.request_status_open_title, Config.getInstance().keyProfession()));
        binding.requestActivityStatusView.setStatusDenied();
        removeOverlay();
        binding.toolbar.setNavigationIcon(R.drawable.abc_ic_clear_material);
        binding.toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void setPendingStatus() {
        // The pending title is formatted through getResources with the job position, not through
        // LanguageManager as the terminal titles are.
        binding
                .toolbar
                .setTitle(
                        getResources()
                                .getString(
                                        R.string.request_provider_requested,
                                        requestManager.getRequest().getJobPosition()));
        binding.requestActivityStatusView.setStatusAwaitingResponse();
        setAwaitingResponseOverlay();
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp);
        binding.toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The action button is made visible explicitly because the arrived setter hides it, and
        // the same status view is reused across status changes.
        binding.requestActivityStatusView.getActionButton().setVisibility(View.VISIBLE);
        binding.requestActivityStatusView.setActionButtonListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelRequest();
                    }
                });
        inflateActivePendingMenu();
    }

    // ----------------------------------------------------------------------------------------------------------[Hired]

    private void setInterpreterHiredStatus() {
        binding
                .toolbar
                .setTitle(
                        getResources()
                                .getString(
                                        R.string.request_provider_hired, Config.getInstance().keyProfession()));
        // The hired banner gets the configured profession name, while the arrived setter passes
        // the job position instead.
        binding.requestActivityStatusView.setStatusInterpreterHired(
                Config.getInstance().keyProfession());
        // setInterpreterHiredOverlay has already attached the overlay. The review button stays
        // hidden while the worker is only hired.
        InterpreterHiredOverlay interpreterHiredOverlay = setInterpreterHiredOverlay();
        interpreterHiredOverlay.hideReviewButton();
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp);
        binding.toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        binding.requestActivityStatusView.getActionButton().setVisibility(View.VISIBLE);
        binding.requestActivityStatusView.setActionButtonListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelRequest();
                    }
                });
        inflateActivePendingMenu();
        // Match the contact button width to the action button once laid out
        binding
                .requestActivityStatusView
                .post(
                        () -> {
                            // A view's width is 0 before its first layout pass, so the read is
                            // posted to the status view's queue and runs after layout. The contact
                            // button then takes the action button's measured width.
                            int width = binding.requestActivityStatusView.getActionButton().getWidth();
                            interpreterHiredOverlay.getContactButton().setWidth(width);
                        });
    }

    private void setInterpreterArrivedStatus() {
        // TODO: refactor to take a request object that has the status so we can change this to work
        // for arrival and hired
        binding
                .toolbar
                .setTitle(
                        getResources()
                                .getString(
                                        R.string.request_provider_hired, Config.getInstance().keyProfession()));
        // Arrived keeps the hired title but gives the banner the job position, and it uses the
        // arrived overlay rather than the hired one.
        binding.requestActivityStatusView.setStatusInterpreterHired(requestManager.getRequest().getJobPosition());
        InterpreterHiredOverlay interpreterHiredOverlay = setInterpreterArrivedOverlay();
        interpreterHiredOverlay.hideReviewButton();
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp);
        binding.toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The action button is hidden here, but its cancel listener is still set below.
        binding.requestActivityStatusView.getActionButton().setVisibility(View.GONE);
        binding.requestActivityStatusView.setActionButtonListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelRequest();
                    }
                });
        inflateActivePendingMenu();
        // Match the contact button width to the action button once laid out
        binding
                .requestActivityStatusView
                .post(
                        () -> {
                            // Same post-layout width match as in the hired setter.
                            int width = binding.requestActivityStatusView.getActionButton().getWidth();
                            interpreterHiredOverlay.getContactButton().setWidth(width);
                        });
    }

    // --------------------------------------------------------------------------------------------------[Utility]

    private void setNoneAvailableOverlay() {
    }

    private void setAwaitingResponseOverlay() {
        // Builds the pending overlay from the current request, with an expiry time taken from the
        // request's locale date-time.
        AwaitingInterpreterOverlay awaitingInterpreterOverlay = new AwaitingInterpreterOverlay(this);
        awaitingInterpreterOverlay.setRequest(requestManager.getRequest());
        awaitingInterpreterOverlay.setTimeToExpire(requestManager.getRequest().getLocaleDateTime());
        // Only when type 2 lists the available interpreters; other types switch that text off.
        if (requestManager.getRequest().getWhenType() == 2) {
            awaitingInterpreterOverlay.setPossibleInterpsText(requestManager.getAvailableInterpretersText());
        } else {
            awaitingInterpreterOverlay.enablePossibleText(false);
        }
        // Keeping a reference lets onRequestUpdated update the interpreter text later without
        // rebuilding the overlay.
        overlayView = awaitingInterpreterOverlay;
        setOverlayView(awaitingInterpreterOverlay);
    }

    private InterpreterHiredOverlay setInterpreterHiredOverlay() {
        // Wires the contact, profile and details actions, sets the arriving-in text and the photo
        // if already known, and attaches the overlay. It returns the overlay so the caller can
        // adjust its buttons.
        InterpreterHiredOverlay overlay = new InterpreterHiredOverlay(this);
        overlay.setRequest(requestManager.getRequest());
        overlay.setContactButtonListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup's display type comes from the config key
                        // contact_button_method. A call goes through the permission check in
                        // startPhoneCall; a text goes through sendSMS.
                        ViewUtil.showContactPopupWindow(
                                view,
                                requestManager.getAcceptedInterpreterName(),
                                ConfigInfo.getContactButtonDisplayType("contact_button_method"),
                                new ViewUtil.ContactPopupListener() {

                                    @Override
                                    public void onCallClicked() {
                                        startPhoneCall();
                                    }

                                    @Override
                                    public void onTextClicked() {
                                        sendSMS();
                                    }
                                });
                    }
                });
        // The name and the localized suffix are joined with no separator, so any spacing must come
        // from the string resource.
        overlay.setArrivingInText(
                requestManager.getAcceptedInterpreterName()
                        + LanguageManager.getInstance().getString(R.string.request_status_arriving_in_text));
        overlay.setProfileImageClickListener(profileClickListener);
        RequestDetailsView requestDetailsView = overlay.getRequestDetailsView();
        requestDetailsView.populateRequestDetails(requestManager.getRequest());
        requestDetailsView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRequestDetails(requestManager.getRequest());
                    }
                });
        // Without a stored path the image stays at the overlay's default. getProviderPhoneNumber
        // loads it into the interpreter_hired_profile view later if it finds that view in the
        // layout.
        if (providerPhotoUrl != null) {
            overlay.setProfileImageUrl(Server.RESOURCE_BASE + providerPhotoUrl);
        }
        setOverlayView(overlay);
        return overlay;
    }

    private InterpreterHiredOverlay setInterpreterArrivedOverlay() {
        // Differs from the hired overlay in three ways: it shows the arrived message, enables the
        // review button and sets no arriving-in text.
        InterpreterHiredOverlay overlay = new InterpreterHiredOverlay(this);
        overlay.setReviewButtonEnabled(true);

        overlay.setInterpreterHasArrived(requestManager.getAcceptedInterpreterName());
        overlay.setReviewButtonClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Started for result with code 265 so onActivityResult can receive the
                        // finished review.
                        Intent intent = new Intent(RequesterJobDetailsActivity.this, ReviewInterpreterActivity.class);
                        intent.putExtra("request", requestManager.getRequest());
                        intent.putExtra("interpreter", requestManager.getAcceptedInterpreter());
                        // The photo extra is added only once a path is known.
                        if (providerPhotoUrl != null) {
                            intent.putExtra("interpreter_photo", providerPhotoUrl);
                        }
                        startActivityForResult(intent, 265);
                    }
                });
        overlay.setProfileImageClickListener(profileClickListener);
        RequestDetailsView requestDetailsView = overlay.getRequestDetailsView();
        requestDetailsView.populateRequestDetails(requestManager.getRequest());
        requestDetailsView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRequestDetails(requestManager.getRequest());
                    }
                });

        // Contact Button
        overlay.setContactButtonListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewUtil.showContactPopupWindow(
                                view,
                                requestManager.getAcceptedInterpreterName(),
                                ConfigInfo.getContactButtonDisplayType("contact_button_method"),
                                new ViewUtil.ContactPopupListener() {

                                    @Override
                                    public void onCallClicked() {
                                        startPhoneCall();
                                    }

                                    @Override
                                    public void onTextClicked() {
                                        sendSMS();
                                    }
                                });
                    }
                });

        // Set Image
        if (providerPhotoUrl != null) {
            overlay.setProfileImageUrl(Server.RESOURCE_BASE + providerPhotoUrl);
        }

        setOverlayView(overlay);
        return overlay;
    }

    /**
     * Keeps at most one overlay. The frame's first child is its own content and an overlay always
     * sits at index 1, so the old overlay is removed before the new one is added at full width and
     * wrap-content height.
     */
    private void setOverlayView(View overlayView) {
        removeOverlay();
        binding.requestActivityContentFrame.addView(
                overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void removeOverlay() {
        // When only the first child is present there is nothing to remove, so a repeated call has
        // no effect.
        if (binding.requestActivityContentFrame.getChildCount() > 1) {
            binding.requestActivityContentFrame.removeViewAt(1);
        }
    }

    // -----------------------------------------------------------------------------------------------------------[Cancel]

    private void cancelRequest() {
        // Each cancel starts with the attribute check, which decides whether a comment dialog
        // comes before the confirmation.
        checkCancelReason(new RequestCancelEvent(requestManager.getRequest()));
    }

    private void handleCancelling(final RequestCancelEvent requestCancelEvent, String cancelComment) {
        // Jobs get the three-option dialog and anything else gets a plain confirm. A bundled job
        // with provider id 0 gets the unassigned message with unassignedOnly true; any other job
        // gets the one-shift or cancel-all choice with false.
        if(requestManager.getRequest().isJob()) {
            if(requestManager.getRequest().isBundled() && requestManager.getRequest().getProviderId() == 0) {
                showCancelAllDialog(requestCancelEvent,
                        cancelComment,
                        LanguageManager.getInstance().getString(R.string.cancel_job_order_confirm_unassigned),
                        true,
                        LanguageManager.getInstance().getString(R.string.cancel_all_shifts),
                        LanguageManager.getInstance().getString(R.string.cancel_unfilled_shifts_only));
            } else {
                showCancelAllDialog(requestCancelEvent,
                        cancelComment,
                        LanguageManager.getInstance().getString(R.string.alert_popup_cancel_confirm),
                        false,
                        LanguageManager.getInstance().getString(R.string.cancel_one_shift),
                        LanguageManager.getInstance().getString(R.string.cancel_all_button));
            }
        } else {
            showCancelOneDialog(requestCancelEvent, cancelComment);
        }
    }

    private void showCancelOneDialog(final RequestCancelEvent requestCancelEvent, final String cancelComment) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RequesterJobDetailsActivity.this);
        alertDialogBuilder.setTitle(LanguageManager.getInstance().getString(R.string.alert_popup_cancel));
        // When a worker has accepted, the message names them along with the request date and time
        // joined by a space. Otherwise a generic question is shown.
        if (requestManager.getAcceptedInterpreter() != null) {
            alertDialogBuilder.setMessage(LanguageManager.getInstance().getString(R.string.alert_popup_penalty, requestManager.getAcceptedInterpreter().getName(),
                    requestManager.getRequest().getRequestDateString() + " " + requestManager.getRequest().getRequestTime()));
        } else {
            alertDialogBuilder.setMessage(LanguageManager.getInstance().getString(R.string.alert_popup_cancel_job_question));
        }
        alertDialogBuilder.setNegativeButton(LanguageManager.getInstance().getString(R.string.alert_popup_back),
                (dialog, which) -> dialog.dismiss());
        // Only OK cancels; the back button just dismisses the dialog.
        alertDialogBuilder.setPositiveButton(LanguageManager.getInstance().getString(R.string.alert_popup_OK),
                (dialog, which) -> cancelOneRequest(requestCancelEvent, cancelComment));
        AlertDialog alert11 = alertDialogBuilder.create();
        alert11.show();
    }

    private void showCancelAllDialog(final RequestCancelEvent requestCancelEvent,
                                     final String cancelComment,
                                     String message,
                                     final Boolean unassignedOnly,
                                     String firstOption,
                                     String secondOption) {

        // unassignedOnly sets what each option does. With true, option one cancels all shifts
        // (cancelAllRequests with false) and option two only unfilled ones (true). With false,
        // option one cancels just this request through cancelOneRequest and option two cancels all
        // with false. No does nothing.
        ViewUtil.showThreeOptionDialog(null, message, firstOption, secondOption,
                LanguageManager.getInstance().getString(R.string.alert_popup_no),
                new ViewUtil.DialogThreeOptionListener() {
                    @Override
                    public void onFirstOptionClicked() {
                        if(unassignedOnly) {
                            cancelAllRequests(requestCancelEvent, cancelComment, false);
                        } else {
                            cancelOneRequest(requestCancelEvent, cancelComment);
                        }
                    }

                    @Override
                    public void onSecondOptionClicked() {
                        cancelAllRequests(requestCancelEvent, cancelComment, unassignedOnly);
                    }

                    @Override
                    public void onNoClicked() {

                    }

                }, this, false);
    }

    private Boolean isCancelCommentRequired(AttributeListResponse response) {
        // Returns true on the first attribute named requester_cancel_comments that is marked
        // required. An empty list gives false.
        for(Attribute attribute : response.getAttributeList()) {
            if(attribute.getName().equals("requester_cancel_comments") && attribute.isRequired()) {
                return true;
            }
        }
        return false;
    }

    private Boolean checkCancelReasonAttribute(AttributeListResponse response) {
        // Same scan, but it tests whether the comment attribute is displayed. It decides whether
        // the comment dialog appears at all.
        for(Attribute attribute : response.getAttributeList()) {
            if(attribute.getName().equals("requester_cancel_comments") && attribute.isDisplay()) {
                return true;
            }
        }
        return false;
    }

    private String getSelectedLocation(RequestCancelEvent requestCancelEvent){
        // The attribute with id 5 is read as the job location. If it has no location value, an
        // empty string is returned so the cancel message still formats.
        Attribute jobLocation = requestCancelEvent.getRequest().getActionAttributes().getAttributeById(5);
        if(jobLocation.getValueLocation() != null){
            return jobLocation.getValueLocation().getName();
        } else {
            return "";
        }
    }

    private void checkCancelReason(final RequestCancelEvent requestCancelEvent){

        // Asks the server only for realm attribute 12. The answer's requester_cancel_comments
        // entry decides whether a comment dialog is shown and whether a comment is required.
        RealmAttributeList list = new RealmAttributeList(
                Arrays.asList(new RealmAttribute(12)));

        Disposable disposable = Server.getInstance().getRealmAttributes(UserAuth.getAuthToken(RequesterJobDetailsActivity.this), list)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // An unsuccessful response ends the flow here, with no dialog shown.
                    if(response.isSuccess()){
                        if(checkCancelReasonAttribute(response)){
                            showCommentCancelDialog(isCancelCommentRequired(response), requestCancelEvent);
                        } else {
                            // With the comment field hidden, the flow goes straight to
                            // confirmation with an empty comment. Both cancel calls treat that as
                            // no comment.
                            handleCancelling(requestCancelEvent, "");
                        }
                    }
                });
        subscriptions.add(disposable);
    }

    private void showCommentCancelDialog(Boolean required, final RequestCancelEvent requestCancelEvent){

        // Message arguments: the location (possibly empty), the date and time joined by a comma
        // and space, and the job position.
        String location = getSelectedLocation(requestCancelEvent);
        String dateTime = requestCancelEvent.getRequest().getRequestDateString() + ", " + requestCancelEvent.getRequest().getRequestTime();
        String position = requestCancelEvent.getRequest().getJobPosition();
        ViewUtil.showAlertDialogWithInputField(LanguageManager.getInstance().getString(R.string.alert_popup_warning_title),
                LanguageManager.getInstance().getString(R.string.provider_job_details_cancelling_message, location,
                         dateTime, position),
                LanguageManager.getInstance().getString(R.string.alert_popup_OK),
                LanguageManager.getInstance().getString(R.string.alert_popup_cancel),
                new ViewUtil.DialogCommentListener() {
                    @Override
                    public void onOkClickedWithComment(String comment) {

                        // The typed comment flows on into the confirmation dialogs. Cancel leaves
                        // the request untouched.
                        handleCancelling(requestCancelEvent, comment);
                    }

                    @Override
                    public void onCancelClicked() {

                    }
                }, this, false, InputType.TYPE_CLASS_TEXT,
                LanguageManager.getInstance().getString(R.string.cancel_reason_button),
                required);
    }

    private void cancelOneRequest(final RequestCancelEvent requestCancelEvent, String cancelComment) {

        // The completion payload is marked cancelled. The comment is set only when non-empty, so
        // the no-comment path sends none.
        ServiceRequestCompletion request = new ServiceRequestCompletion();
        request.setCancelled();
        request.setRequestId(requestCancelEvent.getRequest().getRequestId());
        if(!cancelComment.isEmpty()){
            request.setCancelComment(cancelComment);
        }

        Disposable disposable = Server.getInstance()
                .completeServiceRequest(UserAuth.getAuthToken(RequesterJobDetailsActivity.this), request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Any emitted response posts the cancel event, shows the success popup, logs
                    // the press and closes the screen. An error only prints its trace, and the
                    // screen stays open.
                    EventBus.Companion.getInstance().putCancelRequestEvent(new RequestCancelEvent(requestManager.getRequest()));
                    // Show popup message for successful cancel
                    SipApplication.createPushDialog("", LanguageManager.getInstance().getString(R.string.successful_cancel), null);
                    // Log Firebase event
                    FirebaseEventLogger.logEvent(this, "req_cancel_press", null);

                    Log.d(TAG, "Request Canceled with id:" + requestCancelEvent.getRequest().getRequestId());
                    // Close this screen
                    finish();
                }, Throwable::printStackTrace);
        subscriptions.add(disposable);
    }

    private void cancelAllRequests(final RequestCancelEvent requestCancelEvent, String cancelComment, Boolean unassignedOnly) {

        // Body fields for the job-order cancel call. A comment goes in as one attribute object
        // under attrib_list, with id 154 and name provider_cancel_comments.
        Map<String, Object> fields = new HashMap<>();

        if(!cancelComment.isEmpty()){
            JsonObject property = new JsonObject();
            property.addProperty("attrib_id", 154);
            property.addProperty("name", "provider_cancel_comments");
            property.addProperty("value_text", cancelComment);
            fields.put("attrib_list", property);
        }

        // A provider id of 0 is left out of the body.
        if(requestCancelEvent.getRequest().getProviderId() != 0){
            fields.put("provider_id", requestCancelEvent.getRequest().getProviderId());
        }
        fields.put("job_id", requestCancelEvent.getRequest().getJobId());
        fields.put("job_instance", requestCancelEvent.getRequest().getJobInstanceId());
        // unassigned_only comes from the dialog choice traced in showCancelAllDialog.
        fields.put("unassigned_only", unassignedOnly);


        Disposable disposable = Server.getInstance()
                .cancelBundledAndUnbundledJobs(UserAuth.getAuthToken(RequesterJobDetailsActivity.this), fields)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only a successful body removes the request from the calendar, posts
                    // JobOrderCancelledEvent with the request and job order ids, and closes. A
                    // failed body with a message shows that message and the screen stays; anything
                    // else does nothing.
                    if (response.body() != null && response.body().isSuccess()) {
                        requestCancelEvent.getRequest().removeFromCalendar(this);
                        EventBus.Companion.getInstance().putJobOrderCancelledEvent(new JobOrderCancelledEvent(
                                requestManager.getRequest().getRequestId(),
                                requestManager.getRequest().getJobOrderId()));
                            SipApplication.createPushDialog("", LanguageManager.getInstance().getString(R.string.successful_cancel), null);
                            // Log Firebase event
                            FirebaseEventLogger.logEvent(this, "req_cancel_press", null);

                            Log.d(TAG, "Request Canceled with id:" + requestCancelEvent.getRequest().getRequestId());
                            // Close this screen
                            finish();
                    }
                    else if (response.body() != null && response.body().getMessage() != null) {
                        ViewUtil.showTempErrorDialog(this, response.body().getMessage());
                    }
                }, Throwable::printStackTrace);
        subscriptions.add(disposable);
    }

    private void openRequestDetails(Request request) {
        // Opened for result with JOB_DETAILS, passing the accepted worker and the photo path,
        // which may be null.
        Intent intent = new Intent(this, JobDetailsActivity.class);
        intent.putExtra("request", request);
        intent.putExtra("interpreter", requestManager.getAcceptedInterpreter());
        intent.putExtra("provider_photo", providerPhotoUrl);
        startActivityForResult(intent, JOB_DETAILS);
    }

    // --------------------------------------------------------------------------------------------------------[Toolbar]

    private void onHelpActionClicked() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("To call customer support, dial 1-800-555-1212");
        alertDialogBuilder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
    }

    // ---------------------------------------------------------------------------------------------------------[Server]

    private void getProviderPhoneNumber(int providerId) {
        // Ids of 0 and above are sent; a negative id is left out of the query.
        HashMap<String, Integer> queryParams = new HashMap<>();
        if (providerId >= 0) {
            queryParams.put("user_id", providerId);
        }
        if (requestManager.getRequest().getRequestId() >= 0) {
            queryParams.put("request_id", requestManager.getRequest().getRequestId());
        }
        Call<ProfileInfoResponse> phoneNumberCall =
                Server.getInstance()
                        .getProfileInfo(UserAuth.getAuthToken(RequesterJobDetailsActivity.this), queryParams);
        // On Android, Retrofit delivers this callback on the main thread, so views can be touched
        // here. A non-2xx response and a network failure both end without any message.
        phoneNumberCall.enqueue(
                new Callback<ProfileInfoResponse>() {
                    @Override
                    public void onResponse(
                            Call<ProfileInfoResponse> call, Response<ProfileInfoResponse> response) {
                        if (response.isSuccessful()) {
                            // Check for success
                            if (response.body() != null && response.body().isSuccess()) {
                                List<ProfileInfo> profileInfo = response.body().getProfileInfo();
                                if (profileInfo != null) {
                                    // Only mobile_phone and profile_picture entries are used, each
                                    // skipped when its data is JSON null. The phone is stored on
                                    // the accepted worker so later contact taps find it.
                                    for (ProfileInfo info : profileInfo) {
                                        // Retrieve phone number
                                        if (info.getName().equals("mobile_phone")
                                                && !info.getData().isJsonNull()) {
                                            requestManager
                                                    .getAcceptedInterpreter()
                                                    .setPhoneNumber(info.getData().getAsString());
                                        }
                                        // Retrieve Image
                                        if (info.getName().equals("profile_picture")
                                                && !info.getData().isJsonNull()) {
                                            // The path is kept for later overlays and intents. The
                                            // image view is looked up by id because the overlay
                                            // holding it may not be attached; in that case only
                                            // the field is set.
                                            providerPhotoUrl = info.getData().getAsString();
                                            ImageView imageView  = binding.getRoot().findViewById(R.id.interpreter_hired_profile);
                                            if (imageView != null) {
                                                 Picasso.get().load(Server.RESOURCE_BASE + providerPhotoUrl)
                                                        .into(imageView);
                                            }
                                        }
                                    }
                                }
                            }
                            // If failure check for message
                            else if (response.body() != null && response.body().getMessage() != null) {
                                if (response.body().getMessage() != null) {
                                    ViewUtil.showTempErrorDialog(
                                            RequesterJobDetailsActivity.this, response.body().getMessage());
                                }
                            }
                            // If failure and no message, return generic error
                            else {
                                // A 2xx response whose body is null, or whose body fails without a
                                // message, gets this generic error.
                                ViewUtil.showTempErrorDialog(
                                        RequesterJobDetailsActivity.this, "Error: response or message is null");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileInfoResponse> call, Throwable t) {}
                });
    }

    // -----------------------------------------------------------------------------------------------------------[Call]

    private View.OnClickListener profileClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The accepted worker is passed under the key request, alongside the request
                    // id.
                    Intent intent = new Intent(RequesterJobDetailsActivity.this, ProfileActivity.class);
                    intent.putExtra("request_id", requestManager.getRequest().getRequestId());
                    intent.putExtra("request", requestManager.getAcceptedInterpreter());
                    startActivity(intent);
                }
            };

    /**
     * Nothing happens when there is no number; sendSMS shows a toast in that case. After a
     * rationale message, permission is requested again. Request code 200 is matched in
     * onRequestPermissionsResult.
     */
    private void startPhoneCall() {
        if (requestManager.getAcceptedInterpreter() != null
                && requestManager.getAcceptedInterpreter().hasPhoneNumber()) {
            // CALL_PHONE is a runtime permission. Without it, the call waits for
            // onRequestPermissionsResult with code 200.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.CALL_PHONE)) {
                    // The rationale dialog and the permission prompt are started one right after
                    // the other.
                    ViewUtil.showMessageDialog(
                            this, LanguageManager.getInstance().getString(R.string.phone_call_rationale));
                    ActivityCompat.requestPermissions(
                            this, new String[] {Manifest.permission.CALL_PHONE}, 200);
                } else {
                    // Permission has not been granted, yet. Request it directly.
                    ActivityCompat.requestPermissions(
                            this, new String[] {Manifest.permission.CALL_PHONE}, 200);
                }
            } else {
                executePhoneCall();
            }
        }
    }

    private void sendSMS() {
        if (requestManager.getAcceptedInterpreter() != null
                && requestManager.getAcceptedInterpreter().hasPhoneNumber()) {
            // ACTION_VIEW on an sms URI hands the number to a messaging app, so no permission is
            // needed.
            Intent sendSMS =
                    new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + requestManager.getAcceptedInterpreter().getPhoneNumber()));
            startActivity(sendSMS);
        } else {
            Toast.makeText(this, "No Phone Number for this Worker", Toast.LENGTH_LONG).show();
        }
    }

    public void executePhoneCall() {
        // ACTION_CALL dials at once and needs CALL_PHONE, so this runs only after startPhoneCall
        // or the permission result has confirmed it. The accepted worker must exist and have a
        // number.
        Intent phoneCall = new Intent(Intent.ACTION_CALL);
        phoneCall.setData(Uri.parse("tel:" + requestManager.getAcceptedInterpreter().getPhoneNumber()));
        startActivity(phoneCall);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {

            // Received permission result for phone call permission.
            // Check if the only required permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                executePhoneCall();
            }
        }
    }

    // ------------------------------------------------------------------------[Live Track Worker Availability Status]

    @Override
    public void workerLocationAvailabilityChanged(boolean isAvailable) {
        // The map fragment reports whether live worker location is available. This overrides the
        // banner state set in configWithRequest, so whichever runs last decides the banner.
        if (isAvailable) {
            binding.workerLocationStatusLayout.setVisibility(View.GONE);
        } else {
            binding.workerLocationStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    private void inflateActivePendingMenu() {
    }
}
