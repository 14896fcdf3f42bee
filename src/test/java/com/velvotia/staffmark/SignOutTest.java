package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.model.response.UserResponse;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.activity.LoginSelectActivity;
import com.velvotia.staffmark.requester.activity.MainActivity;
import com.velvotia.stubserver.StubServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-out (Presenter.signOut): server logout, local user cleared, back to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
  private static final StubServer SERVER = AppHarness.startServer();

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void signOutEndsTheSessionAndReturnsToTheSignInScreen() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    Map<String, Object> body = new HashMap<>();
    body.put("username", "client@example.com");
    body.put("password", "Client#2026");
    UserResponse user = Server.getInstance().rxLogin(body).blockingFirst().body();
    UserAuth.login(app, user);
    UserAuth.saveUserResponse(app, user);
    String token = UserAuth.getAuthToken(app);
    Activity home = AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class).setup().get());
    assertEquals(MainActivity.class, home.getClass());

    // The toolbar's "more" item opens the menu holding "Sign out".
    ((Toolbar) home.findViewById(R.id.toolbar)).getMenu()
        .performIdentifierAction(R.id.requester_toolbar_overflow, 0);
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf(app).getLatestPopupWindow().getContentView()
        .findViewById(R.id.requester_more_sign_out).performClick();

    Intent next = AppHarness.nextStartedActivity(20000);
    assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(home.isFinishing());
    assertFalse(UserAuth.isLoggedIn(app));
    // The server has ended the session: the old token is refused.
    assertEquals(401, Server.getInstance().getProfileInfo(token, new HashMap<>()).execute().code());
  }
}
