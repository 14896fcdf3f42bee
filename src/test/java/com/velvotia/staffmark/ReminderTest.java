package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.service.LocationService;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.DeepLinkHandler;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.receiver.PreShiftReminderReceiver;
import com.velvotia.staffmark.receiver.TimeLocationBasedCheckInAndOutReminderReceiver;

import com.velvotia.stubserver.StubServer;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * The worker's reminders as Android delivers them: the alarms and the proximity alert the app arms
 * for his shift when his home loads it, and the location updates its location service asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
  private static final StubServer SERVER = AppHarness.startServer();
  private static final String WORKER = "paul.push@example.com";
  private static final String PASSWORD = "Push#2026";
  /** The worker's shift tomorrow at the Main Warehouse (35.1495, -90.049). */
  private static final int SHIFT = 9701;

  private final Application app = ApplicationProvider.getApplicationContext();

  @Before
  public void openHome() throws Exception {
    DeepLinkHandler.getInstance().clearTarget();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    AppHarness.signIn(WORKER, PASSWORD);
    // A reply left over from an earlier test must not end the sign-in's wait early.
    AppHarness.waitFor(() -> UserAuth.isLoggedIn(app) ? true : null);
    AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class).setup().get());
    AppHarness.waitFor(() -> Request.getRequestById(SHIFT));
  }

  @After
  public void tearDown() {
    DateTimeUtils.setCurrentMillisSystem();
    AppHarness.tearDown();
  }

  @Test
  public void preShiftAlarmPostsReminder() throws Exception {
    ScheduledAlarm alarm = AppHarness.waitFor(() -> alarmFor(PreShiftReminderReceiver.class));
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
    offScreen();
    alarm.operation.send();
    shadowOf(Looper.getMainLooper()).idle();

    Notification shown = notification();
    assertEquals(app.getString(R.string.channel_id), shown.getChannelId());
    assertEquals("Reminder", shadowOf(shown).getContentTitle().toString());
  }

  @Test
  public void checkInAlarmRemindsWhereTheLocationServiceLastSawTheWorker() throws Exception {
    // The home starts the location service; Android runs it and hands its receiver each fix.
    Intent started = shadowOf(app).getNextStartedService();
    while (!LocationService.class.getName().equals(started.getComponent().getClassName())) {
      started = shadowOf(app).getNextStartedService();
    }
    Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
    Location atWarehouse = new Location(LocationManager.GPS_PROVIDER);
    atWarehouse.setLatitude(35.1496);
    atWarehouse.setLongitude(-90.0491);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(atWarehouse);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(35.1496, DataManager.doubleValueWithKey("lastLat"), 1e-6);

    ScheduledAlarm alarm = AppHarness.waitFor(() -> alarmFor(TimeLocationBasedCheckInAndOutReminderReceiver.class));
    // Android delivers the alarm at its time.
    DateTimeUtils.setCurrentMillisFixed(alarm.getTriggerAtMs());
    offScreen();
    alarm.operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Check in", shadowOf(notification()).getContentTitle().toString());
  }

  @Test
  public void enteringTheShiftsProximityRemindsToCheckIn() throws Exception {
    // The system fills the armed proximity intent with "entering" when the worker comes near.
    Intent armed = new Intent(app, TimeLocationBasedCheckInAndOutReminderReceiver.class).setAction("proximity_broadcast");
    PendingIntent proximity = PendingIntent.getBroadcast(app, SHIFT, armed, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
    assertNotNull(proximity);
    DateTimeUtils.setCurrentMillisFixed(Request.getRequestById(SHIFT).getLocalRequestDateTime().getMillis() - 10 * 60 * 1000);
    offScreen();
    proximity.send(app, 0, new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Check in", shadowOf(notification()).getContentTitle().toString());
  }

  /** The alarm armed for the shift that goes to this receiver, or null. */
  private ScheduledAlarm alarmFor(Class<?> receiver) {
    for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
      Intent intent = shadowOf(alarm.operation).getSavedIntent();
      if (intent.getComponent().getClassName().equals(receiver.getName()) && shadowOf(alarm.operation).getRequestCode() == SHIFT) {
        return alarm;
      }
    }
    return null;
  }

  /** Android tells the app when its screens are hidden. */
  private void offScreen() {
    app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
  }

  private Notification notification() {
    Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(SHIFT);
    assertNotNull("no notification for the shift", shown);
    return shown;
  }
}
