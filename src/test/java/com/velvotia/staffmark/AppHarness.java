package com.velvotia.staffmark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.velvotia.serveturelibrary.service.ProviderJobsPushService;
import com.velvotia.serveturelibrary.service.RequesterJobsService;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.staffmark.requester.activity.MainActivity;
import com.velvotia.serveturelibrary.jobsearch.presenter.LoginManager;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import io.intercom.android.sdk.Intercom;

import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import retrofit2.Retrofit;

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
      // Retrofit picks the thread of its callbacks by the VM's name: on Android (Dalvik) they
      // arrive on the main looper. The JVM under Robolectric is named so while Retrofit looks.
      String vm = System.getProperty("java.vm.name");
      System.setProperty("java.vm.name", "Dalvik");
      new Retrofit.Builder();
      System.setProperty("java.vm.name", vm);
      try {
        server = new StubServer();
        System.setProperty("staffmark.server.base", server.start());
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    return server;
  }

  /** Signs in through the app's LoginManager, which stores the login as a previous start would. */
  static Application signIn(String username, String password) throws InterruptedException {
    Application app = ApplicationProvider.getApplicationContext();
    new LoginManager(null).submitLogin(username, password, app);
    long end = System.currentTimeMillis() + 20000;
    // A marketplace answer still under way from an earlier test must not count as this sign-in.
    while (Config.getInstance().getSelectedMarketplaceInitialDataResponse() == null
        || UserAuth.getAuthToken(app) == null) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("sign-in did not finish");
      }
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    Config.getInstance().setSelectedMarketplaceInitialDataResponse(null);
    return app;
  }

  /** Runs the main looper until the app starts another activity (network replies arrive off it). */
  static Intent nextStartedActivity(long timeoutMillis) throws InterruptedException {
    Application app = ApplicationProvider.getApplicationContext();
    long end = System.currentTimeMillis() + timeoutMillis;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(app).getNextStartedActivity();
      // The system's permission request (the worker home asks for what is not granted) is no screen of the app.
      if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
        return next;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no activity was started within " + timeoutMillis + " ms");
  }

  private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
  private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

  /**
   * Ends a test: the app's HTTP calls still under way are answered (none into the next test), then
   * the screens followStart opened and the services hostService created are destroyed, so that none
   * stays subscribed to the process-wide EventBus of the next test, and Koin is stopped.
   */
  static void tearDown() {
    try {
      settleCalls();
      // Services first: destroying one runs the screens' due tasks while they are still attached.
      for (ServiceController<? extends Service> service : services) {
        service.destroy();
      }
      for (ActivityController<? extends Activity> screen : started) {
        screen.pause().stop().destroy();
      }
    } finally {
      services.clear();
      started.clear();
      GlobalContext.INSTANCE.stopKoin();
      // Intercom keeps the application it was first started with; each test has its own.
      try {
        Field intercom = Intercom.class.getDeclaredField("instance");
        intercom.setAccessible(true);
        intercom.set(null, null);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /**
   * Waits until no thread is inside an HTTP call (OkHttp's, or Retrofit's while it reads the
   * answer) and runs the answers on the main looper, so that none of them arrives in the next test.
   */
  private static void settleCalls() {
    long end = System.currentTimeMillis() + 60000;
    for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      quiet = callsUnderWay() ? 0 : quiet + 1;
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static boolean callsUnderWay() {
    for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
      boolean call = false;
      for (StackTraceElement frame : stack) {
        String type = frame.getClassName();
        if (type.startsWith("io.intercom.")) {
          // Intercom's own calls go to its servers, which never answer here (it retries them).
          call = false;
          break;
        }
        call |= type.startsWith("okhttp3.internal.connection.RealCall") || type.equals("retrofit2.OkHttpCall");
      }
      if (call) {
        return true;
      }
    }
    return false;
  }

  /** Follows the splash screen to the screen it routes to, and creates that screen. */
  @SuppressWarnings("unchecked")
  static Activity followStart(Activity splash) throws Exception {
    Intent next = nextStartedActivity(20000);
    Class<? extends Activity> type =
        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
    if (type == ProviderMainActivity.class) {
      hostService(ProviderJobsPushService.class);
    } else if (type == MainActivity.class) {
      hostService(RequesterJobsService.class);
    }
    ActivityController<? extends Activity> shown = Robolectric.buildActivity(type, next).setup();
    started.add(shown);
    shadowOf(Looper.getMainLooper()).idle();
    return shown.get();
  }

  /**
   * Back to a screen followStart opened, from another that covered it and has closed: Android has
   * paused and stopped it meanwhile, and restarts and resumes it now.
   */
  static void returnTo(Activity screen) {
    for (ActivityController<? extends Activity> shown : started) {
      if (shown.get() == screen) {
        shown.pause().stop().restart().resume();
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Robolectric hands a bound service's binder to the screens only when told: the service is
   * created as Android would create it on the first bind, and its binder registered.
   */
  static void hostService(Class<? extends Service> type) {
    Application app = ApplicationProvider.getApplicationContext();
    Intent intent = new Intent(app, type);
    ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
    services.add(service);
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.get().onBind(intent));
  }

  /** The first shown view with exactly this text, or null. */
  static View viewWithText(View root, String text) {
    if (root.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
      return root;
    }
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = viewWithText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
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

  /** Types into the sheet's field and presses the page's Next button. */
  static void enter(Activity activity, int field, String text) {
    View page = (View) activity.findViewById(field).getParent();
    ((EditText) page.findViewById(field)).setText(text);
    page.findViewById(R.id.btn_teb_next).performClick();
  }

  /** Measures and lays the view out 480 pixels wide and this high, as a screen would. */
  static void layOut(View view, int height) {
    view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 480, height);
  }

  /** The first text field in the view, depth first. */
  static EditText findEditText(View view) {
    if (view instanceof EditText) {
      return (EditText) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        EditText found = findEditText(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Runs the main looper until the answer (from the stand-in's thread) gives a result. */
  static <T> T waitFor(Supplier<T> result) throws InterruptedException {
    for (int i = 0; i < 1200; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      T value = result.get();
      if (value != null) {
        return value;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("the sheet showed nothing new within 60 s");
  }
}
