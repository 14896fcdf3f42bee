/*
 * Receives Firebase Cloud Messaging pushes, hands Intercom pushes to the Intercom client, and
 * treats the rest as app messages carried as string key-value data. For an app message it posts
 * work to the main thread that turns payload keys into event-bus events and then raises either a
 * system notification, when the app is not on screen, or an in-app dialog for a non-empty message.
 * Separately, every app message is saved to the notification history on the receiving thread,
 * which can happen before the posted work runs.
 */
package com.velvotia.staffmark.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velvotia.serveturelibrary.common.login.LoginPresenter;
import com.velvotia.serveturelibrary.eventBus.EventBus;
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent;
import com.velvotia.serveturelibrary.eventBus.RefreshRequestEvent;
import com.velvotia.serveturelibrary.eventBus.RemoveJobEvent;
import com.velvotia.serveturelibrary.eventBus.provider.UpdateRequestToCalendarEvent;
import com.velvotia.serveturelibrary.model.VelvotiaNotification;
import com.velvotia.serveturelibrary.provider.view.calendar.RequestCalendarController;
import com.velvotia.serveturelibrary.push.NotificationUtil;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.NotificationHistoryManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.serveturelibrary.util.WakeLocker;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.SipApplication;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.joda.time.DateTime;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class FirebaseMessagingListenerService extends FirebaseMessagingService {
  private final static String TAG = "FIREBASE";

  private final IntercomPushClient intercomPushClient = new IntercomPushClient();

  /**
   * Local store of received notifications; not the system notification service, which
   * putUpNotification obtains under the same name as a local variable.
   */
  private final NotificationHistoryManager notificationManager = new NotificationHistoryManager();

  @Override
  public void onNewToken(String s) {
    // Forwards each new token to Intercom so Intercom pushes can reach this device, and to the
    // backend: this is the one service declared for MESSAGING_EVENT.
    intercomPushClient.sendTokenToIntercom(getApplication(), s);
    LoginPresenter.Companion.sendRegistrationToServer(s);
    super.onNewToken(s);
  }

  @Override
  public void onMessageReceived(final RemoteMessage remoteMessage) {
    Map data = remoteMessage.getData();
    if (intercomPushClient.isIntercomPush(data)) {
      // Intercom pushes are handled entirely by Intercom: no events, dialog or history entry are
      // produced for them.
      intercomPushClient.handlePush(getApplication(), data);
    } else {
      remoteMessage.getFrom();

      for (Object key : data.keySet()) {
        Log.d("PUSH keys: ", key.toString());
      }

      for (Object value : data.values()) {
        Log.d("PUSH values: ", value.toString());
      }

      // Posting to the main looper keeps the event-bus posts, calendar changes and push dialog off
      // the messaging worker thread; the history insert below does not wait for this to run.
      new Handler(getMainLooper()).post(() -> {
        fireEvents(data);

        // Whether to show is decided before cancelNotification runs, and cancellation is applied
        // whether or not anything is then shown.
        boolean showNotification = NotificationUtil.showNotification(data);
        NotificationUtil.cancelNotification(data, this);
        if (showNotification) {
          if (shouldShowSystemNotification()) {
            putUpNotification(data);
          } else if (shouldShowAlertNotification(data)) {
            boolean requeueFlag = false;
            // Boolean.parseBoolean yields true only for "true" in any letter case, so a missing or
            // other value leaves requeueing off.
            if (data.containsKey("requeue_flag")) requeueFlag = Boolean.parseBoolean((String) data.get("requeue_flag"));

            Bundle bundle = new Bundle();
            bundle.putBoolean("requeue_flag", requeueFlag);

            if (data.containsKey("request_id")){
              // Requesters never receive the request id in the dialog bundle; other users do.
              if (!UserAuth.isRequester(this)) bundle.putString("request_id", (String) data.get("request_id"));
            }

            // The job id and instance travel only as a pair; a payload with just one of them
            // passes neither.
            if (data.containsKey("job_id") && data.containsKey("job_instance")) {
              bundle.putString("job_id", (String) data.get("job_id"));
              bundle.putString("job_instance", (String) data.get("job_instance"));
            }

            // Optional keys are copied only when present, so an absent flag leaves the key out of
            // the bundle rather than storing false.
            if (data.containsKey("interest_flag")) bundle.putBoolean("interest_flag", Boolean.parseBoolean(data.get("interest_flag").toString()));
            if (data.containsKey("applied")) bundle.putBoolean("applied", Boolean.parseBoolean(data.get("applied").toString()));
            if (data.containsKey("action")) bundle.putString("action", ((String) data.get("action")));
            if (data.containsKey("action_url")) bundle.putString("action_url", ((String) data.get("action_url")));
            if (data.containsKey("changed_attributes")) bundle.putString("changed_attributes",  ((String) data.get("changed_attributes")));
            if (data.containsKey("changed_values")) bundle.putString("changed_values", ((String) data.get("changed_values")));
            if (data.containsKey("mkt_id")) {
              bundle.putString("mkt_id", ((String) data.get("mkt_id")));
            }


            SipApplication.createPushDialog(((String) data.get("title")), ((String) data.get("message")), bundle);
          }
        }
      });

      // Absent keys fall back to empty strings for title, message and request id, to null for the
      // other text fields and to false for the two flags, so a history entry can be built from any
      // payload.
      String title = data.containsKey("title") ? (String) data.get("title") : "";
      String message = data.containsKey("message") ? (String) data.get("message") : "";
      String requestId = data.containsKey("request_id") ? (String) data.get("request_id") : "";
      String jobID = data.containsKey("job_id") ? (String) data.get("job_id") : null;
      String jobInstance = data.containsKey("job_instance") ? (String) data.get("job_instance") : null;
      boolean interestFlag = data.containsKey("interest_flag") ? Boolean.parseBoolean(data.get("interest_flag").toString()) : false;
      boolean applied = data.containsKey("applied") ? Boolean.parseBoolean(data.get("applied").toString()) : false;
      String action = data.containsKey("action") ? ((String) data.get("action")) : null;
      String actionUrl = data.containsKey("action_url") ? ((String) data.get("action_url")) : null;
      String userId = data.containsKey("user_id") ? (String) data.get("user_id") : null;

      // The first argument is the current time in Joda's ISO form; the date argument is today's
      // local date as year, month and day joined by hyphens.
      VelvotiaNotification notification = new VelvotiaNotification(DateTime.now().toString(), title, message, false,
              LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")), jobID, jobInstance, interestFlag, applied, requestId, action, actionUrl, userId);

      notificationManager.insertNotification(notification);
    }
  }

  private void fireEvents(Map data) {
    // Partner alerts return before any event is fired, so they refresh nothing.
    if(data.containsKey("action") && "PARTNERALERT".equals(data.get("action"))) {
      return;
    }

    // For order updates and cancellations with a job order id, the id is parsed as an int and a
    // calendar update is posted only when a provider id is present too; the two cancellation
    // actions also remove the job from the calendar.
    if (data.containsKey("action") && (data.get("action").equals("ORDERUPDATED") || data.get("action").equals("SHIFTCANCELLED") || data.get("action").equals("ORDERCANCELLED")) && data.containsKey("job_order_id")) {
      int job_order_id = Integer.parseInt((String) data.get("job_order_id"));
      if (data.containsKey("provider_id")) {
        int provider_id = Integer.parseInt((String) data.get("provider_id"));

        UpdateRequestToCalendarEvent event = new UpdateRequestToCalendarEvent(job_order_id, provider_id);
        EventBus.Companion.getInstance().putUpdateRequestToCalendarEvent(event);
      }

      if ((data.get("action").equals("SHIFTCANCELLED") || data.get("action").equals("ORDERCANCELLED"))) {
        RequestCalendarController.getInstance().removeJobFromCalendar(job_order_id, getApplicationContext());
      }
    }

    // createEventList always returns at least one event, so every message past the partner check
    // asks for some refresh.
    ArrayList<RefreshDataEvent> refreshList = createEventList(data);
    EventBus.Companion.getInstance().putRefreshDataEvent(refreshList);

    if (data.containsKey("job_order_id")) {
      String job_order_id = (String) data.get("job_order_id");
      // A job order refresh uses request id 0 and carries the job order id instead; it is followed
      // by a refresh of all sessions, as are the request id, request ids and request id list
      // branches below, so one message can post several.
      RefreshRequestEvent refreshRequestEvent = new RefreshRequestEvent(0);
      refreshRequestEvent.setJobOrderId(Integer.valueOf(job_order_id));

      if (data.containsKey("action")) {
        refreshRequestEvent.setAction((String) data.get("action"));
      }
      EventBus.Companion.getInstance().putRefreshRequestEvent(refreshRequestEvent);
      RefreshDataEvent event = new RefreshDataEvent();
      event.setTypeAllSessions();
      EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(event)));
    }

    if (data.containsKey("request_id")) {
      String request_id = (String) data.get("request_id");
      RefreshRequestEvent refreshRequestEvent = new RefreshRequestEvent(Integer.valueOf(request_id));

      if (data.containsKey("action")) {
        refreshRequestEvent.setAction((String) data.get("action"));
      }

      // The tab change is asked for only on a request push with neither an interest flag nor an
      // action.
      if (!data.containsKey("interest_flag") && !data.containsKey("action")) {
        refreshRequestEvent.setShouldChangeTab(true);
      }
      EventBus.Companion.getInstance().putRefreshRequestEvent(refreshRequestEvent);
      RefreshDataEvent event = new RefreshDataEvent();
      event.setTypeAllSessions();
      EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(event)));
    }

    if (data.containsKey("request_ids")) {
      // Ids are separated by a comma and a space, e.g. "12, 34" gives {12, 34}; the removal is
      // marked unbundled.
      int[] requestIds = ViewUtil.convertIntArray(((String) data.get("request_ids")).trim().split(", "));
      RemoveJobEvent event = new RemoveJobEvent(requestIds);
      event.setUnbundled(true);
      EventBus.Companion.getInstance().putRemoveJobEvent(event);
      RefreshDataEvent event2 = new RefreshDataEvent();
      event2.setTypeAllSessions();
      EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(event2)));
    }

    if (data.containsKey("request_id_list") && data.containsKey("action") && data.get("action").equals("REMOVE")) {
      String requestIds = ((String) data.get("request_id_list"));
      // The first and last characters are dropped before splitting on a bare comma, e.g. "[5,6]"
      // becomes "5,6" and then {5, 6}; the value must be at least two characters long.
      String reformatString = requestIds.substring(1, requestIds.length() - 1);
      int[] rIdArray = ViewUtil.convertIntArray(reformatString.trim().split(","));
      RequestCalendarController.getInstance().removeRequestsFromCalendar(rIdArray, getApplicationContext());
      RefreshDataEvent event = new RefreshDataEvent();
      event.setTypeAllSessions();
      EventBus.Companion.getInstance().putRefreshDataEvent(new ArrayList<>(Arrays.asList(event)));
    }

    if (data.containsKey("action") && data.get("action").equals("WELCOMECONFIRM")) {
      //the welcome push has confirmed that we can now see the welcome screen
      EventBus.Companion.getInstance().putShowWelcomeScreenEvent();
    }
  }

  private ArrayList<RefreshDataEvent> createEventList(Map data) {
    ArrayList<RefreshDataEvent> refreshList = new ArrayList<>();
    RefreshDataEvent event = new RefreshDataEvent();
    // No interest flag and no action, or action CANCEL or ASSIGNEDJOB, refreshes all sessions; no
    // interest flag with REMOVE or REMOVEJOBORDER yields two events, available first and then all
    // available interests; interest flag exactly "true" refreshes my interests for REMOVEINTEREST
    // and available interests otherwise; anything else, such as interest flag "false" with action
    // REMOVE, refreshes available items only.
    if ((!data.containsKey("interest_flag") && !data.containsKey("action")) || (data.containsKey("action") && (data.get("action").equals("CANCEL") || data.get("action").equals("ASSIGNEDJOB")))) {
      event.setTypeAllSessions();
    } else if (!data.containsKey("interest_flag") && data.containsKey("action") && (data.get("action").equals("REMOVE") || data.get("action").equals("REMOVEJOBORDER"))) {
      RefreshDataEvent event1 = new RefreshDataEvent();
      event.setTypeAllAvailableInterests();
      event1.setTypeAvailable();
      refreshList.add(event1);
    } else if (data.containsKey("interest_flag") && data.get("interest_flag").equals("true")) {
      if (data.containsKey("action") && (data.get("action").equals("REMOVEINTEREST"))) {
        event.setTypeAllMyInterests();
      } else {
        event.setTypeAllAvailableInterests();
      }
    } else {
      event.setTypeAvailable();
    }

    refreshList.add(event);
    return refreshList;
  }

  private void putUpNotification(Map data) {
    // The silence value is compared with the current time in milliseconds: while it lies in the
    // future the push raises no system notification, and nothing is kept for later.
    long silence = DataManager.longValueWithKey("silence");

    if (silence < System.currentTimeMillis()) {
      // The wake lock is held only while the notification is built and posted.
      WakeLocker.acquire(this);
      Log.d(TAG, "putting up notification");
      Notification notification = NotificationFactory.createNotificationFromFCM(data, this);
      NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
      // Notification channels exist from Android O; creating one whose id already exists does not
      // add a second channel.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(getString(R.string.channel_id), "velvotia", importance);
        channel.setDescription("Channel description");
        notificationManager.createNotificationChannel(channel);
      }

      // Using the request id as notification id makes a later push for the same request replace
      // the earlier one, and that id must parse as an int; pushes without one all share 137 and
      // replace each other.
      if (data.containsKey("request_id")) {
        notificationManager.notify(Integer.parseInt(((String) data.get("request_id"))), notification);
      } else {
        notificationManager.notify(137, notification);   // default identifier
      }

      WakeLocker.release();
    }
  }

  private boolean shouldShowSystemNotification() {
    // The system notification is used only when the app reports it is not on screen.
    return !DataManager.isOnScreen();
  }

  private boolean shouldShowAlertNotification(Map data) {
    // A missing or empty message means no in-app dialog.
    if (data.containsKey("message")) {
      return !((String) data.get("message")).isEmpty();
    } else {
      return false;
    }
  }
}
