package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.velvotia.serveturelibrary.activity.NotificationHistoryActivity;
import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.activity.changecard.ListCardsActivity;
import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.MultiListDynamicField;
import com.velvotia.serveturelibrary.model.UserProfile;
import com.velvotia.serveturelibrary.model.prism.PrismResponse;
import com.velvotia.serveturelibrary.provider.activity.FlyoverWebViewActivity;
import com.velvotia.serveturelibrary.provider.activity.PreferencesMenuActivity;
import com.velvotia.serveturelibrary.provider.model.HomeMenuItem;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.activity.ReviewInterpreterActivity;
import com.velvotia.staffmark.provider.activity.Auth0LoginActivity;
import com.velvotia.staffmark.provider.activity.ProviderJobDetailsActivity;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.staffmark.provider.fragment.HomeScreenFragment;
import com.velvotia.staffmark.provider.fragment.workflow_list.WorkflowListFragment;
import com.velvotia.stubserver.StubServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import paystub.com.velvotia.paystublibrary.ui.paylist.PayListActivity;

/** The worker home's Home tab: each kind of menu item, the partner integrations, forms, preferences, the pay card. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
  private static final StubServer SERVER = AppHarness.startServer();
  /** The worker's home (ProviderPagerAdapter) page of the Home tab. */
  private static final int HOME_PAGE = 2;

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void eachKindOfMenuItemOpensItsScreen() throws Exception {
    ProviderMainActivity home = openHome("holly.hill@example.com", "Holly#2026");
    ExpandableListView menu = menu(home);
    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.staffmark.example/"));
    ResolveInfo browserApp = new ResolveInfo();
    browserApp.activityInfo = new ActivityInfo();
    browserApp.activityInfo.packageName = "org.example.browser";
    browserApp.activityInfo.name = "Browser";
    shadowOf(home.getPackageManager()).addResolveInfoForIntent(browser, browserApp);

    assertEquals("https://news.staffmark.example/", open(menu, "Staffmark news").getStringExtra("action_url"));
    assertEquals("https://safety.staffmark.example/", open(menu, "Safety rules").getStringExtra("action_url"));
    Intent help = open(menu, "Help center");
    assertEquals(Intent.ACTION_VIEW, help.getAction());
    assertEquals(browser.getData(), help.getData());
    // The redirection goes through the smart link, which carries the page with the worker's token
    Intent swap = open(menu, "Shift swap");
    assertEquals(FlyoverWebViewActivity.class.getName(), swap.getComponent().getClassName());
    assertEquals("https://swap.staffmark.example/?token=" + UserAuth.getAuthTokenWithoutPrefix(home),
        Uri.parse(swap.getStringExtra("action_url")).getQueryParameter("link"));
    assertEquals(Uri.parse("https://example.page.link"),
        open(menu, "Refer a friend").getParcelableExtra("com.google.android.gms.appinvite.DEEP_LINK_URL"));
    assertEquals(PreferencesMenuActivity.class.getName(), open(menu, "Job preferences").getComponent().getClassName());
    assertEquals(NotificationHistoryActivity.class.getName(), open(menu, "Notifications").getComponent().getClassName());
    assertEquals(ReviewInterpreterActivity.class.getName(), open(menu, "Rate your shifts").getComponent().getClassName());
    Intent pay = open(menu, "Pay & hours");
    assertEquals(PayListActivity.class.getName(), pay.getComponent().getClassName());
    assertTrue(pay.getSerializableExtra("prism_response") instanceof PrismResponse);
  }

  @Test
  public void partnerItemsSignInAndOpenThePartner() throws Exception {
    ProviderMainActivity home = openHome("holly.hill@example.com", "Holly#2026");
    ExpandableListView menu = menu(home);
    // Avionte: the backend's JWT goes with the partner's page
    Intent avionte = open(menu, "Timecards");
    assertEquals("https://timecards.avionte.example/", avionte.getStringExtra("action_url"));
    String bearer = ((HashMap<?, ?>) avionte.getSerializableExtra("flyover_webview_auth_header")).get("Authorization").toString();
    assertTrue(bearer.matches("Bearer [\\w-]+\\.[\\w-]+\\.[\\w-]+"));
    assertTrue(open(menu, "Timecard code").getStringExtra("action_url").matches("https://timecards.avionte.example/totp\\?code=\\d{6}"));
    assertTrue(open(menu, "Time & expense").getStringExtra("action_html").contains("<h1>Time and expense: Holly Hill</h1>"));
    assertTrue(open(menu, "Paychecks").getSerializableExtra("prism_response") instanceof PrismResponse);

    // Benefits signs in with Auth0 first, then posts the worker's SAML assertion to the partner
    Intent signIn = open(menu, "Benefits");
    Auth0LoginActivity auth0 = Robolectric.buildActivity(Auth0LoginActivity.class, signIn).setup().get();
    auth0.findViewById(R.id.btn_authenticate).performClick();
    shadowOf(home).receiveResult(signIn, shadowOf(auth0).getResultCode(), shadowOf(auth0).getResultIntent());
    String saml = nextScreen().getStringExtra("action_html");
    assertTrue(saml.contains("action=\"https://benefits.partner.example/saml/acs\""));
    assertTrue(saml.contains("name=\"SAMLResponse\""));
  }

  @Test
  public void aWorkerAvionteDoesNotKnowGetsThePhoneCheck() throws Exception {
    ProviderMainActivity home = openHome("nina.novak", "Nina#2026");
    clickItem(menu(home), "Timecards");
    AppHarness.waitFor(() -> home.isPhoneNumberLookupModalVisible() ? true : null);
  }

  @Test
  public void workerSavesWeeklyAvailability() throws Exception {
    ProviderMainActivity home = openHome("holly.hill@example.com", "Holly#2026");
    PreferencesMenuActivity screen = Robolectric.buildActivity(PreferencesMenuActivity.class,
        open(menu(home), "Job preferences")).setup().get();
    RecyclerView days = AppHarness.waitFor(() -> screen.findViewById(R.id.availabilityContainer).isShown()
        ? (RecyclerView) screen.findViewById(R.id.list_availability) : null);
    layOut(days);
    // Stored: Monday midday. The worker takes Monday evenings and all of Friday instead
    days.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_availability_night).performClick();
    days.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tv_availability_all_day).performClick();
    screen.findViewById(R.id.btn_save_preferences).performClick();
    AppHarness.waitFor(() -> screen.isFinishing() ? true : null);

    UserProfile saved = UserProfile.createFromProfileInfoResponse(
        Server.getInstance().getProfileInfo(UserAuth.getAuthToken(home), new HashMap<>()).execute().body());
    MultiListDynamicField availability = (MultiListDynamicField) saved.getProfessionalDynamicFields().stream()
        .filter(f -> "rgs_availability".equals(f.getName())).findFirst().get();
    assertEquals(Arrays.asList("Monday Evenings", "Friday All Day"), availability.getChoiceList().stream()
        .filter(ListChoice::isSelected).map(ListChoice::getName).collect(Collectors.toList()));
  }

  @Test
  public void workerAddsThePayCardToTheWallet() throws Exception {
    ProviderMainActivity home = openHome("holly.hill@example.com", "Holly#2026");
    ListCardsActivity screen = Robolectric.buildActivity(ListCardsActivity.class, open(menu(home), "Pay card")).setup().get();
    View add = AppHarness.waitFor(() -> {
      View button = screen.findViewById(R.id.addToGooglePayButton);
      return button != null && button.isShown() ? button : null;
    });
    assertNotNull(AppHarness.viewWithText(screen.getWindow().getDecorView(), "XXXX-XXXX-XXXX-4821"));
    add.performClick();
    // The wallet's add-card screen answers with the token it issued; the backend keeps it with the card
    Intent wallet = nextScreen();
    String token = wallet.getStringExtra("extra_issuer_token_id");
    shadowOf(screen).receiveResult(wallet, Activity.RESULT_OK, new Intent().putExtra("extra_issuer_token_id", token));
    AppHarness.waitFor(() -> add.isEnabled() ? null : true);
    assertEquals(token, SERVER.walletToken(1501, "4821"));
    screen.findViewById(R.id.button_check_if_tokenized).performClick();
    AppHarness.waitFor(() -> AppHarness.viewWithText(screen.getWindow().getDecorView(), "Card 4821 is in the wallet."));
  }

  @Test
  public void theAvailabilityGridEditsTheFieldItIsGivenAndReturnsIt() throws Exception {
    Application app = openHome("holly.hill@example.com", "Holly#2026").getApplication();
    MultiListDynamicField field = (MultiListDynamicField) UserProfile.createFromProfileInfoResponse(
        Server.getInstance().getProfileInfo(UserAuth.getAuthToken(app), new HashMap<>()).execute().body())
        .getProfessionalDynamicFields().stream().filter(f -> "rgs_availability".equals(f.getName())).findFirst().get();
    List<Integer> expected = field.getChoiceList().stream().filter(c -> c.isSelected() || c.getName().equals("Tuesday Midday"))
        .map(ListChoice::getId).collect(Collectors.toList());
    PreferencesMenuActivity screen = Robolectric.buildActivity(PreferencesMenuActivity.class,
        new Intent(app, PreferencesMenuActivity.class).putExtra("field", field)).setup().get();
    RecyclerView days = screen.findViewById(R.id.list_availability);
    layOut(days);
    days.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_availability_day_time).performClick();
    screen.findViewById(R.id.btn_save_preferences).performClick();

    assertTrue(screen.isFinishing());
    assertEquals(61, shadowOf(screen).getResultIntent().getIntExtra("field_id", 0));
    assertEquals(expected, shadowOf(screen).getResultIntent().getIntegerArrayListExtra("list_choices"));
  }

  @Test
  public void workerOpensAFormFromTheOnboardingStep() throws Exception {
    openHome("holly.hill@example.com", "Holly#2026");
    // The app starts again: EmployStream signs in with the partners the first start kept
    ProviderMainActivity home = startAgain();
    // The Home tab keeps the worker's employee id, by which EmployStream finds the applicant
    menu(home);
    AppHarness.waitFor(() -> UserAuth.getUserEmployeeId(home).isEmpty() ? null : true);
    AppHarness.waitFor(() -> home.findViewById(R.id.btn_complete_forms).getVisibility() == View.VISIBLE ? true : null);
    // The onboarding opens on the pending step, the forms: its button lists them
    View onboarding = home.findViewById(R.id.onboarding);
    assertEquals(View.VISIBLE, onboarding.getVisibility());
    layOut(onboarding);
    // Its card is opaque over a dim backdrop that covers the home
    View start = AppHarness.viewWithText(onboarding, "Start forms");
    assertEquals(255, ((ColorDrawable) ((View) start.getParent()).getBackground()).getAlpha());
    int dim = ((ColorDrawable) onboarding.getBackground()).getAlpha();
    assertTrue(dim > 0 && dim < 255);
    start.performClick();
    Fragment list = AppHarness.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(WorkflowListFragment.Companion.getTag()));
    RecyclerView rows = AppHarness.waitFor(() -> list.getView() == null ? null : findList((ViewGroup) list.getView()));
    layOut(rows);
    assertEquals(Arrays.asList("W-4 tax form", "I-9 eligibility"), AppHarness.visibleTexts(rows));
    View row = AppHarness.viewWithText(rows, "I-9 eligibility");
    while (row.getParent() != rows) {
      row = (View) row.getParent();
    }
    row.performClick();
    String page = nextScreen().getStringExtra("action_url");
    assertTrue(page.startsWith("https://forms.employstream.example/sign/I-9%20eligibility?verified=1&access_token="));
    assertTrue(page.endsWith("&applicant_id=A-1501"));
  }

  @Test
  public void myFormsOpensTheSigningPageOfTheApplicantTheFormsButtonFound() throws Exception {
    openHome("holly.hill@example.com", "Holly#2026");
    // Signed in to EmployStream, the forms button finds the worker's applicant and lists the forms
    ProviderMainActivity home = startAgain();
    menu(home);
    AppHarness.waitFor(() -> UserAuth.getUserEmployeeId(home).isEmpty() ? null : true);
    View forms = home.findViewById(R.id.btn_complete_forms);
    AppHarness.waitFor(() -> forms.getVisibility() == View.VISIBLE ? true : null);
    forms.performClick();
    AppHarness.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(WorkflowListFragment.Companion.getTag()));
    // On the next start the Home tab's forms item opens the applicant's signing page, once the profile has come
    ExpandableListView menu = menu(startAgain());
    Intent page = AppHarness.waitFor(() -> {
      clickItem(menu, "My forms");
      Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
      return next != null && next.getComponent().getClassName().equals(FlyoverWebViewActivity.class.getName()) ? next : null;
    });
    assertEquals("https://forms.employstream.example/sign?verified=1&access_token="
        + DataManager.stringValueWithKey("ESApiTokenKey").substring("Bearer ".length()) + "&applicant_id=A-1501",
        page.getStringExtra("action_url"));
  }

  @Test
  public void myFormsAsksToWaitUntilEmployStreamHasSignedIn() throws Exception {
    // On the first start after signing in, EmployStream has not signed in yet
    clickItem(menu(openHome("holly.hill@example.com", "Holly#2026")), "My forms");
    assertEquals("Workflow receive url is missing. Please wait and try again.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void theChatItemOpensTheMarketplacesSupportChat() throws Exception {
    Intent chat = open(menu(openHome("omar.ortiz@example.com", "Omar#2026")), "Chat with us");
    assertTrue(chat.getComponent().getClassName().startsWith("io.intercom.android.sdk."));
  }

  @Test
  public void workerAddsThePayCardToSamsungPayOnce() throws Exception {
    ProviderMainActivity home = openHome("holly.hill@example.com", "Holly#2026");
    PackageInfo samsungPay = new PackageInfo();
    samsungPay.packageName = "com.samsung.android.spay";
    shadowOf(home.getPackageManager()).installPackage(samsungPay);
    View add = walletButton(home);
    // With two wallets on the phone the worker picks one first, then adds the card to it
    add.performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHarness.waitFor(() -> "Samsung Pay".contentEquals(add.getContentDescription()) ? true : null);
    add.performClick();
    AppHarness.waitFor(() -> add.isEnabled() ? null : true);
    assertEquals("Your card was added successfully.", ShadowToast.getTextOfLatestToast());
    // On the next start the card Samsung Pay holds is not offered again
    View again = walletButton(startAgain());
    AppHarness.waitFor(() -> again.isEnabled() ? null : true);
  }

  @Test
  public void aWorkerWithoutAPayCardIsSentToTheCardIssuer() throws Exception {
    ProviderMainActivity home = openHome("nina.novak", "Nina#2026");
    Intent cards = open(menu(home), "Pay card");
    ListCardsActivity screen = Robolectric.buildActivity(ListCardsActivity.class, cards).setup().get();
    View getOne = AppHarness.waitFor(() -> AppHarness.viewWithText(screen.getWindow().getDecorView(), "No pay card yet? Get one."));
    getOne.performClick();
    assertTrue(screen.isFinishing());
    shadowOf(home).receiveResult(cards, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    // The Home tab signs the worker in to the issuer (partner 35) with SAML
    assertTrue(nextScreen().getStringExtra("action_html").contains("action=\"https://change.partner.example/saml/acs\""));
  }

  @Test
  public void employeePortalSignsInAndOpensTheWorkersPortal() throws Exception {
    ProviderMainActivity home = openHome("holly.hill@example.com", "Holly#2026");
    ExpandableListView menu = menu(home);
    AppHarness.waitFor(() -> UserAuth.getUserEmployeeId(home).isEmpty() ? null : true);
    Intent portal = open(menu, "Employee portal");
    Uri page = Uri.parse(portal.getStringExtra("action_url"));
    assertEquals("https://portal.employee.example/home", page.buildUpon().clearQuery().build().toString());
    assertEquals("1501", page.getQueryParameter("employee_id"));
    assertNotNull(SERVER.employeePortalClinician(page.getQueryParameter("access_token")));
    assertEquals("Bearer " + page.getQueryParameter("access_token"),
        ((HashMap<?, ?>) portal.getSerializableExtra("flyover_webview_auth_header")).get("Authorization"));
  }

  // region Helpers

  private static ProviderMainActivity openHome(String username, String password) throws Exception {
    AppHarness.signIn(username, password);
    return (ProviderMainActivity) AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class,
        new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)).setup().get());
  }

  /** The app starts again: a new process, with what the earlier start kept on the device. */
  private static ProviderMainActivity startAgain() throws Exception {
    AppHarness.tearDown();
    while (shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity() != null) {
      // The screens the earlier start opened are gone with it
    }
    ((SipApplication) ApplicationProvider.getApplicationContext()).onCreate();
    return (ProviderMainActivity) AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class,
        new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)).setup().get());
  }

  /** The Home tab's menu, once it has arrived. */
  private static ExpandableListView menu(ProviderMainActivity home) throws InterruptedException {
    ((ViewPager) home.findViewById(R.id.main_view_pager)).setCurrentItem(HOME_PAGE);
    Fragment homeTab = home.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof HomeScreenFragment).findFirst().get();
    return AppHarness.waitFor(() -> {
      ExpandableListView list = homeTab.getView() == null ? null : homeTab.getView().findViewById(R.id.expandableList);
      return list != null && list.getExpandableListAdapter() != null ? list : null;
    });
  }

  /** Taps the menu item with this title (single rows have no children, so its position is its group's). */
  private static void clickItem(ExpandableListView menu, String title) {
    for (int group = 0; group < menu.getExpandableListAdapter().getGroupCount(); group++) {
      if (title.equals(((HomeMenuItem) menu.getExpandableListAdapter().getGroup(group)).getTitle())) {
        menu.performItemClick(null, group, group);
        return;
      }
    }
    throw new AssertionError("no menu item " + title);
  }

  /** Taps the menu item and returns the screen it starts. */
  private static Intent open(ExpandableListView menu, String title) throws InterruptedException {
    clickItem(menu, title);
    return nextScreen();
  }

  /** The pay card screen's wallet button, once shown. */
  private static View walletButton(ProviderMainActivity home) throws Exception {
    ListCardsActivity screen = Robolectric.buildActivity(ListCardsActivity.class, open(menu(home), "Pay card")).setup().get();
    return AppHarness.waitFor(() -> {
      View button = screen.findViewById(R.id.addToGooglePayButton);
      return button != null && button.isShown() ? button : null;
    });
  }

  /**
   * The next screen the app starts, past the shift a deep link opens: DeepLinkHandler keeps its
   * target for the process, so one left by an earlier test class is opened by the home again.
   */
  private static Intent nextScreen() throws InterruptedException {
    Intent next = AppHarness.nextStartedActivity(10000);
    while (next.getComponent() != null && next.getComponent().getClassName().equals(ProviderJobDetailsActivity.class.getName())) {
      next = AppHarness.nextStartedActivity(10000);
    }
    return next;
  }

  private static void layOut(View view) {
    AppHarness.layOut(view, 4000);
  }

  private static RecyclerView findList(ViewGroup group) {
    for (int i = 0; i < group.getChildCount(); i++) {
      if (group.getChildAt(i) instanceof RecyclerView) {
        return (RecyclerView) group.getChildAt(i);
      }
      if (group.getChildAt(i) instanceof ViewGroup) {
        RecyclerView inner = findList((ViewGroup) group.getChildAt(i));
        if (inner != null) {
          return inner;
        }
      }
    }
    return null;
  }

  // endregion
}
