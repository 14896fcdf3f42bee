package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;
import com.velvotia.serveturelibrary.activity.ProfileActivity;
import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.staffmark.activity.JobDetailsActivity;
import com.velvotia.staffmark.activity.RequesterJobDetailsActivity;
import com.velvotia.staffmark.activity.RequesterReceiptActivity;
import com.velvotia.staffmark.activity.ReviewInterpreterActivity;
import com.velvotia.serveturelibrary.model.InterpreterReview;
import com.velvotia.staffmark.push.FirebaseMessagingListenerService;
import com.velvotia.staffmark.view.request.RequestStatusView;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.requester.activity.MapActivity;
import com.velvotia.serveturelibrary.requester.activity.MultiListActivity;
import com.velvotia.serveturelibrary.requester.activity.RequesterPickListActivity;
import com.velvotia.serveturelibrary.requester.activity.SingleListWithExtraOptionActivity;
import com.velvotia.serveturelibrary.requester.fragment.MapFragment;
import com.velvotia.serveturelibrary.requester.fragment.RequestFormFragment;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.requester.activity.MainActivity;
import com.velvotia.staffmark.requester.fragment.MainRequestFragment;
import com.velvotia.stubserver.StubServer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Locale;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The client's requests, from the home opened by the launcher with a stored client login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInGeocoder.class)
public class ClientRequestTest {
  private static final StubServer SERVER = AppHarness.startServer();
  /** The request form's "now" page (MainRequestPresenter's tag 2). */
  private static final int NOW_PAGE = 2;
  /** Its place among the pages for the client's privileges 39, 4, 5: jobs, schedule, now. */
  private static final int NOW_PAGE_POSITION = 2;
  /** The form's page for job orders (tag 3), the first. */
  private static final int JOBS_PAGE = 3;
  private static final int JOBS_PAGE_POSITION = 0;

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void clientSendsARepeatedRequestForNowOnceTheFormIsComplete() throws Exception {
    MainActivity home = openHome();
    View form = openForm(home);
    int before = myRequests(home).size();

    // The form's own check refuses a missing required value, and nothing is sent.
    form.findViewById(R.id.ri_overview_submit).performClick();
    AlertDialog refused = latestDialog();
    assertTrue(AppHarness.visibleTexts(refused.getWindow().getDecorView()).contains("When is empty!"));
    refused.dismiss();
    assertEquals(before, myRequests(home).size());

    pick(form, "When *", "Now");
    pick(form, "Position *", "Forklift Operator");
    tap(form, "Special instructions");
    AlertDialog text = latestDialog();
    findEditText(text.getWindow().getDecorView()).setText("Bring safety boots");
    text.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    count(form, "Repeat", 2);
    form.findViewById(R.id.ri_overview_submit).performClick();

    // Two requests "for the same conditions": confirmed, then each sent on its own.
    AlertDialog confirm = latestDialog();
    assertTrue(AppHarness.visibleTexts(confirm.getWindow().getDecorView()).toString().contains("2 number of this request"));
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    List<Request> sent = AppHarness.waitFor(() -> {
      List<Request> created = myRequests(home).stream()
          .filter(r -> "Bring safety boots".equals(r.getSpecialInstructions())).collect(Collectors.toList());
      return created.size() == 2 ? created : null;
    });
    assertEquals(before + 2, myRequests(home).size());
    assertTrue(sent.stream().allMatch(r -> "Forklift Operator".equals(r.getJobPosition()) && r.getWhenType() == 2));
    assertEquals(2, sent.stream().map(Request::getJobInstanceId).distinct().count());
  }

  @Test
  public void clientPicksALocationSkillsAndWorkersForTheRequest() throws Exception {
    MainActivity home = openHome();
    View form = openForm(home);
    pick(form, "When *", "Now");
    pick(form, "Position *", "Machine Operator");

    tap(form, "Location");
    Intent listIntent = AppHarness.nextStartedActivity(5000);
    assertEquals(SingleListWithExtraOptionActivity.class.getName(), listIntent.getComponent().getClassName());
    Activity list = Robolectric.buildActivity(SingleListWithExtraOptionActivity.class, listIntent).setup().get();
    RecyclerView places = list.findViewById(R.id.recycler_with_ab);
    layOut(places);
    assertEquals(List.of("Main Warehouse", "North Distribution Center", list.getString(R.string.map_choose_from_map)),
        AppHarness.visibleTexts(places));
    // The map's row opens the map, where the device is; the client drags it to the place.
    Application app = ApplicationProvider.getApplicationContext();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager device = app.getSystemService(LocationManager.class);
    shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(35.1495);
    here.setLongitude(-90.049);
    here.setTime(System.currentTimeMillis());
    shadowOf(device).simulateLocation(here);
    clickable(AppHarness.viewWithText(places, list.getString(R.string.map_choose_from_map))).performClick();
    Intent mapIntent = AppHarness.nextStartedActivity(5000);
    MapActivity map = Robolectric.buildActivity(MapActivity.class, mapIntent).setup().get();
    MapFragment picker = (MapFragment) map.getSupportFragmentManager().getFragments().get(0);
    // Play services (absent here) connects the map's GoogleApiClient; the host does it.
    picker.onConnected(null);
    shadowOf(Looper.getMainLooper()).idle();
    // The stand-in map takes no gestures: the camera moves as a drag moves it.
    picker.goToNewLatLng(new LatLng(36.1627, -86.7816));
    AppHarness.waitFor(() -> "Nashville, TN 37201, USA".contentEquals(map.getTitle()) ? true : null);
    View mapRoot = map.getWindow().getDecorView();
    layOut(mapRoot);
    clickable(AppHarness.viewWithText(mapRoot, map.getString(R.string.map_set_location))).performClick();
    returnResult(list, mapIntent, map);
    returnResult(home, listIntent, list);

    tap(form, "Skills");
    Intent skillsIntent = AppHarness.nextStartedActivity(5000);
    assertEquals(MultiListActivity.class.getName(), skillsIntent.getComponent().getClassName());
    Activity skills = Robolectric.buildActivity(MultiListActivity.class, skillsIntent).setup().get();
    View skillsRoot = skills.getWindow().getDecorView();
    layOut(skillsRoot);
    clickable(AppHarness.viewWithText(skillsRoot, "Bilingual")).performClick();
    Menu done = ((Toolbar) skills.findViewById(R.id.toolbar)).getMenu();
    done.performIdentifierAction(done.getItem(0).getItemId(), 0);
    returnResult(home, skillsIntent, skills);

    // The request goes to the picked workers of a pool only.
    tap(form, "Select Workers *");
    Intent workersIntent = AppHarness.nextStartedActivity(5000);
    RequesterPickListActivity workers = Robolectric.buildActivity(RequesterPickListActivity.class, workersIntent).setup().get();
    RecyclerView people = workers.findViewById(R.id.recycler_pick_list);
    AppHarness.waitFor(() -> {
      layOut(people);
      return AppHarness.viewWithText(people, "Wendy Walker");
    });
    ((Spinner) workers.findViewById(R.id.spinner_pools)).setSelection(List.of("All workers", "Preferred workers", "Drivers").indexOf("Drivers"));
    View dan = AppHarness.waitFor(() -> {
      layOut(people);
      return AppHarness.viewWithText(people, "Wendy Walker") == null ? AppHarness.viewWithText(people, "Dan Diaz") : null;
    });
    clickable(dan).performClick();
    workers.findViewById(R.id.btn_pick_done).performClick();
    returnResult(home, workersIntent, workers);

    layOut(form);
    List<String> rows = AppHarness.visibleTexts(form);
    assertTrue(rows.toString(), rows.contains("Nashville, TN 37201, USA") && rows.toString().contains("Bilingual")
        && rows.toString().contains("Dan Diaz"));
    form.findViewById(R.id.ri_overview_submit).performClick();
    Request sent = AppHarness.waitFor(() -> myRequests(home).stream()
        .filter(r -> "Machine Operator".equals(r.getJobPosition()) && r.getWhenType() == 2).findFirst().orElse(null));
    assertEquals("Nashville, TN 37201, USA", sent.getLocationFullName());
    assertEquals(36.1627, sent.getLatLng().latitude, 1e-6);
    assertEquals(3, sent.getStatusType());
  }

  @Test
  public void clientFollowsANewRequestUntilAWorkerTakesIt() throws Exception {
    MainActivity home = openHome();
    View form = openForm(home);
    pick(form, "When *", "Now");
    pick(form, "Position *", "Warehouse Associate");
    form.findViewById(R.id.ri_overview_submit).performClick();
    latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    Intent details = AppHarness.nextStartedActivity(5000);
    RequesterJobDetailsActivity request = Robolectric.buildActivity(RequesterJobDetailsActivity.class, details).setup().get();
    Toolbar title = request.findViewById(R.id.toolbar);
    AppHarness.waitFor(() -> "Looking for a worker".contentEquals(title.getTitle()) ? true : null);
    int requestId = ((Request) details.getParcelableExtra("request")).getRequestId();

    // A worker takes it on the server, which tells the client's phone by a push.
    Map<String, Object> login = new HashMap<>();
    login.put("username", "driver@example.com");
    login.put("password", "Driver#2026");
    String worker = "Token " + Server.getInstance().rxLogin(login).blockingFirst().body().getToken();
    Map<String, Object> take = new HashMap<>();
    take.put("request_id", requestId);
    assertTrue(Server.getInstance().acceptServiceRequest(worker, take).blockingFirst().body().isSuccess());
    push(requestId, "Dan Diaz accepted your request");

    AppHarness.waitFor(() -> "Your worker has been hired.".contentEquals(title.getTitle()) ? true : null);
    View screen = request.getWindow().getDecorView();
    layOut(screen);
    assertTrue(AppHarness.visibleTexts(screen).toString().contains("Dan Diaz"));
  }

  @Test
  public void clientCallsAndTextsTheHiredWorkerAndOpensTheirJobProfileAndDocuments() throws Exception {
    RequesterJobDetailsActivity request = openShift(openHome(), "1:00 PM");
    View contact = AppHarness.waitFor(() -> request.findViewById(R.id.interpreter_hired_contact));
    shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CALL_PHONE);
    // The worker's number comes from their profile.
    AppHarness.waitFor(() -> {
      contact.performClick();
      PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
      return menu != null && menu.getMenu().size() == 2 ? menu : null;
    });
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    assertEquals("Call Dan Diaz", menu.getMenu().getItem(0).getTitle().toString());
    menu.getMenu().performIdentifierAction(1, 0);
    Intent call = AppHarness.nextStartedActivity(5000);
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals("tel:5550100002", call.getDataString());
    contact.performClick();
    ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
    assertEquals("sms:5550100002", AppHarness.nextStartedActivity(5000).getDataString());

    // The shift's details card opens the worker's job.
    request.findViewById(R.id.interpreter_hired_details).performClick();
    Intent job = AppHarness.nextStartedActivity(5000);
    assertEquals(JobDetailsActivity.class.getName(), job.getComponent().getClassName());
    Activity jobScreen = Robolectric.buildActivity(JobDetailsActivity.class, job).setup().get();
    layOut(jobScreen.getWindow().getDecorView());
    assertTrue(AppHarness.visibleTexts(jobScreen.getWindow().getDecorView()).contains("Forklift Operator"));

    // The worker's photo opens their full profile.
    request.findViewById(R.id.interpreter_hired_profile).performClick();
    Intent profile = AppHarness.nextStartedActivity(5000);
    ProfileActivity profileScreen = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
    TextView name = profileScreen.findViewById(R.id.tv_profile_name);
    AppHarness.waitFor(() -> "Dan Diaz".contentEquals(name.getText()) ? true : null);
    // A document of the profile opens from its stored file.
    View profileRoot = profileScreen.getWindow().getDecorView();
    View resume = AppHarness.waitFor(() -> {
      layOut(profileRoot);
      return AppHarness.viewWithText(profileRoot, "Resume");
    });
    ((View) resume.getParent()).findViewById(R.id.fileUploadContainer).performClick();
    Intent document = AppHarness.nextStartedActivity(5000);
    assertTrue(document.getStringExtra("action_url"), document.getStringExtra("action_url").endsWith("/files/uploads/1002/resume.txt"));
  }

  @Test
  public void clientCancelsAWholeJobOrderFromOneOfItsShifts() throws Exception {
    MainActivity home = openHome();
    int before = myRequests(home).size();
    View form = openForm(home, JOBS_PAGE, JOBS_PAGE_POSITION);
    pick(form, "When *", "Scheduled");
    pick(form, "Position *", "Machine Operator");
    count(form, "Number of workers *", 2);
    startTime(form, 23, 59);
    form.findViewById(R.id.ri_overview_submit).performClick();
    latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    // Started again, the home lists the new shifts; they start on the day of the next full hour
    // (the form's default start date).
    AppHarness.waitFor(() -> myRequests(home).size() > before ? true : null);
    MainActivity again = launch();
    LocalDateTime start = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(1);
    String day = start.format(DateTimeFormatter.ofPattern("EEE, MMM d, yyyy", Locale.US));
    View root = again.getWindow().getDecorView();
    View row = AppHarness.waitFor(() -> {
      layOut(root);
      return rowWith(root, day, "Machine Operator");
    });
    row.performClick();
    RequesterJobDetailsActivity request = Robolectric.buildActivity(RequesterJobDetailsActivity.class,
        AppHarness.nextStartedActivity(5000)).setup().get();
    Request shift = (Request) request.getIntent().getParcelableExtra("request");
    AppHarness.waitFor(() -> request.findViewById(R.id.request_activity_cotent).getVisibility() == View.VISIBLE ? true : null);
    ((RequestStatusView) request.findViewById(R.id.request_activity_status_view)).getActionButton().performClick();

    AlertDialog why = AppHarness.waitFor(() -> {
      Dialog latest = ShadowDialog.getLatestDialog();
      return latest instanceof AlertDialog && latest.isShowing() && findEditText(latest.getWindow().getDecorView()) != null
          ? (AlertDialog) latest : null;
    });
    findEditText(why.getWindow().getDecorView()).setText("Line shut down");
    why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AlertDialog which = latestDialog();
    assertEquals(LanguageManager.getInstance().getString(R.string.cancel_all_shifts),
        which.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    which.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHarness.waitFor(() -> request.isFinishing() ? true : null);

    List<Request> order = myRequests(home).stream()
        .filter(r -> r.getJobId() == shift.getJobId() && r.getJobInstanceId() == shift.getJobInstanceId())
        .collect(Collectors.toList());
    assertEquals(16, order.size()); // two workers on each of the default range's 8 days
    assertTrue(order.stream().allMatch(r -> r.getStatusType() == 7));
  }

  /** The jobs form takes the order's workers, start time, date range and days; the job order follows them. */
  @Test
  public void clientSchedulesAJobOrderOnThePickedDaysTimeAndWorkers() throws Exception {
    MainActivity home = openHome();
    View form = openForm(home, JOBS_PAGE, JOBS_PAGE_POSITION);
    pick(form, "When *", "Scheduled");
    pick(form, "Position *", "Forklift Operator");
    count(form, "Number of workers *", 2);
    startTime(form, 23, 59);
    // The range runs from the default start date to two days later, without its middle day.
    LocalDate first = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(1).toLocalDate();
    tap(form, "Date Range *");
    DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
    end.updateDate(first.plusDays(2).getYear(), first.plusDays(2).getMonthValue() - 1, first.plusDays(2).getDayOfMonth());
    end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    tap(form, "Days *");
    Intent daysIntent = AppHarness.nextStartedActivity(5000);
    Activity days = Robolectric.buildActivity(MultiListActivity.class, daysIntent).setup().get();
    layOut(days.getWindow().getDecorView());
    clickable(AppHarness.viewWithText(days.getWindow().getDecorView(),
        first.plusDays(1).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US))).performClick();
    Menu done = ((Toolbar) days.findViewById(R.id.toolbar)).getMenu();
    done.performIdentifierAction(done.getItem(0).getItemId(), 0);
    returnResult(home, daysIntent, days);
    form.findViewById(R.id.ri_overview_submit).performClick();
    latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    List<Request> order = AppHarness.waitFor(() -> {
      List<Request> shifts = myRequests(home).stream()
          .filter(r -> r.getWhenType() == 3 && "Forklift Operator".equals(r.getJobPosition())).collect(Collectors.toList());
      return shifts.isEmpty() ? null : shifts;
    });
    DateTimeFormatter dayFormat = DateTimeFormatter.ofPattern("EEE, MMM d, yyyy", Locale.US);
    assertEquals(Map.of(first.format(dayFormat), 2L, first.plusDays(2).format(dayFormat), 2L),
        order.stream().collect(Collectors.groupingBy(Request::getRequestDateString, Collectors.counting())));
    assertTrue(order.stream().allMatch(r -> "11:59 PM".equals(r.getRequestTime())));
  }

  @Test
  public void clientReviewsAFinishedShiftAndSeesItsReceipt() throws Exception {
    MainActivity home = openHome();
    String day = LocalDate.now(ZoneOffset.UTC).minusDays(2).format(DateTimeFormatter.ofPattern("EEE, MMM d, yyyy", Locale.US));
    View root = home.getWindow().getDecorView();
    AppHarness.waitFor(() -> {
      layOut(root);
      return rowWith(root, day, "Machine Operator");
    }).performClick();
    RequesterJobDetailsActivity request = Robolectric.buildActivity(RequesterJobDetailsActivity.class,
        AppHarness.nextStartedActivity(5000)).setup().get();
    int requestId = ((Request) request.getIntent().getParcelableExtra("request")).getRequestId();
    AppHarness.<View>waitFor(() -> request.findViewById(R.id.interpreter_hired_review_button)).performClick();

    Intent form = AppHarness.nextStartedActivity(5000);
    ReviewInterpreterActivity review = Robolectric.buildActivity(ReviewInterpreterActivity.class, form).setup().get();
    ((RatingBar) review.findViewById(R.id.review_client_rating)).setRating(4);
    ((EditText) review.findViewById(R.id.review_optional_comments)).setText("Quick and careful");
    review.findViewById(R.id.review_submit_button).performClick();
    returnResult(request, form, review);

    // The server keeps the stars and the comments; the client is shown the receipt.
    Intent receipt = AppHarness.nextStartedActivity(5000);
    assertEquals(RequesterReceiptActivity.class.getName(), receipt.getComponent().getClassName());
    Activity receiptScreen = Robolectric.buildActivity(RequesterReceiptActivity.class, receipt).setup().get();
    assertEquals(4f, ((RatingBar) receiptScreen.findViewById(R.id.review_client_rating)).getRating(), 0f);
    assertEquals("Quick and careful", ((TextView) receiptScreen.findViewById(R.id.receipt_optional_comments)).getText().toString());
    Map<String, Object> query = new HashMap<>();
    query.put("request_id", requestId);
    InterpreterReview kept = AppHarness.waitFor(() -> Server.getInstance().getRequestDetailsRx(UserAuth.getAuthToken(home), query)
        .blockingFirst().getInterpreterReview());
    assertEquals(4, kept.getRatingStars());
    assertEquals("Quick and careful", kept.getOptionalComments());
  }

  // region Helpers

  /** The tappable row that shows both texts. */
  private static View rowWith(View root, String text, String other) {
    if (root.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (root.isClickable() && AppHarness.visibleTexts(root).containsAll(List.of(text, other))
        && AppHarness.visibleTexts(root).size() < 20) {
      return root;
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = rowWith(((ViewGroup) root).getChildAt(i), text, other);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Opens the client's shift whose row shows this text, as a tap on the home's row does. */
  private static RequesterJobDetailsActivity openShift(MainActivity home, String rowText) throws Exception {
    View root = home.getWindow().getDecorView();
    clickable(AppHarness.waitFor(() -> {
      layOut(root);
      return AppHarness.viewWithText(root, rowText);
    })).performClick();
    RequesterJobDetailsActivity request = Robolectric.buildActivity(RequesterJobDetailsActivity.class,
        AppHarness.nextStartedActivity(5000)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return request;
  }

  /** A push of the backend about a request, as Firebase hands it to the app. */
  private static void push(int requestId, String message) {
    FirebaseMessagingListenerService service = Robolectric.buildService(FirebaseMessagingListenerService.class).create().get();
    service.onMessageReceived(new RemoteMessage.Builder("backend@fcm.googleapis.com")
        .addData("request_id", String.valueOf(requestId)).addData("message", message).build());
  }

  /** Hands a finished picker's result back to the screen that started it. */
  private static void returnResult(Activity host, Intent started, Activity picker) {
    assertTrue(picker.isFinishing());
    shadowOf(host).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static List<Request> myRequests(Activity screen) {
    List<Request> out = new ArrayList<>();
    Server.getInstance().getMyRequestsRx(UserAuth.getAuthToken(screen), new HashMap<>()).blockingFirst()
        .getRequestList().forEach(r -> out.add(r.createRequest()));
    return out;
  }

  private static AlertDialog latestDialog() throws InterruptedException {
    return AppHarness.waitFor(() -> {
      Dialog latest = ShadowDialog.getLatestDialog();
      return latest instanceof AlertDialog && latest.isShowing() ? (AlertDialog) latest : null;
    });
  }

  /** Sets a count row through its number picker. */
  private static void count(View form, String row, int value) throws Exception {
    tap(form, row);
    AlertDialog dialog = latestDialog();
    NumberPicker picker = findNumberPicker(dialog.getWindow().getDecorView());
    picker.setValue(value - 1);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps the form's row and picks the choice in the dialog it opens. */
  private static void pick(View form, String row, String choice) throws Exception {
    tap(form, row);
    AlertDialog dialog = latestDialog();
    List<String> names = AppHarness.visibleTexts(dialog.getListView());
    dialog.getListView().performItemClick(null, names.indexOf(choice), names.indexOf(choice));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Sets the form's start time through its time picker. */
  private static void startTime(View form, int hour, int minute) throws Exception {
    tap(form, "Start Time *");
    TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
    time.updateTime(hour, minute);
    time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps a row of the form (the rows take one tap per half second). */
  private static void tap(View form, String row) throws Exception {
    Thread.sleep(600);
    clickable(AppHarness.waitFor(() -> {
      layOut(form);
      return AppHarness.viewWithText(form, row);
    })).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static View clickable(View view) {
    while (!view.isClickable()) {
      view = (View) view.getParent();
    }
    return view;
  }

  private static EditText findEditText(View view) {
    return find(view, EditText.class);
  }

  private static NumberPicker findNumberPicker(View view) {
    return find(view, NumberPicker.class);
  }

  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Opens the request form from the home's "New order" and turns to its "now" page. */
  private static View openForm(MainActivity home) throws Exception {
    return openForm(home, NOW_PAGE, NOW_PAGE_POSITION);
  }

  /** Opens the request form and turns to the page of that tag. */
  private static View openForm(MainActivity home, int tag, int position) throws Exception {
    View root = home.getWindow().getDecorView();
    AppHarness.waitFor(() -> {
      layOut(root);
      return AppHarness.viewWithText(root, "New order");
    }).performClick();
    return AppHarness.waitFor(() -> {
      for (Fragment f : home.getSupportFragmentManager().getFragments()) {
        if (!(f instanceof MainRequestFragment) || f.getView() == null) {
          continue;
        }
        ((ViewPager) f.getView().findViewById(R.id.vp_main_request)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : f.getChildFragmentManager().getFragments()) {
          if (page instanceof RequestFormFragment && ((RequestFormFragment) page).getInstanceTag() == tag
              && page.getView() != null && AppHarness.viewWithText(page.getView(), "Position *") != null) {
            return page.getView();
          }
        }
      }
      return null;
    });
  }

  private static void layOut(View root) {
    AppHarness.layOut(root, 100000);
  }

  private MainActivity openHome() throws Exception {
    // Android creates the image loader's provider with the app; Robolectric leaves it to the test.
    Robolectric.setupContentProvider(PicassoProvider.class);
    AppHarness.signIn("client@example.com", "Client#2026");
    return launch();
  }

  /** Starts the app from its launcher, with the stored login. */
  private static MainActivity launch() throws Exception {
    return (MainActivity) AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class,
        new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)).setup().get());
  }

  // endregion
}
