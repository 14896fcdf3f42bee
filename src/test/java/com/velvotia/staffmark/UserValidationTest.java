package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.model.response.UserResponse;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.activity.UserValidationActivity;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.stubserver.StubServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The smart-link identity check: UserValidationActivity as SplashActivity starts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserValidationTest {
  private static final StubServer SERVER = AppHarness.startServer();

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void theFullEmailOpensTheWorkerHome() throws Exception {
    UserResponse user = signIn("worker@example.com", "Worker#2026");
    UserValidationActivity screen = open(user);
    // The e-mail on file is shown masked
    assertTrue(((TextView) screen.findViewById(R.id.tv_desciption)).getText().toString().contains("wo.....@example.com"));
    assertEquals("5", screen.getRequestId());

    ((EditText) screen.findViewById(R.id.et_email)).setText("worker@example.com");
    screen.findViewById(R.id.btn_apply).performClick();

    Intent next = AppHarness.nextStartedActivity(20000);
    assertEquals(ProviderMainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    assertTrue(ConfigInfo.isSmartLinkConfirmed(Integer.parseInt(user.getUserId())));
  }

  @Test
  public void afterElevenWrongLastNamesTheAccountIsDisabled() throws Exception {
    // This account has no e-mail on file, so its last name is asked
    UserResponse user = signIn("nina.novak", "Nina#2026");
    UserValidationActivity screen = open(user);
    assertTrue(((TextView) screen.findViewById(R.id.tv_desciption)).getText().toString().contains("No....."));

    ((EditText) screen.findViewById(R.id.et_email)).setText("Nowak");
    for (int i = 0; i < 12; i++) {
      screen.findViewById(R.id.btn_apply).performClick();
    }
    idleUntil(() -> "You are disabled".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(screen.findViewById(R.id.btn_apply).isClickable());

    // The stand-in refuses the disabled account's next sign-in
    assertEquals(403, login("nina.novak", "Nina#2026").code());
  }

  /** Starts the screen with the extras SplashActivity.startUserValidationActivity puts. */
  private UserValidationActivity open(UserResponse user) throws Exception {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), UserValidationActivity.class);
    intent.putExtra("userId", Integer.parseInt(user.getUserId()));
    intent.putExtra("deepLink", "https://app.example/link?user_id=" + user.getUserId() + "&request_id=5");
    intent.putExtra("requestId", 5);
    intent.putExtra("userResponse", user);
    UserValidationActivity screen = Robolectric.buildActivity(UserValidationActivity.class, intent).setup().get();
    TextView description = screen.findViewById(R.id.tv_desciption);
    idleUntil(() -> description.getText().length() > 0);
    return screen;
  }

  private static retrofit2.Response<UserResponse> login(String username, String password) {
    Map<String, Object> body = new HashMap<>();
    body.put("username", username);
    body.put("password", password);
    return Server.getInstance().rxLogin(body).blockingFirst();
  }

  /** Signs in against the stand-in and stores the login the way the app's LoginManager does. */
  private static UserResponse signIn(String username, String password) {
    UserResponse user = login(username, password).body();
    Application app = ApplicationProvider.getApplicationContext();
    UserAuth.login(app, user);
    UserAuth.saveUserResponse(app, user);
    return user;
  }

  /** Runs the main looper until the condition holds (network replies arrive off it). */
  private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
  }
}
