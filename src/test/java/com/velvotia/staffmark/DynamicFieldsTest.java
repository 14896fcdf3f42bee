package com.velvotia.staffmark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.PicassoProvider;
import com.velvotia.serveturelibrary.common.registration.activity.RegistrationMultiListActivity;
import com.velvotia.serveturelibrary.dynamic.activity.ProfileLocationActivity;
import com.velvotia.serveturelibrary.dynamic.activity.SignaturePadActivity;
import com.velvotia.serveturelibrary.dynamic.fragment.DynamicFieldFragment;
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.dynamic.view.DynamicWidgetView;
import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.model.Attribute;
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse;
import com.velvotia.serveturelibrary.provider.activity.ProviderEditProfileActivity;
import com.velvotia.serveturelibrary.provider.activity.ProviderProfileActivity;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The dynamic form fields: each type the server sends, its widget, its checks and its value. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegistrationTest.StreetGeocoder.class)
public class DynamicFieldsTest {

  /** One attribute of every type, as the server sends them (snake_case). */
  private static final String ATTRIBUTES = "["
      + "{\"attribute_id\": 1, \"name\": \"skills_note\", \"display_name\": \"Note\", \"order\": 1, \"type\": \"text\", \"max_amount\": 40, \"type_flags\": {\"is_required\": true}},"
      + "{\"attribute_id\": 2, \"name\": \"workers\", \"display_name\": \"Workers\", \"order\": 2, \"type\": \"count\", \"default_count\": 1, \"min_amount\": 1, \"max_amount\": 9, \"type_flags\": {}},"
      + "{\"attribute_id\": 3, \"name\": \"radius\", \"display_name\": \"Radius\", \"order\": 3, \"type\": \"radius\", \"default_count\": 25, \"type_flags\": {}},"
      + "{\"attribute_id\": 4, \"name\": \"shift\", \"display_name\": \"Shift\", \"order\": 4, \"type\": \"single_list\", \"type_flags\": {}, \"choice_list\": [{\"id\": 1, \"name\": \"Day\"}, {\"id\": 2, \"name\": \"Night\"}]},"
      + "{\"attribute_id\": 5, \"name\": \"languages\", \"display_name\": \"Languages\", \"order\": 5, \"type\": \"multi_list\", \"type_flags\": {}, \"choice_list\": [{\"id\": 1, \"name\": \"English\"}, {\"id\": 2, \"name\": \"French\"}, {\"id\": 3, \"name\": \"Spanish\"}]},"
      + "{\"attribute_id\": 6, \"name\": \"accept\", \"display_name\": \"Accept\", \"order\": 6, \"type\": \"checkbox\", \"type_flags\": {}},"
      + "{\"attribute_id\": 7, \"name\": \"photo\", \"display_name\": \"Photo\", \"order\": 7, \"type\": \"image\", \"type_flags\": {}},"
      + "{\"attribute_id\": 8, \"name\": \"supervisor_signature\", \"display_name\": \"Signature\", \"order\": 8, \"type\": \"signature\", \"type_flags\": {}},"
      + "{\"attribute_id\": 9, \"name\": \"certificate\", \"display_name\": \"Certificate\", \"order\": 9, \"type\": \"file\", \"type_flags\": {}},"
      + "{\"attribute_id\": 10, \"name\": \"work_areas\", \"display_name\": \"Work areas\", \"order\": 10, \"type\": \"location_list\", \"type_flags\": {}}"
      + "]";

  private FragmentActivity host;
  private DynamicFieldManager manager;

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void everyFieldTypeRendersFromItsAttributeChecksItsRuleAndHandsBackItsValue() throws Exception {
    AppHarness.startServer();
    // Android starts the manifest's providers with the process; Robolectric when first asked
    Robolectric.setupContentProvider(PicassoProvider.class, "com.velvotia.staffmark.com.squareup.picasso");
    List<Attribute> attributes = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create().fromJson(ATTRIBUTES, new TypeToken<List<Attribute>>() {}.getType());
    host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    DynamicFieldFragment fragment = new DynamicFieldFragment();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    manager = new DynamicFieldManager(host, attributes, true);
    fragment.setDynamicFieldManager(manager);

    List<String> widgets = new ArrayList<>();
    for (DynamicWidgetView<?> w : manager.getDynamicWidgets()) widgets.add(w.getClass().getSimpleName());
    assertEquals(Arrays.asList("DynamicEditTextWidget", "DynamicCountEditWidget", "DynamicValueWidget", "DynamicListWidget",
        "DynamicListWidget", "DynamicCheckBoxWidget", "DynamicImageWidget", "DynamicSupervisorSignatureWidget",
        "DynamicFileUploadWidget", "DynamicLocationListWidget"), widgets);

    // A required field left empty is an error shown on its widget; typing in it clears it
    assertTrue(manager.hasDynamicFieldError());
    assertTrue(widget(0).findViewById(R.id.tv_error).isShown());
    ((EditText) widget(0).findViewById(R.id.dynamic_edit_text_value)).setText("Forklift certified");
    assertFalse(manager.hasDynamicFieldError());

    ((EditText) widget(1).findViewById(R.id.dynamic_edit_count_value)).setText("3");

    widget(3).getChildAt(0).performClick();
    ListView shifts = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
    shifts.performItemClick(shifts.getAdapter().getView(1, null, shifts), 1, 1);

    widget(4).getChildAt(0).performClick();
    Intent pickLanguages = AppHarness.nextStartedActivity(5000);
    RegistrationMultiListActivity languages = Robolectric.buildActivity(RegistrationMultiListActivity.class, pickLanguages).setup().get();
    ListView choices = findView(languages.getWindow().getDecorView(), ListView.class);
    choices.setItemChecked(0, true);
    choices.setItemChecked(2, true);
    AppHarness.viewWithText(languages.getWindow().getDecorView(), "Save").performClick();
    deliver(pickLanguages, languages);

    widget(5).findViewById(R.id.accept_checkbox).performClick();

    widget(6).findViewById(R.id.btn_add_image).performClick();
    shadowOf(host).receiveResult(AppHarness.nextStartedActivity(5000), Activity.RESULT_OK, new Intent().setData(file("badge.png", "PNG")));

    // The signature pad: a stroke, saved as the two files the widget shows
    widget(7).findViewById(R.id.signature_image).performClick();
    Intent sign = AppHarness.nextStartedActivity(5000);
    assertEquals(SignaturePadActivity.class.getName(), sign.getComponent().getClassName());
    SignaturePadActivity pad = Robolectric.buildActivity(SignaturePadActivity.class, sign).setup().get();
    View canvas = ((ViewGroup) ((ViewGroup) pad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    canvas.layout(0, 0, 300, 120);
    stroke(canvas);
    AppHarness.viewWithText(pad.getWindow().getDecorView(), "Save").performClick();
    assertTrue(new File(host.getFilesDir(), "latest_signature").exists() && new File(host.getFilesDir(), "latest_signature_no_bg").exists());
    deliver(sign, pad);

    widget(8).findViewById(R.id.fileUploadContainer).performClick();
    shadowOf(host).receiveResult(AppHarness.nextStartedActivity(5000), Activity.RESULT_OK, new Intent().setData(file("cert.pdf", "PDF")));

    // Work areas: a place looked up by its address and added to the list
    widget(9).performClick();
    Intent areas = AppHarness.nextStartedActivity(5000);
    ProfileLocationActivity places = Robolectric.buildActivity(ProfileLocationActivity.class, areas).setup().get();
    EditText search = places.findViewById(R.id.places_autocomplete_search_input);
    search.setText("100 Front St, Memphis");
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    places.findViewById(R.id.profile_location_save).performClick();
    deliver(areas, places);

    String[] values = new String[10];
    for (int i = 0; i < 10; i++) {
      DynamicField field = manager.getDynamicFields().get(i);
      assertTrue(field.getName(), field.isFilled() || i == 2);
      values[i] = String.valueOf(field.getResolvedValue().get(i == 0 || i >= 6 ? "value_text" : "value"));
    }
    assertArrayEquals(new String[] {"\"Forklift certified\"", "3", "25", "2", "[1,3]", "true",
        "\"UE5H\"", values[7], "null", "\"Tennessee\""}, values);
    assertTrue(values[7].length() > 100);
  }

  @Test
  public void workerAddsWorkAreasFromTheProfileEditor() throws Exception {
    AppHarness.startServer();
    AppHarness.signIn("wade.ward@example.com", "Wade#2026");
    ProviderMainActivity home = (ProviderMainActivity) AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class,
        new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)).setup().get());
    ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.provider_profile, 0);
    ProviderProfileActivity profile = Robolectric.buildActivity(ProviderProfileActivity.class, started(ProviderProfileActivity.class)).setup().get();
    AppHarness.waitFor(() -> "Wade Ward".contentEquals(((TextView) profile.findViewById(R.id.tv_profile_name)).getText()) ? true : null);
    ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.provider_profile_menu_edit, 0);
    host = Robolectric.buildActivity(ProviderEditProfileActivity.class, started(ProviderEditProfileActivity.class)).setup().get();

    // The work areas field opens the places screen; a place looked up by its address is added
    View field = AppHarness.viewWithText(host.getWindow().getDecorView(), "Work areas");
    while (!(field instanceof DynamicWidgetView)) field = (View) field.getParent();
    field.performClick();
    Intent areas = started(ProfileLocationActivity.class);
    ProfileLocationActivity places = Robolectric.buildActivity(ProfileLocationActivity.class, areas).setup().get();
    EditText search = places.findViewById(R.id.places_autocomplete_search_input);
    search.setText("100 Front St, Memphis");
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    places.findViewById(R.id.profile_location_save).performClick();
    deliver(areas, places);
    host.findViewById(R.id.edit_profile_save).performClick();
    AppHarness.waitFor(() -> host.isFinishing() ? true : null);

    ProfileInfoResponse saved = Server.getInstance().getProfileInfo(UserAuth.getAuthToken(host), new HashMap<>()).execute().body();
    assertEquals("Tennessee", saved.getProfileInfo().stream().filter(f -> f.getName().equals("work_areas")).findFirst().get()
        .getData().getAsJsonObject().get("value_text").getAsString());
  }

  // region Helpers

  private DynamicWidgetView<?> widget(int index) {
    return manager.getDynamicWidgets().get(index);
  }

  /** Hands the finished screen's result to the host, as Android does. */
  private void deliver(Intent started, Activity finished) {
    assertTrue(finished.isFinishing());
    shadowOf(host).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The next screen of this type the app starts (others started on the way are passed over). */
  private static Intent started(Class<?> type) throws InterruptedException {
    while (true) {
      Intent next = AppHarness.nextStartedActivity(5000);
      if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
    }
  }

  private static void stroke(View view) {
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 60, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 30, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 280, 90, 0));
  }

  private static Uri file(String name, String content) throws Exception {
    File f = new File(ApplicationProvider.getApplicationContext().getCacheDir(), name);
    Files.writeString(f.toPath(), content);
    return Uri.fromFile(f);
  }

  private static <T extends View> T findView(View root, Class<T> type) {
    if (type.isInstance(root)) return type.cast(root);
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        T found = findView(((ViewGroup) root).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  // endregion
}
