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
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.dynamic.activity.SignaturePadActivity;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.provider.activity.ManualTimeInputActivity;
import com.velvotia.serveturelibrary.provider.activity.SupervisorSignOffActivity;
import com.velvotia.serveturelibrary.requester.activity.RangeConfirmationActivity;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.service.LocationService;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.provider.activity.ProviderJobDetailsActivity;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.staffmark.provider.activity.ProviderReceiptActivity;
import com.velvotia.staffmark.provider.activity.ProviderReviewActivity;
import com.velvotia.staffmark.provider.fragment.ProviderSessionsFragment;
import com.velvotia.staffmark.service.ProviderCheckoutService;
import com.velvotia.stubserver.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** A shift's life after check-in: range check, breaks, hand-entered times, auto check-out, calendar, contact. */
@RunWith(RobolectricTestRunner.class)
public class ShiftWorkTest {
  private static final StubServer SERVER = AppHarness.startServer();
  /** Worker of the Staffmark marketplace (no supervisor sign-off, no time clock). */
  private static final String[] SAM = {"shift.worker@example.com", "Shift#2026"};
  /** Worker of Staffmark Drivers: supervisor sign-off, PeopleNet time clock. */
  private static final String[] FRANK = {"fleet.worker@example.com", "Fleet#2026"};
  /** Sam's: committed today at the Main Warehouse; checked in today; committed in three days. */
  private static final int COMMITTED_TODAY = 9801;
  private static final int ACTIVE_TODAY = 9802;
  /** Sam's other shift of today, whose client lets workers take breaks from the app. */
  private static final int MOBILE_BREAK = 9805;
  private static final int COMMITTED_LATER = 9804;
  /** Sam's finished shift of two days ago. */
  private static final int FINISHED = 9803;
  /** Frank's: checked in today; committed today. */
  private static final int ACTIVE_CLOCKED = 9811;
  private static final int COMMITTED_SIGN_OFF = 9812;
  /** Offered to Sam alone, at 11:30 in two days. */
  private static final int OFFER = 9813;

  private final List<ServiceController<?>> services = new ArrayList<>();

  @After
  public void tearDown() {
    services.forEach(ServiceController::destroy);
    DateTimeUtils.setCurrentMillisSystem();
    AppHarness.tearDown();
  }

  @Test
  public void workerConfirmsCheckingInOutOfRange() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager locations = app.getSystemService(LocationManager.class);
    shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    ProviderMainActivity home = openHome(SAM);
    // The home starts the location service; its updates reach LocationUtil through the receiver.
    services.add(Robolectric.buildService(LocationService.class, startedService(LocationService.class)).create().startCommand(0, 1));
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(35.1174);
    here.setLongitude(-89.9711);
    here.setAccuracy(10);
    here.setTime(System.currentTimeMillis());
    here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    shadowOf(locations).simulateLocation(here);
    shadowOf(Looper.getMainLooper()).idle();

    ProviderJobDetailsActivity shift = openSession(home, COMMITTED_TODAY);
    AppHarness.waitFor(() -> AppHarness.viewWithText(shift.getWindow().getDecorView(),
        LanguageManager.getInstance().getString(R.string.check_in_button))).performClick();
    Intent range = AppHarness.nextStartedActivity(5000);
    RangeConfirmationActivity confirm = Robolectric.buildActivity(RangeConfirmationActivity.class, range).setup().get();
    // The Main Warehouse is 4.9 miles from where the worker is.
    String message = ((TextView) confirm.findViewById(com.velvotia.serveturelibrary.R.id.range_confirmation_message)).getText().toString();
    assertTrue(message, message.startsWith("You are 4.9 miles from the job location"));
    assertEquals(2, status(home, COMMITTED_TODAY).getStatusType());
    confirm.findViewById(com.velvotia.serveturelibrary.R.id.range_confirmation_check_in).performClick();
    shadowOf(shift).receiveResult(range, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

    AppHarness.waitFor(() -> status(home, COMMITTED_TODAY).getStatusType() == 1 ? true : null);
  }

  @Test
  public void workerTakesAndEndsABreakOnTheTimeClock() throws Exception {
    ProviderMainActivity home = openHome(FRANK);
    ProviderJobDetailsActivity shift = openSession(home, ACTIVE_CLOCKED);
    TextView pause = shift.findViewById(R.id.btn_pause);
    AppHarness.waitFor(() -> pause.getVisibility() == View.VISIBLE ? true : null);
    String goOnBreak = LanguageManager.getInstance().getString(R.string.btn_go_on_break);
    assertEquals(goOnBreak, pause.getText().toString());

    pause.performClick();
    AppHarness.waitFor(() -> "End break".contentEquals(pause.getText()) ? true : null);
    JsonObject onBreak = SERVER.shiftRecord(ACTIVE_CLOCKED);
    assertTrue(onBreak.has("on_break"));
    assertEquals("L", punches(onBreak).get(0).getAsJsonObject().get("punchType").getAsString());

    pause.performClick();
    AppHarness.waitFor(() -> goOnBreak.contentEquals(pause.getText()) ? true : null);
    JsonObject back = SERVER.shiftRecord(ACTIVE_CLOCKED);
    assertFalse(back.has("on_break"));
    assertEquals(2, back.getAsJsonArray("breaks").size());
    assertEquals("I", punches(back).get(1).getAsJsonObject().get("punchType").getAsString());
  }

  @Test
  public void workerTakesABreakFromTheAppWhereTheShiftAllowsItAndIsNotPaidForIt() throws Exception {
    ProviderMainActivity home = openHome(SAM);
    ProviderJobDetailsActivity shift = openSession(home, MOBILE_BREAK);
    TextView pause = shift.findViewById(R.id.btn_pause);
    AppHarness.waitFor(() -> pause.getVisibility() == View.VISIBLE ? true : null);
    long now = System.currentTimeMillis() / 60000 * 60000;
    DateTimeUtils.setCurrentMillisFixed(now - 20 * 60000);
    pause.performClick();
    AppHarness.waitFor(() -> "End break".contentEquals(pause.getText()) ? true : null);
    // No check-out while on break.
    View checkOut = AppHarness.viewWithText(shift.getWindow().getDecorView(), LanguageManager.getInstance().getString(R.string.check_out_button));
    assertFalse(checkOut.isEnabled());
    JsonObject record = SERVER.shiftRecord(MOBILE_BREAK);
    assertEquals(1, record.getAsJsonArray("breaks").get(0).getAsJsonObject().get("break_action").getAsInt());
    assertEquals(0, punches(record).size());

    // The break ends 20 minutes later; the check-out service's check-out leaves it out of the time worked
    DateTimeUtils.setCurrentMillisFixed(now);
    pause.performClick();
    AppHarness.waitFor(() -> checkOut.isEnabled() ? true : null);
    DateTimeUtils.setCurrentMillisSystem();
    checkOut.performClick();
    ActivityController<ProviderReviewActivity> review = Robolectric.buildActivity(ProviderReviewActivity.class, AppHarness.nextStartedActivity(5000)).setup();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(298));
    review.pause();
    services.add(Robolectric.buildService(ProviderCheckoutService.class, startedService(ProviderCheckoutService.class)).create().startCommand(0, 1));
    AppHarness.waitFor(() -> status(home, MOBILE_BREAK).getStatusType() == 5 ? true : null);
    assertEquals(20, SERVER.shiftRecord(MOBILE_BREAK).get("break_minutes").getAsInt());
  }

  @Test
  public void workerEntersTimesByHandAndTheSupervisorSignsOff() throws Exception {
    ProviderMainActivity home = openHome(FRANK);
    ProviderJobDetailsActivity shift = openSession(home, COMMITTED_SIGN_OFF);
    // Once the shift is shown (its check-in button), its times can be entered by hand.
    AppHarness.waitFor(() -> AppHarness.viewWithText(shift.getWindow().getDecorView(),
        LanguageManager.getInstance().getString(R.string.check_in_button)));
    AppHarness.viewWithText(shift.getWindow().getDecorView(), "Enter times manually").performClick();
    Intent manual = AppHarness.nextStartedActivity(5000);
    ManualTimeInputActivity times = Robolectric.buildActivity(ManualTimeInputActivity.class, manual).setup().get();

    // 10:00 to 16:00 today with a break from 12:00 to 12:30: 5 h 30.
    Calendar today = Calendar.getInstance();
    times.findViewById(com.velvotia.serveturelibrary.R.id.checkin_value).performClick();
    pick(today, 10, 0);
    times.findViewById(com.velvotia.serveturelibrary.R.id.checkout_value).performClick();
    pick(today, 16, 0);
    times.findViewById(com.velvotia.serveturelibrary.R.id.add_break_button).performClick();
    RecyclerView breaks = times.findViewById(com.velvotia.serveturelibrary.R.id.breaks_list);
    layOut(breaks);
    breaks.getChildAt(0).findViewById(com.velvotia.serveturelibrary.R.id.breakinValue).performClick();
    pick(today, 12, 0);
    layOut(breaks);
    breaks.getChildAt(0).findViewById(com.velvotia.serveturelibrary.R.id.breakoutValue).performClick();
    pick(today, 12, 30);
    assertEquals("05:30", ((TextView) times.findViewById(com.velvotia.serveturelibrary.R.id.totaltime_value)).getText().toString());

    // The marketplace wants the supervisor's sign-off before the times can be sent.
    assertEquals(View.GONE, times.findViewById(com.velvotia.serveturelibrary.R.id.submit_button).getVisibility());
    times.findViewById(com.velvotia.serveturelibrary.R.id.supervisor_sign_off_button).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    signOff(times, "Sue Supervisor");
    // A time changed after the sign-off takes the sending away until the supervisor signs again.
    times.findViewById(com.velvotia.serveturelibrary.R.id.checkout_value).performClick();
    pick(today, 16, 0);
    assertEquals(View.GONE, times.findViewById(com.velvotia.serveturelibrary.R.id.submit_button).getVisibility());
    times.findViewById(com.velvotia.serveturelibrary.R.id.supervisor_sign_off_button).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    signOff(times, "Sue Supervisor");
    times.findViewById(com.velvotia.serveturelibrary.R.id.submit_button).performClick();
    shadowOf(shift).receiveResult(manual, shadowOf(times).getResultCode(), shadowOf(times).getResultIntent());

    // The times go through the review, which again asks the supervisor.
    Intent review = AppHarness.nextStartedActivity(5000);
    assertEquals(ProviderReviewActivity.class.getName(), review.getComponent().getClassName());
    ProviderReviewActivity reviewScreen = Robolectric.buildActivity(ProviderReviewActivity.class, review).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    reviewScreen.findViewById(R.id.provider_review_end_button).performClick();
    signOff(reviewScreen, "Sue Supervisor");

    Request ended = AppHarness.waitFor(() -> {
      Request r = status(home, COMMITTED_SIGN_OFF);
      return r.getStatusType() == 5 ? r : null;
    });
    assertEquals(10, ended.getLocalCheckInDateTime().getHourOfDay());
    assertEquals(16, ended.getLocalCheckOutDateTime().getHourOfDay());
    JsonObject record = SERVER.shiftRecord(COMMITTED_SIGN_OFF);
    Map<String, JsonElement> signed = new HashMap<>();
    record.getAsJsonArray("resolved_dynamic_fields").forEach(f -> signed.put(f.getAsJsonObject().get("name").getAsString(), f));
    assertTrue(signed.get("supervisor_approves").getAsJsonObject().get("value").getAsBoolean());
    assertEquals("Sue Supervisor", signed.get("supervisor_name").getAsJsonObject().get("value_text").getAsString());
    assertFalse(signed.get("supervisor_signature").getAsJsonObject().get("value_text").getAsString().isEmpty());
    assertEquals(30, record.get("break_minutes").getAsInt());
  }

  @Test
  public void reviewLeftOpenChecksOutWhenTheCountdownEnds() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    ProviderMainActivity home = openHome(SAM);
    ProviderJobDetailsActivity shift = openSession(home, ACTIVE_TODAY);
    View checkOut = AppHarness.waitFor(() -> AppHarness.viewWithText(shift.getWindow().getDecorView(),
        LanguageManager.getInstance().getString(R.string.check_out_button)));
    // Neither a time clock nor the shift allows breaks from the app.
    assertEquals(View.GONE, shift.findViewById(R.id.btn_pause).getVisibility());
    checkOut.performClick();
    Intent review = AppHarness.nextStartedActivity(5000);
    ActivityController<ProviderReviewActivity> reviewScreen = Robolectric.buildActivity(ProviderReviewActivity.class, review).setup();
    shadowOf(Looper.getMainLooper()).idle();
    View form = reviewScreen.get().findViewById(R.id.provider_review_dynamic_fragment);
    assertNotNull(AppHarness.viewWithText(form, "Rate this shift"));
    assertNull(AppHarness.viewWithText(form, "Reason for declining"));
    ((EditText) form.findViewById(com.velvotia.serveturelibrary.R.id.dynamic_edit_count_value)).setText("4");
    ((EditText) form.findViewById(com.velvotia.serveturelibrary.R.id.dynamic_edit_text_value)).setText("Short-staffed but fine");

    // The worker leaves the review with 2 s to go; the countdown goes on in the check-out service.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(298));
    assertEquals("Automatic Check-out in 2 Seconds.",
        ((TextView) reviewScreen.get().findViewById(R.id.time_left)).getText().toString());
    reviewScreen.pause();
    Intent checkout = startedService(ProviderCheckoutService.class);
    services.add(Robolectric.buildService(ProviderCheckoutService.class, checkout).create().startCommand(0, 1));
    assertEquals(1, status(home, ACTIVE_TODAY).getStatusType());

    AppHarness.waitFor(() -> status(home, ACTIVE_TODAY).getStatusType() == 5 ? true : null);
    Map<String, JsonElement> reviewed = new HashMap<>();
    SERVER.shiftRecord(ACTIVE_TODAY).getAsJsonArray("resolved_dynamic_fields")
        .forEach(f -> reviewed.put(f.getAsJsonObject().get("name").getAsString(), f));
    assertEquals(4, reviewed.get("service_rating").getAsJsonObject().get("value").getAsInt());
    assertEquals("Short-staffed but fine", reviewed.get("service_comments").getAsJsonObject().get("value_text").getAsString());
  }

  @Test
  public void workerFindsTodaysShiftsOnTheCalendar() throws Exception {
    ProviderMainActivity home = openHome(SAM);
    ((ViewPager) home.findViewById(R.id.main_view_pager)).setCurrentItem(1);
    RecyclerView list = sessionsList(home);
    AppHarness.waitFor(() -> requestIds(list).contains(COMMITTED_LATER) ? true : null);

    home.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu()
        .performIdentifierAction(R.id.provider_calendar_switcher, 0);
    shadowOf(Looper.getMainLooper()).idle();
    List<Integer> today = requestIds(list);
    assertTrue(today.contains(COMMITTED_TODAY));
    assertTrue(today.contains(ACTIVE_TODAY));
    assertFalse(today.contains(COMMITTED_LATER));

    clickRow(list, ACTIVE_TODAY);
    Intent details = AppHarness.nextStartedActivity(5000);
    assertEquals(ProviderJobDetailsActivity.class.getName(), details.getComponent().getClassName());
    assertEquals(ACTIVE_TODAY, ((Request) details.getParcelableExtra("request")).getRequestId());
  }

  @Test
  public void workerTakesAnOfferAndContactsTheClientGetsDirectionsAndACalendarEntry() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CALENDAR);
    Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
    DeviceCalendar.events.clear();
    ProviderMainActivity home = openHome(SAM);
    RecyclerView offers = home.findViewById(R.id.recycler);
    View offer = AppHarness.waitFor(() -> {
      layOut(offers);
      for (int i = 0; i < offers.getChildCount(); i++) {
        if (AppHarness.visibleTexts(offers.getChildAt(i)).toString().contains("11:30 AM")) {
          return offers.getChildAt(i);
        }
      }
      return null;
    });
    offer.performClick();
    ProviderJobDetailsActivity shift = Robolectric.buildActivity(ProviderJobDetailsActivity.class,
        AppHarness.nextStartedActivity(5000)).setup().get();
    AppHarness.waitFor(() -> AppHarness.viewWithText(shift.findViewById(R.id.provider_job_details_bottom_button),
        LanguageManager.getInstance().getString(R.string.accept_job_button))).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    // Taken: the shift goes into the device calendar.
    ContentValues event = AppHarness.waitFor(() -> DeviceCalendar.events.isEmpty() ? null : DeviceCalendar.events.get(0));
    assertEquals("Forklift Operator", event.getAsString(CalendarContract.Events.TITLE));
    assertEquals("4200 Summer Ave, Memphis, TN 38122", event.getAsString(CalendarContract.Events.EVENT_LOCATION));

    // The client is called or texted at the number on their profile.
    View contact = shift.findViewById(com.velvotia.serveturelibrary.R.id.job_address_contact_button);
    Intent call = AppHarness.waitFor(() -> {
      contact.performClick();
      PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
      shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
      return shadowOf(app).getNextStartedActivity();
    });
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals("tel:5550100103", call.getDataString());
    contact.performClick();
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
    Intent text = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, text.getAction());
    assertEquals("smsto:5550100103", text.getDataString());

    // Directions to the North Distribution Center (no maps app here: the web directions).
    shift.findViewById(R.id.iv_directions).performClick();
    Intent directions = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, directions.getAction());
    assertEquals("https://www.google.com/maps/dir/?api=1&destination=35.1497,-89.9331", directions.getDataString());
  }

  @Test
  public void workerOpensAFinishedShiftAsItsReceipt() throws Exception {
    ProviderMainActivity home = openHome(SAM);
    RecyclerView list = sessionsList(home);
    AppHarness.waitFor(() -> requestIds(list).contains(FINISHED) ? true : null);
    clickRow(list, FINISHED);
    Intent receipt = AppHarness.nextStartedActivity(5000);
    assertEquals(ProviderReceiptActivity.class.getName(), receipt.getComponent().getClassName());
    ProviderReceiptActivity screen = Robolectric.buildActivity(ProviderReceiptActivity.class, receipt).setup().get();
    List<String> texts = AppHarness.visibleTexts(screen.getWindow().getDecorView());
    assertTrue(texts.toString(), texts.contains("Complete"));
    assertTrue(texts.toString(), texts.contains("Forklift Operator"));
  }

  /** The device's calendar: one writable primary calendar; the events the app inserts and removes. */
  public static class DeviceCalendar extends ContentProvider {
    static final List<ContentValues> events = new ArrayList<>();

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor calendars = new MatrixCursor(new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY});
      calendars.addRow(new Object[]{3L, 1});
      return calendars;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      events.add(values);
      return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, events.size());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      // An event's id is its place in the list, so a removed event leaves null there.
      return events.set((int) ContentUris.parseId(uri) - 1, null) == null ? 0 : 1;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }
  }

  /**
   * The supervisor ticks the approval, types a name and signs on the pad; the sign-off screen
   * returns its fields to the screen that opened it.
   */
  private static void signOff(Activity host, String name) throws InterruptedException {
    Intent signOffIntent = AppHarness.nextStartedActivity(5000);
    assertEquals(SupervisorSignOffActivity.class.getName(), signOffIntent.getComponent().getClassName());
    SupervisorSignOffActivity signOff = Robolectric.buildActivity(SupervisorSignOffActivity.class, signOffIntent).setup().get();
    View form = signOff.findViewById(com.velvotia.serveturelibrary.R.id.signatureDynamicFragment);
    ((CheckBox) form.findViewById(com.velvotia.serveturelibrary.R.id.accept_checkbox)).performClick();
    ((EditText) form.findViewById(com.velvotia.serveturelibrary.R.id.supervisor_input)).setText(name);
    form.findViewById(com.velvotia.serveturelibrary.R.id.signature_image).performClick();
    Intent padIntent = AppHarness.nextStartedActivity(5000);
    ActivityController<SignaturePadActivity> padController = Robolectric.buildActivity(SignaturePadActivity.class, padIntent).setup();
    SignaturePadActivity pad = padController.get();
    View root = ((ViewGroup) pad.findViewById(android.R.id.content)).getChildAt(0);
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    View padView = ((ViewGroup) root).getChildAt(0);
    long t = SystemClock.uptimeMillis();
    padView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
    padView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 120, 0));
    padView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 80, 0));
    AppHarness.viewWithText(root, LanguageManager.getInstance().getString(com.velvotia.serveturelibrary.R.string.save_button)).performClick();
    shadowOf(signOff).receiveResult(padIntent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();

    View signButton = signOff.findViewById(com.velvotia.serveturelibrary.R.id.sign_off_button);
    assertTrue(signButton.isEnabled());
    signButton.performClick();
    shadowOf(host).receiveResult(signOffIntent, shadowOf(signOff).getResultCode(), shadowOf(signOff).getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Picks today at that time in the date picker, then the time picker it opens. */
  private static void pick(Calendar day, int hour, int minute) {
    DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
    date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
    time.updateTime(hour, minute);
    time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The app's latest request to start that service. */
  private static Intent startedService(Class<?> type) {
    Application app = ApplicationProvider.getApplicationContext();
    for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
      if (type.getName().equals(started.getComponent().getClassName())) {
        return started;
      }
    }
    throw new AssertionError(type.getSimpleName() + " was not started");
  }

  private static JsonArray punches(JsonObject record) {
    return record.getAsJsonArray("punches");
  }

  private static Request status(Activity home, int requestId) {
    Map<String, Object> query = new HashMap<>();
    query.put("request_id", requestId);
    return Server.getInstance().getRequestDetailsRx(UserAuth.getAuthToken(home), query).blockingFirst();
  }

  /** The shifts tab's list, once it is laid out. */
  private static RecyclerView sessionsList(ProviderMainActivity home) throws InterruptedException {
    Fragment sessions = home.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof ProviderSessionsFragment).findFirst().get();
    return AppHarness.waitFor(() -> {
      Fragment calendar = sessions.getChildFragmentManager().findFragmentById(R.id.sessions_calendar_fragment);
      if (calendar == null || calendar.getView() == null) {
        return null;
      }
      ViewGroup page = (ViewGroup) calendar.getView();
      for (int i = 0; i < page.getChildCount(); i++) {
        if (page.getChildAt(i) instanceof RecyclerView) {
          return (RecyclerView) page.getChildAt(i);
        }
      }
      return null;
    });
  }

  private static List<Integer> requestIds(RecyclerView list) {
    List<Integer> ids = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      Request request = requestAt(list, i);
      if (request != null) {
        ids.add(request.getRequestId());
      }
    }
    return ids;
  }

  /** The shift of a row (the list's items are day headings and shifts). */
  private static Request requestAt(RecyclerView list, int position) {
    try {
      Object item = list.getAdapter().getClass().getMethod("getItem", int.class).invoke(list.getAdapter(), position);
      return item.getClass().getSimpleName().equals("ItemHolder") ? (Request) item.getClass().getMethod("getRequest").invoke(item) : null;
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private static void clickRow(RecyclerView list, int requestId) {
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      Request request = requestAt(list, i);
      if (request != null && request.getRequestId() == requestId) {
        list.scrollToPosition(i);
        layOut(list);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        return;
      }
    }
    throw new AssertionError("no row for request " + requestId);
  }

  /** Opens the shift from the shifts tab, as the worker taps it. */
  private static ProviderJobDetailsActivity openSession(ProviderMainActivity home, int requestId) throws InterruptedException {
    RecyclerView list = sessionsList(home);
    AppHarness.waitFor(() -> requestIds(list).contains(requestId) ? true : null);
    layOut(list);
    clickRow(list, requestId);
    return Robolectric.buildActivity(ProviderJobDetailsActivity.class, AppHarness.nextStartedActivity(5000)).setup().get();
  }

  private static void layOut(View view) {
    AppHarness.layOut(view, 4000);
  }

  /** Opens the worker home from the splash, on its first tab (marketplace 77 lands on Home). */
  private static ProviderMainActivity openHome(String[] account) throws Exception {
    AppHarness.signIn(account[0], account[1]);
    ProviderMainActivity home = (ProviderMainActivity) AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class,
        new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)).setup().get());
    ((ViewPager) home.findViewById(R.id.main_view_pager)).setCurrentItem(0);
    shadowOf(Looper.getMainLooper()).idle();
    return home;
  }
}
