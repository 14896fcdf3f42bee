package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Inflates every layout through its binding class: a layout that lacks a bound view fails here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutBindingTest {
  private static final String[] PACKAGES = {
      "com.velvotia.staffmark.databinding", "com.velvotia.serveturelibrary.databinding"};

  @Test
  public void everyBindingInflatesItsLayout() throws Exception {
    ContextThemeWrapper context = new ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(), R.style.AppTheme);
    LayoutInflater inflater = LayoutInflater.from(context);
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
        } catch (InvocationTargetException e) {
          failures.add(type.getSimpleName() + ": " + e.getCause());
        }
      }
    }
    assertEquals("bindings that failed to inflate", new ArrayList<String>(), failures);
    assertTrue("no binding class was found", inflated > 0);
  }
}
