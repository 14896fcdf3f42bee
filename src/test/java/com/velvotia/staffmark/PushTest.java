package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.provider.CalendarContract;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.velvotia.serveturelibrary.activity.LoginActivity;
import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.serverRequest.ServiceRequestCompletion;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.DeepLinkHandler;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.NotificationHistoryManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.activity.PushDialogWrapperActivity;
import com.velvotia.staffmark.provider.activity.JobAcceptanceActivity;
import com.velvotia.staffmark.provider.activity.ProviderJobDetailsActivity;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.staffmark.push.FirebaseMessagingListenerService;
import com.velvotia.stubserver.StubServer;

import io.intercom.android.sdk.Intercom;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Push messages as FCM hands them to the declared service, their notifications, taps, links and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
  private static final StubServer SERVER = AppHarness.startServer();
  /** A worker only these tests sign in with; request 9701 is his shift tomorrow. */
  private static final String WORKER = "paul.push@example.com";
  private static final String PASSWORD = "Push#2026";

  private final Application app = ApplicationProvider.getApplicationContext();

  @Before
  public void setUp() {
    DeepLinkHandler.getInstance().clearTarget();
    // As at a process start: an earlier test class may have left a shift's screen open (a check-in
    // push silences dialogs there; a push about the open shift gets only OK).
    SipApplication.shouldShowNotification = true;
    SipApplication.getInstance().setCurrentJobInstanceId(0);
    SipApplication.getInstance().setCurrentRequestId(0);
  }

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void newTokenIsRegisteredWithTheBackend() throws Exception {
    signIn();
    messaging().onNewToken("fcm-token-1301");
    assertEquals("fcm-token-1301", AppHarness.waitFor(() -> SERVER.pushToken(WORKER)));
  }

  @Test
  public void pushOffScreenPostsNotificationWhoseTapOpensTheShift() throws Exception {
    signIn();
    offScreen();
    push(Map.of("title", "Shift updated", "message", "Start moved to 08:00", "request_id", "9701", "action", "SHIFTUPDATED"));
    push(Map.of("title", "Shift updated", "message", "Start moved to 09:00", "request_id", "9701", "action", "SHIFTUPDATED"));

    Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9701);
    assertEquals(app.getString(R.string.channel_id), shown.getChannelId());
    assertEquals("Start moved to 09:00", shadowOf(shown).getContentText().toString());
    // The tap carries the latest push, not the first one's payload.
    Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
    assertEquals("Start moved to 09:00", tap.getStringExtra("message"));
    assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

    AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class, tap).setup().get());
    Intent details = AppHarness.nextStartedActivity(20000);
    assertEquals(ProviderJobDetailsActivity.class.getName(), details.getComponent().getClassName());
    assertEquals(9701, details.getIntExtra("id_from_notification", -1));
  }

  @Test
  public void intercomPushGoesToIntercomAlone() throws Exception {
    signIn();
    offScreen();
    int stored = new NotificationHistoryManager().getAllNotification().size();
    push(Map.of("receiver", "intercom_sdk", "intercom_push_type", "notification", "title", "Support", "message", "We replied", "request_id", "9701"));
    assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9701));
    assertEquals(stored, new NotificationHistoryManager().getAllNotification().size());
  }

  @Test
  public void tapSignedOutOpensSignIn() throws Exception {
    offScreen();
    push(Map.of("title", "New job", "message", "A shift near you", "request_id", "9701"));
    Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9701);
    Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
    assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals(9701, tap.getIntExtra("request_id", -1));
  }

  @Test
  public void appLinkReachesSplashAndOpensTheShift() throws Exception {
    signIn();
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.page.link/shift?request_id=9701"));
    assertEquals(SplashActivity.class.getName(),
        app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

    Activity home = AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class, link).setup().get());
    assertEquals(ProviderMainActivity.class, home.getClass());
    Intent details = AppHarness.nextStartedActivity(20000);
    assertEquals(ProviderJobDetailsActivity.class.getName(), details.getComponent().getClassName());
  }

  @Test
  public void pushOnScreenShowsDialogWhoseViewOpensTheNewJob() throws Exception {
    signIn();
    AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class).setup().get());
    shadowOf(app).clearNextStartedActivities();
    Map<String, String> data = new HashMap<>(Map.of("title", "New job", "message", "Forklift driver tomorrow",
        "action", "NEWJOB", "job_id", "1301", "job_instance", "1"));
    data.put("interest_flag", "false");
    data.put("applied", "false");
    push(data);

    Intent dialogIntent = AppHarness.nextStartedActivity(5000);
    assertEquals(PushDialogWrapperActivity.class.getName(), dialogIntent.getComponent().getClassName());
    Robolectric.buildActivity(PushDialogWrapperActivity.class, dialogIntent).setup();
    pushDialog("Forklift driver tomorrow").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    Intent job = AppHarness.nextStartedActivity(5000);
    assertEquals(JobAcceptanceActivity.class.getName(), job.getComponent().getClassName());
    assertEquals(1301, job.getIntExtra("job_id", -1));
    assertEquals(1, job.getIntExtra("job_instance", -1));
  }

  @Test
  public void changedShiftIsKeptThroughAcceptDecline() throws Exception {
    AlertDialog keepOrDecline = changedShiftDialog();
    keepOrDecline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    Intent details = AppHarness.nextStartedActivity(5000);
    assertEquals(ProviderJobDetailsActivity.class.getName(), details.getComponent().getClassName());
    assertEquals(9701, details.<Request>getParcelableExtra("request").getRequestId());
    assertFalse(details.getBooleanExtra("declined", false));
  }

  @Test
  public void changedShiftIsDeclinedAfterConfirming() throws Exception {
    changedShiftDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    Intent details = AppHarness.nextStartedActivity(5000);
    assertEquals(9701, details.<Request>getParcelableExtra("request").getRequestId());
    assertTrue(details.getBooleanExtra("declined", false));
  }

  /**
   * An ORDERUPDATED push naming what changed, on screen; its View opens the accept/decline
   * dialog (the worker's marketplace turns it on), whose buttons work once the shift is loaded.
   */
  private AlertDialog changedShiftDialog() throws Exception {
    signIn();
    AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class).setup().get());
    shadowOf(app).clearNextStartedActivities();
    push(Map.of("title", "Shift changed", "message", "Your shift now starts at 09:00", "action", "ORDERUPDATED",
        "request_id", "9701", "job_id", "1301", "job_instance", "1", "changed_attributes", "request_time"));
    Robolectric.buildActivity(PushDialogWrapperActivity.class, AppHarness.nextStartedActivity(5000)).setup();
    pushDialog("Your shift now starts at 09:00").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    AlertDialog keepOrDecline = pushDialog("Changed: request_time");
    AppHarness.waitFor(() -> keepOrDecline.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled() ? true : null);
    return keepOrDecline;
  }

  @Test
  public void removedShiftLeavesTheDeviceCalendar() throws Exception {
    takeOfferedShift(93600);
    push(Map.of("action", "REMOVE", "request_id_list", "[93600]"));
    assertNull(ShiftWorkTest.DeviceCalendar.events.get(0));
  }

  @Test
  public void cancelledOrderLeavesTheDeviceCalendar() throws Exception {
    takeOfferedShift(93601);
    // Another order's cancellation leaves it; its own order's takes it out.
    push(Map.of("action", "ORDERCANCELLED", "job_order_id", String.valueOf(Request.getRequestById(9701).getJobOrderId()), "provider_id", "1301"));
    assertNotNull(ShiftWorkTest.DeviceCalendar.events.get(0));
    push(Map.of("action", "ORDERCANCELLED", "job_order_id", String.valueOf(Request.getRequestById(93601).getJobOrderId()), "provider_id", "1301"));
    assertNull(ShiftWorkTest.DeviceCalendar.events.get(0));
  }

  /**
   * The worker takes a shift offered to him alone (opened as a tap on its notification opens
   * it); the app puts it into the device calendar.
   */
  private void takeOfferedShift(int offerId) throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
    Robolectric.setupContentProvider(ShiftWorkTest.DeviceCalendar.class, CalendarContract.AUTHORITY);
    ShiftWorkTest.DeviceCalendar.events.clear();
    signIn();
    AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class).setup().get());
    ActivityController<ProviderJobDetailsActivity> offer = Robolectric.buildActivity(ProviderJobDetailsActivity.class,
        new Intent(app, ProviderJobDetailsActivity.class).putExtra("id_from_notification", offerId)).setup();
    AppHarness.waitFor(() -> AppHarness.viewWithText(offer.get().findViewById(R.id.provider_job_details_bottom_button),
        LanguageManager.getInstance().getString(R.string.accept_job_button))).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ContentValues event = AppHarness.waitFor(() -> ShiftWorkTest.DeviceCalendar.events.isEmpty() ? null : ShiftWorkTest.DeviceCalendar.events.get(0));
    assertEquals("Order Picker", event.getAsString(CalendarContract.Events.TITLE));
    offer.pause().stop().destroy();
  }

  @Test
  public void removedInterestsDialogShowsTheWorkersInterests() throws Exception {
    signIn();
    Activity home = AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class).setup().get());
    ViewPager tabs = home.findViewById(R.id.main_view_pager);
    tabs.setCurrentItem(1);
    shadowOf(app).clearNextStartedActivities();
    push(Map.of("title", "Interest removed", "message", "Order Picker no longer needs you", "action", "REMOVEINTEREST",
        "request_id", "93600", "interest_flag", "true"));

    Robolectric.buildActivity(PushDialogWrapperActivity.class, AppHarness.nextStartedActivity(5000)).setup();
    pushDialog("Order Picker no longer needs you").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The available work tab, on its interests (the applied and available sub tabs).
    assertEquals(0, tabs.getCurrentItem());
    assertEquals(View.VISIBLE, home.findViewById(R.id.available_apply_container).getVisibility());
  }

  @Test
  public void plainShiftPushBringsTheHomeToTheShifts() throws Exception {
    signIn();
    Activity home = AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class).setup().get());
    ViewPager tabs = home.findViewById(R.id.main_view_pager);
    tabs.setCurrentItem(0);
    // Neither action nor interest flag: the shift is news for the worker's list of shifts.
    push(Map.of("request_id", "9701"));
    AppHarness.waitFor(() -> tabs.getCurrentItem() == 1 ? true : null);
  }

  @Test
  public void cancelledShiftDialogHasOnlyOkWhichShowsTheShifts() throws Exception {
    signIn();
    Activity home = AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class).setup().get());
    ViewPager tabs = home.findViewById(R.id.main_view_pager);
    tabs.setCurrentItem(0);
    shadowOf(app).clearNextStartedActivities();
    push(Map.of("title", "Shift cancelled", "message", "Your Order Picker shift was cancelled", "action", "SHIFTCANCELLED", "request_id", "9701"));

    Robolectric.buildActivity(PushDialogWrapperActivity.class, AppHarness.nextStartedActivity(5000)).setup();
    AlertDialog cancelled = pushDialog("Your Order Picker shift was cancelled");
    assertEquals(View.GONE, cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    assertEquals("Ok", cancelled.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    cancelled.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, tabs.getCurrentItem());
  }

  @Test
  public void offerCancelledWhileOpenIsShownCancelled() throws Exception {
    signIn();
    AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class).setup().get());
    ProviderJobDetailsActivity offer = Robolectric.buildActivity(ProviderJobDetailsActivity.class,
        new Intent(app, ProviderJobDetailsActivity.class).putExtra("id_from_notification", 93602)).setup().get();
    View buttons = offer.findViewById(R.id.provider_job_details_bottom_button_container);
    AppHarness.waitFor(() -> AppHarness.viewWithText(buttons, LanguageManager.getInstance().getString(R.string.accept_job_button)));
    // The client cancels the offer; a push tells the worker's phone
    Map<String, Object> login = new HashMap<>(Map.of("username", "petra.push@example.com", "password", PASSWORD));
    ServiceRequestCompletion cancel = new ServiceRequestCompletion();
    cancel.setRequestId(93602);
    cancel.setCancelled();
    assertTrue(Server.getInstance().completeServiceRequest("Token " + Server.getInstance().rxLogin(login).blockingFirst().body().getToken(),
        cancel).blockingFirst().isSuccessful());
    push(Map.of("title", "Offer cancelled", "message", "Order Picker was cancelled", "action", "CANCEL", "request_id", "93602", "request_ids", "93602"));
    // The reloaded offer shows as cancelled (its buttons go), and the worker is told
    AppHarness.waitFor(() -> buttons.getVisibility() == View.GONE ? true : null);
    assertTrue(pushDialog("This offer has been cancelled.").isShowing());
  }

  /** Android tells the app when its screens are hidden (an earlier test's screens may have been shown). */
  private void offScreen() {
    app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
  }

  @Test
  public void newJobOfAnotherStaffingCompanyNeedsItsSavedAccount() throws Exception {
    signIn();
    AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class).setup().get());
    shadowOf(app).clearNextStartedActivities();
    Map<String, String> data = new HashMap<>(Map.of("title", "New job", "message", "Delivery driver tomorrow",
        "action", "NEWJOB", "job_id", "1301", "job_instance", "1", "mkt_id", "77"));
    push(data);

    Robolectric.buildActivity(PushDialogWrapperActivity.class, AppHarness.nextStartedActivity(5000)).setup();
    pushDialog("Delivery driver tomorrow").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The marketplace is switched first; this flavour keeps no accounts of other staffing companies.
    assertEquals("No saved account for this staffing company", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(app).getNextStartedActivity());
    assertEquals(76, Config.getInstance().getSelectedMarketplace().market_place_id);
  }

  /** The shown dialog with this message (the home may show dialogs of its own). */
  private AlertDialog pushDialog(String message) {
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing() && AppHarness.viewWithText(dialog.getWindow().getDecorView(), message) != null) {
        return (AlertDialog) dialog;
      }
    }
    throw new AssertionError("no dialog shows " + message);
  }

  /** Signs the worker in; a reply left over from an earlier test must not end the wait early. */
  private void signIn() throws InterruptedException {
    AppHarness.signIn(WORKER, PASSWORD);
    AppHarness.waitFor(() -> UserAuth.isLoggedIn(app) ? true : null);
  }

  private FirebaseMessagingListenerService messaging() {
    return Robolectric.buildService(FirebaseMessagingListenerService.class).create().get();
  }

  /** FCM delivers the message on its own thread; the service posts its work to the main looper. */
  private void push(Map<String, String> data) {
    messaging().onMessageReceived(new RemoteMessage.Builder("staffmark@fcm.example").setData(data).build());
    shadowOf(Looper.getMainLooper()).idle();
  }
}
