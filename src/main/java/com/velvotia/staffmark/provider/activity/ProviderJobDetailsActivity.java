package com.velvotia.staffmark.provider.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import at.grabner.circleprogress.Direction;
import at.grabner.circleprogress.TextMode;

import com.google.android.gms.maps.model.LatLng;
import com.velvotia.serveturelibrary.accessories.BaseActivity;
import com.velvotia.serveturelibrary.dynamic.DynamicFieldsFactory;
import com.velvotia.serveturelibrary.dynamic.fragment.DynamicFieldFragment;
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.SingleListDynamicField;
import com.velvotia.serveturelibrary.eventBus.EventBus;
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent;
import com.velvotia.serveturelibrary.eventBus.provider.AddRequestToCalendarEvent;
import com.velvotia.serveturelibrary.eventBus.provider.RequestUnavailableEvent;
import com.velvotia.serveturelibrary.eventBus.requester.RequestUpdateEvent;
import com.velvotia.serveturelibrary.model.Attribute;
import com.velvotia.serveturelibrary.model.DeclineReason;
import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.model.serverRequest.SubmitBreakRequest;
import com.velvotia.serveturelibrary.provider.activity.ManualTimeInputActivity;
import com.velvotia.serveturelibrary.provider.dialog.AlmostThereDialog;
import com.velvotia.serveturelibrary.provider.model.VelvotiaBreak;
import com.velvotia.serveturelibrary.provider.presenter.IProviderJobDetailsScreen;
import com.velvotia.serveturelibrary.provider.presenter.ProviderJobDetailsPresenter;
import com.velvotia.serveturelibrary.provider.view.ProviderJobDetailsBottomButton;
import com.velvotia.serveturelibrary.requester.activity.RangeConfirmationActivity;
import com.velvotia.serveturelibrary.server.PeopleNetServer;
import com.velvotia.serveturelibrary.server.callback.VelvotiaApiCallback;
import com.velvotia.serveturelibrary.service.ProviderJobsBinder;
import com.velvotia.serveturelibrary.service.ProviderJobsPushService;
import com.velvotia.serveturelibrary.util.AppName;
import com.velvotia.serveturelibrary.util.AppNameKt;
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.FirebaseEventLogger;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.LocationUtil;
import com.velvotia.serveturelibrary.util.ModelUtil;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.SipApplication;
import com.velvotia.staffmark.activity.DeclineReasonActivity;
import com.velvotia.staffmark.databinding.ProviderJobDetailsBinding;
import com.velvotia.staffmark.provider.fragment.ProviderJobDetailsMapFragment;
import com.velvotia.staffmark.util.ReminderHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

/**
 * Contains detailed information of a provider request details.
 * Displays a provider list of attributes defining job requirements
 * Provides provider options such as check-in, end job, accept/decline job, etc.
 */
public class ProviderJobDetailsActivity extends BaseActivity implements ProviderJobDetailsBottomButton.ButtonsListener, View.OnClickListener, IProviderJobDetailsScreen {

    public static final int CALL_PERMISSION_REQUEST = 200;

    public static final int TIME_INPUT_REQUEST_CODE = 10321;

    private ProviderJobDetailsBinding binding;

    private CompositeDisposable subscriptions = new CompositeDisposable();
    private ProviderJobsBinder binder;
    private ServiceConnection serviceConnection;
    private Handler handler;
    private Timer timeWorkedTimer;
    private Timer responseTimeTimer;
    private Timer etaTimer;
    private DynamicFieldFragment dynamicFieldFragment;
    private ProviderJobDetailsMapFragment providerJobDetailsMapFragment;
    private int acceptedEta = -1;
    private int originalState = -1;
    private ProviderJobDetailsPresenter presenter;
    private static final int DECLINE_WITH_REASON = 1;

    private boolean declineReasonEnabled = false;
    private boolean declineReasonRequired = false;
    private int declineReasonAttributeId;

    private ArrayList<DeclineReason> declineReasonArrayList = new ArrayList<>();
    private AlmostThereDialog almostThereDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProviderJobDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();

        subscribeOnRemoveRequestEvent();
        subscribeOnRequestDetailsRetrieved();
        subscribeOnRequestAddToCalendarEvent();
        subscribeOnRequestUnavailableEvent();
        subscribeOnRefreshDataEvent();

        if (getIntent().hasExtra("action") && getIntent().getStringExtra("action").equals("checkin_notification")) {
            SipApplication.shouldShowNotification = false;
        }

        Request request = getIntent().hasExtra("request") ? (Request) getIntent().getParcelableExtra("request") : null;
        int requestId = 0;

        if (request != null) {
            setCurrentJobInstanceId(request.getJobInstanceId());
            requestId = request.getRequestId();
        } else {
            requestId = getIntent().getIntExtra("id_from_notification", -1);
        }

        if (requestId == -1) {
            // General error
            ViewUtil.showAlertDialog(this,
                    LanguageManager.getInstance().getString(R.string.general_warning_popup_title),
                    LanguageManager.getInstance().getString(R.string.general_network_error_message),
                    LanguageManager.getInstance().getString(R.string.general_ok),
                    null,
                    this::close,
                    null
            );
        }

        presenter = new ProviderJobDetailsPresenter(this, requestId, getIntent());
        handler = new Handler();

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder = (ProviderJobsBinder) service;
                updateDetails();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        Intent startServiceIntent = new Intent(this, ProviderJobsPushService.class);
        bindService(startServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void setupViews() {
        binding.toolbar.setTitle(LanguageManager.getInstance().getString(R.string.provider_job_details_title));
        binding.toolbar.setContentDescription(LanguageManager.getInstance().getString(R.string.provider_job_details_title));
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp);
        binding.toolbar.setNavigationContentDescription(R.string.back_button_title);
        binding.toolbar.setNavigationOnClickListener(view -> {
            presenter.navigateBack();
        });

        dynamicFieldFragment = (DynamicFieldFragment) getSupportFragmentManager().findFragmentById(R.id.provider_job_details_dynamic_fragment);
        binding.tvExpiresLabel.setText(LanguageManager.getInstance().getString(R.string.label_expires));

        providerJobDetailsMapFragment = (ProviderJobDetailsMapFragment) getSupportFragmentManager().findFragmentById(R.id.provider_job_details_map_fragment);

        binding.btnPause.setText(LanguageManager.getInstance().getString(R.string.btn_go_on_break));
        binding.btnPause.setOnClickListener(view -> presenter.handleBreakRequest());

        binding.providerJobDetailsEtaHolder.setVisibility(View.GONE);

        startTimeWorkedBlinkAnimation();

        binding.ivDirections.setContentDescription(LanguageManager.getInstance().getString(R.string.content_description_directions_button));
        binding.ivDirections.setOnClickListener((view) -> {
            presenter.showDirectionsWithGoogleMaps();
        });

        binding.mapContainer.setVisibility(View.INVISIBLE);
    }

    private void setCurrentJobInstanceId(int jobInstanceId) {
        ((SipApplication) getApplication()).setCurrentJobInstanceId(jobInstanceId);
    }

    @Override
    public void setCurrentRequestIdToApplication(int requestId) {
        ((SipApplication) getApplication()).setCurrentRequestId(requestId);
    }

    private void startTimeWorkedBlinkAnimation() {
        AlphaAnimation blinkAnimation = new AlphaAnimation(0.2f, 1f);
        blinkAnimation.setDuration(800);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        binding.providerTimeWorked.startAnimation(blinkAnimation);
    }

    private void onRequestDetailsEvent(RequestUpdateEvent event) {
        hideLoadingBar();

        if (event.getRequest().getRequestId() == presenter.getRequestId()) {
            Request request = event.getRequest();

            List<Attribute> serviceRequestAttributes = new ArrayList<>(request.getActionAttributes().getServiceRequestAttributes());
            List<Attribute> declineReasonAttribute = request.getActionAttributes().getDeclineReasonAttribute();
            if (declineReasonAttribute != null && declineReasonAttribute.size() > 0) {
                serviceRequestAttributes.addAll(declineReasonAttribute);
                declineReasonAttributeId = declineReasonAttribute.get(0).getAttributeId();
            }
            List<DynamicField> dynamicFields = DynamicFieldsFactory.createFromActionAttributesForServiceRequest(serviceRequestAttributes);
            setDeclineChoiceList(dynamicFields, declineReasonAttributeId);


            if (request.getStatusType() == 4 || request.getStatusType() == 3) {
                binding.mapContainer.setVisibility(DataManager.configInfo.isHideAddress() ? View.GONE : View.VISIBLE);
            }

            if (request.getStatusType() == 4
                    || request.getStatusType() == 3
                    || request.getStatusType() == 8
                    || request.getStatusType() == 9
                    || this.originalState == 9
                    || this.originalState == 8) {
                // do nothing
            } else {
                Intent intentAcceptedSession = new Intent();
                Bundle extras = new Bundle();
                extras.putBoolean("committed", true);
                intentAcceptedSession.putExtras(extras);
                setResult(RESULT_OK, intentAcceptedSession);
            }
            if(request.getStatusType() == 5) {
                setBreakButtonVisibility(View.GONE);
            }
            presenter.onSingleRequestUpdated(request);
            presenter.getProfileDetails(request.getRequestId());
            if (getIntent().getExtras().getBoolean("declined", false) == true) {
                presenter.changeButtonClicked(true);
            }
        }
    }

    public void subscribeOnRequestDetailsRetrieved() {
        Disposable disposable = EventBus.Companion.getInstance().getRequestUpdateEvent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRequestDetailsEvent,
                        Throwable::printStackTrace);
        subscriptions.add(disposable);
    }

    public void subscribeOnRefreshDataEvent() {
        Disposable disposable = EventBus.Companion.getInstance().getRefreshDataEvent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(events -> {
                    for (RefreshDataEvent e : events) {
                        if (e.getDataToRefresh() == 2) {
                            updateDetails();
                        }
                    }
                }, Throwable::printStackTrace);
        subscriptions.add(disposable);
    }

    private void subscribeOnRemoveRequestEvent() {
        Disposable disposable = EventBus.Companion.getInstance().getRemoveJobEvent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(removeJobEvent -> presenter.onRequestRemoved(removeJobEvent.getRequestId()),
                        Throwable::printStackTrace);
        subscriptions.add(disposable);
    }

    private void subscribeOnRequestAddToCalendarEvent() {
        Disposable disposable = EventBus.Companion.getInstance().getAddRequestToCalendarEvent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRequestAddToCalendarEvent, Throwable::printStackTrace);
        subscriptions.add(disposable);
    }

    private void subscribeOnRequestUnavailableEvent() {
        Disposable disposable = EventBus.Companion.getInstance().getRequestUnavailableEvent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRequestUnavailableEvent, Throwable::printStackTrace);
        subscriptions.add(disposable);
    }

    private void updateDetails() {
        binder.refreshRequestDetails(presenter.getRequestId());
    }

    private void onRequestAddToCalendarEvent(AddRequestToCalendarEvent addRequestToCalendarEvent) {
        presenter.addRequestToCalendar(addRequestToCalendarEvent.getRequest());
    }


    @Override
    public void showTimeWorked() {
        binding.providerJobDetailsTimeWorkedContainer.setVisibility(View.VISIBLE);
        if (timeWorkedTimer != null) {
            timeWorkedTimer.cancel();
        }

        if (etaTimer != null) {
            etaTimer.cancel();
        }

        timeWorkedTimer = new Timer();
        timeWorkedTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (presenter == null) {
                    return;
                }

                Request request = presenter.getRequest();
                long requestStartTime = request.getLocalCheckInDateTime().getMillis();
                if (System.currentTimeMillis() < requestStartTime) {
                    runOnUiThread(() -> {
                        binding.providerTimeWorked.setText(LanguageManager.getInstance().getString(R.string.checked_in_at, request.getRequestTime()));
                        binding.circleProgressView.setText(ViewUtil.createDurationStringFromMillis(0));
                        binding.circleProgressView.setValue(0);
                    });
                    return;
                }

                long timeWorked = (presenter.getRequest().getOnBreak() != null
                        ? request.getLocalLastBreakStartTime().getMillis()
                        : System.currentTimeMillis()) - requestStartTime - presenter.getSumBreakInMillis();

                final long finalTimeWorked = timeWorked;
                Log.d("Time Worked", ViewUtil.createDurationStringFromMillis(timeWorked));
                runOnUiThread(() ->
                {
                    binding.providerTimeWorked.setText(ViewUtil.createDurationStringFromMillis(finalTimeWorked));
                    binding.circleProgressView.setText(ViewUtil.createDurationStringFromMillis(finalTimeWorked));
                    binding.circleProgressView.setValue(finalTimeWorked / 1000);
                });
            }
        }, 0, 1000);
    }

    @Override
    public void startReviewActivity() {
        startReviewActivity(null);
    }

    @Override
    public void startReviewActivity(Serializable resolvedDynamicFields) {
        FirebaseEventLogger.logEvent(this, "prov_job_end_press", null);
        resetScroll();
        Intent ProviderReview = new Intent(this, ProviderReviewActivity.class);
        ProviderReview.putExtra("request", presenter.getRequest());
        ProviderReview.putExtra("resolved_dynamic_fields", resolvedDynamicFields);
        startActivity(ProviderReview);
        finish();
    }

    @Override
    public void showLoadingBarKeepContent() {
        binding.providerJobDetailsProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeNavigateToApplied() {
        Intent intentAppliedSession = new Intent();
        Bundle extras = new Bundle();
        extras.putBoolean(getString(R.string.applied), true);
        intentAppliedSession.putExtras(extras);
        setResult(RESULT_OK, intentAppliedSession);
        finish();
    }

    @Override
    public void hideTimeWorked() {
        binding.providerJobDetailsTimeWorkedContainer.setVisibility(View.GONE);
        if (timeWorkedTimer != null) {
            timeWorkedTimer.cancel();
        }
    }

    public void setDeclineChoiceList(List<DynamicField> fields, int declineReasonAttributeId) {
        getChoiceList(fields);
        this.declineReasonAttributeId = declineReasonAttributeId;
    }

    private void getChoiceList(List<DynamicField> fields) {
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i) instanceof SingleListDynamicField) {
                declineReasonEnabled = true;
                declineReasonRequired = fields.get(i).isRequired();
                List<ListChoice> choiceList = ((SingleListDynamicField) fields.get(i)).getChoiceList();
                if (choiceList != null) {
                    for (ListChoice choice : choiceList) {
                        declineReasonArrayList.add(new DeclineReason(choice.getId(), choice.getName()));
                    }
                }
            }
        }
    }

    private void configEtaWidget(Request request) {
        if (request.getWhenType() == 2) {
            binding.providerJobDetailsEtaHolder.setVisibility(View.VISIBLE);
        }

        if (request.getStatusType() == 2 || request.getStatusType() >= 5 || request.getStatusType() == 1) {
            binding.providerJobDetailsEtaCount.hideControls();
            binding.providerJobDetailsEtaHolder.setVisibility(View.GONE);
        }

        int minutesLeft = ModelUtil.millisLeftToMinutes(request.getMaxEtaTime());
        binding.providerJobDetailsEtaCount.setCount(minutesLeft);
    }

    private void updateCircleProgressBarTime() {
        if (etaTimer != null) {
            etaTimer.cancel();
        }
        etaTimer = new Timer();
        etaTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ProviderJobDetailsActivity.this.runOnUiThread(new Runnable() {
                    public void run() {

                        long currentDate = System.currentTimeMillis();
                        long requestDate = presenter.getRequest().getLocalRequestDateTime().getMillis();
                        long millis = requestDate - currentDate;
                        binding.circleProgressView.setText(ViewUtil.createDurationStringFromMillis(millis));
                    }
                });
            }
        }, 0, 1000);
    }

    private void updateEtaWidgets() {
        int maxEta = ModelUtil.millisLeftToMinutes(presenter.getRequest().getMaxEtaTime());
        if (binding.providerJobDetailsEtaCount.getCount() > maxEta) {
            binding.providerJobDetailsEtaCount.setCount(maxEta);
        }
        if (almostThereDialog != null) {
            if (almostThereDialog.getCountView().getCount() > maxEta)
                almostThereDialog.getCountView().setCount(maxEta);
        }
    }

    @Override
    public void onJobAcceptClicked() {
        FirebaseEventLogger.logEvent(this, "prov_accept_press", null);
        if (presenter.getRequest().getWhenType() == 2) {
            almostThereDialog = new AlmostThereDialog();
            final int maxEta = ModelUtil.millisLeftToMinutes(presenter.getRequest().getMaxEtaTime());
            int count = binding.providerJobDetailsEtaCount.getCount();
            int newMaxEta = ModelUtil.millisLeftToMinutes(presenter.getRequest().getMaxEtaTime());
            if (count > newMaxEta) {
                binding.providerJobDetailsEtaCount.setCount(newMaxEta);
                count = newMaxEta;
            }
            Bundle args = new Bundle();
            args.putInt("count", count);
            almostThereDialog.setArguments(args);
            almostThereDialog.setCount(count);

            almostThereDialog.setOnClickListener((dialog, id) -> {
                if (id == 0) {
                    int etaValue = almostThereDialog.getCountView().getCount();
                    if (etaValue > maxEta) {
                        Toast.makeText(ProviderJobDetailsActivity.this, "ETA cannot be more than the max ETA", Toast.LENGTH_LONG).show();
                    } else {
                        showLoadingBar();
                        acceptedEta = etaValue;
                        binder.acceptJob(presenter.getRequestId(),
                                almostThereDialog.getCountView().getCount(),
                                new VelvotiaApiCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(String errorBody) {
                                        ViewUtil.showTempErrorDialog(ProviderJobDetailsActivity.this, errorBody);
                                    }
                                });
                    }
                }
                resetScroll();
            });
            almostThereDialog.show(getSupportFragmentManager(), "almost_there_dialog");
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(LanguageManager.getInstance().getString(R.string.almost_there_title));
            dialogBuilder.setMessage(LanguageManager.getInstance().getString(R.string.job_details_alert_message, presenter.getRequest().getLocation(), presenter.getRequest().getRequestDateString() + " " + presenter.getRequest().getRequestTime()));
            dialogBuilder.setPositiveButton(LanguageManager.getInstance().getString(R.string.accept_job_button), (dialog, which) -> {
                showLoadingBarKeepContent();
                binder.acceptJob(presenter.getRequestId(), -1, new VelvotiaApiCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(String errorBody) {
                        ViewUtil.showTempErrorDialog(ProviderJobDetailsActivity.this, errorBody);
                    }
                });
                dialog.dismiss();
            });
            dialogBuilder.setNegativeButton(LanguageManager.getInstance().getString(R.string.alert_popup_cancel), (dialog, which) -> {
                dialog.dismiss();
            });
            dialogBuilder.create().show();
        }
    }

    @Override
    public void onJobDeclinedClicked() {
        if (declineReasonEnabled) {
            Intent intent = new Intent(ProviderJobDetailsActivity.this, DeclineReasonActivity.class);
            intent.putExtra("decline_list", declineReasonArrayList);
            intent.putExtra("required", declineReasonRequired);
            startActivityForResult(intent, DECLINE_WITH_REASON);
        } else {
            FirebaseEventLogger.logEvent(this, "prov_decline_press", null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("Hold On");
            dialogBuilder.setMessage(LanguageManager.getInstance().getString(R.string.provider_job_details_decline_message));

            dialogBuilder.setNegativeButton(LanguageManager.getInstance().getString(R.string.alert_popup_back), (dialog, which) ->
            {
                dialog.dismiss();
            });

            dialogBuilder.setPositiveButton(LanguageManager.getInstance().getString(R.string.alert_popup_OK), (dialog, which) ->
            {
                dialog.dismiss();
                binder.declineJob(presenter.getRequestId(), 0, 0, new VelvotiaApiCallback() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    @Override
                    public void onError(String errorBody) {
                        ViewUtil.showTempErrorDialog(ProviderJobDetailsActivity.this, errorBody);
                    }
                });
            });
            dialogBuilder.create().show();
        }
    }

    @Override
    public void onExternalJobDeclineClicked() {
    }

    @Override
    public void setContactButton(boolean isVisible) {
    }

    @Override
    public void onCheckInClick() {
        presenter.handleCheckInClick();
    }

    @Override
    public void onEndJobClick() {
        presenter.handleEndJobClick();
    }

    @Override
    public void onApplyClick() {
        presenter.handleApplyClick();
    }

    @Override
    public void onInterestDeclineClicked() {
        presenter.handleInterestDeclineClick();
    }

    @Override
    public void onInterestRemoveClicked() {
        presenter.handleInterestRemoveClick();
    }


    @Override
    protected void onPause() {
        super.onPause();
        SipApplication.shouldShowNotification = true;
    }

    private static String createStringFromArray(String[] params) {
        StringBuilder builder = new StringBuilder();
        for (String s : params) {
            builder.append(s).append(", ");
        }
        // Drop the trailing separator
        if (builder.length() >= 2) {
            builder.delete(builder.length() - 2, builder.length());
        }
        return builder.toString();
    }

    @Override
    protected void onDestroy() {
        unbindService(serviceConnection);
        subscriptions.clear();

        if (timeWorkedTimer != null) {
            timeWorkedTimer.cancel();
        }

        SipApplication sipApplication = (SipApplication) getApplication();
        sipApplication.setCurrentRequestId(0);
        sipApplication.setCurrentJobInstanceId(0);
        super.onDestroy();
    }

    /**
     * Method to reset the scroll position to the top
     */
    private void resetScroll() {
        binding.providerJobDetailsScrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View view) {
        FirebaseEventLogger.logEvent(this, "prov_job_replace_press", null);
        if (AppNameKt.appIsOneOf(AppName.staffmark)) {
            presenter.changeButtonClicked(false);
        } else {
            presenter.changeButtonClicked(true);
        }
    }

    private void onRequestUnavailableEvent(RequestUnavailableEvent event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");
        builder.setMessage(event.getMessage());
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            close();
        });
        builder.create().show();
    }

    @Override
    public void requestCallPermission() {
        String callPermission = Manifest.permission.CALL_PHONE;
        if (ContextCompat.checkSelfPermission(this, callPermission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, callPermission)) {
                navigateToAppSettings();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{callPermission}, CALL_PERMISSION_REQUEST);
            }
        }
    }

    @Override
    public void checkIn(boolean grantedLocationPermission) {
        showLoadingBar();
        binder.checkIn(presenter.getRequestId(), LocationUtil.getUserLocation(), new VelvotiaApiCallback() {
            @Override
            public void onSuccess() {
                ReminderHelper.deleteCheckInOutReminder(presenter.getRequest(), getContext());
                resetScroll();
                if (PeopleNetServer.isServiceEnabled() || presenter.getRequest().isMobileBreak()) {
                    binding.btnPause.setVisibility(View.VISIBLE);
                }
                RefreshDataEvent refreshDataEvent = new RefreshDataEvent();
                refreshDataEvent.setTypeAllSessions();
                EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<RefreshDataEvent>(Arrays.asList(refreshDataEvent)));
                DataManager.putIntegerValueWithKey("user_checked_in_request_id", presenter.getRequestId());
            }

            @Override
            public void onError(String errorBody) {

                ViewUtil.showTempErrorDialog(ProviderJobDetailsActivity.this, errorBody);
            }
        });

    }

    @Override
    public void startRangeAlertActivity(double distance) {
        Intent intent = new Intent(this, RangeConfirmationActivity.class);
        intent.putExtra("distance", distance);
        intent.putExtra("color", ContextCompat.getColor(this, R.color.primary));
        intent.putExtra("request", (Request) presenter.getRequest());
        startActivityForResult(intent, 1711);
    }

    @Override
    public void removeRequestFromService(int id) {
        binder.cancelRequest(presenter.getRequestId());
    }

    @Override
    public List<Request> getAllRequestFromService() {
        return binder.getSessions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CALL_PERMISSION_REQUEST: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.callRequester();
                } else {
                    if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                        navigateToAppSettings();
                    }
                }
                break;
            }
        }
    }

    private List<CalendarInfo> getCalendars() {
        List<CalendarInfo> result = new ArrayList<CalendarInfo>();
        String[] EVENT_PROJECTION = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.NAME
        };
        Uri eventUri = Uri.parse("content://com.android.calendar/calendars");
        Cursor cur = getContentResolver().query(eventUri, EVENT_PROJECTION, null, null, null);
        if (cur.moveToFirst()) {
            String calName = null;
            String calId = null;
            int nameCol = cur.getColumnIndex(EVENT_PROJECTION[1]);
            int idCol = cur.getColumnIndex(EVENT_PROJECTION[0]);
            do {
                calName = cur.getString(nameCol);
                calId = cur.getString(idCol);
                CalendarInfo info = new CalendarInfo();
                info.name = calName;
                info.id = Integer.valueOf(calId);
                if (info.name != null)
                    result.add(info);

            } while (cur.moveToNext());
            cur.close();
        }
        return result;
    }

    private static class CalendarInfo {
        int id = -1;
        String name = "Do not Save To Calendar";
    }

    @Override
    public void hideLoadingBar() {
        binding.providerJobDetailsContent.setVisibility(View.VISIBLE);
        binding.providerJobDetailsProgress.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingBar() {
        binding.providerJobDetailsContent.setVisibility(View.GONE);
        binding.providerJobDetailsProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateUI(Request request) {
        Log.i("Request", "init views");
        request.infoPrintStatus();
        binding.providerJobDetailsStatus.setRequestType(request.getWhenType());
        if (request.getStatusType() != 3 && responseTimeTimer != null) {
            responseTimeTimer.cancel();
        }
        switch (request.getStatusType()) {
            case 5:
                binding.providerJobGeneralDataView.setManualTimeVisibility(View.GONE);
                binding.toolbar.getMenu().clear();
                hideTimeWorked();
                hideTimerGraphic();
                if (request.isServiceComplete()) {
                    binding.providerJobDetailsTimesContainer.setVisibility(View.GONE);
                    binding.providerJobDetailsStatus.setStatusCompleted(request.getStatusTitle());
                    binding.providerJobDetailsBottomButtonContainer.setVisibility(View.GONE);
                    break;
                }
                // An incomplete service is shown as an active session
            case 1:
                showTimeWorked();
                showTimerGraphicForActiveSession();
                presenter.checkIfRequestIsPaused();
                binding.providerJobDetailsTimesContainer.setVisibility(View.GONE);
                binding.providerJobDetailsStatus.setStatusActive(request.getStatusTitle());
                binding.providerJobDetailsBottomButton.setEndJobButton(this);
                binding.toolbar.getMenu().clear();
                break;
            case 4:
                binding.providerJobGeneralDataView.setAddressName(request.getShortAddress());
                binding.mapContainer.setVisibility(DataManager.configInfo.isHideAddress() ? View.GONE : View.VISIBLE);

                if (DataManager.configInfo.isHideAddress()) {
                    binding.providerJobGeneralDataView.showAddress(false);
                }
                binding.providerJobGeneralDataView.setManualTimeVisibility(View.GONE);
            case 3:
                binding.providerJobDetailsStatus.setStatusAwaitingResponse(request.getStatusTitle());
                binding.providerJobDetailsStatus.getActionButton().setVisibility(View.GONE);

                if (responseTimeTimer == null) {
                    responseTimeTimer = new Timer();
                    responseTimeTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(() -> {
                                binding.providerJobDetailsResponseTime.setText(
                                        ViewUtil.createDurationStringFromMillis(request.getTimeTilExpires()));
                                updateEtaWidgets();
                            });
                        }
                    }, 0, 1000);
                }
                binding.providerJobDetailsBottomButton.setAcceptDeclineJobButtons(this);
                hideTimerGraphic();
                binding.providerJobGeneralDataView.setAddressName(request.getShortAddress());
                binding.mapContainer.setVisibility(DataManager.configInfo.isHideAddress() ? View.GONE : View.VISIBLE);

                if (DataManager.configInfo.isHideAddress()) {
                    binding.providerJobGeneralDataView.showAddress(false);
                }
                break;
            case 2:
                binding.providerJobDetailsTimesContainer.setVisibility(View.GONE);
                binding.providerJobDetailsStatus.setStatusHired(request.getStatusTitle());
                binding.providerJobDetailsStatus.getActionButton().setOnClickListener(this);
                binding.providerJobDetailsBottomButton.setCheckInButton(this);
                showTimerGraphicForCommittedSession();
                updateCircleProgressBarTime();
                binding.providerJobDetailsBottomButtonContainer.setVisibility(request.isCheckInEnabled() ? View.VISIBLE : View.GONE);
                break;
            case 7:
                binding.providerJobGeneralDataView.setManualTimeVisibility(View.GONE);
                binding.toolbar.getMenu().clear();
                hideTimeWorked();
                hideTimerGraphic();
                binding.providerJobDetailsTimesContainer.setVisibility(View.GONE);
                binding.providerJobDetailsStatus.setStatusCancelled(request.getCancelledReason());
                binding.providerJobDetailsBottomButtonContainer.setVisibility(View.GONE);
                break;
        }
        if (request.getStatusType() == 9 || request.getStatusType() == 8) {
            binding.providerJobGeneralDataView.setManualTimeVisibility(View.GONE);
            if (request.isApplied()) {
                binding.toolbar.setTitle(LanguageManager.getInstance().getString(R.string.provider_job_details_title_applied));
                binding.toolbar.setContentDescription(LanguageManager.getInstance().getString(R.string.provider_job_details_title_applied));
                binding.providerJobDetailsStatus.setStatusInterestApplied(getString(R.string.applied_screen_title));
                binding.providerJobDetailsBottomButton.setRemoveInterestButton(this);
                binding.providerJobDetailsTimesContainer.setVisibility(View.GONE);
            } else {
                binding.toolbar.setTitle(LanguageManager.getInstance().getString(R.string.provider_job_details_title_apply));
                binding.toolbar.setContentDescription(LanguageManager.getInstance().getString(R.string.provider_job_details_title_apply));
                binding.providerJobDetailsStatus.setStatusInterestAvailable(getString(R.string.apply_screen_title));
                binding.providerJobDetailsBottomButton.setApplyInterestButtons(this);
                binding.providerJobDetailsTimesContainer.setVisibility(View.GONE);
                originalState = request.getStatusType();
            }
        } else {
            binding.toolbar.setTitle(LanguageManager.getInstance().getString(R.string.provider_job_details_title));
            binding.toolbar.setContentDescription(LanguageManager.getInstance().getString(R.string.provider_job_details_title));
        }

        LatLng pos = request.getLatLng();
        providerJobDetailsMapFragment.setJobLocation(pos);

        if (!(request.getStatusType() == 4 || request.getStatusType() == 3)) {
            binding.providerJobGeneralDataView.setAddressName(request.getLocation());
            binding.providerJobGeneralDataView.setAddress(request.getAddress());
            binding.providerJobGeneralDataView.showAddress(true);
            binding.mapContainer.setVisibility(View.VISIBLE);
        }
        binding.providerJobGeneralDataView.setAddress(request.getAddress());
        binding.providerJobGeneralDataView.setContactButtonClickListener(view -> {
            FirebaseEventLogger.logEvent(this, "prov_job_contact_press", null);
            ViewUtil.showContactPopupWindow(view, request.getRequesterFirstName(), ConfigInfo.getContactButtonDisplayType("contact_button_method"), new ViewUtil.ContactPopupListener() {
                @Override
                public void onCallClicked() {
                    presenter.callRequester();
                }

                @Override
                public void onTextClicked() {
                    presenter.sendSMS();
                }
            });
        });

        String contactBtnDisplayType = ConfigInfo.getContactButtonDisplayType("contact_button_method");
        if (contactBtnDisplayType != null && contactBtnDisplayType.equalsIgnoreCase("none")) {
            binding.providerJobGeneralDataView.setContactButtonVisibility(View.GONE);
        }

        binding.providerJobGeneralDataView.setOnManualTimeEntryClicked(view -> {
            if (presenter.isOnBreak()) {
                showAlertDialog(LanguageManager.getInstance().getString(R.string.manual_time_entry_incomplete_break));
                return;
            }
            Intent intent = new Intent(this, ManualTimeInputActivity.class);
            intent.putExtra("request", (Request) presenter.getRequest());
            startActivityForResult(intent, TIME_INPUT_REQUEST_CODE);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
        });

        binding.providerJobDetailsResponseTime.setText(ViewUtil.minutesCountToTime(request.getRequestWait()));

        configEtaWidget(request);

        binding.providerJobGeneralDataView.setJobNameText(request.getJobPosition());
        binding.providerJobGeneralDataView.setDateRangeText(request.getRequestDateString());
        binding.providerJobGeneralDataView.setTimeRangeText(request.getRequestTime());
        binding.providerJobGeneralDataView.setHoursText(request.getDurationString());
        binding.providerJobGeneralDataView.setMainColor(ColorUtil.getPrimaryColor());
        binding.providerJobGeneralDataView.setShiftsText(request.getDayText());

        if (request.getStatusType() == 4 || request.getStatusType() == 3) {
            binding.providerJobGeneralDataView.showAddress(!DataManager.configInfo.isHideAddress());
        }

        List<Attribute> requestAttributes = presenter.removeAttributes();
        DynamicFieldManager dynamicFieldManager = new DynamicFieldManager(this, requestAttributes, false);
        dynamicFieldFragment.setDynamicFieldManager(dynamicFieldManager);

        if (request.isShiftless()) {
            hideTimerGraphic();
            binding.providerJobGeneralDataView.setShiftless(request);
        }
        hideLoadingBar();
    }

    private void showTimerGraphicForCommittedSession() {
        binding.circleProgressView.setBarWidth(ViewUtil.convertSpToPixels(2, this));
        binding.circleProgressView.setRimWidth(ViewUtil.convertSpToPixels(2.5f, this));
        binding.circleProgressView.setBarColor(ContextCompat.getColor(this, android.R.color.white));
        binding.circleProgressView.setRimColor(ContextCompat.getColor(this, android.R.color.white));
        binding.circleProgressView.setFillCircleColor(ContextCompat.getColor(this, R.color.map_overlay_background));
        binding.circleProgressView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        binding.circleProgressView.setTextMode(TextMode.TEXT);
        long requestStartTime = presenter.getRequest().getLocalRequestDateTime().getMillis();
        long millis = requestStartTime - System.currentTimeMillis();
        binding.circleProgressView.setText(ViewUtil.createDurationStringFromMillis(millis));
        binding.circleProgressView.setTextSize(ViewUtil.convertSpToPixels(8, this));
        binding.circleProgressView.setShowTextWhileSpinning(true);
        binding.circleProgressView.setSpinSpeed(3f);
        binding.circleProgressView.setSpinningBarLength(30f);
        binding.circleProgressView.setShowTextWhileSpinning(true);
        binding.circleProgressView.setSpinBarColor(ContextCompat.getColor(this, R.color.primary_green));
        binding.circleProgressView.setDirection(Direction.CW);
        binding.circleProgressView.spin();
        binding.circleProgressView.setVisibility(View.VISIBLE);
    }

    private void showTimerGraphicForActiveSession() {
        binding.circleProgressView.setBarWidth(ViewUtil.convertSpToPixels(4, this));
        binding.circleProgressView.setRimWidth(ViewUtil.convertSpToPixels(4, this));
        binding.circleProgressView.setBarColor(ContextCompat.getColor(this, R.color.status_green));
        binding.circleProgressView.setRimColor(ContextCompat.getColor(this, android.R.color.white));
        binding.circleProgressView.setFillCircleColor(ContextCompat.getColor(this, R.color.map_overlay_background));
        binding.circleProgressView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        binding.circleProgressView.setTextMode(TextMode.TEXT);
        long millis = 0;
        binding.circleProgressView.setText(ViewUtil.createDurationStringFromMillis(millis));
        binding.circleProgressView.setTextSize(ViewUtil.convertSpToPixels(10, this));
        binding.circleProgressView.setDirection(Direction.CW);
        binding.circleProgressView.setValue(0);
        binding.circleProgressView.setMaxValue(presenter.getRequest().getDuration() * 60);
        binding.circleProgressView.setVisibility(View.VISIBLE);
    }

    private void hideTimerGraphic() {
        binding.circleProgressView.setVisibility(View.GONE);
    }


    @Override
    public void showRequestCanceledAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(LanguageManager.getInstance().getString(R.string.alert_popup_offer_cancelled));
        builder.setPositiveButton(LanguageManager.getInstance().getString(R.string.alert_popup_OK), (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setOnDismissListener(dialog -> {
            finish();
        });
        builder.create().show();
    }

    @Override
    public void navigateToAppSettings() {
        Intent callIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        callIntent.setData(uri);
        startActivityForResult(callIntent, 667);
    }

    @Override
    public void setBreakButtonText(String title) {
        binding.btnPause.setText(title);
    }

    @Override
    public void disableCheckOutButton() {
        binding.providerJobDetailsBottomButton.setEndJobButtonEnabled(false);
    }

    @Override
    public void enableCheckOutButton() {
        binding.providerJobDetailsBottomButton.setEndJobButtonEnabled(true);
    }

    @Override
    public void setBreakButtonVisibility(int visibility) {
        binding.btnPause.setVisibility(visibility);
    }

    public void declineJob(int choiceId) {
        binder.declineJob(presenter.getRequestId(), choiceId, declineReasonAttributeId, new VelvotiaApiCallback() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onError(String errorBody) {
                ViewUtil.showTempErrorDialog(ProviderJobDetailsActivity.this, errorBody);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1711:
                if (resultCode == RESULT_OK) {
                    presenter.checkInGEOAlert();
                }
                break;
            case DECLINE_WITH_REASON:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.hasExtra("choice_id")) {
                        declineJob(data.getIntExtra("choice_id", 0));
                    } else if (data != null && data.getBooleanExtra("declined", false)) {
                        declineJob(0);
                    }
                }
                break;
            case ProviderJobDetailsActivity.TIME_INPUT_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    try {
                        submitServiceRequest(
                                (LocalDateTime) data.getExtras().get("check_in_date"),
                                (LocalDateTime) data.getExtras().get("check_out_date"),
                                (ArrayList<VelvotiaBreak>) data.getExtras().get("breaks"),
                                (Integer) data.getExtras().get("breaks_in_minutes"),
                                data.getSerializableExtra("resolved_dynamic_fields")
                        );
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    private void submitServiceRequest(LocalDateTime checkInTime, LocalDateTime checkOutTime, ArrayList<VelvotiaBreak> breaks, int breaksInMinutes, Serializable resolvedDynamicFields) {
        presenter.getRequest().setCheckinDate(getLocalDateTime(checkInTime).toDate());
        presenter.getRequest().setCheckoutDate(getLocalDateTime(checkOutTime).toDate());
        presenter.getRequest().setBreakTime(breaksInMinutes);

        List<SubmitBreakRequest> convertedBreaks = new ArrayList<>();

        if (breaks.size() > 0) {
            for (VelvotiaBreak b : breaks) {
                SubmitBreakRequest start = new SubmitBreakRequest(presenter.getRequestId(), presenter.getRequest().getLatLng().latitude, presenter.getRequest().getLatLng().longitude, getDateTimeInUTC(b.getBreakStart()).toString("MMddyyyy HHmm"), 1);
                SubmitBreakRequest end = new SubmitBreakRequest(presenter.getRequestId(), presenter.getRequest().getLatLng().latitude, presenter.getRequest().getLatLng().longitude, getDateTimeInUTC(b.getBreakEnd()).toString("MMddyyyy HHmm"), 2);
                convertedBreaks.add(start);
                convertedBreaks.add(end);
            }
        }

        presenter.getRequest().setBreaks(convertedBreaks);
        presenter.getRequest().setOverrideBreaks(true);

        if (presenter.getRequest().getStatusType() == 2 || presenter.getRequest().getStatusType() == 1) {
            startReviewActivity(resolvedDynamicFields);
        }
    }

    public DateTime getDateTimeInUTC(LocalDateTime localDateTime) {
        DateTime utcDateTime = new DateTime(localDateTime.toDateTime(DateTimeZone.UTC)).minus(DateTimeZone.getDefault().getOffset(System.currentTimeMillis()));
        utcDateTime = new LocalDateTime(DateTimeZone.getDefault().convertLocalToUTC(utcDateTime.getMillis(), true)).toDateTime();
        return utcDateTime;
    }

    public DateTime getLocalDateTime(LocalDateTime localDateTime) {
        DateTime utcDateTime = new DateTime(localDateTime.toDateTime()).minus(DateTimeZone.getDefault().getOffset(System.currentTimeMillis()));
        utcDateTime = new LocalDateTime(DateTimeZone.getDefault().convertLocalToUTC(utcDateTime.getMillis(), true)).toDateTime();
        return utcDateTime;
    }

    @Override
    public void close() {
        if (timeWorkedTimer != null)
            timeWorkedTimer.cancel();
        super.close();
    }

    @Override
    public void onRequestCancelled(Request request) {
        ReminderHelper.deleteCheckInOutReminder(request, this);
        ReminderHelper.deleteProximityAlert(request, this);
        ReminderHelper.deletePreShiftReminder(request, this);
        close();
    }

    @Override
    public void onJobOrderCancelled(int offerId) {
        binder.onJobOrderCancelled(offerId);
        close();
    }

    @Override
    public void onBackPressed() {
        presenter.navigateBack();
        super.onBackPressed();
    }

    @Override
    public void onDecline() {

    }

    @Override
    public void onDeclineCanceled() {

    }
}
