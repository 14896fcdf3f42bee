package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.provider.SessionManager;
import com.velvotia.serveturelibrary.provider.activity.AvailableSessionsSortFilterActivity;
import com.velvotia.serveturelibrary.provider.fragment.AvailableSessionsFragment;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.LocationUtil;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.view.CountView;
import com.velvotia.staffmark.provider.activity.JobAcceptanceActivity;
import com.velvotia.staffmark.provider.activity.ProviderJobDetailsActivity;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.staffmark.push.FirebaseMessagingListenerService;
import com.velvotia.stubserver.StubServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A worker's available work: offers, open shifts to apply for, and what the server does to them. */
@RunWith(RobolectricTestRunner.class)
public class AvailableWorkTest {
  private static final StubServer SERVER = AppHarness.startServer();
  /** The seeded "now" (ASAP) Courier request of marketplace 76. */
  private static final int ASAP_ID = 9104;
  /** The two seeded shifts of the Yard Spotter job of marketplace 76. */
  private static final int JOB_FIRST_ID = 9105;
  private static final int JOB_SECOND_ID = 9106;
  /** The seeded open Dock Loader shift of day 6 at the North Distribution Center, which its client cancels. */
  private static final int CANCELLED_ID = 9107;
  /** The seeded open Line Cook shift of marketplace 77 (open shifts to apply for). */
  private static final int LINE_COOK_ID = 9112;

  /** The details screens a test opened: destroyed after it, so none answers the next test's events. */
  private final List<ActivityController<ProviderJobDetailsActivity>> detailScreens = new ArrayList<>();

  @After
  public void tearDown() {
    for (ActivityController<ProviderJobDetailsActivity> screen : detailScreens) {
      screen.pause().stop().destroy();
    }
    AppHarness.tearDown();
    SessionManager.getInstance().onLoggedOut();
  }

  @Test
  public void workerSortsByDistanceAndFiltersBySkill() throws Exception {
    ProviderMainActivity home = openHome("sam.sort@example.com", "Sam#2026");
    RecyclerView list = home.findViewById(R.id.recycler);
    rowWith(list, "Delivery Driver");
    // The worker stands at the Main Warehouse.
    Location here = new Location("gps");
    here.setLatitude(35.1495);
    here.setLongitude(-90.049);
    LocationUtil.saveUserLocation(here);

    ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.provider_sort_filter, 0);
    Intent sortFilter = AppHarness.nextStartedActivity(5000);
    AvailableSessionsSortFilterActivity screen = Robolectric.buildActivity(AvailableSessionsSortFilterActivity.class, sortFilter).setup().get();
    RecyclerView options = screen.findViewById(R.id.rvAvailableSessionsSortFilter);
    AppHarness.waitFor(() -> {
      layOut(options);
      return AppHarness.viewWithText(options, "Delivery Driver");
    }).performClick();
    AppHarness.viewWithText(options, "Distance").performClick();
    shadowOf(screen).clickMenuItem(R.id.actionDone);
    shadowOf(home).receiveResult(sortFilter, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();

    // Only the Delivery Driver shifts: the two at the Main Warehouse (days 4 and 7) before the one
    // across town (day 2).
    List<String> rows = rows(list);
    assertEquals(rows.toString(), 3, rows.size());
    assertTrue(rows.toString(), rows.stream().allMatch(row -> row.startsWith("Delivery Driver")));
    assertTrue(rows.toString(), rows.get(0).contains("100 Front St") && rows.get(1).contains("100 Front St"));
    assertTrue(rows.toString(), rows.get(2).contains("4200 Summer Ave"));
  }

  @Test
  public void workerNarrowsTheListToAClusterOfTheMap() throws Exception {
    ProviderMainActivity home = openHome("sam.sort@example.com", "Sam#2026");
    RecyclerView list = home.findViewById(R.id.recycler);
    rowWith(list, "Delivery Driver");
    Fragment available = home.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof AvailableSessionsFragment).findFirst().get();
    ViewGroup map = (ViewGroup) available.getChildFragmentManager().findFragmentById(R.id.provider_available_sessions_map_fragment).getView();

    // The shifts cluster by workplace; a cluster's marker has no title.
    View cluster = null;
    for (int i = 0; i < 100 && cluster == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
      for (int m = 0; m < map.getChildCount(); m++) {
        View marker = map.getChildAt(m);
        if (marker.getVisibility() == View.VISIBLE && marker.getContentDescription() == null) {
          cluster = marker;
        }
      }
    }
    assertNotNull("no cluster on the map", cluster);
    int all = list.getAdapter().getItemCount();
    // Read at once: a refresh of the offers still queued from the start would list them all again.
    cluster.performClick();

    List<String> rows = rows(list);
    assertTrue(rows.toString(), rows.size() >= 4 && rows.size() < all);
    String address = rows.get(0).contains("100 Front St") ? "100 Front St" : "4200 Summer Ave";
    assertTrue(rows.toString(), rows.stream().allMatch(row -> row.contains(address)));
  }

  @Test
  public void workerDeclinesAllOpenShifts() throws Exception {
    ProviderMainActivity home = openHome("owen.open@example.com", "Owen#2026");
    RecyclerView list = home.findViewById(R.id.recycler);
    rowWith(list, "Line Cook");

    home.findViewById(R.id.decline_all_opportunities).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 0 ? true : null);
    assertTrue(Server.getInstance().getInterestRequestsRx(UserAuth.getAuthToken(home)).blockingFirst().getRequestList().isEmpty());
  }

  @Test
  public void workerAppliesForAnOpenShiftThenWithdraws() throws Exception {
    ProviderMainActivity home = openHome("olga.open@example.com", "Olga#2026");
    RecyclerView list = home.findViewById(R.id.recycler);
    TabLayout subTabs = home.findViewById(R.id.tab_interest_type);

    ProviderJobDetailsActivity shift = openDetails(home, rowWith(list, "Line Cook"));
    AppHarness.waitFor(() -> AppHarness.viewWithText(shift.findViewById(R.id.provider_job_details_bottom_button),
        LanguageManager.getInstance().getString(R.string.apply_button))).performClick();
    AppHarness.waitFor(() -> shift.isFinishing() ? true : null);
    assertTrue(isApplied(home, LINE_COOK_ID));

    // The Applied sub-tab's badge counts it, and the sub-tab lists it; withdrawing from there takes it off.
    AppHarness.waitFor(() -> AppHarness.visibleTexts(subTabs.getTabAt(1).getCustomView()).contains("1") ? true : null);
    subTabs.getTabAt(1).select();
    ProviderJobDetailsActivity applied = openDetails(home, rowWith(list, "Line Cook"));
    AppHarness.waitFor(() -> AppHarness.viewWithText(applied.getWindow().getDecorView(), "Remove application")).performClick();
    AppHarness.waitFor(() -> applied.isFinishing() ? true : null);
    shadowOf(home).receiveResult(applied.getIntent(), shadowOf(applied).getResultCode(), shadowOf(applied).getResultIntent());
    AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 0 ? true : null);
    assertFalse(isApplied(home, LINE_COOK_ID));
  }

  @Test
  public void workerAcceptsAnAsapOfferWithAnEta() throws Exception {
    ProviderMainActivity home = openHome("ada.asap@example.com", "Ada#2026");
    ProviderJobDetailsActivity shift = openDetails(home, rowWith(home.findViewById(R.id.recycler), "Courier"));
    AppHarness.waitFor(() -> AppHarness.viewWithText(shift.getWindow().getDecorView(),
        LanguageManager.getInstance().getString(R.string.accept_job_button))).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    // The ETA starts at the latest arrival (the shift's start); the worker takes off three minutes.
    AlertDialog almostThere = (AlertDialog) ShadowDialog.getLatestDialog();
    CountView eta = findCountView(almostThere.getWindow().getDecorView());
    int latest = eta.getCount();
    long untilStart = Duration.between(java.time.Instant.now(),
        java.time.Instant.ofEpochMilli(details(home, ASAP_ID).getLocalRequestDateTime().getMillis())).toMinutes();
    assertTrue(latest + " min", Math.abs(latest - untilStart) <= 1);
    for (int i = 0; i < 3; i++) {
      almostThere.findViewById(R.id.count_view_minus).performClick();
    }
    assertEquals(latest - 3, eta.getCount());
    almostThere.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    AppHarness.waitFor(() -> shadowOf(shift).getResultCode() == Activity.RESULT_OK ? true : null);
    assertEquals(Integer.valueOf(latest - 3), SERVER.acceptedEta(ASAP_ID));
    assertEquals(2, details(home, ASAP_ID).getStatusType());
  }

  @Test
  public void workerTakesOnAJobFromTheNewOfferScreen() throws Exception {
    ProviderMainActivity home = openHome("ada.asap@example.com", "Ada#2026");
    rowWith(home.findViewById(R.id.recycler), "Yard Spotter").itemView.performClick();
    Intent offer = AppHarness.nextStartedActivity(5000);
    assertEquals(JobAcceptanceActivity.class.getName(), offer.getComponent().getClassName());
    JobAcceptanceActivity screen = Robolectric.buildActivity(JobAcceptanceActivity.class, offer).setup().get();
    AppHarness.waitFor(() -> AppHarness.viewWithText(screen.getWindow().getDecorView(), "2 shifts"));

    screen.findViewById(R.id.btn_job_acceptance_accept).performClick();
    AppHarness.waitFor(() -> screen.isFinishing() ? true : null);
    assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("committed", false));
    assertEquals("Ada Acosta", details(home, JOB_FIRST_ID).getInterpreter().getName());
    assertEquals(2, details(home, JOB_SECOND_ID).getStatusType());
  }

  @Test
  public void anOpenShiftCancelledWhileItsDetailsAreOpenIsShownCancelled() throws Exception {
    ProviderMainActivity home = openHome("ada.asap@example.com", "Ada#2026");
    ProviderJobDetailsActivity shift = openDetails(home, rowWith(home.findViewById(R.id.recycler), "Dock Loader", "4200 Summer Ave"));
    AppHarness.waitFor(() -> AppHarness.viewWithText(shift.getWindow().getDecorView(),
        LanguageManager.getInstance().getString(R.string.accept_job_button)));

    // Its client cancels it; the server's push about the request reaches the app.
    String token = call("login", null, "{\"username\": \"rita.rush@example.com\", \"password\": \"Rita#2026\"}").replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    call("complete_request", token, "{\"request_id\": " + CANCELLED_ID + ", \"cancelled\": true, \"cancel_comment\": \"Not needed\"}");
    FirebaseMessagingListenerService push = Robolectric.buildService(FirebaseMessagingListenerService.class).create().get();
    push.onMessageReceived(new RemoteMessage.Builder("app").setData(Map.of("title", "Offer cancelled", "message", "Dock Loader was cancelled",
        "action", "CANCEL", "request_id", String.valueOf(CANCELLED_ID), "request_ids", String.valueOf(CANCELLED_ID))).build());

    // The reloaded shift shows as cancelled (its buttons go); the worker is told so once, and no refusal
    View buttons = shift.findViewById(R.id.provider_job_details_bottom_button_container);
    AppHarness.waitFor(() -> buttons.getVisibility() == View.GONE ? true : null);
    assertEquals(List.of(List.of("This offer has been cancelled.", "OK")), ShadowDialog.getShownDialogs().stream()
        .filter(android.app.Dialog::isShowing).map(dialog -> AppHarness.visibleTexts(dialog.getWindow().getDecorView())).collect(Collectors.toList()));
    dialogOf(shift).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shift.isFinishing());
  }

  // region Helpers

  /** Opens the worker home from the splash, on its Available tab (marketplace 77 lands on Home). */
  private static ProviderMainActivity openHome(String username, String password) throws Exception {
    AppHarness.signIn(username, password);
    ProviderMainActivity home = (ProviderMainActivity) AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class,
        new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)).setup().get());
    ((ViewPager) home.findViewById(R.id.main_view_pager)).setCurrentItem(0);
    shadowOf(Looper.getMainLooper()).idle();
    return home;
  }

  /** The texts of each row of the list, in order. */
  private static List<String> rows(RecyclerView list) {
    layOut(list);
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      rows.add(String.join(" | ", AppHarness.visibleTexts(list.getChildAt(i))));
    }
    return rows;
  }

  /** The available tab's row holding all these texts, once the list has arrived. */
  private static RecyclerView.ViewHolder rowWith(RecyclerView list, String... texts) throws InterruptedException {
    return AppHarness.waitFor(() -> {
      layOut(list);
      for (int i = 0; i < list.getChildCount(); i++) {
        String row = AppHarness.visibleTexts(list.getChildAt(i)).toString();
        boolean all = true;
        for (String text : texts) {
          all &= row.contains(text);
        }
        if (all) {
          return list.getChildViewHolder(list.getChildAt(i));
        }
      }
      return null;
    });
  }

  private ProviderJobDetailsActivity openDetails(ProviderMainActivity home, RecyclerView.ViewHolder row) throws InterruptedException {
    row.itemView.performClick();
    ActivityController<ProviderJobDetailsActivity> screen =
        Robolectric.buildActivity(ProviderJobDetailsActivity.class, AppHarness.nextStartedActivity(5000)).setup();
    detailScreens.add(screen);
    return screen.get();
  }

  /** The alert dialog the screen shows, or null. */
  private static AlertDialog dialogOf(Activity screen) {
    for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
      Context context = dialog.getContext();
      while (context instanceof ContextWrapper && !(context instanceof Activity)) {
        context = ((ContextWrapper) context).getBaseContext();
      }
      if (context == screen && dialog.isShowing() && dialog instanceof AlertDialog) {
        return (AlertDialog) dialog;
      }
    }
    return null;
  }

  private static Request details(Activity screen, int requestId) {
    Map<String, Object> query = new HashMap<>();
    query.put("request_id", requestId);
    return Server.getInstance().getRequestDetailsRx(UserAuth.getAuthToken(screen), query).blockingFirst();
  }

  private static boolean isApplied(Activity screen, int requestId) {
    return Server.getInstance().getInterestRequestsRx(UserAuth.getAuthToken(screen)).blockingFirst().getRequestList()
        .stream().anyMatch(r -> r.getRequestId() == requestId && r.isApplied());
  }

  private static CountView findCountView(View view) {
    if (view instanceof CountView) {
      return (CountView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        CountView found = findCountView(group.getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** A call to the backend as another of its users (the client) would make it. */
  private static String call(String path, String token, String json) throws Exception {
    HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(System.getProperty("staffmark.server.base") + "/api/" + path))
        .header("Content-Type", "application/json")
        .POST(HttpRequest.BodyPublishers.ofString(json));
    if (token != null) {
      request.header("Authorization", "Token " + token);
    }
    HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    assertEquals(response.body(), 200, response.statusCode());
    return response.body();
  }

  private static void layOut(View view) {
    AppHarness.layOut(view, 4000);
  }

  // endregion
}
