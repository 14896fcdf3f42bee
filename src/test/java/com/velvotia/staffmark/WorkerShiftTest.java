package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.test.core.app.ApplicationProvider;

import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.activity.DeclineReasonActivity;
import com.velvotia.staffmark.provider.activity.EarningsActivity;
import com.velvotia.staffmark.provider.activity.ProviderJobDetailsActivity;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.staffmark.provider.activity.ProviderReviewActivity;
import com.velvotia.staffmark.provider.fragment.HomeScreenFragment;
import com.velvotia.staffmark.provider.fragment.ProviderSessionsFragment;
import com.velvotia.stubserver.StubServer;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A worker's shifts: the offers on the available tab, accepting one, working it. */
@RunWith(RobolectricTestRunner.class)
public class WorkerShiftTest {
  private static final StubServer SERVER = AppHarness.startServer();
  /** The seeded open shift offered to the marketplace's workers. */
  private static final int OFFER_ID = 9003;
  /** The seeded shift the worker is committed to, tomorrow. */
  private static final int COMMITTED_ID = 9001;
  /** The seeded open Machine Operator shift, which the worker declines. */
  private static final int DECLINED_ID = 9005;
  /** The worker home's Home tab (ProviderPagerAdapter). */
  private static final int HOME_PAGE = 2;

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void workerAcceptsAnOfferFromTheAvailableTab() throws Exception {
    ProviderMainActivity home = openHome();
    RecyclerView list = home.findViewById(R.id.recycler);
    RecyclerView.ViewHolder offer = offerNamed(list, "Forklift Operator");
    offer.itemView.performClick();
    ProviderJobDetailsActivity shift = Robolectric.buildActivity(ProviderJobDetailsActivity.class,
        AppHarness.nextStartedActivity(5000)).setup().get();

    View accept = AppHarness.waitFor(() -> AppHarness.viewWithText(shift.getWindow().getDecorView(),
        LanguageManager.getInstance().getString(R.string.accept_job_button)));
    accept.performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHarness.waitFor(() -> shadowOf(shift).getResultCode() == Activity.RESULT_OK ? true : null);
    assertTrue(shadowOf(shift).getResultIntent().getBooleanExtra("committed", false));

    Map<String, Object> query = new HashMap<>();
    query.put("request_id", OFFER_ID);
    Request accepted = Server.getInstance().getRequestDetailsRx(UserAuth.getAuthToken(home), query)
        .blockingFirst();
    assertEquals(2, accepted.getStatusType());
    assertEquals("Wendy Walker", accepted.getInterpreter().getName());
  }

  @Test
  public void workerChecksInFromTheShiftsTabAndChecksOutThroughTheReview() throws Exception {
    ProviderMainActivity home = openHome();
    Fragment sessions = home.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof ProviderSessionsFragment).findFirst().get();
    RecyclerView list = AppHarness.waitFor(() -> {
      Fragment calendar = sessions.getChildFragmentManager().findFragmentById(R.id.sessions_calendar_fragment);
      return calendar == null || calendar.getView() == null ? null : findList((ViewGroup) calendar.getView());
    });
    RecyclerView.ViewHolder committed = AppHarness.waitFor(() -> {
      list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
      list.layout(0, 0, 480, 100000);
      for (int i = 0; i < list.getChildCount(); i++) {
        View item = list.getChildAt(i);
        if (item.findViewById(R.id.session_status_icon) != null
            && "Committed".contentEquals(item.findViewById(R.id.session_status_icon).getContentDescription())) {
          return list.getChildViewHolder(item);
        }
      }
      return null;
    });
    committed.itemView.performClick();
    ProviderJobDetailsActivity shift = Robolectric.buildActivity(ProviderJobDetailsActivity.class,
        AppHarness.nextStartedActivity(5000)).setup().get();

    AppHarness.waitFor(() -> AppHarness.viewWithText(shift.getWindow().getDecorView(),
        LanguageManager.getInstance().getString(R.string.check_in_button))).performClick();
    View checkOut = AppHarness.waitFor(() -> AppHarness.viewWithText(shift.getWindow().getDecorView(),
        LanguageManager.getInstance().getString(R.string.check_out_button)));
    Map<String, Object> query = new HashMap<>();
    query.put("request_id", COMMITTED_ID);
    assertEquals(1, Server.getInstance().getRequestDetailsRx(UserAuth.getAuthToken(home), query).blockingFirst().getStatusType());
    assertEquals(COMMITTED_ID, DataManager.integerValueWithKey("user_checked_in_request_id"));

    // Ending the shift goes through its review; sending it checks the worker out.
    checkOut.performClick();
    Intent review = AppHarness.nextStartedActivity(5000);
    assertEquals(ProviderReviewActivity.class.getName(), review.getComponent().getClassName());
    ProviderReviewActivity reviewScreen = Robolectric.buildActivity(ProviderReviewActivity.class, review).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    reviewScreen.findViewById(R.id.provider_review_end_button).performClick();
    AppHarness.waitFor(() -> reviewScreen.isFinishing() ? true : null);
    Request ended = Server.getInstance().getRequestDetailsRx(UserAuth.getAuthToken(home), query).blockingFirst();
    assertEquals(5, ended.getStatusType());
    assertNotNull(ended.getLocalCheckOutDateTime());
  }

  @Test
  public void workerSeesEarningsFromTheHomeMenu() throws Exception {
    ProviderMainActivity home = openHome();
    ((ViewPager) home.findViewById(R.id.main_view_pager)).setCurrentItem(HOME_PAGE);
    Fragment homeTab = home.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof HomeScreenFragment).findFirst().get();
    View earnings = AppHarness.waitFor(() -> {
      View page = homeTab.getView();
      page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
      page.layout(0, 0, 480, 2000);
      return AppHarness.viewWithText(page, "Earnings");
    });
    ((ExpandableListView) homeTab.getView().findViewById(R.id.expandableList)).performItemClick(earnings, 0, 0);
    EarningsActivity screen = Robolectric.buildActivity(EarningsActivity.class,
        AppHarness.nextStartedActivity(5000)).setup().get();
    RecyclerView rows = screen.findViewById(R.id.recycler_with_ab);
    // Below the totals (a whole page), each finished shift is listed with its pay: the seeded one
    // of yesterday earned 132.13 (8 h at 17.50, less its 30-minute break, checked in 08:02).
    List<String> shifts = AppHarness.waitFor(() -> {
      if (rows.getAdapter() == null || rows.getAdapter().getItemCount() < 2) {
        return null;
      }
      List<String> texts = new ArrayList<>();
      for (int position = 1; position < rows.getAdapter().getItemCount(); position++) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.scrollToPosition(position);
        rows.layout(0, 0, 480, 800);
        texts.addAll(AppHarness.visibleTexts(rows.getLayoutManager().findViewByPosition(position)));
      }
      return texts;
    });
    assertTrue(shifts.contains("USD132"));
    assertTrue(shifts.contains(LocalDate.now(ZoneOffset.UTC).minusDays(1) + "\n08:00:00"));
  }

  @Test
  public void workerDeclinesAnOfferWithAReason() throws Exception {
    ProviderMainActivity home = openHome();
    RecyclerView list = home.findViewById(R.id.recycler);
    offerNamed(list, "Machine Operator").itemView.performClick();
    ProviderJobDetailsActivity shift = Robolectric.buildActivity(ProviderJobDetailsActivity.class,
        AppHarness.nextStartedActivity(5000)).setup().get();
    AppHarness.waitFor(() -> AppHarness.viewWithText(shift.getWindow().getDecorView(),
        LanguageManager.getInstance().getString(R.string.decline_reason_button))).performClick();

    // The marketplace's decline reasons are offered; the worker picks one and declines.
    Intent reasons = AppHarness.nextStartedActivity(5000);
    DeclineReasonActivity reasonScreen = Robolectric.buildActivity(DeclineReasonActivity.class, reasons).setup().get();
    RecyclerView choices = reasonScreen.findViewById(R.id.list_decline_reason);
    layOut(choices);
    View reason = AppHarness.viewWithText(choices, "Too far");
    while (reason.findViewById(R.id.check_box_reason) == null) {
      reason = (View) reason.getParent();
    }
    reason.findViewById(R.id.check_box_reason).performClick();
    AppHarness.viewWithText(reasonScreen.getWindow().getDecorView(),
        LanguageManager.getInstance().getString(R.string.decline_reason_button)).performClick();
    assertEquals(2, shadowOf(reasonScreen).getResultIntent().getIntExtra("choice_id", 0));
    shadowOf(shift).receiveResult(reasons, shadowOf(reasonScreen).getResultCode(), shadowOf(reasonScreen).getResultIntent());

    AppHarness.waitFor(() -> shift.isFinishing() ? true : null);
    // The stand-in keeps the reason with the marketplace's decline-reason attribute.
    assertEquals(21, SERVER.shiftRecord(DECLINED_ID).getAsJsonObject("decline").get("attrib_id").getAsInt());
    List<? extends Request> offers = Server.getInstance().getAvailableRequestsRx(UserAuth.getAuthToken(home)).blockingFirst().getRequestList();
    assertTrue(offers.stream().noneMatch(r -> r.getRequestId() == DECLINED_ID));
  }

  /** The available tab's row of the offer for that position, once the list has arrived. */
  private static RecyclerView.ViewHolder offerNamed(RecyclerView list, String position) throws InterruptedException {
    return AppHarness.waitFor(() -> {
      layOut(list);
      for (int i = 0; i < list.getChildCount(); i++) {
        if (AppHarness.visibleTexts(list.getChildAt(i)).contains(position)) {
          return list.getChildViewHolder(list.getChildAt(i));
        }
      }
      return null;
    });
  }

  private static void layOut(View view) {
    AppHarness.layOut(view, 4000);
  }

  private static RecyclerView findList(ViewGroup group) {
    for (int i = 0; i < group.getChildCount(); i++) {
      if (group.getChildAt(i) instanceof RecyclerView) {
        return (RecyclerView) group.getChildAt(i);
      }
    }
    return null;
  }

  private ProviderMainActivity openHome() throws Exception {
    AppHarness.signIn("worker@example.com", "Worker#2026");
    return (ProviderMainActivity) AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class,
        new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)).setup().get());
  }
}
