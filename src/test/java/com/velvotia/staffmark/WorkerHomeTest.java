package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.util.Constants;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.stubserver.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The worker home, opened from the launcher with a stored worker login. */
@RunWith(RobolectricTestRunner.class)
public class WorkerHomeTest {
  private static final StubServer SERVER = AppHarness.startServer();
  /** worker@example.com's mobile phone. */
  private static final String WORKER_PHONE = "5550100001";

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void afterTheInactivityLimitTheWorkerConfirmsTheTextedCodeAgain() throws Exception {
    ProviderMainActivity home = openHome();
    assertFalse(home.isPhoneNumberLookupModalVisible());

    long limit = Constants.MFA_INACTIVITY_TIME_LIMIT;
    DataManager.putLongValueWithKey("CHANGE_MFA_TIMER_KEY", System.currentTimeMillis() / 1000 - limit - 60);
    home.onUserInteraction();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(home.isPhoneNumberLookupModalVisible());

    // Closing the sheet does not end the check: the next touch opens it again.
    home.closePhoneNumberLookupModal();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    home.onUserInteraction();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(home.isPhoneNumberLookupModalVisible());

    AppHarness.enter(home, R.id.et_teb_phone_number, WORKER_PHONE);
    AppHarness.waitFor(() -> home.findViewById(R.id.et_teb_validation_code));
    AppHarness.enter(home, R.id.et_teb_validation_code, String.valueOf(SERVER.sentCode(WORKER_PHONE)));
    AppHarness.waitFor(() -> DataManager.boolValueWithKey("MFA_IS_IN_PROGRESS") ? null : true);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the sheet slides away
    assertFalse(home.isPhoneNumberLookupModalVisible());
    home.onUserInteraction();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(home.isPhoneNumberLookupModalVisible());
  }

  private ProviderMainActivity openHome() throws Exception {
    AppHarness.signIn("worker@example.com", "Worker#2026");
    return (ProviderMainActivity) AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class,
        new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)).setup().get());
  }
}
