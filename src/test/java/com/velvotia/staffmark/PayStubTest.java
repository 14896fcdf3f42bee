package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.util.DeepLinkHandler;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.serveturelibrary.provider.model.HomeMenuItem;
import com.velvotia.staffmark.provider.fragment.HomeScreenFragment;
import com.google.gson.JsonElement;
import com.velvotia.stubserver.StubServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import paystub.com.serveture.paystublibrary.ui.paydetails.bold.BoldTaxStatementActivity;
import paystub.com.velvotia.paystublibrary.ui.paylist.PayListActivity;

/**
 * Pay & Hours from the worker home's Home menu, with the checks the stand-in computes from the
 * worker's finished shifts: through the Bold partner ("Pay stubs": the checks, one check's detail
 * and its PDF pay stub, the tax statements and one statement's PDF) and through Staffmark's RGS
 * ("Pay & hours").
 */
@RunWith(RobolectricTestRunner.class)
public class PayStubTest {
  private static final StubServer SERVER = AppHarness.startServer();
  /** Three finished shifts: one over a year ago, 30 and 16 days ago (requests 9601-9603). */
  private static final String WORKER = "pat.pay@example.com";
  /** The worker home's Home tab (ProviderPagerAdapter). */
  private static final int HOME_PAGE = 2;

  private final SipApplication app = ApplicationProvider.getApplicationContext();

  @Before
  public void setUp() {
    // A smart link another test class opened stays in the process-wide handler and would route this home.
    DeepLinkHandler.getInstance().clearTarget();
  }

  @After
  public void tearDown() throws ReflectiveOperationException {
    AppHarness.tearDown();
    // FileProvider keeps the paths of its first application; each test has its own files.
    Field paths = FileProvider.class.getDeclaredField("sCache");
    paths.setAccessible(true);
    ((Map<?, ?>) paths.get(null)).clear();
  }

  @Test
  public void workerSeesPaychecksOpensOneAndItsPayStub() throws Exception {
    PayListActivity pay = openPayAndHours();
    // The screen's own toolbar is its one title bar
    assertNull(pay.getSupportActionBar());
    RecyclerView list = pay.findViewById(R.id.recycler_view);
    // Newest first: the shift 16 days ago, 7.5 h at 18.25 = 136.88, less 10% + 6.2% + 1.45% withheld.
    List<String> texts = rows(list, 3);
    assertTrue(texts.toString(), texts.contains("$136.88"));
    assertTrue(texts.toString(), texts.contains("$112.72"));

    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    List<String> detail = AppHarness.waitFor(() -> {
      List<String> shown = rows(list, 6);
      return shown.contains("Taxes") ? shown : null;
    });
    assertTrue(detail.toString(), detail.containsAll(List.of("Taxes", "$24.16", "Hours", "7.50", "Banking")));
    // A section opens on a tap: the taxes withheld, line by line.
    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    List<String> taxes = AppHarness.waitFor(() -> {
      List<String> shown = rows(list, 6);
      return shown.contains("Federal income tax") ? shown : null;
    });
    assertTrue(taxes.toString(), taxes.containsAll(List.of("Social security", "$8.49", "Medicare", "$1.98")));

    ((Toolbar) pay.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(2, 0);
    assertPdf(started(null), "Pay stub: Pat Payne");
  }

  @Test
  public void workerListsTaxStatementsAndOpensOne() throws Exception {
    PayListActivity pay = openPayAndHours();
    ((Toolbar) pay.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(1, 0);
    Activity taxes = Robolectric.buildActivity(BoldTaxStatementActivity.class, started(BoldTaxStatementActivity.class.getName())).setup().get();
    RecyclerView list = taxes.findViewById(R.id.recycler_view);
    // The shift over a year ago gives last year's W-2; the year under way has none yet.
    int year = java.time.LocalDate.now(java.time.ZoneOffset.UTC).getYear() - 1;
    View w2 = AppHarness.waitFor(() -> {
      layOut(list);
      return AppHarness.viewWithText(list, "W-2 - " + year);
    });
    assertEquals(List.of("W2", "W-2 - " + year), rows(list, 1));
    w2.performClick();
    assertPdf(started(null), "Form W-2 " + year + ": Pat Payne");
  }

  @Test
  public void staffmarkPayAndHoursOpenFromTheHomeMenuOnTheNextStart() throws Exception {
    AppHarness.signIn(WORKER, "Pat#2026");
    // The first start keeps the initial data (with RGS's address and token) and, on the worker
    // home, the worker's employee id; the app takes RGS's address and token when it next starts.
    startHome();
    AppHarness.tearDown();
    app.onCreate();
    openHomeMenuItem(startHome(), "Pay & hours");
    PayListActivity pay = Robolectric.buildActivity(PayListActivity.class, started(PayListActivity.class.getName())).setup().get();
    RecyclerView list = pay.findViewById(R.id.recycler_view);
    // The checks of the last 52 weeks, the newest as the chart card: 7.5 h, 136.88 gross, 112.72 net.
    List<String> texts = AppHarness.waitFor(() -> {
      List<String> shown = rows(list, 6);
      return shown.contains("112.72") ? shown : null;
    });
    assertTrue(texts.toString(), texts.containsAll(List.of("136.88", "24.16", "7.50")));
  }

  @Test
  public void payAndHoursOpenWithThePartnerCredentialsBeforeRgsIsTaken() throws Exception {
    // Without Prism (partner 12) the credentials of the payroll API (api 12) open Pay & Hours.
    JsonElement prism = SERVER.removeMobilePartner(12);
    try {
      AppHarness.signIn(WORKER, "Pat#2026");
      openHomeMenuItem(startHome(), "Pay & hours");
      PayListActivity pay = Robolectric.buildActivity(PayListActivity.class, started(PayListActivity.class.getName())).setup().get();
      RecyclerView list = pay.findViewById(R.id.recycler_view);
      // All the paid checks: the newest as the chart card, the one over a year ago among the older.
      List<String> texts = AppHarness.waitFor(() -> {
        List<String> shown = rows(list, 8);
        return shown.contains("112.72") ? shown : null;
      });
      assertEquals(3, list.getAdapter().getItemCount() - 3);
      assertTrue(texts.toString(), texts.containsAll(List.of("136.88", "7.50", "Older paychecks")));
    } finally {
      SERVER.addMobilePartner(prism);
    }
  }

  @Test
  public void prismPaychecksOpenFromTheirHomeMenuItem() throws Exception {
    AppHarness.signIn(WORKER, "Pat#2026");
    openHomeMenuItem(startHome(), "Paychecks");
    PayListActivity pay = Robolectric.buildActivity(PayListActivity.class, started(PayListActivity.class.getName())).setup().get();
    // Prism's pay dates: the newest (16 days ago, 7.5 h, 136.88 gross) as the chart card.
    List<String> texts = rows(pay.findViewById(R.id.recycler_view), 8);
    assertTrue(texts.toString(), texts.containsAll(List.of("136.88", "7.50", "Older paychecks")));
  }

  private ProviderMainActivity startHome() throws Exception {
    return (ProviderMainActivity) AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class,
        new Intent(app, SplashActivity.class)).setup().get());
  }

  /** Signs in, opens the worker home's Home tab and its "Pay stubs" item: the Pay & Hours screen, loaded. */
  private PayListActivity openPayAndHours() throws Exception {
    AppHarness.signIn(WORKER, "Pat#2026");
    openHomeMenuItem(startHome(), "Pay stubs");
    PayListActivity pay = Robolectric.buildActivity(PayListActivity.class, started(PayListActivity.class.getName())).setup().get();
    RecyclerView list = pay.findViewById(R.id.recycler_view);
    AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? true : null);
    return pay;
  }

  /** Taps the item of the worker home's Home tab (its menu) with this title. */
  private static void openHomeMenuItem(ProviderMainActivity home, String title) throws Exception {
    ((ViewPager) home.findViewById(R.id.main_view_pager)).setCurrentItem(HOME_PAGE);
    Fragment homeTab = home.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof HomeScreenFragment).findFirst().get();
    View item = AppHarness.waitFor(() -> {
      layOut(homeTab.getView());
      return AppHarness.viewWithText(homeTab.getView(), title);
    });
    ExpandableListView menu = homeTab.getView().findViewById(R.id.expandableList);
    for (int group = 0; group < menu.getExpandableListAdapter().getGroupCount(); group++) {
      if (title.equals(((HomeMenuItem) menu.getExpandableListAdapter().getGroup(group)).getTitle())) {
        menu.performItemClick(item, group, group);
      }
    }
  }

  /** The next screen the app started of this class (null: a viewer), passing over others it opened meanwhile. */
  private static Intent started(String type) throws InterruptedException {
    while (true) {
      Intent next = AppHarness.nextStartedActivity(10000);
      if (type == null ? Intent.ACTION_VIEW.equals(next.getAction())
          : next.getComponent() != null && next.getComponent().getClassName().equals(type)) {
        return next;
      }
    }
  }

  /** The texts of the list's first rows, laid out. */
  private static List<String> rows(RecyclerView list, int count) {
    layOut(list);
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < Math.min(count, list.getChildCount()); i++) {
      texts.addAll(AppHarness.visibleTexts(list.getChildAt(i)));
    }
    return texts;
  }

  /** The viewer gets a PDF through the app's FileProvider, readable, with the stand-in's text in it. */
  private static void assertPdf(Intent viewer, String text) throws Exception {
    assertEquals(Intent.ACTION_VIEW, viewer.getAction());
    assertEquals("application/pdf", viewer.getType());
    Uri uri = viewer.getData();
    assertEquals("content", uri.getScheme());
    try (InputStream in = ApplicationProvider.getApplicationContext().getContentResolver().openInputStream(uri)) {
      String pdf = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
      assertTrue(pdf.startsWith("%PDF-1.4"));
      assertTrue(pdf, pdf.contains("(" + text));
    }
  }

  private static void layOut(View view) {
    AppHarness.layOut(view, 2000);
  }
}
