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
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.model.ProfileInfoManager;
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse;
import com.velvotia.serveturelibrary.provider.activity.ProviderEditProfileActivity;
import com.velvotia.serveturelibrary.provider.activity.ProviderProfileActivity;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.activity.BranchSearchActivity;
import com.velvotia.staffmark.activity.LoginSelectActivity;
import com.velvotia.staffmark.provider.activity.EarningsActivity;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.staffmark.provider.activity.SettingsActivity;
import com.velvotia.stubserver.StubServer;

import java.io.IOException;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The worker home's own parts: its landing, the more menu and availability, the profile, applying, history, chat. */
@RunWith(RobolectricTestRunner.class)
public class WorkerHomeMenuTest {
  private static final StubServer SERVER = AppHarness.startServer();
  private static final String WORKER = "worker@example.com";
  /** A staffing company's job order, chosen in the job search before signing in. */
  private static final long ORDER_ID = 4711L;

  private final Application app = ApplicationProvider.getApplicationContext();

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
    assertEquals(View.GONE, banner.getVisibility());

    // Notifications turned off while away: coming back shows the banner.
    shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    AppHarness.waitFor(() -> banner.getVisibility() == View.VISIBLE ? true : null);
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
  public void moreMenuOpensEarningsCommunicationBranchSearchAndSignsOut() throws Exception {
    ProviderMainActivity home = openHome();
    Object[][] rows = {{R.id.provider_more_earnings, EarningsActivity.class},
        {R.id.provider_more_communication, SettingsActivity.class},
        {R.id.provider_branch_search, BranchSearchActivity.class}};
    for (Object[] row : rows) {
      moreMenu(home).findViewById((Integer) row[0]).performClick();
      assertEquals(((Class<?>) row[1]).getName(), AppHarness.nextStartedActivity(5000).getComponent().getClassName());
    }
    moreMenu(home).findViewById(R.id.provider_more_sign_out).performClick();
    Intent next = AppHarness.nextStartedActivity(10000);
    assertEquals("com.velvotia.staffmark.activity.LoginSelectActivity", next.getComponent().getClassName());
    assertFalse(UserAuth.isLoggedIn(app));
    assertTrue(home.isFinishing());
  }

  @Test
  public void workerViewsAndEditsTheOwnProfile() throws Exception {
    ProviderMainActivity home = openHome();
    ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.provider_profile, 0);
    Intent shown = AppHarness.nextStartedActivity(5000);
    ActivityController<ProviderProfileActivity> profileScreen = Robolectric.buildActivity(ProviderProfileActivity.class, shown).setup();
    ProviderProfileActivity profile = profileScreen.get();
    TextView name = profile.findViewById(R.id.tv_profile_name);
    AppHarness.waitFor(() -> "Wendy Walker".contentEquals(name.getText()) ? true : null);

    ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.provider_profile_menu_edit, 0);
    Intent editIntent = AppHarness.nextStartedActivity(5000);
    ProviderEditProfileActivity edit = Robolectric.buildActivity(ProviderEditProfileActivity.class, editIntent).setup().get();
    assertEquals("5550100001", ((EditText) edit.findViewById(R.id.edit_profile_phone)).getText().toString());
    ((EditText) edit.findViewById(R.id.edit_profile_last_name)).setText("Walker-Stone");
    ((RadioGroup) edit.findViewById(R.id.edit_profile_contact_group)).check(R.id.edit_profile_contact_both);
    edit.findViewById(R.id.edit_profile_save).performClick();
    AppHarness.waitFor(() -> edit.isFinishing() ? true : null);

    shadowOf(profile).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    AppHarness.waitFor(() -> "Wendy Walker-Stone".contentEquals(name.getText()) ? true : null);
    ProfileInfoResponse saved = AppHarness.waitFor(() -> {
      try {
        return Server.getInstance().getProfileInfo(UserAuth.getAuthToken(app), new HashMap<>()).execute().body();
      } catch (IOException e) {
        throw new AssertionError(e);
      }
    });
    assertEquals("Both", new ProfileInfoManager(saved.getProfileInfo()).getSelectedListChoice("pref_contact"));
  }

  @Test
  public void workerAppliesForTheJobChosenBeforeSigningIn() throws Exception {
    LoginSelectActivity signIn = (LoginSelectActivity) AppHarness.followStart(
        Robolectric.buildActivity(SplashActivity.class).setup().get());
    signIn.findViewById(R.id.btn_login).performClick();
    Intent form = AppHarness.nextStartedActivity(5000);
    // The registration form answers with the new account's login and the job it was opened for.
    Intent registered = new Intent().putExtra("username", WORKER).putExtra("password", "Worker#2026")
        .putExtra("orderId", ORDER_ID);
    shadowOf(signIn).receiveResult(form, Activity.RESULT_OK, registered);
    ProviderMainActivity home = (ProviderMainActivity) AppHarness.followStart(signIn);
    assertEquals(View.VISIBLE, home.findViewById(R.id.videoContainer).getVisibility());
    AppHarness.waitFor(() -> SERVER.applications(WORKER).contains("rgs:" + ORDER_ID) ? true : null);
    assertTrue(SERVER.applications(WORKER).contains("sixcel:" + ORDER_ID));
    AppHarness.waitFor(() -> home.getIntent().hasExtra("orderId") ? null : true);
  }

  /** Taps the toolbar's status indicator and gives the more menu it opens. */
  private View moreMenu(ProviderMainActivity home) {
    Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
    menu.performIdentifierAction(R.id.provider_toolbar_status_indicator, 0);
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(app).getLatestPopupWindow().getContentView();
  }

  private ProviderMainActivity openHome() throws Exception {
    AppHarness.signIn(WORKER, "Worker#2026");
    return (ProviderMainActivity) AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class,
        new Intent(app, SplashActivity.class)).setup().get());
  }
}
