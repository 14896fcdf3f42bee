package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.jobsearch.view.JobSearchFragment;
import com.velvotia.staffmark.activity.LoginSelectActivity;
import com.velvotia.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job search from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInGeocoder.class)
public class JobSearchTest {
  private static final StubServer SERVER = AppHarness.startServer();

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void aZipCodeOpensTheSearchSceneAroundIt() throws Exception {
    LoginSelectActivity signIn = (LoginSelectActivity) AppHarness.followStart(
        Robolectric.buildActivity(SplashActivity.class).setup().get());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    signIn.findViewById(R.id.et_search).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog zip = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) zip.findViewById(R.id.et_zip_code)).setText("38117");
    zip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    JobSearchFragment search = (JobSearchFragment) signIn.getSupportFragmentManager().findFragmentById(R.id.container_js);
    assertEquals(38117, search.getZipCode());
  }
}
