package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.activity.LoginSelectActivity;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.stubserver.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in with a texted code through the phone-lookup (TEB) sheet of the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class TebLoginTest {
  private static final StubServer SERVER = AppHarness.startServer();
  /** The seeded talent: known to the marketplace, without an app account yet. */
  private static final String TALENT_PHONE = "5550100099";

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void talentSignsInWithTheTextedCodeAndGetsTheWorkerHome() throws Exception {
    LoginSelectActivity signIn = openSheetAndEnterPhone();
    AppHarness.enter(signIn, R.id.et_teb_validation_code, String.valueOf(SERVER.sentCode(TALENT_PHONE)));

    Intent next = AppHarness.nextStartedActivity(20000);
    assertEquals(ProviderMainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getBooleanExtra("PHONE_NUMBER_LOOKUP_EXISTING_TALENT", false));
    assertNotNull(UserAuth.getAuthToken(ApplicationProvider.getApplicationContext()));
  }

  @Test
  public void wrongCodeShowsTheValidationMessageAndCloseHidesTheSheet() throws Exception {
    LoginSelectActivity signIn = openSheetAndEnterPhone();
    Dialog before = ShadowDialog.getLatestDialog();
    AppHarness.enter(signIn, R.id.et_teb_validation_code, "12345"); // codes sent are six digits

    Dialog popup = AppHarness.waitFor(() -> {
      Dialog latest = ShadowDialog.getLatestDialog();
      return latest != before ? latest : null;
    });
    assertEquals("The validation code is not valid. Please try again.",
        ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
    popup.dismiss();
    signIn.findViewById(R.id.closeModalButton).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the sheet slides away
    assertFalse(signIn.isPhoneNumberLookupModalVisible());
  }

  /** The sign-in screen the app starts on, its sheet opened and the talent's phone looked up. */
  private LoginSelectActivity openSheetAndEnterPhone() throws Exception {
    Activity shown = AppHarness.followStart(
        Robolectric.buildActivity(SplashActivity.class).setup().get());
    LoginSelectActivity signIn = (LoginSelectActivity) shown;
    signIn.openPhoneNumberLookupModal();
    shadowOf(Looper.getMainLooper()).idle();
    AppHarness.enter(signIn, R.id.et_teb_phone_number, TALENT_PHONE);
    AppHarness.waitFor(() -> signIn.findViewById(R.id.et_teb_validation_code));
    return signIn;
  }
}
