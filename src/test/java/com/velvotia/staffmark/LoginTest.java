package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.velvotia.serveturelibrary.activity.LoginActivity;
import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.activity.LoginSelectActivity;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.staffmark.requester.activity.MainActivity;
import com.velvotia.stubserver.StubServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in with username and password: the sign-in screen, the login form, LoginManager, the home. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  private static final StubServer SERVER = AppHarness.startServer();

  private final Application app = ApplicationProvider.getApplicationContext();
  private LoginSelectActivity signIn;

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void workerSignsInToTheWorkerHome() throws Exception {
    submit("worker@example.com", "Worker#2026");
    int dialogs = ShadowDialog.getShownDialogs().size();
    Intent next = AppHarness.followStart(signIn).getIntent();
    assertEquals(ProviderMainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(1, next.getIntExtra("user_status", -1));
    assertFalse(next.getBooleanExtra("is_staff_worker", true));
    assertTrue(next.hasExtra("is_first_login") && next.hasExtra("orderId")
        && next.hasExtra("PHONE_NUMBER_LOOKUP_EXISTING_TALENT"));
    assertTrue(UserAuth.isProvider(app));
    assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getAll().containsValue("Worker#2026"));
    assertTrue(signIn.isFinishing());
    assertNoErrorShows(dialogs);
  }

  @Test
  public void clientSignsInToTheClientHomeWithItsLocations() throws Exception {
    submit("client@example.com", "Client#2026");
    int dialogs = ShadowDialog.getShownDialogs().size();
    Intent next = AppHarness.followStart(signIn).getIntent();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertFalse(next.getParcelableArrayListExtra("user_locations").isEmpty());
    assertTrue(UserAuth.isRequester(app));
    assertNoErrorShows(dialogs);
  }

  @Test
  public void wrongPasswordOrEmptyFieldIsRefusedAndStaysOnTheSignInScreen() throws Exception {
    // The form sends empty fields on as they are; the server refuses them like a wrong password.
    for (String[] login : new String[][] {{"worker@example.com", "wrong"}, {"worker@example.com", ""}}) {
      submit(login[0], login[1]);
      waitForToast();
      assertEquals("Login unsuccessful", ShadowToast.getTextOfLatestToast());
      assertFalse(UserAuth.isLoggedIn(app));
      assertFalse(signIn.isFinishing());
      assertNull(shadowOf(app).getNextStartedActivity());
      ShadowToast.reset();
    }
  }

  @Test
  public void deniedLocationAsksForAZipCodeInstead() throws Exception {
    signIn = (LoginSelectActivity) AppHarness.followStart(
        Robolectric.buildActivity(SplashActivity.class).setup().get());
    // The first start's welcome message asks for the permissions once it is confirmed.
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.PermissionsRequest asked = shadowOf(signIn).getLastRequestedPermission();
    int[] denied = new int[asked.requestedPermissions.length];
    Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
    signIn.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
    shadowOf(Looper.getMainLooper()).idle();
    Dialog zip = ShadowDialog.getLatestDialog();
    assertTrue(zip.isShowing());
    assertTrue(AppHarness.visibleTexts(zip.getWindow().getDecorView())
        .contains(LanguageManager.getInstance().getString(R.string.job_search_ask_zipcode_postalcode)));
  }

  /** Starts the app to its sign-in screen, taps Log in, fills the form and hands its result back. */
  private void submit(String username, String password) throws Exception {
    if (signIn == null) {
      signIn = (LoginSelectActivity) AppHarness.followStart(
          Robolectric.buildActivity(SplashActivity.class).setup().get());
    }
    signIn.findViewById(R.id.btn_login).performClick();
    Intent form = AppHarness.nextStartedActivity(5000);
    assertEquals(LoginActivity.class.getName(), form.getComponent().getClassName());
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class, form).setup().get();
    ((EditText) login.findViewById(R.id.et_username)).setText(username);
    ((EditText) login.findViewById(R.id.et_psw)).setText(password);
    login.findViewById(R.id.btn_login).performClick();
    assertTrue(login.isFinishing());
    shadowOf(signIn).receiveResult(form, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
  }

  /**
   * Lets the home's opening calls answer; then no dialog beyond the first `before` shows but the
   * first sign-in's message (titled Success), and no toast.
   */
  private static void assertNoErrorShows(int before) throws InterruptedException {
    for (int i = 0; i < 60; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    for (Dialog dialog : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
      List<String> texts = AppHarness.visibleTexts(dialog.getWindow().getDecorView());
      assertTrue(texts.toString(), !dialog.isShowing()
          || texts.contains(LanguageManager.getInstance().getString(R.string.alert_popup_success)));
    }
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  private static void waitForToast() throws InterruptedException {
    long end = System.currentTimeMillis() + 20000;
    while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
  }
}
