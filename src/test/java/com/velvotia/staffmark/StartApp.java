package com.velvotia.staffmark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (`mvn -q test -Pstart`): the stand-in backend comes up, Robolectric creates the
 * app from its manifest and launches SplashActivity; the screen it routes to is printed with its
 * visible texts and saved as target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StandInGeocoder.class)
public class StartApp {
  private static final StubServer SERVER = AppHarness.startServer();

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void start() throws Exception {
    Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Activity shown = AppHarness.followStart(splash);
    System.out.println("On screen: " + shown.getClass().getName());
    for (String text : AppHarness.visibleTexts(shown.getWindow().getDecorView())) {
      System.out.println("  " + text);
    }
    File png = AppHarness.screenshot(shown, "start");
    System.out.println("Screenshot: " + png);
  }
}
