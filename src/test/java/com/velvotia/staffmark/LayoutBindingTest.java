package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Inflates every layout through its binding class: a layout that lacks a bound view fails here. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {
  @After
  public void stopKoin() {
    GlobalContext.INSTANCE.stopKoin();
  }

  private static final String[] PACKAGES = {
      "com.velvotia.staffmark.databinding", "com.velvotia.serveturelibrary.databinding"};

  @Test
  public void everyBindingInflatesItsLayout() throws Exception {
    // A themed activity hosts the layouts: their <fragment> tags need a FragmentActivity.
    ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
    AppCompatActivity context = host.get();
    context.setTheme(R.style.AppTheme);
    host.setup();
    LayoutInflater inflater = context.getLayoutInflater();
    List<String> failures = new ArrayList<>();
    int inflated = 0;
    for (String pkg : PACKAGES) {
      URL dir = getClass().getClassLoader().getResource(pkg.replace('.', '/'));
      String[] names = new File(dir.toURI()).list();
      for (String name : names) {
        if (!name.endsWith("Binding.class")) {
          continue;
        }
        Class<?> type = Class.forName(pkg + "." + name.replace(".class", ""));
        Method inflate = type.getMethod(
            "inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
        try {
          ViewBinding binding =
              (ViewBinding) inflate.invoke(null, inflater, new FrameLayout(context), false);
          assertTrue(binding.getRoot() != null);
          inflated++;
          // Layouts share <fragment> ids (an included layout, the same map): clear them for the next.
          FragmentTransaction clear = context.getSupportFragmentManager().beginTransaction();
          context.getSupportFragmentManager().getFragments().forEach(clear::remove);
          clear.commitNowAllowingStateLoss();
        } catch (InvocationTargetException e) {
          Throwable cause = e.getCause();
          while (cause.getCause() != null) {
            cause = cause.getCause();
          }
          failures.add(type.getSimpleName() + ": " + cause);
        }
      }
    }
    assertEquals("bindings that failed to inflate", new ArrayList<String>(), failures);
    assertTrue("no binding class was found", inflated > 0);
  }
}
