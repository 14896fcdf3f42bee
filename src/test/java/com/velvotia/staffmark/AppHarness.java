package com.velvotia.staffmark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.velvotia.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Test helpers: the stand-in backend, waiting for the app's next screen, texts, screenshots. */
final class AppHarness {
  private AppHarness() {}

  private static StubServer server;

  /**
   * Starts the stand-in backend once and points the app's hosts at it; Server keeps the first
   * base URL it reads, so every test class shares this one server.
   */
  static synchronized StubServer startServer() {
    if (server == null) {
      try {
        server = new StubServer();
        System.setProperty("staffmark.server.base", server.start());
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    return server;
  }

  /** Runs the main looper until the app starts another activity (network replies arrive off it). */
  static Intent nextStartedActivity(long timeoutMillis) throws InterruptedException {
    Application app = ApplicationProvider.getApplicationContext();
    long end = System.currentTimeMillis() + timeoutMillis;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(app).getNextStartedActivity();
      if (next != null) {
        return next;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no activity was started within " + timeoutMillis + " ms");
  }

  /** Follows the splash screen to the screen it routes to, and creates that screen. */
  @SuppressWarnings("unchecked")
  static Activity followStart(Activity splash) throws Exception {
    Intent next = nextStartedActivity(20000);
    Class<? extends Activity> type =
        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
    Activity shown = Robolectric.buildActivity(type, next).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return shown;
  }

  /** The texts of the views a person sees, in layout order. */
  static List<String> visibleTexts(View root) {
    List<String> texts = new ArrayList<>();
    collect(root, texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) {
        texts.add(text.toString());
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), texts);
      }
    }
  }

  /** Draws the activity's window into target/screenshots/NAME.png. */
  static File screenshot(Activity activity, String name) throws IOException {
    View root = activity.getWindow().getDecorView();
    int width = root.getWidth() > 0 ? root.getWidth() : 480;
    int height = root.getHeight() > 0 ? root.getHeight() : 800;
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File file = new File("target/screenshots/" + name + ".png");
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }
}
