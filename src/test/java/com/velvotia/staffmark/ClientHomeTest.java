package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.adapter.MainVerifyAdapter;
import com.velvotia.serveturelibrary.requester.fragment.RequestFormFragment;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.activity.RequesterJobDetailsActivity;
import com.velvotia.staffmark.activity.ReviewInterpreterActivity;
import com.velvotia.staffmark.view.request.RequestStatusView;
import com.velvotia.staffmark.requester.activity.MainActivity;
import com.velvotia.staffmark.requester.fragment.MainRequestFragment;
import com.velvotia.stubserver.StubServer;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The client home, opened from the launcher with a stored client login. */
@RunWith(RobolectricTestRunner.class)
public class ClientHomeTest {
  private static final StubServer SERVER = AppHarness.startServer();
  /** The request form's first page, for job orders (MainRequestPresenter's tag 3). */
  private static final int JOBS_PAGE = 3;
  /** The home's verify page (MainActivityFragmentPagerAdapter). */
  private static final int VERIFY_PAGE = 2;
  /** The seeded open Forklift Operator shift of day 4, 10:00, which the client cancels. */
  private static final int CANCELLED_ID = 9006;
  /** The seeded shift Wendy Walker finished yesterday, which the client reviews. */
  private static final int REVIEWED_ID = 9002;

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void clientOrdersWorkersAndSeesTheNewJobOrder() throws Exception {
    MainActivity home = openHome();
    View root = home.getWindow().getDecorView();
    layOut(root);
    assertTrue(AppHarness.visibleTexts(root).contains("Machine Operator"));
    AppHarness.viewWithText(root, "New order").performClick();
    View form = AppHarness.waitFor(() -> jobsPage(home));

    pick(form, "When *", "Scheduled");
    pick(form, "Position *", "Warehouse Associate");
    tap(form, "Start Time *");
    TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
    time.updateTime(23, 59); // later than now on the default start day
    time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    form.findViewById(R.id.ri_overview_submit).performClick();

    AlertDialog done = AppHarness.waitFor(() -> {
      AlertDialog latest = (AlertDialog) ShadowDialog.getLatestDialog();
      return latest.isShowing() && AppHarness.viewWithText(latest.getWindow().getDecorView(),
          LanguageManager.getInstance().getString(R.string.schedule_job_success)) != null ? latest : null;
    });
    done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHarness.waitFor(() -> {
      layOut(root);
      return AppHarness.visibleTexts(root).contains("Job order ID: JO-11-2") ? true : null;
    });
  }

  @Test
  public void clientVerifiesAllShiftsOfAJobOrder() throws Exception {
    MainActivity home = openHome();
    ((ViewPager) home.findViewById(R.id.main_view_pager)).setCurrentItem(VERIFY_PAGE);
    View verifyAll = AppHarness.waitFor(() -> home.findViewById(R.id.btn_verify_all));
    // The Warehouse Associate job order (its shift of yesterday is completed, not yet verified).
    home.findViewById(R.id.tv_selection).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView orders = ShadowDialog.getLatestDialog().findViewById(R.id.list_choice_alert);
    View order = AppHarness.waitFor(() -> {
      layOut(orders);
      for (int i = 0; i < orders.getChildCount(); i++) {
        if (AppHarness.visibleTexts(orders.getChildAt(i)).toString().contains("Warehouse Associate")) {
          return orders.getChildAt(i);
        }
      }
      return null;
    });
    order.performClick();
    AppHarness.waitFor(() -> verifyAll.getVisibility() == View.VISIBLE ? true : null);
    verifyAll.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Reloaded from the server, every shift of the job order is verified: nothing is left to verify.
    MainVerifyAdapter shifts = (MainVerifyAdapter) ((RecyclerView) home.findViewById(R.id.list_shifts)).getAdapter();
    AppHarness.waitFor(() -> !shifts.getItemList().isEmpty()
        && shifts.getItemList().stream().allMatch(shift -> Boolean.TRUE.equals(shift.getVerified())) ? true : null);
    assertEquals(View.GONE, verifyAll.getVisibility());
  }

  @Test
  public void clientCancelsAnOpenShiftWithAComment() throws Exception {
    MainActivity home = openHome();
    View root = home.getWindow().getDecorView();
    View row = AppHarness.waitFor(() -> {
      layOut(root);
      return AppHarness.viewWithText(root, "10:00 AM");
    });
    while (!row.isClickable()) {
      row = (View) row.getParent();
    }
    row.performClick();
    Intent details = AppHarness.nextStartedActivity(5000);
    RequesterJobDetailsActivity request = Robolectric.buildActivity(RequesterJobDetailsActivity.class, details).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ((RequestStatusView) request.findViewById(R.id.request_activity_status_view)).getActionButton().performClick();

    // The marketplace asks why (a required comment), then whether to cancel this shift.
    AlertDialog why = AppHarness.waitFor(() -> {
      AlertDialog latest = (AlertDialog) ShadowDialog.getLatestDialog();
      return latest != null && latest.isShowing() && AppHarness.findEditText(latest.getWindow().getDecorView()) != null ? latest : null;
    });
    AppHarness.findEditText(why.getWindow().getDecorView()).setText("No longer needed");
    why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHarness.waitFor(() -> request.isFinishing() ? true : null);
    Map<String, Object> query = new HashMap<>();
    query.put("request_id", CANCELLED_ID);
    Request cancelled = Server.getInstance().getRequestDetailsRx(UserAuth.getAuthToken(home), query).blockingFirst();
    assertEquals(7, cancelled.getStatusType());
  }

  @Test
  public void clientReviewsTheWorkerOfAFinishedShift() throws Exception {
    MainActivity home = openHome();
    View root = home.getWindow().getDecorView();
    String yesterday = LocalDate.now(ZoneOffset.UTC).minusDays(1)
        .format(DateTimeFormatter.ofPattern("EEE, MMM d, yyyy", Locale.US));
    View row = AppHarness.waitFor(() -> {
      layOut(root);
      return AppHarness.viewWithText(root, yesterday);
    });
    while (!row.isClickable()) {
      row = (View) row.getParent();
    }
    row.performClick();
    RequesterJobDetailsActivity request = Robolectric.buildActivity(RequesterJobDetailsActivity.class,
        AppHarness.nextStartedActivity(5000)).setup().get();
    View review = AppHarness.waitFor(() -> {
      layOut(request.getWindow().getDecorView());
      return AppHarness.viewWithText(request.getWindow().getDecorView(),
          LanguageManager.getInstance().getString(R.string.requester_submit_button));
    });
    review.performClick();

    Intent form = AppHarness.nextStartedActivity(5000);
    assertEquals(ReviewInterpreterActivity.class.getName(), form.getComponent().getClassName());
    ReviewInterpreterActivity reviewScreen = Robolectric.buildActivity(ReviewInterpreterActivity.class, form).setup().get();
    ((RatingBar) reviewScreen.findViewById(R.id.review_client_rating)).setRating(4);
    reviewScreen.findViewById(R.id.review_submit_button).performClick();
    assertTrue(reviewScreen.isFinishing());

    Map<String, Object> query = new HashMap<>();
    query.put("request_id", REVIEWED_ID);
    AppHarness.waitFor(() -> Server.getInstance().getRequestDetailsRx(UserAuth.getAuthToken(home), query)
        .blockingFirst().isRequesterComplete() ? true : null);
  }

  /** Taps the form's row and picks the choice in the dialog it opens. */
  @Test
  public void closingTheClientHomeStopsItsNotificationTimer() throws Exception {
    Set<Thread> before = Thread.getAllStackTraces().keySet();
    openHome();
    List<Thread> timers = new ArrayList<>();
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (!before.contains(thread) && thread.getName().startsWith("Timer-")) timers.add(thread);
    }
    assertFalse(timers.isEmpty());
    AppHarness.tearDown();
    for (Thread timer : timers) {
      timer.join(5000);
      assertFalse(timer.isAlive());
    }
  }

  private static void pick(View form, String row, String choice) throws Exception {
    tap(form, row);
    AlertDialog dialog = AppHarness.waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
    List<String> names = AppHarness.visibleTexts(dialog.getListView());
    dialog.getListView().performItemClick(null, names.indexOf(choice), names.indexOf(choice));
    shadowOf(Looper.getMainLooper()).idle();
    Thread.sleep(600); // the rows take one tap per half second
  }

  /** Taps the form's row. */
  private static void tap(View form, String row) {
    layOut(form);
    View clickable = AppHarness.viewWithText(form, row);
    while (!clickable.isClickable()) {
      clickable = (View) clickable.getParent();
    }
    clickable.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static View jobsPage(MainActivity home) {
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof MainRequestFragment) {
        for (Fragment page : f.getChildFragmentManager().getFragments()) {
          if (page instanceof RequestFormFragment && ((RequestFormFragment) page).getInstanceTag() == JOBS_PAGE
              && page.getView() != null && AppHarness.viewWithText(page.getView(), "Position *") != null) {
            return page.getView();
          }
        }
      }
    }
    return null;
  }

  private static void layOut(View root) {
    AppHarness.layOut(root, 100000);
  }

  private MainActivity openHome() throws Exception {
    AppHarness.signIn("client@example.com", "Client#2026");
    return (MainActivity) AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class,
        new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)).setup().get());
  }
}
