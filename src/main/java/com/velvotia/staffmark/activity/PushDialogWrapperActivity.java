/*
 * Shows an incoming push notification as an alert dialog on top of an otherwise empty activity,
 * then routes the user onward from the dialog's buttons. onCreate reads the title, message, ids
 * and action from the launching intent's extras and parses request_id and job_instance from
 * strings. getNotificationType then picks either a plain OK dialog or the full routing dialog.
 * Button handlers forward to MainActivity tabs, the job acceptance or job details screens, a
 * flyover web view or the event bus, or first switch marketplace through LinkedUserHandler.
 * Dismiss listeners clear the "IsDisplay" flag in SipApplication and, in most cases, finish this
 * activity.
 */
package com.velvotia.staffmark.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.velvotia.serveturelibrary.accessories.BaseActivity;
import com.velvotia.serveturelibrary.eventBus.EventBus;
import com.velvotia.serveturelibrary.eventBus.provider.ChangeTabEvent;
import com.velvotia.serveturelibrary.model.LinkedUserHandler;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.ToggleMarketPlaceCallback;
import com.velvotia.serveturelibrary.provider.activity.FlyoverWebViewActivity;
import com.velvotia.serveturelibrary.provider.fragment.AcceptDeclineFragment;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.SipApplication;
import com.velvotia.staffmark.provider.activity.JobAcceptanceActivity;
import com.velvotia.staffmark.provider.activity.ProviderJobDetailsActivity;
import com.velvotia.staffmark.requester.activity.MainActivity;

public class PushDialogWrapperActivity extends BaseActivity{

    /**
     * DEFAULT and NO_ACTIONS are the only values getNotificationType returns, and onCreate
     * switches on them to choose which dialog to build.
     */
    private final int DEFAULT = 0;
    private final int NO_ACTIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push_dialog_wrapper);

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, because bundle is used without a null check.
        String title = bundle.getString("title");
        String message = bundle.getString("message");
        // Bundle.getInt returns 0 for a missing key, so an absent current id reads as 0.
        int current_job_instance_id = bundle.getInt("current_job_instance_id");
        int current_request_id = bundle.getInt("current_request_id");
        boolean requeue_flag = bundle.getBoolean("requeue_flag");
        String action = bundle.getString("action");
        // -1 stays as the marker for "no id" when the extra is missing or not numeric.
        // Integer.valueOf(null) or Integer.valueOf("abc") throws, the exception is caught and
        // logged, and the value stays -1.
        int request_id = -1;
        int job_instance = -1;
        try {
            request_id = Integer.valueOf(bundle.getString("request_id"));
        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
        }
        try {
            job_instance = Integer.valueOf(bundle.getString("job_instance"));
        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
        }

        int notification_type = getNotificationType(current_job_instance_id, request_id, current_request_id, action, job_instance);

        switch (notification_type) {
            case DEFAULT:
                createDefaultDialog(title, message, request_id, job_instance, requeue_flag, bundle);
                break;
            case NO_ACTIONS:
                createNoActionDialog(title, message);
                break;
            default:
                createDefaultDialog(title, message, request_id, job_instance, requeue_flag, bundle);
        }
    }

    /**
     * The three listed actions always get the routing dialog. Otherwise a match with the job or
     * request already current gives the plain dialog. For example, current_request_id 42 and a
     * request_id of "42" give NO_ACTIONS, while missing ids (0 against -1) never match.
     */
    private int getNotificationType(int current_job_instance_id, int request_id, int current_request_id, String action, int job_instance) {
        if (action != null && (action.equals("ORDERACCEPTED") || action.equals("ORDERREQUEUED") || action.equals("SHIFTREQUEUED"))) {
            return DEFAULT;
        } else if (current_job_instance_id == job_instance || request_id == current_request_id) {
            return NO_ACTIONS;
        }
        return DEFAULT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Chooses buttons in three tiers. If either id is positive, the job buttons are used.
     * Otherwise a PARTNERALERT with an action_url gets View and Ignore. Anything else gets a lone
     * OK.
     */
    private void createDefaultDialog(String title, String message, int request_id, int job_instance, boolean requeue_flag, Bundle extras) {
        final String action = extras.getString("action");
        final String action_url = extras.getString("action_url");
        String job_id = extras.getString("job_id");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);

        // The default label is "View", and it becomes "Ok" for check-in and cancellation actions,
        // where the button only acknowledges the message.
        String positiveButtonString = "View";
        if (request_id > 0 || job_instance > 0) {
            // && binds tighter than ||, so this is (requeue for a non-provider) or (no request id
            // and no job_id). For example, request_id -1, job_instance 7 and no job_id take this
            // branch.
            if ((requeue_flag && !UserAuth.isProvider(this)) || request_id < 0 && job_id == null) {
                // Only these actions get a View button that opens MainActivity. Any other action
                // in this branch gets only Close.
                if ((action != null && (action.equals("ORDERACCEPTED") || action.equals("SHIFTSTARTED") || action.equals("SHIFTCOMPLETE") || action.equals("SHIFTREQUEUED") || action.equals("ORDERREQUEUED") || action.equals("SHIFTUPDATED") || action.equals("SHIFTCANCELLED") || action.equals("ORDERCANCELLED")))) {
                    // Each case passes its own action name unchanged, so every listed action
                    // reaches showMainTab with that same string.
                    builder.setPositiveButton("View", (dialog, which) -> {
                        if (action.equals("ORDERACCEPTED")) {
                            showMainTab("ORDERACCEPTED");
                        } else if (action.equals("SHIFTSTARTED")) {
                            showMainTab("SHIFTSTARTED");
                        } else if (action.equals("SHIFTCOMPLETE")) {
                            showMainTab("SHIFTCOMPLETE");
                        } else if (action.equals("SHIFTREQUEUED")) {
                            showMainTab("SHIFTREQUEUED");
                        } else if (action.equals("ORDERREQUEUED")) {
                            showMainTab("ORDERREQUEUED");
                        } else if (action.equals("SHIFTUPDATED")) {
                            showMainTab("SHIFTUPDATED");
                        } else if (action.equals("SHIFTCANCELLED")) {
                            showMainTab("SHIFTCANCELLED");
                        } else if (action.equals("ORDERCANCELLED")) {
                            showMainTab("ORDERCANCELLED");
                        }
                    });
                }
                builder.setNegativeButton("Close", (dialog, which) -> dialog.dismiss());
            } else {
                if (extras.containsKey("action") && (extras.getString("action").equals("checkin_notification") || extras.getString("action").equals("SHIFTCANCELLED") || extras.getString("action").equals("ORDERCANCELLED"))) {
                    positiveButtonString = "Ok";
                }
                if (action != null) {
                    // Routes on action in order. NEWJOB goes to acceptance. Cancellations and
                    // REMOVEINTEREST post ChangeTabEvents. Shift start and complete go to
                    // MainActivity. ORDERUPDATED opens accept/decline or a marketplace switch.
                    // Everything else opens job details.
                    builder.setPositiveButton(positiveButtonString, (dialog, which) -> {
                        if (action.equals("NEWJOB")) {
                            startJobAcceptanceActivity(getIntent().getExtras());
                        } else if (action.equals("SHIFTCANCELLED")) {
                            ChangeTabEvent changeTabEvent = new ChangeTabEvent(1);
                            EventBus.Companion.getInstance().putChangeTabEvent(changeTabEvent);
                        } else if (action.equals("ORDERCANCELLED")) {
                            ChangeTabEvent changeTabEvent = new ChangeTabEvent(1);
                            EventBus.Companion.getInstance().putChangeTabEvent(changeTabEvent);
                        } else if (action.equals("REMOVEINTEREST")) {
                            ChangeTabEvent changeTabEvent = new ChangeTabEvent(0, 1, 1);
                            EventBus.Companion.getInstance().putChangeTabEvent(changeTabEvent);
                        } else if (action.equals("SHIFTSTARTED")) {
                            showMainTab("SHIFTSTARTED");
                        } else if (action.equals("SHIFTCOMPLETE")) {
                            showMainTab("SHIFTCOMPLETE");
                        } else if (Config.isAcceptDeclineEnabled() && action.equals("ORDERUPDATED") && extras.containsKey("changed_attributes")) {
                            // Dismissing first fires the dismiss listener, which matches this same
                            // condition and so leaves the activity alive to host the
                            // accept/decline fragment.
                            dialog.dismiss();

                            handleAcceptDecline();
                        } else if (action.equals("ORDERUPDATED") && isComingFromDifferentMarketplace(extras)) {
                            // Passing a null intent makes the switch callback finish this activity
                            // once the marketplace has changed, instead of opening a screen.
                            handleToggleForAvionte(null, extras.getString("mkt_id"), extras);
                        } else {
                            startJobDetailsActivity(getIntent().getExtras());
                        }
                        // For every branch except accept/decline, this dismissal makes the dismiss
                        // listener finish the activity right after the next screen is started.
                        dialog.dismiss();
                    });
                    if (extras.containsKey("action")) {
                        // Ignore is added only when the positive button is "View", not an
                        // acknowledging "Ok".
                        if (!extras.getString("action").equals("checkin_notification") && !action.equals("SHIFTCANCELLED") && !action.equals("ORDERCANCELLED")) {
                            builder.setNegativeButton("Ignore", (dialog, which) -> dialog.dismiss());
                        }
                    }
                } else {
                    // Runs when OK is pressed, so the marketplace switch starts once the dialog
                    // has been read.
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        // The switch happens only when mkt_id is present and differs from the
                        // selected marketplace.
                        if (isComingFromDifferentMarketplace(extras)) {
                            handleToggleForAvionte(null, extras.getString("mkt_id"), extras);
                        }
                        dialog.dismiss();
                    });
                }
            }

        } else if (action != null && action.equals("PARTNERALERT") && action_url != null) {
            // This branch is reached only when neither id is positive. It opens action_url with an
            // empty title key.
            builder.setPositiveButton("View", (dialog, which) -> {
                showFlyoverWebView(action_url, "");
                dialog.dismiss();
            });
            builder.setNegativeButton("Ignore", (dialog, which) -> dialog.dismiss());
        } else {
            builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        }

        // Both branches clear "IsDisplay". Only the accept/decline case skips finish(), because
        // AcceptDeclineFragment is shown on this activity's fragment manager. This listener runs
        // on any dismissal, not only after a button press.
        builder.setOnDismissListener(dialog -> {
            if (Config.isAcceptDeclineEnabled() && action != null && action.equals("ORDERUPDATED") && extras.containsKey("changed_attributes")){
                SipApplication.putBoolValueWithKey("IsDisplay", false);
            } else {
                SipApplication.putBoolValueWithKey("IsDisplay", false);
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Returns true only when mkt_id is present and its integer value differs from the selected
     * marketplace_id. For example, "12" against a selected 7 gives true. A non-numeric mkt_id
     * would make parseInt throw.
     */
    private boolean isComingFromDifferentMarketplace(Bundle extras) {
        if (extras.containsKey("mkt_id")) {
            Log.d("MY_TAG", extras.get("mkt_id").toString() + " startJobAcceptance" +
                    "Activity");
            String mktId = extras.getString("mkt_id");
            int jobMktId = Config.getInstance().getSelectedMarketplace().market_place_id;
            if (Integer.parseInt(mktId) != jobMktId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepting opens ProviderJobDetailsActivity with the request. Declining first asks for
     * confirmation, then opens the same screen with declined=true. Both paths finish this
     * activity. If accept/decline is off, the activity just finishes.
     */
    private void handleAcceptDecline() {
        SipApplication.putBoolValueWithKey("IsDisplay", false);

        if (Config.isAcceptDeclineEnabled()) {
            //show accept/decline
            AcceptDeclineFragment acceptDeclineFragment = new AcceptDeclineFragment(new AcceptDeclineFragment.OnActionListener() {
                @Override
                public void onDecline(Request request) {
                    // Choosing Cancel in the confirmation does nothing, so this activity stays
                    // open.
                    ViewUtil.showAlertDialog(PushDialogWrapperActivity.this.getContext(), new ViewUtil.DialogChoiceListener() {
                        @Override
                        public void onOkClicked() {
                            Intent intent = new Intent(PushDialogWrapperActivity.this, ProviderJobDetailsActivity.class);
                            intent.putExtra("request", request);
                            intent.putExtra("declined", true);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onCancelClicked() {
                        }
                    }, LanguageManager.getInstance().getString(R.string.assignment_changed_decline_message),
                            LanguageManager.getInstance().getString(R.string.alert_popup_warning_title),
                            LanguageManager.getInstance().getString(R.string.alert_popup_OK),
                            LanguageManager.getInstance().getString(R.string.cancel_button));

                }

                @Override
                public void onAccept(Request request) {
                    Intent intent = new Intent(PushDialogWrapperActivity.this, ProviderJobDetailsActivity.class);
                    intent.putExtra("request", request);
                    startActivity(intent);
                    finish();
                }
            });
            acceptDeclineFragment.show(getSupportFragmentManager(), "AcceptDeclineFragment");
        } else {
            finish();
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing MainActivity in the task and
     * hands it the intent with the action extra. This method does not finish the activity; the
     * dismiss listener does.
     */
    private void showMainTab(String action){
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Used when the notification concerns the job or request already current. Any dismissal clears
     * "IsDisplay" and finishes the activity.
     */
    private void createNoActionDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());

        builder.setOnDismissListener(dialog -> {
                SipApplication.putBoolValueWithKey("IsDisplay", false);
                finish();
        });
        builder.create().show();
    }

    /**
     * Switches the session to mkt_id. On success it starts the given intent, filled like
     * startJobAcceptanceActivity, or finishes when intent is null. On error it shows a long toast
     * and leaves the activity open.
     */
    private void handleToggleForAvionte(Intent intent, String mkt_id, Bundle extras) {
        LinkedUserHandler.INSTANCE.toggleWithMarketPlaceId(mkt_id, this, new ToggleMarketPlaceCallback() {
            @Override
            public void finished() {
                if (intent != null) {
                    intent.putExtra("is_from_push", true);
                    intent.putExtra("is_new_job", true);
                    // job_id and job_instance must be present and numeric, whether they are stored
                    // as strings or numbers, because toString then parseInt converts them.
                    intent.putExtra("job_id", Integer.parseInt(extras.get("job_id").toString()));
                    intent.putExtra("job_instance", Integer.parseInt(extras.get("job_instance").toString()));
                    // The keys come from string resources, so writer and reader share the same key
                    // names. A missing flag is passed as a null Boolean.
                    intent.putExtra(getString(R.string.interest_flag), (Boolean) extras.get(getString(R.string.interest_flag)));
                    intent.putExtra(getString(R.string.applied), (Boolean) extras.get(getString(R.string.applied)));
                    startActivity(intent);
                } else {
                    finish();
                }
            }

            @Override
            public void error(String error) {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * When mkt_id names a different marketplace, the launch waits for the marketplace switch
     * callback. Otherwise the same extras are filled and the screen starts at once.
     */
    private void startJobAcceptanceActivity(Bundle extras){

        Intent intent = new Intent(this, JobAcceptanceActivity.class);

        if (extras.containsKey("mkt_id")) {
                Log.d("MY_TAG", extras.get("mkt_id").toString() + " startJobAcceptance" +
                        "Activity");
                String mktId = extras.getString("mkt_id");
                int jobMktId = Config.getInstance().getSelectedMarketplace().market_place_id;
            if (Integer.parseInt(mktId) != jobMktId) {
                handleToggleForAvionte(intent, mktId, extras);
            } else {
                intent.putExtra("is_from_push", true);
                intent.putExtra("is_new_job", true);
                intent.putExtra("job_id", Integer.parseInt(extras.get("job_id").toString()));
                intent.putExtra("job_instance", Integer.parseInt(extras.get("job_instance").toString()));
                intent.putExtra(getString(R.string.interest_flag), (Boolean) extras.get(getString(R.string.interest_flag)));
                intent.putExtra(getString(R.string.applied), (Boolean) extras.get(getString(R.string.applied)));
                startActivity(intent);
            }
        } else {
            intent.putExtra("is_from_push", true);
            intent.putExtra("is_new_job", true);
            intent.putExtra("job_id", Integer.parseInt(extras.get("job_id").toString()));
            intent.putExtra("job_instance", Integer.parseInt(extras.get("job_instance").toString()));
            intent.putExtra(getString(R.string.interest_flag), (Boolean) extras.get(getString(R.string.interest_flag)));
            intent.putExtra(getString(R.string.applied), (Boolean) extras.get(getString(R.string.applied)));
            startActivity(intent);
        }
    }

    /**
     * id is 0 when request_id is absent, and request_id must be numeric when it is present. The
     * target screen depends on the user type: 5 opens JobDetailsActivity, 1, 2 and 3 open
     * MainActivity, and any other type opens ProviderJobDetailsActivity.
     */
    private void startJobDetailsActivity(Bundle extras){

        int id;
        if (extras.getString("request_id") == null){
            id = 0;
        } else {
            id = Integer.valueOf(extras.getString("request_id"));
        }

        int userType = UserAuth.getUserType(this);
        Intent intent;

        if (userType == 5) {
            intent = new Intent(this, JobDetailsActivity.class);
        } else if (userType == 3
                || userType == 1 || userType == 2) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, ProviderJobDetailsActivity.class);
        }
        intent.putExtra("is_from_push", true);
        intent.putExtra("is_new_job", false);
        intent.putExtra("id_from_notification", id);
        intent.putExtra(getString(R.string.interest_flag), (Boolean) extras.get(getString(R.string.interest_flag)));
        intent.putExtra(getString(R.string.applied), (Boolean) extras.get(getString(R.string.applied)));

        if (extras.getString("action") != null && extras.getString("action").equals("checkin_notification")) {
            intent.putExtra("action", "checkin_notification");
        }
        intent.setAction(String.valueOf(id));
        startActivity(intent);
    }


    /**
     * overridePendingTransition comes after startActivity so that the slide animation applies to
     * this launch.
     */
    public void showFlyoverWebView(String actionUrl, String flyoverTitleTranslationKey) {
        Intent intent = new Intent(this, FlyoverWebViewActivity.class);
        intent.putExtra("action_url", actionUrl);
        intent.putExtra("flyover_webview_title", flyoverTitleTranslationKey);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }
}
