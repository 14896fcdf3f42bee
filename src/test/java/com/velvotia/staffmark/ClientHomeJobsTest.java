package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.adapter.MainVerifyAdapter;
import com.velvotia.serveturelibrary.model.TimeSheetRequest;
import com.velvotia.serveturelibrary.model.serverRequest.TimeSheetShiftsRequest;
import com.velvotia.serveturelibrary.model.serverRequest.UnVerifyShiftRequest;
import com.velvotia.serveturelibrary.requester.activity.MultiListActivity;
import com.velvotia.serveturelibrary.requester.activity.WorkerProfileActivity;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.util.fingerprint.FingerprintAuthenticationDialogFragment.Stage;
import com.velvotia.staffmark.activity.RequesterCommunicationsActivity;
import com.velvotia.staffmark.activity.RequesterJobDetailsActivity;
import com.velvotia.staffmark.requester.activity.JobsReportDetailsActivity;
import com.velvotia.staffmark.requester.activity.MainActivity;
import com.velvotia.staffmark.requester.activity.MainVerifyDetailsActivity;
import com.velvotia.staffmark.requester.fragment.MainSessionsFragment;
import com.velvotia.staffmark.view.request.RequestStatusView;
import com.velvotia.stubserver.StubServer;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The client home's jobs, each run from the launcher with a stored client login. */
@RunWith(RobolectricTestRunner.class)
public class ClientHomeJobsTest {
  private static final StubServer SERVER = AppHarness.startServer();
  /** The home's pages (MainActivityFragmentPagerAdapter). */
  private static final int SHIFT_PAGE = 0, JOBS_PAGE = 1, VERIFY_PAGE = 2;
  /** Seeded completed shifts: Nina's of today (12:00-20:00 UTC), Paula's of yesterday (07:00-19:30 UTC). */
  private static final int TODAY_ID = 9007, ADJUSTED_ID = 9008;
  /** The start of the seeded pending Forklift Operator shift of day 5, which the client cancels. */
  private static final String PENDING_TIME = "11:00 AM";

  private final TimeZone zone = TimeZone.getDefault();
  private final DateTimeZone jodaZone = DateTimeZone.getDefault();
  private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

  @After
  public void tearDown() {
    for (ActivityController<? extends Activity> screen : opened) {
      screen.pause().stop().destroy();
    }
    TimeZone.setDefault(zone);
    DateTimeZone.setDefault(jodaZone);
    AppHarness.tearDown();
  }

  @Test
  public void clientHomeShowsItsTabsMenuAndThePageALaunchAsksFor() throws Exception {
    MainActivity home = openHome();
    ViewPager pager = home.findViewById(R.id.main_view_pager);
    Toolbar toolbar = home.findViewById(R.id.toolbar);
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(JOBS_PAGE, pager.getCurrentItem());
    assertFalse(toolbar.getMenu().findItem(R.id.requester_toolbar_filter).isVisible());
    pager.setCurrentItem(SHIFT_PAGE);
    assertTrue(toolbar.getMenu().findItem(R.id.requester_toolbar_filter).isVisible());
    View more = openMoreMenu(home);
    assertEquals("Communications", ((TextView) more.findViewById(R.id.requester_more_communication)).getText().toString());

    // A push about a shift to verify opens the home on the verify page.
    Intent push = new Intent(home, MainActivity.class).putExtra("is_from_push", true).putExtra("id_from_notification", TODAY_ID);
    MainActivity fromPush = open(MainActivity.class, push);
    assertEquals(VERIFY_PAGE, ((ViewPager) fromPush.findViewById(R.id.main_view_pager)).getCurrentItem());
  }

  @Test
  public void clientFiltersTheShiftsByStatus() throws Exception {
    MainActivity home = openHome();
    ((ViewPager) home.findViewById(R.id.main_view_pager)).setCurrentItem(SHIFT_PAGE);
    MainSessionsFragment sessions = home.getPagerAdapter().getMainSessionsFragment();
    AppHarness.waitFor(() -> statuses(sessions).size() > 1 ? true : null);

    ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.requester_toolbar_filter, 0);
    Intent pick = AppHarness.nextStartedActivity(5000);
    MultiListActivity filter = open(MultiListActivity.class, pick);
    RecyclerView rows = filter.findViewById(R.id.recycler_with_ab);
    layOut(rows);
    for (int i = 0; i < rows.getChildCount(); i++) {
      TextView row = (TextView) rows.getChildAt(i);
      if (!"Completed".contentEquals(row.getText())) {
        row.performClick();
      }
    }
    Toolbar bar = filter.findViewById(R.id.toolbar);
    ((MenuBuilder) bar.getMenu()).performItemAction(bar.getMenu().getItem(0), 0);
    assertTrue(filter.isFinishing());
    shadowOf(home).receiveResult(pick, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);

    AppHarness.waitFor(() -> statuses(sessions).equals(Set.of("Completed")) ? true : null);
  }

  /** Back from a shift's own screen, where it was cancelled, the list shows it cancelled. */
  @Test
  public void theShiftListFollowsAShiftCancelledOnItsScreen() throws Exception {
    MainActivity home = openHome();
    ((ViewPager) home.findViewById(R.id.main_view_pager)).setCurrentItem(SHIFT_PAGE);
    MainSessionsFragment sessions = home.getPagerAdapter().getMainSessionsFragment();
    AppHarness.waitFor(() -> "Pending".equals(statusAt(sessions, PENDING_TIME)) ? true : null);
    clickable(sessions.getView(), PENDING_TIME).performClick();
    Intent shown = AppHarness.nextStartedActivity(5000);
    RequesterJobDetailsActivity shift = open(RequesterJobDetailsActivity.class, shown);
    ((RequestStatusView) shift.findViewById(R.id.request_activity_status_view)).getActionButton().performClick();
    AlertDialog why = AppHarness.waitFor(() -> {
      Dialog latest = ShadowDialog.getLatestDialog();
      return latest instanceof AlertDialog && latest.isShowing() && AppHarness.findEditText(latest.getWindow().getDecorView()) != null
          ? (AlertDialog) latest : null;
    });
    AppHarness.findEditText(why.getWindow().getDecorView()).setText("Covered in house");
    why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHarness.waitFor(() -> shift.isFinishing() ? true : null);

    shadowOf(home).receiveResult(shown, Activity.RESULT_CANCELED, null);
    AppHarness.waitFor(() -> "Cancelled".equals(statusAt(sessions, PENDING_TIME)) ? true : null);
  }

  @Test
  public void clientSortsTheJobOrderReportsPicksTheirEndDayAndOpensOne() throws Exception {
    MainActivity home = openHome();
    View root = home.getWindow().getDecorView();
    AppHarness.waitFor(() -> reportIds(root).contains("JO-11-1") ? true : null);
    assertTrue(reportIds(root).indexOf("JO-11-1") > 0); // submitted first, listed last

    // Sorted by start date: yesterday's Warehouse Associate order comes first.
    home.findViewById(R.id.selectedSort).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Start date").performClick();
    AppHarness.waitFor(() -> reportIds(root).indexOf("JO-11-1") == 0 ? true : null);

    // Ending after the day after tomorrow: that order (it ends tomorrow) is gone.
    home.findViewById(R.id.btnSelectDate).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DAY_OF_MONTH, 2);
    View dates = ofClass(picker, "com.afollestad.date.DatePicker");
    dates.getClass().getMethod("setDate", Calendar.class, boolean.class).invoke(dates, day, true);
    clickable(picker, "OK").performClick();
    AppHarness.waitFor(() -> !reportIds(root).contains("JO-11-1") && reportIds(root).contains("JO-13-2") ? true : null);

    clickable(root, "Job order ID: JO-13-2").performClick();
    JobsReportDetailsActivity report = open(JobsReportDetailsActivity.class, AppHarness.nextStartedActivity(5000));
    assertEquals("Machine Operator", ((TextView) report.findViewById(R.id.tv_job_name)).getText().toString());
    assertEquals("Job order ID: JO-13-2", ((TextView) report.findViewById(R.id.tv_job_order_id)).getText().toString());
  }

  @Test
  public void clientOpensAJobOrderReportAndItsCommittedWorkers() throws Exception {
    inZone("Europe/Berlin");
    MainActivity home = openHome();
    View root = home.getWindow().getDecorView();
    AppHarness.waitFor(() -> {
      layOut(root);
      return clickable(root, "Job order ID: JO-11-1");
    }).performClick();
    JobsReportDetailsActivity report = open(JobsReportDetailsActivity.class, AppHarness.nextStartedActivity(5000));

    // Warehouse Associate: yesterday's finished shift and tomorrow's committed one (08:00-16:00 UTC).
    DateTimeFormatter shortDate = DateTimeFormatter.ofPattern("M/d/yy");
    LocalDate today = LocalDate.now(ZoneOffset.UTC);
    assertEquals(today.minusDays(1).format(shortDate) + " - " + today.plusDays(1).format(shortDate),
        ((TextView) report.findViewById(R.id.tv_job_date)).getText().toString());
    assertEquals("Next shift: " + today.plusDays(1).format(shortDate) + ", 9:00 AM", // Berlin time
        ((TextView) report.findViewById(R.id.tv_next_shift)).getText().toString());
    assertTrue(AppHarness.visibleTexts(report.findViewById(R.id.job_details_request_status_view))
        .contains("Your Warehouse Associate is on the job"));

    report.findViewById(R.id.btn_committed_workers).performClick();
    MainActivity committed = open(MainActivity.class, AppHarness.nextStartedActivity(5000));
    assertEquals(SHIFT_PAGE, ((ViewPager) committed.findViewById(R.id.main_view_pager)).getCurrentItem());
    MainSessionsFragment sessions = committed.getPagerAdapter().getMainSessionsFragment();
    AppHarness.waitFor(() -> !shifts(sessions).isEmpty() && !sessions.getPresenter().isLoading() ? true : null);
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    // Its two shifts only: tomorrow's and yesterday's.
    assertEquals(List.of("Warehouse Associate", "Warehouse Associate"), shifts(sessions).stream()
        .map(row -> ((TextView) row.findViewById(R.id.session_language)).getText().toString()).collect(Collectors.toList()));
  }

  /** West and east of UTC, a job order's dates are the device's days of its start and its end, in its row and its report. */
  @Test
  public void jobOrderDatesAreTheDevicesDaysWestAndEastOfUtc() throws Exception {
    // Forklift Operator JO-12-1: 06:00-16:00 UTC the day after tomorrow.
    ZonedDateTime start = LocalDate.now(ZoneOffset.UTC).plusDays(2).atTime(6, 0).atZone(ZoneOffset.UTC);
    DateTimeFormatter shortDate = DateTimeFormatter.ofPattern("M/d/yy");
    for (String zone : List.of("America/Denver", "Asia/Tokyo")) {
      inZone(zone);
      String dates = start.withZoneSameInstant(ZoneId.of(zone)).format(shortDate) + " - "
          + start.plusHours(10).withZoneSameInstant(ZoneId.of(zone)).format(shortDate);
      View root = openHome().getWindow().getDecorView();
      View row = AppHarness.waitFor(() -> {
        layOut(root);
        return clickable(root, "Job order ID: JO-12-1");
      });
      assertTrue(AppHarness.visibleTexts(row).contains(dates));
      row.performClick();
      JobsReportDetailsActivity report = open(JobsReportDetailsActivity.class, AppHarness.nextStartedActivity(5000));
      assertEquals(dates, ((TextView) report.findViewById(R.id.tv_job_date)).getText().toString());
    }
  }

  /** A job order whose shift still awaits a worker reads as pending, not as on the job. */
  @Test
  public void aJobOrderAwaitingItsWorkerReadsAsPending() throws Exception {
    View root = openHome().getWindow().getDecorView();
    AppHarness.waitFor(() -> {
      layOut(root);
      return clickable(root, "Job order ID: JO-12-1"); // its one shift is open
    }).performClick();
    JobsReportDetailsActivity report = open(JobsReportDetailsActivity.class, AppHarness.nextStartedActivity(5000));
    assertTrue(AppHarness.visibleTexts(report.findViewById(R.id.job_details_request_status_view)).contains("Pending"));
  }

  /** On a device whose AM/PM markers are not English the periods are still listed. */
  @Test
  public void timePeriodsAreListedOnADeviceInAnotherLanguage() throws Exception {
    MainActivity home = openHome();
    openVerifyPage(home);
    Locale before = Locale.getDefault();
    Locale.setDefault(Locale.KOREA);
    try {
      home.findViewById(R.id.btn_time_period).performClick();
      TextView period = home.findViewById(R.id.tv_selection);
      AppHarness.waitFor(() -> period.getText().toString().contains(" - \n") ? true : null);
    } finally {
      Locale.setDefault(before);
    }
  }

  @Test
  public void clientVerifiesAShiftOfThisPeriodAndUnverifiesIt() throws Exception {
    MainActivity home = openHome();
    MainVerifyAdapter list = openVerifyPage(home);
    home.findViewById(R.id.btn_time_period).performClick();
    TextView period = home.findViewById(R.id.tv_selection);
    AppHarness.waitFor(() -> period.getText().toString().contains(" - \n") ? true : null); // this week
    AppHarness.waitFor(() -> shift(list, TODAY_ID));
    home.findViewById(R.id.btn_search).performClick();
    AppHarness.findEditText(home.findViewById(R.id.searchView)).setText("nina");
    assertEquals(List.of("Nina Novak"), list.getItemList().stream().map(TimeSheetRequest::getWorkerName).distinct().collect(Collectors.toList()));
    AppHarness.findEditText(home.findViewById(R.id.searchView)).setText("Nina"); // capitals match too
    assertEquals(List.of("Nina Novak"), list.getItemList().stream().map(TimeSheetRequest::getWorkerName).distinct().collect(Collectors.toList()));

    rowOf(home, TODAY_ID).findViewById(R.id.btn_verify).performClick();
    AppHarness.waitFor(() -> shift(list, TODAY_ID) != null && shift(list, TODAY_ID).getVerified() ? true : null);
    assertEquals(verifiedIn(list), count(home, R.id.tv_verified));
    assertTrue(serverShift(12, 3).getVerified());

    rowOf(home, TODAY_ID).findViewById(R.id.tv_unverify).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHarness.waitFor(() -> shift(list, TODAY_ID) != null && !shift(list, TODAY_ID).getVerified() ? true : null);
    assertEquals(verifiedIn(list), count(home, R.id.tv_verified));
    assertEquals(list.getItemCount(), count(home, R.id.tv_unverified)); // the pie's total
  }

  /** A device west of UTC verifies a shift from the list: the server keeps its times. */
  @Test
  public void verifyingFromTheListKeepsTheShiftsTimes() throws Exception {
    inZone("America/Chicago");
    MainActivity home = openHome();
    MainVerifyAdapter list = openVerifyPage(home);
    pickJobOrder(home, "JO-13-4");
    AppHarness.waitFor(() -> shift(list, 9009));
    rowOf(home, 9009).findViewById(R.id.btn_verify).performClick();
    AppHarness.waitFor(() -> serverShift(13, 4).getVerified() ? true : null);
    assertEquals("14:00:00", serverShift(13, 4).getCheckinTime());
    assertEquals("22:00:00", serverShift(13, 4).getCheckoutTime());
  }

  @Test
  public void clientAdjustsOneShiftsHoursAndVerifiesIt() throws Exception {
    inZone("America/Chicago");
    MainActivity home = openHome();
    MainVerifyAdapter list = openVerifyPage(home);
    pickJobOrder(home, "JO-13-3");
    String yesterday = LocalDate.now(ZoneOffset.UTC).minusDays(1).format(DateTimeFormatter.ofPattern("MM/dd/yy"));
    assertEquals("Machine Operator\n" + yesterday + " - " + yesterday + "\nJO-13-3 1 Shifts",
        ((TextView) home.findViewById(R.id.tv_selection)).getText().toString());
    AppHarness.waitFor(() -> shift(list, ADJUSTED_ID));
    rowOf(home, ADJUSTED_ID).performClick();
    MainVerifyDetailsActivity details = open(MainVerifyDetailsActivity.class, AppHarness.nextStartedActivity(5000));
    assertEquals("01:00 AM", cellValue(details, R.id.container_check_in));
    assertEquals("01:30 PM", cellValue(details, R.id.container_check_out));

    // Check-in moved to 00:30 (Chicago); check-out confirmed as the picker opens it.
    details.findViewById(R.id.container_check_in).performClick();
    pickDateAndTime(0, 30);
    details.findViewById(R.id.container_check_out).performClick();
    pickDateAndTime(-1, -1);
    assertEquals("12 hrs : 30 mins", cellValue(details, R.id.container_time_worked));

    details.findViewById(R.id.btn_verify).performClick();
    AppHarness.waitFor(() -> details.isFinishing() ? true : null);
    TimeSheetRequest held = serverShift(13, 3);
    assertTrue(held.getVerified());
    assertEquals("06:30:00", held.getCheckinTime());
    assertEquals("19:30:00", held.getCheckoutTime());
  }

  /** West and east of UTC, a check-out moved past the UTC midnight keeps its day: the picker opens on the device's, the server gets UTC's. */
  @Test
  public void adjustedHoursGoOutOnTheirOwnDayWestAndEastOfUtc() throws Exception {
    // Paula's shift 9902 (JO-13-43): 09:05-17:00 UTC the day before yesterday, a 30-minute break.
    ZonedDateTime checkin = LocalDate.now(ZoneOffset.UTC).minusDays(2).atTime(9, 5).atZone(ZoneOffset.UTC);
    for (String zone : List.of("Asia/Tokyo", "America/Denver")) {
      inZone(zone);
      // The check-out, on its day on this device, moved to 6:30 PM (Denver) or 3:30 AM (Tokyo).
      ZonedDateTime checkout = checkin.plusHours(8).withZoneSameInstant(ZoneId.of(zone))
          .withHour(zone.startsWith("America") ? 18 : 3).withMinute(30);
      MainActivity home = openHome();
      MainVerifyAdapter list = openVerifyPage(home);
      pickJobOrder(home, "JO-13-43");
      AppHarness.waitFor(() -> shift(list, 9902));
      rowOf(home, 9902).performClick();
      MainVerifyDetailsActivity details = open(MainVerifyDetailsActivity.class, AppHarness.nextStartedActivity(5000));
      details.findViewById(R.id.container_check_out).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(checkout.getDayOfMonth(), ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getDayOfMonth());
      pickDateAndTime(checkout.getHour(), checkout.getMinute());
      long worked = Duration.between(checkin, checkout).toMinutes() - 30;
      assertEquals(worked / 60 + " hrs : " + worked % 60 + " mins", cellValue(details, R.id.container_time_worked));

      details.findViewById(R.id.btn_verify).performClick();
      AppHarness.waitFor(() -> details.isFinishing() ? true : null);
      TimeSheetRequest held = serverShift(13, 43);
      assertEquals(checkout.withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
          held.getCheckoutDate() + " " + held.getCheckoutTime());
      UnVerifyShiftRequest undo = new UnVerifyShiftRequest(); // for the next zone
      undo.setRequestId(9902);
      Server.getInstance().unVerifyShifts(UserAuth.getAuthToken(home), undo).blockingFirst();
    }
  }

  @Test
  public void clientOpensTheWorkersProfileFromAShift() throws Exception {
    MainActivity home = openHome();
    MainVerifyAdapter list = openVerifyPage(home);
    pickJobOrder(home, "JO-12-4");
    AppHarness.waitFor(() -> shift(list, 9010));
    rowOf(home, 9010).performClick();
    MainVerifyDetailsActivity details = open(MainVerifyDetailsActivity.class, AppHarness.nextStartedActivity(5000));
    details.findViewById(R.id.iv_profile).performClick();
    WorkerProfileActivity profile = open(WorkerProfileActivity.class, AppHarness.nextStartedActivity(5000));
    TextView name = profile.findViewById(R.id.tv_worker_name);
    AppHarness.waitFor(() -> "Paula Park".contentEquals(name.getText()) ? true : null);
    assertEquals("5550100004", ((TextView) profile.findViewById(R.id.tv_phone_number)).getText().toString());
  }

  @Test
  public void clientSilencesNotificationsAndSeesTheBanner() throws Exception {
    MainActivity home = openHome();
    View banner = home.findViewById(R.id.profile_status_view);
    assertEquals(View.GONE, banner.getVisibility());
    openMoreMenu(home).findViewById(R.id.requester_more_communication).performClick();
    RequesterCommunicationsActivity settings = open(RequesterCommunicationsActivity.class, AppHarness.nextStartedActivity(5000));
    Spinner silence = settings.findViewById(R.id.silence_spinner);
    assertEquals("Off", silence.getSelectedItem());
    silence.setSelection(1); // 1 hour
    layOut(settings.getWindow().getDecorView());
    shadowOf(Looper.getMainLooper()).idle();
    settings.findViewById(R.id.communications_save).performClick();
    assertTrue(settings.isFinishing());

    InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    assertTrue(DataManager.isNotificationsAreDisabled());
    assertEquals(View.VISIBLE, banner.getVisibility());
  }

  @Test
  public void clientTurnsFingerprintSignInOnAndOff() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
    FingerprintManager fingerprints = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
    ShadowFingerprintManager reader = Shadow.extract(fingerprints);
    reader.setIsHardwareDetected(true);
    reader.setHasEnrolledFingerprints(true);
    MainActivity home = openHome();
    CompoundButton fingerprint = openMoreMenu(home).findViewById(R.id.requester_more_fingerprint_switch);
    assertEquals(View.VISIBLE, fingerprint.getVisibility());
    boolean wasOn = DataManager.getUserFingerPrintStage() == Stage.ENABLED;
    fingerprint.performClick();
    assertEquals(wasOn ? Stage.DISABLED : Stage.ENABLED, DataManager.getUserFingerPrintStage());
    fingerprint.performClick();
    assertEquals(wasOn ? Stage.ENABLED : Stage.DISABLED, DataManager.getUserFingerPrintStage());
  }

  /** A destroyed home's shift list no longer follows the shift updates on the event bus. */
  @Test
  public void aDestroyedHomeLetsGoOfItsShiftList() throws Exception {
    openHome();
    ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class,
        new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)).setup();
    MainSessionsFragment sessions = second.get().getPagerAdapter().getMainSessionsFragment();
    AppHarness.waitFor(() -> shifts(sessions).isEmpty() ? null : true);
    second.pause().stop().destroy();
    assertNull(sessions.getPresenter().screen);
  }

  // region helpers

  private MainActivity openHome() throws Exception {
    AppHarness.signIn("client@example.com", "Client#2026");
    return (MainActivity) AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class,
        new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)).setup().get());
  }

  private <T extends Activity> T open(Class<T> type, Intent intent) {
    assertEquals(type.getName(), intent.getComponent().getClassName());
    ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
    opened.add(screen);
    shadowOf(Looper.getMainLooper()).idle();
    return screen.get();
  }

  /** The device's zone, for Java and Joda time alike. */
  private static void inZone(String id) {
    TimeZone.setDefault(TimeZone.getTimeZone(id));
    DateTimeZone.setDefault(DateTimeZone.forID(id));
  }

  private static View openMoreMenu(MainActivity home) {
    ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.requester_toolbar_overflow, 0);
    PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(more.isShowing());
    return more.getContentView();
  }

  /** The shown shift rows (not the day headers) of the shift list. */
  private static List<View> shifts(MainSessionsFragment sessions) {
    List<View> out = new ArrayList<>();
    RecyclerView list = sessions.getView() == null ? null : sessions.getView().findViewById(R.id.rv_sessions);
    if (list != null) {
      layOut(list);
      for (int i = 0; i < list.getChildCount(); i++) {
        if (list.getChildAt(i).findViewById(R.id.session_status_icon) != null) {
          out.add(list.getChildAt(i));
        }
      }
    }
    return out;
  }

  /** The statuses of the shown shifts, as their status icons tell them. */
  private static Set<String> statuses(MainSessionsFragment sessions) {
    return shifts(sessions).stream().map(row -> row.findViewById(R.id.session_status_icon).getContentDescription().toString())
        .collect(Collectors.toSet());
  }

  /** The verify page, once it has chosen its first job order; its shift list. */
  private static MainVerifyAdapter openVerifyPage(MainActivity home) throws InterruptedException {
    ((ViewPager) home.findViewById(R.id.main_view_pager)).setCurrentItem(VERIFY_PAGE);
    TextView selection = AppHarness.waitFor(() -> home.findViewById(R.id.tv_selection));
    AppHarness.waitFor(() -> selection.getText().toString().endsWith("Shifts") ? true : null);
    Thread.sleep(500); // its shifts arrive
    shadowOf(Looper.getMainLooper()).idle();
    return (MainVerifyAdapter) ((RecyclerView) home.findViewById(R.id.list_shifts)).getAdapter();
  }

  private static void pickJobOrder(MainActivity home, String order) throws InterruptedException {
    home.findViewById(R.id.tv_selection).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView orders = ShadowDialog.getLatestDialog().findViewById(R.id.list_choice_alert);
    AppHarness.waitFor(() -> {
      layOut(orders);
      return clickable(orders, order);
    }).performClick();
  }

  private static TimeSheetRequest shift(MainVerifyAdapter list, int id) {
    return list.getItemList().stream().filter(s -> s.getRequestId() == id).findFirst().orElse(null);
  }

  /** The shown row of one shift of the verify list. */
  private static View rowOf(MainActivity home, int id) {
    RecyclerView list = home.findViewById(R.id.list_shifts);
    layOut(list);
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      if (((MainVerifyAdapter.VerifyHolder) list.getChildViewHolder(row)).getItem().getRequestId() == id) {
        return row;
      }
    }
    throw new AssertionError("no row for shift " + id);
  }

  private static TimeSheetRequest serverShift(int jobId, int instance) {
    return Server.getInstance().getTimeSheetShifts(UserAuth.getAuthToken(ApplicationProvider.getApplicationContext()),
        new TimeSheetShiftsRequest(null, jobId, instance, null)).blockingFirst().body().getRequestList().get(0);
  }

  private static long verifiedIn(MainVerifyAdapter list) {
    return list.getItemList().stream().filter(TimeSheetRequest::getVerified).count();
  }

  private static int count(MainActivity home, int id) {
    return Integer.parseInt(((TextView) home.findViewById(id)).getText().toString());
  }

  private static String cellValue(Activity screen, int cell) {
    return ((TextView) screen.findViewById(cell).findViewById(R.id.tv_cell_value)).getText().toString();
  }

  /** Confirms the date picker as it opens, then the time picker at hour:minute (-1: as it opens). */
  private static void pickDateAndTime(int hour, int minute) {
    shadowOf(Looper.getMainLooper()).idle();
    ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
    if (hour >= 0) {
      time.updateTime(hour, minute);
    }
    time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The tappable view around the first shown text that contains this. */
  private static View clickable(View root, String text) {
    View found = containing(root, text);
    while (found != null && !found.isClickable()) {
      found = (View) found.getParent();
    }
    return found;
  }

  private static View containing(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = containing(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The status of the shown shift that starts at this time, as its status icon tells it. */
  private static String statusAt(MainSessionsFragment sessions, String time) {
    for (View row : shifts(sessions)) {
      if (time.contentEquals(((TextView) row.findViewById(R.id.session_time)).getText())) {
        return row.findViewById(R.id.session_status_icon).getContentDescription().toString();
      }
    }
    return null;
  }

  /** The job-order ids of the shown report rows, top first. */
  private static List<String> reportIds(View root) {
    layOut(root);
    List<String> ids = new ArrayList<>();
    for (String text : AppHarness.visibleTexts(root)) {
      if (text.startsWith("Job order ID: ")) {
        ids.add(text.substring(14));
      }
    }
    return ids;
  }

  private static View ofClass(View view, String type) {
    if (view.getClass().getName().equals(type)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = ofClass(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static void layOut(View root) {
    AppHarness.layOut(root, 100000);
  }

  // endregion
}
