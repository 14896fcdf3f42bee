package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.velvotia.serveturelibrary.activity.NotificationHistoryActivity;
import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.model.ProfileInfoManager;
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse;
import com.velvotia.serveturelibrary.provider.activity.ProviderEditProfileActivity;
import com.velvotia.serveturelibrary.provider.activity.FlyoverWebViewActivity;
import com.velvotia.serveturelibrary.provider.activity.ProviderProfileActivity;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.DeepLinkHandler;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.NotificationHistoryManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.util.fingerprint.FingerprintAuthenticationDialogFragment;
import com.velvotia.staffmark.activity.BranchSearchActivity;
import com.velvotia.staffmark.activity.LoginSelectActivity;
import com.velvotia.staffmark.provider.activity.ProviderJobDetailsActivity;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.staffmark.provider.activity.SettingsActivity;
import com.velvotia.staffmark.provider.fragment.HomeScreenFragment;
import com.velvotia.staffmark.push.FirebaseMessagingListenerService;
import com.velvotia.stubserver.StubServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** The worker home's own parts: its landing, the more menu and availability, the profile, applying, history, chat. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = StandInGeocoder.class)
public class WorkerHomeMenuTest {
  private static final StubServer SERVER = AppHarness.startServer();
  /** A worker no other test class signs in with, so that the shifts others work leave this home as seeded. */
  private static final String WORKER = "driver@example.com";
  private static final String PASSWORD = "Driver#2026";
  /** A staffing company's job order, chosen in the job search before signing in. */
  private static final long ORDER_ID = 4711L;
  /** The worker home's Home tab (ProviderPagerAdapter). */
  private static final int HOME_PAGE = 2;

  private final Application app = ApplicationProvider.getApplicationContext();

  @Before
  public void setUp() {
    // A smart link another test class opened stays in the process-wide handler and would route this home.
    DeepLinkHandler.getInstance().clearTarget();
  }

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void homeLandsOnOffersAndEachResumeReloadsTheProfileStatus() throws Exception {
    ProviderMainActivity home = openHome();
    Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
    assertTrue(menu.findItem(R.id.provider_toolbar_status_indicator).isVisible());
    assertTrue(menu.findItem(R.id.provider_profile).isVisible());
    assertEquals(0, ((ViewPager) home.findViewById(R.id.main_view_pager)).getCurrentItem());
    View banner = home.findViewById(R.id.profile_status_view);
    // The loaded profile is approved: no banner.
    AppHarness.waitFor(() -> DataManager.boolValueWithKey("provider_approved") ? true : null);
    assertEquals(View.GONE, banner.getVisibility());
    // This marketplace has no support chat.
    assertFalse(home.findViewById(R.id.intercomBtn).hasOnClickListeners());
    AppHarness.screenshot(home, "worker-home");

    // Notifications turned off while away: coming back shows the banner.
    shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    AppHarness.waitFor(() -> banner.getVisibility() == View.VISIBLE ? true : null);
  }

  @Test
  public void homeOpensOnTheLandingPageTheMarketplaceNames() throws Exception {
    ProviderMainActivity home = openHome("omar.ortiz@example.com", "Omar#2026");
    assertEquals(HOME_PAGE, ((ViewPager) home.findViewById(R.id.main_view_pager)).getCurrentItem());
  }

  @Test
  public void workerUnderReviewSeesTheReviewBanner() throws Exception {
    ProviderMainActivity home = openHome("rita.reyes@example.com", "Rita#2026");
    View banner = home.findViewById(R.id.profile_status_view);
    AppHarness.waitFor(() -> banner.getVisibility() == View.VISIBLE ? true : null);
    assertFalse(DataManager.boolValueWithKey("provider_approved"));
  }

  @Test
  public void pushNamingAnotherMarketplaceSwitchesOnlyToASavedAccount() throws Exception {
    ProviderMainActivity home = openHome();
    // One marketplace: its name is the title and the switcher stays hidden.
    assertEquals("Staffmark", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
    assertEquals(View.GONE, home.findViewById(R.id.marketplace_spinner).getVisibility());

    // Accounts of other marketplaces are saved on signing in to them, in the Avionte app only.
    Intent push = new Intent(app, ProviderMainActivity.class).putExtra("is_from_push", true).putExtra("mkt_id", "77");
    ShadowToast.reset();
    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, push);
    AppHarness.waitFor(() -> ShadowToast.getLatestToast());
    assertEquals(LanguageManager.getInstance().getString("problem_switching_staffing_company"), ShadowToast.getTextOfLatestToast());
    assertEquals(76, Config.getInstance().getSelectedMarketplace().market_place_id);
  }

  @Test
  public void workerTurnsAvailabilityOnAndOffFromTheStatusIndicator() throws Exception {
    ProviderMainActivity home = openHome();
    assertFalse(UserAuth.isUserAvailable(home));
    for (boolean on : new boolean[] {true, false}) {
      CompoundButton accepting = moreMenu(home).findViewById(R.id.provider_more_accepting_switch);
      assertEquals(!on, accepting.isChecked());
      accepting.setPressed(true);
      accepting.performClick();
      AppHarness.waitFor(() -> SERVER.availableStatus(WORKER) == (on ? 4 : 5) ? true : null);
      AppHarness.waitFor(() -> UserAuth.isUserAvailable(home) == on ? true : null);
    }
  }

  @Test
  public void moreMenuOpensBranchSearchAndTurnsOnFingerprintSignIn() throws Exception {
    ProviderMainActivity home = openHome();
    View menu = moreMenu(home);
    // The status indicator opens the menu without its navigation rows.
    for (int id : new int[] {R.id.provider_more_profile, R.id.provider_more_earnings, R.id.provider_more_communication,
        R.id.provider_invites, R.id.provider_more_sign_out}) {
      assertEquals(View.GONE, menu.findViewById(id).getVisibility());
    }
    View branchSearch = menu.findViewById(R.id.provider_branch_search);
    assertEquals(View.VISIBLE, branchSearch.getVisibility());
    branchSearch.performClick();
    started(BranchSearchActivity.class);

    // The fingerprint switch shows where there is a reader.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
    ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
    View fingerprint = moreMenu(home).findViewById(R.id.fingerprint_switch);
    assertEquals(View.VISIBLE, fingerprint.getVisibility());
    fingerprint.performClick();
    assertEquals(FingerprintAuthenticationDialogFragment.Stage.ENABLED, DataManager.getUserFingerPrintStage());
  }

  @Test
  public void workerSignsOutFromTheSettingsTheToolbarOpens() throws Exception {
    ProviderMainActivity home = openHome();
    String token = UserAuth.getAuthToken(app);
    ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.provider_settings, 0);
    Intent opened = started(SettingsActivity.class);
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
    settings.findViewById(R.id.settings_logout).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHarness.waitFor(() -> settings.isFinishing() ? true : null);

    shadowOf(home).receiveResult(opened, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
    started(LoginSelectActivity.class);
    assertTrue(home.isFinishing());
    assertFalse(UserAuth.isLoggedIn(app));
    assertEquals(401, Server.getInstance().getProfileInfo(token, new HashMap<>()).execute().code());
  }

  @Test
  public void moreMenuOpensTheMarketplacesLinksAndBullhornTimeAndExpense() throws Exception {
    ProviderMainActivity home = openHome("omar.ortiz@example.com", "Omar#2026");
    shadowOf(app).clearNextStartedActivities();
    row(moreMenu(home), "Driver handbook").performClick();
    Intent link = started(FlyoverWebViewActivity.class);
    assertEquals("https://drivers.staffmark.example/handbook", link.getStringExtra("action_url"));

    row(moreMenu(home), "Time and Expense").performClick();
    Intent page = started(FlyoverWebViewActivity.class);
    assertTrue(page.getStringExtra("action_html").contains("Time and expense: Omar Ortiz"));
  }

  @Test
  public void moreMenuSignsInToTheEmployeePortal() throws Exception {
    ProviderMainActivity home = openHome("omar.ortiz@example.com", "Omar#2026");
    shadowOf(app).clearNextStartedActivities();
    row(moreMenu(home), "Employee portal").performClick();
    Uri portal = Uri.parse(started(FlyoverWebViewActivity.class).getStringExtra("action_url"));
    assertEquals("portal.employee.example", portal.getHost());
    assertEquals("1006", portal.getQueryParameter("employee_id"));
    assertNotNull(SERVER.employeePortalClinician(portal.getQueryParameter("access_token")));
  }

  @Test
  public void workerViewsAndEditsTheOwnProfile() throws Exception {
    ProviderMainActivity home = openHome("rita.reyes@example.com", "Rita#2026");
    ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.provider_profile, 0);
    Intent shown = started(ProviderProfileActivity.class);
    ProviderProfileActivity profile = Robolectric.buildActivity(ProviderProfileActivity.class, shown).setup().get();
    TextView name = profile.findViewById(R.id.tv_profile_name);
    AppHarness.waitFor(() -> "Rita Reyes".contentEquals(name.getText()) ? true : null);

    ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.provider_profile_menu_edit, 0);
    Intent editIntent = started(ProviderEditProfileActivity.class);
    ProviderEditProfileActivity edit = Robolectric.buildActivity(ProviderEditProfileActivity.class, editIntent).setup().get();
    assertEquals("5550100007", ((EditText) edit.findViewById(R.id.edit_profile_phone)).getText().toString());
    ((EditText) edit.findViewById(R.id.edit_profile_last_name)).setText("Reyes-Ruiz");
    ((RadioGroup) edit.findViewById(R.id.edit_profile_contact_group)).check(R.id.edit_profile_contact_both);
    edit.findViewById(R.id.edit_profile_save).performClick();
    AppHarness.waitFor(() -> edit.isFinishing() ? true : null);

    shadowOf(profile).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    AppHarness.waitFor(() -> "Rita Reyes-Ruiz".contentEquals(name.getText()) ? true : null);
    ProfileInfoResponse saved = Server.getInstance().getProfileInfo(UserAuth.getAuthToken(app), new HashMap<>()).execute().body();
    assertEquals("3", new ProfileInfoManager(saved.getProfileInfo()).getSelectedListChoice("pref_contact"));
  }

  /** Omar's home, his profile from the toolbar and its editor. */
  private ProviderEditProfileActivity openOmarsProfileEditor() throws Exception {
    ProviderMainActivity home = openHome("omar.ortiz@example.com", "Omar#2026");
    ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.provider_profile, 0);
    ProviderProfileActivity profile = Robolectric.buildActivity(ProviderProfileActivity.class,
        started(ProviderProfileActivity.class)).setup().get();
    AppHarness.waitFor(() -> "Omar Ortiz".contentEquals(((TextView) profile.findViewById(R.id.tv_profile_name)).getText()) ? true : null);
    ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.provider_profile_menu_edit, 0);
    return Robolectric.buildActivity(ProviderEditProfileActivity.class,
        started(ProviderEditProfileActivity.class)).setup().get();
  }

  @Test
  public void workerUploadsAResumeFromTheProfileEditor() throws Exception {
    ProviderEditProfileActivity edit = openOmarsProfileEditor();

    edit.findViewById(R.id.fileUploadContainer).performClick();
    Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    Uri resume = Uri.parse("content://documents/omar-resume.pdf");
    shadowOf(app.getContentResolver()).registerInputStreamSupplier(resume,
        () -> new ByteArrayInputStream("Omar Ortiz, CDL class A".getBytes(StandardCharsets.UTF_8)));
    shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(resume));
    edit.findViewById(R.id.edit_profile_save).performClick();
    AppHarness.waitFor(() -> edit.isFinishing() ? true : null);

    ProfileInfoResponse saved = Server.getInstance().getProfileInfo(UserAuth.getAuthToken(app), new HashMap<>()).execute().body();
    String key = saved.getProfileInfo().stream().filter(f -> f.getName().equals("resume")).findFirst().get().getData()
        .getAsJsonObject().get("value_text").getAsString();
    assertEquals("Omar Ortiz, CDL class A", new String(SERVER.file(key), StandardCharsets.UTF_8));
  }

  @Test
  public void workerChangesThePhotoAndPicksTheAddressInTheProfileEditor() throws Exception {
    ProviderEditProfileActivity edit = openOmarsProfileEditor();

    edit.findViewById(R.id.edit_profile_change_photo).performClick();
    Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
    Uri photo = Uri.parse("content://documents/omar-photo.jpg");
    shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo,
        () -> new ByteArrayInputStream("omar photo".getBytes(StandardCharsets.UTF_8)));
    shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
    edit.findViewById(R.id.edit_profile_change_address).performClick();
    Intent places = shadowOf(edit).getNextStartedActivityForResult().intent;
    AutocompleteActivity overlay = Robolectric.buildActivity(AutocompleteActivity.class, places).setup().get();
    EditText search = (EditText) ((ViewGroup) overlay.findViewById(android.R.id.content)).getChildAt(0);
    search.setText("Nashville");
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    shadowOf(edit).receiveResult(places, shadowOf(overlay).getResultCode(), shadowOf(overlay).getResultIntent());
    assertEquals("Nashville, TN 37201, USA", ((TextView) edit.findViewById(R.id.edit_profile_address)).getText().toString());
    edit.findViewById(R.id.edit_profile_save).performClick();
    AppHarness.waitFor(() -> edit.isFinishing() ? true : null);

    ProfileInfoResponse saved = Server.getInstance().getProfileInfo(UserAuth.getAuthToken(app), new HashMap<>()).execute().body();
    Map<String, JsonElement> fields = new HashMap<>();
    saved.getProfileInfo().forEach(f -> fields.put(f.getName(), f.getData()));
    assertEquals("Nashville", fields.get("city").getAsString());
    assertEquals("omar photo", new String(SERVER.file(fields.get("profile_picture").getAsString().substring("/files/".length())), StandardCharsets.UTF_8));
  }

  @Test
  public void workerAppliesForTheJobChosenBeforeSigningIn() throws Exception {
    // The registration form answers with the new account's login and the job it was opened for.
    ProviderMainActivity home = signInThroughTheApp(WORKER, PASSWORD, new Intent().putExtra("orderId", ORDER_ID));
    assertEquals(View.VISIBLE, home.findViewById(R.id.videoContainer).getVisibility());
    AppHarness.waitFor(() -> SERVER.applications(WORKER).contains("rgs:" + ORDER_ID) ? true : null);
    assertTrue(SERVER.applications(WORKER).contains("sixcel:" + ORDER_ID));
    AppHarness.waitFor(() -> home.getIntent().hasExtra("orderId") ? null : true);
  }

  @Test
  public void firstSignInShowsTheRegistrationMessageAndSavesTheWelcomeAnswers() throws Exception {
    ProviderMainActivity home = signInThroughTheApp("ivy.irwin@example.com", "Ivy#2026", new Intent());
    String message = LanguageManager.getInstance().getString(R.string.registration_success_message, "Staffmark Drivers");
    assertTrue(ShadowDialog.getShownDialogs().stream()
        .anyMatch(d -> AppHarness.visibleTexts(d.getWindow().getDecorView()).contains(message)));

    View welcome = home.findViewById(R.id.view_welcome_screen);
    AppHarness.waitFor(() -> welcome.getVisibility() == View.VISIBLE ? true : null);
    View questions = home.findViewById(R.id.welcomeLayout);
    assertEquals("Welcome to Staffmark Drivers", ((TextView) questions.findViewById(R.id.title)).getText().toString());
    ((EditText) questions.findViewById(R.id.dynamic_edit_text_value)).setText("L");
    questions.findViewById(R.id.btn_confirm).performClick();
    AppHarness.waitFor(() -> welcome.getVisibility() == View.GONE ? true : null);
    assertFalse(UserAuth.getUserResponse(app).isFirstLogin());
    ProfileInfoResponse saved = Server.getInstance().getProfileInfo(UserAuth.getAuthToken(app), new HashMap<>()).execute().body();
    assertEquals("L", saved.getProfileInfo().stream().filter(f -> f.getName().equals("shirt_size")).findFirst().get()
        .getData().getAsJsonObject().get("value_text").getAsString());
  }

  @Test
  public void notificationHistoryListsAPushMarksItReadAndOpensItsShift() throws Exception {
    ProviderMainActivity home = openHome();
    Map<String, String> push = new HashMap<>();
    push.put("title", "Shift verified");
    push.put("message", "Your Machine Operator shift was verified.");
    push.put("request_id", "9004");
    push.put("user_id", "1002");
    FirebaseMessagingListenerService messaging = Robolectric.buildService(FirebaseMessagingListenerService.class).create().get();
    messaging.onMessageReceived(new RemoteMessage.Builder("staffmark@fcm.example").setData(push).build());
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf(app).clearNextStartedActivities();

    ((ViewPager) home.findViewById(R.id.main_view_pager)).setCurrentItem(HOME_PAGE);
    Fragment homeTab = home.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof HomeScreenFragment).findFirst().get();
    View item = AppHarness.waitFor(() -> {
      layOut(homeTab.getView());
      return AppHarness.viewWithText(homeTab.getView(), "Notifications");
    });
    ExpandableListView menu = homeTab.getView().findViewById(R.id.expandableList);
    int position = menu.getPositionForView(item);
    menu.performItemClick(item, position, position);
    NotificationHistoryActivity history = Robolectric.buildActivity(NotificationHistoryActivity.class,
        started(NotificationHistoryActivity.class)).setup().get();
    RecyclerView list = history.findViewById(R.id.list_new);
    layOut(list);
    View row = null;
    for (int i = 0; i < list.getChildCount(); i++) {
      if (AppHarness.visibleTexts(list.getChildAt(i)).contains("Shift verified")) {
        row = list.getChildAt(i);
      }
    }
    assertNotNull(row);
    float x = row.getLeft() + row.getWidth() / 2f;
    float y = row.getTop() + row.getHeight() / 2f;
    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));

    Intent shift = started(ProviderJobDetailsActivity.class);
    assertEquals(9004, shift.getIntExtra("id_from_notification", -1));
    assertTrue(new NotificationHistoryManager().getAllNotification().stream()
        .filter(n -> "Shift verified".equals(n.getTitle())).findFirst().get().isRead());
  }

  @Test
  public void workerOpensTheSupportChatOfTheMarketplace() throws Exception {
    ProviderMainActivity home = openHome("omar.ortiz@example.com", "Omar#2026");
    View chat = home.findViewById(R.id.intercomBtn);
    assertEquals(View.VISIBLE, chat.getVisibility());
    assertTrue(chat.hasOnClickListeners());
    chat.performClick();
    started(i -> i.getComponent() != null && i.getComponent().getClassName().startsWith("io.intercom.android.sdk."));
  }

  /** Taps the toolbar's status indicator and gives the more menu it opens. */
  private View moreMenu(ProviderMainActivity home) {
    Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
    menu.performIdentifierAction(R.id.provider_toolbar_status_indicator, 0);
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(app).getLatestPopupWindow().getContentView();
  }

  /**
   * Starts the app to its sign-in screen, opens the login form and hands its answer back as the
   * form (or the registration form, with the job it was opened for) gives it.
   */
  private ProviderMainActivity signInThroughTheApp(String username, String password, Intent answer) throws Exception {
    LoginSelectActivity signIn = (LoginSelectActivity) AppHarness.followStart(
        Robolectric.buildActivity(SplashActivity.class).setup().get());
    signIn.findViewById(R.id.btn_login).performClick();
    Intent form = AppHarness.nextStartedActivity(5000);
    shadowOf(signIn).receiveResult(form, Activity.RESULT_OK,
        answer.putExtra("username", username).putExtra("password", password));
    return (ProviderMainActivity) AppHarness.followStart(signIn);
  }

  private static void layOut(View view) {
    AppHarness.layOut(view, 2000);
  }

  /** The next screen started of this type, passing over others the app opened meanwhile. */
  private static Intent started(Class<?> type) throws InterruptedException {
    return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
  }

  private static Intent started(Predicate<Intent> wanted) throws InterruptedException {
    while (true) {
      Intent next = AppHarness.nextStartedActivity(5000);
      if (wanted.test(next)) {
        return next;
      }
    }
  }

  /** The more menu's shown partner row with this text. */
  private static View row(View menu, String text) {
    ViewGroup holder = menu.findViewById(R.id.provider_more_navigation_holder);
    for (int i = 0; i < holder.getChildCount(); i++) {
      if (holder.getChildAt(i) instanceof TextView && text.contentEquals(((TextView) holder.getChildAt(i)).getText())
          && holder.getChildAt(i).isShown()) {
        return holder.getChildAt(i);
      }
    }
    throw new AssertionError("no row " + text);
  }

  private ProviderMainActivity openHome() throws Exception {
    return openHome(WORKER, PASSWORD);
  }

  private ProviderMainActivity openHome(String username, String password) throws Exception {
    AppHarness.signIn(username, password);
    return (ProviderMainActivity) AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class,
        new Intent(app, SplashActivity.class)).setup().get());
  }
}
