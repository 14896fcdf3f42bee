package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.auth0.android.result.Credentials;
import com.velvotia.serveturelibrary.model.response.MobilePartner;
import com.velvotia.serveturelibrary.model.response.UserResponse;
import com.velvotia.serveturelibrary.provider.Auth0Manager;
import com.velvotia.serveturelibrary.provider.model.HomeMenuItem;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.provider.activity.Auth0LoginActivity;
import com.velvotia.stubserver.StubServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Single sign-on to a partner through Auth0: the screen's results and what the home screen does
 * with them (Auth0Manager, the backend's auth0_content, the hosted login's stand-in in stubs/lib).
 */
@RunWith(RobolectricTestRunner.class)
public class Auth0LoginTest {
  private static final StubServer SERVER = AppHarness.startServer();

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void authenticateSignsInToThePartnerAndHandsBackTheLink() throws Exception {
    signIn("worker@example.com", "Worker#2026");
    HomeMenuItem.UrlData link = partnerLink();
    Auth0LoginActivity screen = open(link);
    screen.findViewById(R.id.btn_authenticate).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    Intent result = shadowOf(screen).getResultIntent();
    assertTrue(result.getBooleanExtra("auth0_login", false));
    assertEquals(20, ((HomeMenuItem.UrlData) result.getSerializableExtra("url_data")).getMobilePartnerId());

    // The home screen then signs in: the backend names the organization, the hosted login answers
    Listener listener = new Listener();
    Auth0Manager.Companion.getInstance().initAuth0(app(), auth0Partner(), listener);
    waitUntil(() -> listener.credentials != null);
    assertEquals("org_staffmark", DataManager.stringValueWithKey("auth0_org_id"));
    assertEquals(listener.credentials.getAccessToken(), Auth0Manager.Companion.getInstance().getAccessToken());
    // The credentials are kept, so the screen now answers at once
    Auth0LoginActivity again = open(link);
    assertTrue(again.isFinishing());
    assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("auth0_login", false));
  }

  @Test
  public void afterAFailedSignInLogOutEndsThePartnerSession() throws Exception {
    signIn("worker@example.com", "Worker#2026");
    // The backend no longer knows the app's session, so the partner sign-in fails with its error
    Server.getInstance().logout(UserAuth.getAuthToken(app()), "").execute();
    Listener listener = new Listener();
    Auth0Manager.Companion.getInstance().initAuth0(app(), auth0Partner(), listener);
    waitUntil(() -> listener.error != null);
    assertEquals("Sign-in failed. Please try again.", listener.error);

    Auth0LoginActivity screen = open(partnerLink());
    assertFalse(screen.isFinishing());
    screen.findViewById(R.id.btn_logout).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("auth0_logout", false));
    // The home screen then logs out of Auth0
    Auth0Manager.Companion.getInstance().logout();
    waitUntil(() -> listener.loggedOut);
    assertFalse(Auth0Manager.Companion.getInstance().isAuth0Authenticated());
  }

  private static Application app() {
    return ApplicationProvider.getApplicationContext();
  }

  private static Auth0LoginActivity open(HomeMenuItem.UrlData link) {
    Intent intent = new Intent(app(), Auth0LoginActivity.class).putExtra("url_data", link);
    return Robolectric.buildActivity(Auth0LoginActivity.class, intent).setup().get();
  }

  /** The home menu entry of the stand-in's Auth0 partner. */
  private static HomeMenuItem.UrlData partnerLink() {
    HomeMenuItem.UrlData link = new HomeMenuItem.UrlData();
    link.setType(HomeMenuItem.MenuType.mobile_partner_id);
    link.setTitle("Benefits");
    link.setMobilePartnerId(20);
    return link;
  }

  /** The partner with Auth0 settings, from the backend's initial data (as the home screen finds it). */
  private static MobilePartner auth0Partner() throws Exception {
    Map<String, String> params = Collections.singletonMap("app_token", Config.getInstance().getApiToken());
    for (MobilePartner partner : Server.getInstance().getInitialData(params).execute().body().mobilePartners) {
      if (partner.getPartnerInfo() != null && partner.getPartnerInfo().containsKey("auth0")) {
        return partner;
      }
    }
    throw new AssertionError("the backend lists no Auth0 partner");
  }

  private static void signIn(String username, String password) {
    Map<String, Object> body = new HashMap<>();
    body.put("username", username);
    body.put("password", password);
    UserResponse user = Server.getInstance().rxLogin(body).blockingFirst().body();
    UserAuth.login(app(), user);
    UserAuth.saveUserResponse(app(), user);
  }

  /** Runs the main looper until the condition holds (network replies arrive off it). */
  private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private static class Listener implements Auth0Manager.OnAuthenticatedListener {
    volatile Credentials credentials;
    volatile String error;
    volatile boolean loggedOut;

    @Override
    public void onAuth0Authenticated(Credentials credentials) {
      this.credentials = credentials;
    }

    @Override
    public void onAuth0Logout() {
      loggedOut = true;
    }

    @Override
    public void onAuth0OpenResetPasswordURL(String passwordResetUrl) {}

    @Override
    public void onAuth0Error(String error) {
      this.error = error;
    }
  }
}
