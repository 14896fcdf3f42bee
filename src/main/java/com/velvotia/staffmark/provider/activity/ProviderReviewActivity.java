/*
 * Shows a finished job's details and lets the provider end it, with an automatic check-out
 * countdown run by ProviderReviewPresenter. The presenter drives the screen through the
 * IProviderReviewScreen callbacks. The activity binds to ProviderJobsPushService to get a binder,
 * which it uses to check in and end the job. If the screen is paused without the check-out being
 * canceled, the countdown state is handed to ProviderCheckoutService. Supervisor sign-off runs as
 * a separate activity under request code 1235, and the signature dynamic fields it returns are
 * passed back to the presenter.
 */
package com.velvotia.staffmark.provider.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.accessories.BaseActivity;
import com.velvotia.serveturelibrary.dynamic.fragment.DynamicFieldFragment;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.parcel.JsonParcel;
import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.provider.activity.SupervisorSignOffActivity;
import com.velvotia.serveturelibrary.provider.presenter.IProviderReviewScreen;
import com.velvotia.serveturelibrary.provider.presenter.ProviderReviewPresenter;
import com.velvotia.serveturelibrary.server.callback.VelvotiaApiCallback;
import com.velvotia.serveturelibrary.service.ProviderJobsBinder;
import com.velvotia.serveturelibrary.service.ProviderJobsPushService;
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.LocationUtil;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.databinding.ProviderReviewActivityBinding;
import com.velvotia.staffmark.service.ProviderCheckoutService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProviderReviewActivity extends BaseActivity implements IProviderReviewScreen {

    private ProviderReviewActivityBinding binding;
    private RatingBar ratingBar;
    private EditText commentsText;
    private DynamicFieldFragment dynamicFieldFragment;
    private int textColor;

    private ProviderReviewPresenter presenter;
    /**
     * Set only in onServiceConnected, so it stays null until the bound service connects. Every
     * check-in and endJob call in this class goes through it.
     */
    private ProviderJobsBinder binder;
    private ServiceConnection serviceConnection;

    /**
     * Built fresh in onPause each time the check-out service is started.
     */
    private Intent checkoutProviderServiceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ProviderReviewActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The same Request drives both the presenter and the job summary view filled in below.
        Request request = getIntent().getParcelableExtra("request");

        presenter = new ProviderReviewPresenter(this, request);

        // The launching intent may already carry "resolved_dynamic_fields". Reading it right after
        // the presenter exists hands any such signature fields to the presenter before the timer
        // starts.
        getResolvedSignatureDynamicFields(getIntent());

        binding.toolbar.setTitle(LanguageManager.getInstance().getString("review_title"));
        binding.toolbar.setContentDescription(LanguageManager.getInstance().getString("review_title"));
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp);
        binding.toolbar.setNavigationContentDescription(R.string.back_button_title);
        // Marking the check-out canceled before finishing keeps onPause from starting the
        // background check-out service.
        binding.toolbar.setNavigationOnClickListener(v -> {
            presenter.setCheckoutCanceled(true);
            finish();
        });

        // The total-time label's current text color is kept in textColor at creation.
        textColor = binding.providerReviewActivityTotalTimeTv.getCurrentTextColor();

        binding.providerReviewEndButton.setOnClickListener(view -> {
            presenter.sendReview();
        });

        binding.cancelCheckout.setOnClickListener(view -> {
            presenter.cancelAutoCheckout();
        });

        binding.providerJobGeneralDataView.setContactButtonVisibility(View.GONE);
        binding.providerJobGeneralDataView.setManualTimeVisibility(View.GONE);
        binding.providerJobGeneralDataView.setAddressName(request.getLocation());
        binding.providerJobGeneralDataView.setAddress(request.getAddress());
        binding.providerJobGeneralDataView.setJobNameText(request.getJobPosition());
        binding.providerJobGeneralDataView.setDateRangeText(request.getRequestDateString());
        binding.providerJobGeneralDataView.setTimeRangeText(request.getRequestTime());
        binding.providerJobGeneralDataView.setHoursText(request.getDurationString());
        binding.providerJobGeneralDataView.setMainColor(ColorUtil.getPrimaryColor());
        binding.providerJobGeneralDataView.setShiftsText(request.getDayText());
        // The address shows unless the config's hide-address flag is set.
        binding.providerJobGeneralDataView.showAddress(!DataManager.configInfo.isHideAddress());

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                binder = (ProviderJobsBinder)iBinder;
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        // BIND_AUTO_CREATE creates the service if needed. The binder arrives asynchronously
        // through serviceConnection.
        bindService(new Intent(this, ProviderJobsPushService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        dynamicFieldFragment = (DynamicFieldFragment) getSupportFragmentManager()
                .findFragmentById(R.id.provider_review_dynamic_fragment);
        // The fragment shares the presenter's dynamic field manager, so validReviewData checks the
        // same fields the presenter resolves.
        dynamicFieldFragment.setDynamicFieldManager(presenter.getDynamicFieldManager());

        // The countdown always starts first. When supervisor sign-off is required,
        // cancelAutoCheckout follows at once, so no automatic check-out goes ahead.
        presenter.startCheckoutTimer();

        if(ConfigInfo.getSupervisorSignOffNeeded()) {
            presenter.cancelAutoCheckout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The on-screen timer stops here, and the background service below continues the countdown
        // from getSecondsLeft.
        presenter.stopTimer();

        // The service starts only when the check-out is still pending and no instance is already
        // running, so pausing twice does not start a second countdown.
        if(!presenter.checkoutCanceled() && !ProviderCheckoutService.isCheckOutServiceRunning) {

            checkoutProviderServiceIntent = new Intent(this, ProviderCheckoutService.class);
            checkoutProviderServiceIntent.putExtra("request", presenter.getRequest());
            checkoutProviderServiceIntent.putExtra("resolved_attribs", (Serializable) presenter.createResolvedAttributes());

            List<JsonObject> jsonObjects = presenter.createResolvedDynamicFields();
            List<JsonParcel> jsonParcels = new ArrayList<>();

            // Each JsonObject is wrapped in a JsonParcel so the list can travel as a Serializable
            // extra. getResolvedSignatureDynamicFields unwraps this same key format with getObj.
            for(JsonObject jsonObject : jsonObjects){
                jsonParcels.add(new JsonParcel(jsonObject));
            }

            checkoutProviderServiceIntent.putExtra("resolved_dynamic_fields", (Serializable) jsonParcels);
            checkoutProviderServiceIntent.putExtra("time_left", presenter.getSecondsLeft());
            // Along with the seconds left, the default time worked is passed so the service can
            // finish the check-out on its own.
            checkoutProviderServiceIntent.putExtra("time_worked", presenter.getDefaultTimeWorked());
            startService(checkoutProviderServiceIntent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back press, but before the onPause that the finishing activity triggers,
        // so the background check-out is skipped.
        presenter.setCheckoutCanceled(true);
    }

    @Override
    protected void onDestroy() {
        // Releases the binding made in onCreate.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public boolean validReviewData() {
        // Review data is valid only when the shared dynamic field manager reports no field error.
        return !dynamicFieldFragment.getDynamicFieldManager().hasDynamicFieldError();
    }

    @Override
    public void reviewAndClose(final Request request) {
        // Status type 2: the provider still has to be checked in before the job can end
        if(request.getStatusType() == 2){
            // The job is checked in at the user's current location first. endRequest runs only on
            // success, and on error a dialog shows while the job stays open.
            binder.checkIn(request.getRequestId(), LocationUtil.getUserLocation(), new VelvotiaApiCallback() {
                @Override
                public void onSuccess() {
                    endRequest(request);
                }

                @Override
                public void onError(String err) {
                    ViewUtil.showTempErrorDialog(ProviderReviewActivity.this, err);
                }
            });

        }else{
            endRequest(request);
        }
    }

    private void endRequest(final Request request){
        // Sends the resolved attributes and dynamic fields, the check-in and check-out times, the
        // current location and the request's breaks. The screen closes only after the server
        // confirms.
        binder.endJob(request.getRequestId(), presenter.createResolvedAttributes(), presenter.createResolvedDynamicFields(),
                presenter.createCheckinDatetime(), presenter.createCheckoutDatetime(), LocationUtil.getUserLocation(), request.getBreaks(), new VelvotiaApiCallback() {
                    @Override
                    public void onError(String s) {
                        ViewUtil.showTempErrorDialog(ProviderReviewActivity.this, s);
                    }

                    @Override
                    public void onSuccess() {
                        ProviderReviewActivity.this.close();
                    }
                });
    }

    @Override
    public void scrollToTop() {
        binding.providerReviewActivityScrollView.scrollTo(0,0);
    }

    @Override
    public float getRating() {
        return ratingBar.getRating();
    }

    @Override
    public Editable getComment() {
        return commentsText.getText();
    }

    @Override
    public boolean openIssueNoShowChecked() {
        return binding.providerReviewOpenIssue.isNoShowChecked();
    }

    @Override
    public boolean openIssueLateChecked() {
        return binding.providerReviewOpenIssue.isLateChecked();
    }

    @Override
    public int openIssueCount() {
        return binding.providerReviewOpenIssue.getCount();
    }

    @Override
    public void hideTimeLeftTextAndButton() {
        binding.timeLeft.setVisibility(View.GONE);
        binding.cancelCheckout.setVisibility(View.GONE);
    }

    @Override
    public void displayTimeLeft(long timeDif) {
        // timeDif is read as seconds. For example, 150 gives 150 / 60 = 2 with integer division,
        // so the text reads "2 minute(s)". A value of exactly 60 falls to the else branch and
        // reads "60 Seconds".
        if(timeDif > 60) { //time left is > 1 minute

            int mins = (int) (timeDif / 60);

            binding.timeLeft.setText("Automatic Check-out in " + mins + " minute(s).");

        } else { //time left is at most 1 minute

            binding.timeLeft.setText("Automatic Check-out in " + timeDif + " Seconds.");
        }
    }

    @Override
    public void reviewRequest(Request request) {
        // Makes the same endJob call as endRequest, but success leaves the screen open and only an
        // error shows a dialog.
        binder.endJob(request.getRequestId(), presenter.createResolvedAttributes(), presenter.createResolvedDynamicFields(),
                presenter.createCheckinDatetime(), presenter.createCheckoutDatetime(), LocationUtil.getUserLocation(), request.getBreaks(), new VelvotiaApiCallback() {
                    @Override
                    public void onError(String s) {
                        ViewUtil.showTempErrorDialog(ProviderReviewActivity.this, s);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1235 is the request code used by startSuperVisorSignOffActivity. On RESULT_OK the
        // returned signature fields reach the presenter before finishCheckout runs, and any other
        // result is ignored.
        if (requestCode == 1235) {

            if (resultCode == RESULT_OK) {
                getResolvedSignatureDynamicFields(data);
                presenter.finishCheckout();
            }

        } else {

            // Results for every other request code go to the dynamic field fragment.
            dynamicFieldFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setOkResultAndClose() {
        // Gives the caller RESULT_OK with an empty intent before the screen closes.
        setResult(RESULT_OK, new Intent());
        close();
    }

    @Override
    public void showLoadingBar() {
        // Intentionally Blank
    }

    @Override
    public void hideLoadingBar() {
        // Intentionally Blank
    }

    @Override
    public void startSuperVisorSignOffActivity() {
        // Passes the request and the minutes worked. The result comes back in onActivityResult
        // under 1235.
        startActivityForResult(
                new Intent(this, SupervisorSignOffActivity.class)
                        .putExtra("request",presenter.getRequest())
                        .putExtra("TOTAL_TIME_WORKED_IN_MINUTES", presenter.getTimeWorked()),
                1235);
        // Sets a slide-in-up / slide-out-down transition for the sign-off screen.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    private void getResolvedSignatureDynamicFields(Intent data) {

        List<JsonObject> resolvedFields = new ArrayList<>();
        // Unchecked cast from the intent extra. The value is null when the extra is absent.
        List<JsonParcel> parcels = (List<JsonParcel>) data.getSerializableExtra("resolved_dynamic_fields");
        // A null or empty list leaves the presenter's existing signature fields untouched.
        if(parcels == null || parcels.isEmpty()){
            // Do nothing...
        } else {

            for(JsonParcel jp : parcels){
                resolvedFields.add(jp.getObj());
            }

            presenter.setResolvedSignatureDynamicFields(resolvedFields);
        }
    }
}
