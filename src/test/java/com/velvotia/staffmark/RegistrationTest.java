package com.velvotia.staffmark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.common.registration.activity.RegistrationMultiListActivity;
import com.velvotia.serveturelibrary.dynamic.fragment.RegisterProfessionalDynamicFragment;
import com.velvotia.serveturelibrary.dynamic.view.DynamicWidgetView;
import com.velvotia.serveturelibrary.provider.activity.ApplyQuestionsActivity;
import com.velvotia.serveturelibrary.provider.activity.FlyoverWebViewActivity;
import com.velvotia.serveturelibrary.provider.fragment.TermsAndConditionsFragment;
import com.velvotia.serveturelibrary.util.ChooseProfilePhotoActivity;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.activity.LoginSelectActivity;
import com.velvotia.staffmark.activity.SelectMarketplaceActivity;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.staffmark.provider.activity.registration.RegisterActivity;
import com.velvotia.staffmark.provider.fragment.registration.RegisterPersonalFragment;
import com.velvotia.stubserver.StubServer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;

/** A visitor applies from the sign-in screen and registers as a worker. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RegistrationTest.StreetGeocoder.class, RegistrationTest.FileImageDecoder.class})
public class RegistrationTest {
  private static final StubServer SERVER = AppHarness.startServer();

  /**
   * The device's geocoder (Google's service behind android.location.Geocoder) knows one street:
   * the address the new worker types.
   */
  @Implements(Geocoder.class)
  public static class StreetGeocoder {
    @Implementation
    protected List<Address> getFromLocationName(String name, int max) {
      return name.toLowerCase(Locale.ROOT).startsWith("100 front st") ? Collections.singletonList(street()) : Collections.emptyList();
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int max) {
      return Collections.singletonList(street());
    }

    private static Address street() {
      Address a = new Address(Locale.US);
      a.setAddressLine(0, "100 Front St, Memphis, TN 38103, USA");
      a.setThoroughfare("Front St");
      a.setLocality("Memphis");
      a.setAdminArea("Tennessee");
      a.setPostalCode("38103");
      a.setLatitude(35.1495);
      a.setLongitude(-90.049);
      return a;
    }
  }

  /**
   * Robolectric's image decoder reads pictures from streams but not from the file descriptor an
   * image view opens for a picked file (SDK 35's nCreate(FileDescriptor, ...)): read it as a stream.
   */
  @Implements(ImageDecoder.class)
  public static class FileImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
      return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, source);
    }
  }

  /** The app's statics outlive a test in this JVM: the marketplace picked in an earlier test is dropped, as a new start has none. */
  @Before
  public void startAfresh() {
    com.velvotia.serveturelibrary.util.Config.getInstance().setSelectedMarketplaceInitialDataResponse(null);
  }

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void applyingToAMarketplaceWithScreenersAsksThemThenOpensItsApplyPage() throws Exception {
    LoginSelectActivity signIn = openSignIn();
    applyFromTheSearchFooter(signIn);
    SelectMarketplaceActivity picker = pickMarketplace("Staffmark");
    AppHarness.waitFor(() -> picker.isFinishing() ? true : null);
    shadowOf(signIn).receiveResult(new Intent(signIn, SelectMarketplaceActivity.class),
        shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

    Intent questions = AppHarness.nextStartedActivity(5000);
    assertEquals(ApplyQuestionsActivity.class.getName(), questions.getComponent().getClassName());
    ApplyQuestionsActivity asked = Robolectric.buildActivity(ApplyQuestionsActivity.class, questions).setup().get();
    ((RadioButton) AppHarness.viewWithText(asked.getWindow().getDecorView(), "Yes")).setChecked(true);
    asked.findViewById(R.id.btnNext).performClick();
    shadowOf(signIn).receiveResult(questions, shadowOf(asked).getResultCode(), shadowOf(asked).getResultIntent());

    Intent page = AppHarness.nextStartedActivity(5000);
    assertEquals(FlyoverWebViewActivity.class.getName(), page.getComponent().getClassName());
    assertEquals("https://apply.service.example/staffmark", page.getStringExtra("action_url"));
  }

  @Test
  public void newWorkerRegistersThroughEveryStepAndEndsSignedInOnTheWorkerHome() throws Exception {
    LoginSelectActivity signIn = openSignIn();
    applyAfterTheSearch(signIn);
    SelectMarketplaceActivity picker = pickMarketplace("Staffmark Drivers");
    Intent form = AppHarness.nextStartedActivity(20000);
    assertEquals(RegisterActivity.class.getName(), form.getComponent().getClassName());
    RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, form).setup().get();

    fillPersonalStep(register, "rosa.rivera@example.com");
    register.findViewById(R.id.register_next_step).performClick();
    RegisterProfessionalDynamicFragment professional = AppHarness.waitFor(() -> shown(register, RegisterProfessionalDynamicFragment.class));
    fillProfessionalStep(register, professional);
    // Next waits while the nearest branch of the marketplace's brand is looked up for the address
    View next = professional.getView().findViewById(R.id.register_next_step);
    AppHarness.waitFor(() -> next.isEnabled() ? true : null);
    next.performClick();

    TermsAndConditionsFragment terms = AppHarness.waitFor(() -> shown(register, TermsAndConditionsFragment.class));
    assertEquals("By using this app you agree to the terms of service of your staffing company.",
        ((TextView) terms.getView().findViewById(R.id.terms_conditions)).getText().toString());
    terms.getView().findViewById(R.id.register_next_step).performClick();

    // The files are uploaded, the account created, and the credentials handed back to sign in
    AppHarness.waitFor(() -> register.isFinishing() ? true : null);
    Intent registered = shadowOf(register).getResultIntent();
    assertEquals("rosa.rivera@example.com", registered.getStringExtra("username"));
    shadowOf(picker).receiveResult(form, shadowOf(register).getResultCode(), registered);
    assertTrue(picker.isFinishing());
    shadowOf(signIn).receiveResult(new Intent(signIn, SelectMarketplaceActivity.class),
        shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    Intent home = AppHarness.nextStartedActivity(20000);
    assertEquals(ProviderMainActivity.class.getName(), home.getComponent().getClassName());
    assertTrue(UserAuth.isProvider(signIn));

    JsonObject account = SERVER.account("rosa.rivera@example.com");
    assertEquals(77, account.get("market_place_id").getAsInt());
    JsonObject profile = account.getAsJsonObject("profile");
    assertEquals("Maria", profile.get("middle_name").getAsString());
    assertEquals(3, profile.get("pref_contact").getAsInt());
    assertEquals("Memphis", profile.get("city").getAsString());
    assertEquals(43, profile.get("erecruit_owner_id").getAsInt());
    assertEquals("[2]", profile.get("licence_classes").toString());
    assertEquals("D1234567", profile.get("cdl_number").getAsString());
    assertArrayEquals(Files.readAllBytes(photo().toPath()), SERVER.file(profile.get("profile_picture").getAsString()));
    assertEquals("My resume", new String(SERVER.file(profile.get("resume").getAsString())));
  }

  @Test
  public void aRequiredFieldLeftEmptyIsRefusedOnItsStep() throws Exception {
    LoginSelectActivity signIn = openSignIn();
    applyAfterTheSearch(signIn);
    pickMarketplace("Staffmark Drivers");
    RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, AppHarness.nextStartedActivity(20000)).setup().get();

    // The personal step without the middle name the marketplace asks for
    fillPersonalStep(register, "max.moore@example.com");
    type(register, R.id.register_middle_name, "");
    register.findViewById(R.id.register_next_step).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(register.findViewById(R.id.register_personal_error_view).isShown());
    assertEquals(null, shown(register, RegisterProfessionalDynamicFragment.class));

    // The professional step without the required CDL number
    type(register, R.id.register_middle_name, "Maria");
    register.findViewById(R.id.register_next_step).performClick();
    RegisterProfessionalDynamicFragment professional = AppHarness.waitFor(() -> shown(register, RegisterProfessionalDynamicFragment.class));
    View next = professional.getView().findViewById(R.id.register_next_step);
    AppHarness.waitFor(() -> next.isEnabled() ? true : null);
    next.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    TextView error = widget(professional.getView(), "CDL number").findViewById(R.id.tv_error);
    assertTrue(error.isShown());
    assertEquals("This field is required.", error.getText().toString());
    assertEquals(null, shown(register, TermsAndConditionsFragment.class));
    assertEquals(null, SERVER.account("max.moore@example.com"));
  }

  @Test
  public void linkedInFillsThePersonalStepInTheBuildsThatOfferIt() throws Exception {
    LoginSelectActivity signIn = openSignIn();
    applyFromTheSearchFooter(signIn);
    pickMarketplace("Staffmark Drivers");
    Intent form = AppHarness.nextStartedActivity(20000);
    // The app's builds other than staffmark (here WorkN) offer LinkedIn on the personal step
    RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, form).setup().get();
    AppHarness.waitFor(() -> shown(register, RegisterPersonalFragment.class));

    // Android starts the manifest's providers with the process; Robolectric when first asked
    Robolectric.setupContentProvider(PicassoProvider.class, "com.velvotia.staffmark.com.squareup.picasso");
    register.findViewById(R.id.btnLinkedIn).performClick();
    WebView page = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
    // The member allows the app on LinkedIn's page, which sends the browser back to the app's redirect
    HttpURLConnection allow = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
    allow.setInstanceFollowRedirects(false);
    assertEquals(302, allow.getResponseCode());
    assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, allow.getHeaderField("Location")));

    EditText first = register.findViewById(R.id.register_first_name);
    AppHarness.waitFor(() -> first.getText().length() > 0 ? true : null);
    assertEquals("Lena", first.getText().toString());
    assertEquals("Lopez", ((EditText) register.findViewById(R.id.register_last_name)).getText().toString());
    assertEquals("lena.lopez@example.com", ((EditText) register.findViewById(R.id.register_email)).getText().toString());
    assertFalse(register.getRegistrationManager().isProfilePictureMissing());
  }

  // region Steps

  private static LoginSelectActivity openSignIn() throws Exception {
    LoginSelectActivity signIn = (LoginSelectActivity) AppHarness.followStart(
        Robolectric.buildActivity(SplashActivity.class).setup().get());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return signIn;
  }

  /**
   * Apply from the footer row under the job search's results, which the builds whose job board
   * asks for it show (here WorkN, app id 3; staffmark's own search has none).
   */
  private static void applyFromTheSearchFooter(LoginSelectActivity signIn) throws Exception {
    Field appId = com.velvotia.serveturelibrary.util.Config.class.getDeclaredField("appId");
    appId.setAccessible(true);
    appId.setInt(com.velvotia.serveturelibrary.util.Config.getInstance(), 3);
    searchNearZip(signIn);
    RecyclerView results = AppHarness.waitFor(() -> {
      RecyclerView shown = signIn.findViewById(R.id.container_js).findViewById(R.id.list);
      if (shown != null) layOut(shown);
      return shown != null && AppHarness.viewWithText(shown, "Forklift Operator") != null ? shown : null;
    });
    ((View) AppHarness.viewWithText(results, "Apply").getParent()).performClick();
  }

  /**
   * Apply on staffmark's sign-in screen, which hides the button at first and shows it, by the
   * apply_button setting, on the screen the closed job search returns to.
   */
  private static void applyAfterTheSearch(LoginSelectActivity signIn) throws Exception {
    assertFalse(signIn.findViewById(R.id.btn_apply).isShown());
    searchNearZip(signIn);
    signIn.findViewById(R.id.btn_close_search).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    signIn.findViewById(R.id.btn_apply).performClick();
  }

  private static void searchNearZip(LoginSelectActivity signIn) {
    signIn.findViewById(R.id.et_search).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog zip = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) zip.findViewById(R.id.et_zip_code)).setText("37201");
    zip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The marketplace of that name in the picker the application opened. */
  private static SelectMarketplaceActivity pickMarketplace(String name) throws Exception {
    Intent next = AppHarness.nextStartedActivity(5000);
    assertEquals(SelectMarketplaceActivity.class.getName(), next.getComponent().getClassName());
    SelectMarketplaceActivity picker = Robolectric.buildActivity(SelectMarketplaceActivity.class, next).setup().get();
    RecyclerView list = picker.findViewById(R.id.marketplace_recycler);
    layOut(list);
    View row = AppHarness.viewWithText(list, name);
    while (row.getParent() != list) {
      row = (View) row.getParent();
    }
    row.performClick();
    return picker;
  }

  private static void fillPersonalStep(RegisterActivity register, String email) throws Exception {
    AppHarness.waitFor(() -> shown(register, RegisterPersonalFragment.class));
    type(register, R.id.register_username, email);
    type(register, R.id.register_password, "Rosa#2026");
    type(register, R.id.register_first_name, "Rosa");
    type(register, R.id.register_middle_name, "Maria");
    type(register, R.id.register_last_name, "Rivera");
    type(register, R.id.register_phone, "5550100077");
    type(register, R.id.register_email, email);
    register.findViewById(R.id.register_both_contact).performClick();

    // The photo: the storage permission, then the picker's image
    shadowOf(register.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    register.findViewById(R.id.register_add_photo).performClick();
    Intent choose = AppHarness.nextStartedActivity(5000);
    assertEquals(ChooseProfilePhotoActivity.class.getName(), choose.getComponent().getClassName());
    ChooseProfilePhotoActivity chooser = Robolectric.buildActivity(ChooseProfilePhotoActivity.class, choose).setup().get();
    Intent pick = AppHarness.nextStartedActivity(5000);
    shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
    shadowOf(register).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

    // The address, typed into the places search and looked up
    EditText search = register.findViewById(R.id.places_autocomplete_search_input);
    search.setText("100 Front St, Memphis");
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** A resume in the upload field, class B from the licence list, and the CDL number. */
  private static void fillProfessionalStep(RegisterActivity register, RegisterProfessionalDynamicFragment professional) throws Exception {
    View fields = professional.getView();
    widget(fields, "Resume").findViewById(R.id.fileUploadContainer).performClick();
    Intent pick = AppHarness.nextStartedActivity(5000);
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file("resume.pdf", "My resume")));

    widget(fields, "Licence classes").getChildAt(0).performClick();
    Intent choose = AppHarness.nextStartedActivity(5000);
    Activity list = Robolectric.buildActivity(RegistrationMultiListActivity.class, choose).setup().get();
    ListView choices = findView(list.getWindow().getDecorView(), ListView.class);
    choices.setItemChecked(1, true);
    AppHarness.viewWithText(list.getWindow().getDecorView(), "Save").performClick();
    shadowOf(register).receiveResult(choose, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

    ((EditText) widget(fields, "CDL number").findViewById(R.id.dynamic_edit_text_value)).setText("D1234567");
  }

  // endregion

  // region Helpers

  /** The dynamic widget whose label has this text. */
  private static DynamicWidgetView<?> widget(View fields, String label) {
    View view = AppHarness.viewWithText(fields, label);
    while (!(view instanceof DynamicWidgetView)) {
      view = (View) view.getParent();
    }
    return (DynamicWidgetView<?>) view;
  }

  /** The first view of this type under root. */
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

  @SuppressWarnings("unchecked")
  private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f) && f.isResumed()) return (T) f;
    }
    return null;
  }

  private static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  /** A small picture in the device's storage. */
  private static File photo() throws Exception {
    File f = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "photo.png");
    if (!f.exists()) {
      Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(Color.BLUE);
      try (FileOutputStream out = new FileOutputStream(f)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
    return f;
  }

  private static Uri file(String name, String content) throws Exception {
    File f = new File(ApplicationProvider.getApplicationContext().getCacheDir(), name);
    Files.writeString(f.toPath(), content);
    return Uri.fromFile(f);
  }

  private static void layOut(View view) {
    AppHarness.layOut(view, 4000);
  }

  // endregion
}
