package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.model.response.UserResponse;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.activity.LoginSelectActivity;
import com.velvotia.staffmark.activity.UserValidationActivity;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.staffmark.requester.activity.MainActivity;
import com.velvotia.stubserver.StubServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launcher's routing: SplashActivity against the stand-in backend, one test per branch. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
  private static final StubServer SERVER = AppHarness.startServer();

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void withoutStoredLoginTheSignInScreenOpensWithTheServersTexts() throws Exception {
    Intent next = launch(new Intent());
    assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
    // The texts asked by name come from the language file the stand-in's POEditor endpoints serve.
    assertEquals("Sign in", LanguageManager.getInstance().getString("login_info_title"));
  }

  @Test
  public void withoutALanguageFileTheWarningShowsAndTheRouteGoesOn() throws Exception {
    JsonObject english = SERVER.removeLanguage("en");
    try {
      Intent next = launch(new Intent());
      assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
      assertEquals(ApplicationProvider.getApplicationContext().getString(R.string.language_dictionary_failed),
          ShadowToast.getTextOfLatestToast());
    } finally {
      SERVER.addLanguage("en", english);
    }
  }

  @Test
  public void storedWorkerGoesToTheWorkerHome() throws Exception {
    signIn("worker@example.com", "Worker#2026", false);
    Intent next = launch(new Intent());
    assertEquals(ProviderMainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(1, next.getIntExtra("user_status", -1));
    assertFalse(next.getBooleanExtra("is_staff_worker", true));
  }

  @Test
  public void storedClientGoesToTheClientHomeWithItsLocations() throws Exception {
    signIn("client@example.com", "Client#2026", false);
    Intent next = launch(new Intent());
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.hasExtra("user_locations"));
  }

  @Test
  public void smartLinkForTheStoredUserAsksForTheIdentityCheck() throws Exception {
    UserResponse user = signIn("worker@example.com", "Worker#2026", true);
    Intent link = new Intent(Intent.ACTION_VIEW,
        Uri.parse("https://app.example/link?user_id=" + user.getUserId() + "&request_id=5"));
    Intent next = launch(link);
    assertEquals(UserValidationActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(Integer.parseInt(user.getUserId()), next.getIntExtra("userId", 0));

    // A user_id that is not a number is left out of the link, and the start goes on.
    Intent odd = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/link?user_id=abc&request_id=5")));
    assertFalse(odd.hasExtra("userId"));
  }

  private Intent launch(Intent intent) throws Exception {
    intent.setClass(ApplicationProvider.getApplicationContext(), SplashActivity.class);
    Robolectric.buildActivity(SplashActivity.class, intent).setup();
    return AppHarness.nextStartedActivity(20000);
  }

  /** Signs in against the stand-in and stores the login the way the app's LoginManager does. */
  private UserResponse signIn(String username, String password, boolean smartLinkConfirm) {
    Map<String, Object> body = new HashMap<>();
    body.put("username", username);
    body.put("password", password);
    UserResponse user = Server.getInstance().rxLogin(body).blockingFirst().body();
    if (smartLinkConfirm) {
      // The account's server configuration asks smart links to be confirmed.
      Gson gson = new Gson();
      JsonObject json = gson.toJsonTree(user).getAsJsonObject();
      json.getAsJsonObject("configInfo").addProperty("smart_link_confirm", true);
      user = gson.fromJson(json, UserResponse.class);
    }
    Application app = ApplicationProvider.getApplicationContext();
    UserAuth.login(app, user);
    UserAuth.saveUserResponse(app, user);
    return user;
  }
}
