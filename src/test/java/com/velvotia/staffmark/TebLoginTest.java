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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.activity.LoginSelectActivity;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.stubserver.StubServer;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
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
    GlobalContext.INSTANCE.stopKoin();
  }

  @Test
  public void talentSignsInWithTheTextedCodeAndGetsTheWorkerHome() throws Exception {
    LoginSelectActivity signIn = openSheetAndEnterPhone();
    enter(signIn, R.id.et_teb_validation_code, String.valueOf(SERVER.sentCode(TALENT_PHONE)));

    Intent next = AppHarness.nextStartedActivity(20000);
    assertEquals(ProviderMainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getBooleanExtra("PHONE_NUMBER_LOOKUP_EXISTING_TALENT", false));
    assertNotNull(UserAuth.getAuthToken(ApplicationProvider.getApplicationContext()));
  }

  @Test
  public void wrongCodeShowsTheValidationMessageAndCloseHidesTheSheet() throws Exception {
    LoginSelectActivity signIn = openSheetAndEnterPhone();
    Dialog before = ShadowDialog.getLatestDialog();
    enter(signIn, R.id.et_teb_validation_code, "12345"); // codes sent are six digits

    Dialog popup = waitFor(() -> {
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
    enter(signIn, R.id.et_teb_phone_number, TALENT_PHONE);
    waitFor(() -> signIn.findViewById(R.id.et_teb_validation_code));
    return signIn;
  }

  /** Types into the sheet's field and presses the page's Next button. */
  private static void enter(Activity activity, int field, String text) {
    View page = (View) activity.findViewById(field).getParent();
    ((EditText) page.findViewById(field)).setText(text);
    page.findViewById(R.id.btn_teb_next).performClick();
  }

  /** Runs the main looper until the answer (from the stand-in's thread) gives a result. */
  private static <T> T waitFor(Supplier<T> result) throws InterruptedException {
    for (int i = 0; i < 400; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      T value = result.get();
      if (value != null) {
        return value;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("the sheet showed nothing new within 20 s");
  }
}
