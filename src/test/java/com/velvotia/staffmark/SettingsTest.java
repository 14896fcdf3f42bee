package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.velvotia.serveturelibrary.model.response.UserResponse;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.provider.activity.SettingsActivity;
import com.velvotia.stubserver.StubServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The worker's settings: contact details saved to the stand-in, reminder choices kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  private static final StubServer SERVER = AppHarness.startServer();

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void editedContactDetailsAreSavedToTheServer() throws Exception {
    signIn("paula.park@example.com", "Paula#2026");
    SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    EditText email = screen.findViewById(R.id.communications_edit_email);
    idleUntil(() -> "paula.park@example.com".equals(email.getText().toString()));
    CheckBox text = screen.findViewById(R.id.communications_contact_text);
    CheckBox byEmail = screen.findViewById(R.id.communications_contact_email);
    assertTrue(text.isChecked());
    assertEquals("Sign out", ((TextView) screen.findViewById(R.id.settings_logout)).getText().toString());

    email.setText("paula.p@example.com");
    ((EditText) screen.findViewById(R.id.communications_edit_phone)).setText("5550100444");
    text.performClick();
    byEmail.performClick();
    screen.findViewById(R.id.communications_save).performClick();

    // The screen reloads the profile from the server after saving
    TextView shown = screen.findViewById(R.id.communications_email);
    idleUntil(() -> shown.getText().toString().endsWith("paula.p@example.com"));
    TextView mobile = screen.findViewById(R.id.communications_mobile);
    assertEquals("5550100444", mobile.getText().toString().replaceAll("\\D", ""));
    assertTrue(byEmail.isChecked());
    assertFalse(text.isChecked());
  }

  @Test
  public void reminderChoicesAreStoredWhereTheRemindersReadThem() throws Exception {
    signIn("worker@example.com", "Worker#2026");
    SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // Opening the screen keeps the pre-shift reminder on, as its switch shows
    assertTrue(((CompoundButton) screen.findViewById(R.id.swPreShiftReminder)).isChecked());
    assertTrue(DataManager.boolValueWithKey("pre_shift_reminder_enabled", true));

    screen.findViewById(R.id.swStartTimeReminder).performClick();
    // TimeLocationBasedCheckInAndOutReminderReceiver reads the key only when it is stored
    assertTrue(DataManager.getSharedPreferences().contains("start_time_reminder"));
    assertFalse(DataManager.boolValueWithKey("start_time_reminder"));

    ((Spinner) screen.findViewById(R.id.pre_shift_reminder_spinner)).setSelection(3);
    ((Spinner) screen.findViewById(R.id.silence_spinner)).setSelection(1);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(60, DataManager.integerValueWithKey("pre_shift_reminder_minutes"));
    assertTrue(DataManager.isNotificationsAreDisabled());

    CompoundButton preShift = screen.findViewById(R.id.swPreShiftReminder);
    preShift.setPressed(true);
    preShift.performClick();
    assertFalse(DataManager.boolValueWithKey("pre_shift_reminder_enabled", true));
  }

  /** Signs in against the stand-in and stores the login the way the app's LoginManager does. */
  private static void signIn(String username, String password) {
    Map<String, Object> body = new HashMap<>();
    body.put("username", username);
    body.put("password", password);
    UserResponse user = Server.getInstance().rxLogin(body).blockingFirst().body();
    Application app = ApplicationProvider.getApplicationContext();
    UserAuth.login(app, user);
    UserAuth.saveUserResponse(app, user);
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
