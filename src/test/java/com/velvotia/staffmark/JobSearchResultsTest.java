package com.velvotia.staffmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.jobsearch.view.JobSearchFragment;
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSExternalJob;
import com.velvotia.serveturelibrary.jobsearch.server.ServerInitializer;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.tabs.TabLayout;
import com.velvotia.staffmark.activity.SelectMarketplaceActivity;
import com.velvotia.staffmark.provider.activity.ProviderMainActivity;
import com.velvotia.staffmark.activity.BranchSearchActivity;
import com.velvotia.staffmark.activity.JobSearchDetailsActivity;
import com.velvotia.staffmark.activity.LoginSelectActivity;
import com.velvotia.stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job search to its results: near a zip or a place, filters, history, details, apply, branches. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInGeocoder.class)
public class JobSearchResultsTest {
  private static final StubServer SERVER = AppHarness.startServer();

  private LoginSelectActivity signIn;
  /** The screen hosting the job search: the sign-in screen or the worker home. */
  private FragmentActivity host;

  /** The app's statics outlive a test in this JVM: a signed-in worker's marketplace data is dropped, as a new start has none. */
  @Before
  public void startAfresh() {
    com.velvotia.serveturelibrary.util.Config.getInstance().setSelectedMarketplaceInitialDataResponse(null);
  }

  @After
  public void tearDown() {
    AppHarness.tearDown();
  }

  @Test
  public void visitorSeesTheJobsNearAZipCode() throws Exception {
    searchNearZip("37201");
    assertEquals(Arrays.asList("Forklift Operator", "Machine Operator"), titlesOnceThere("Forklift Operator", "Machine Operator"));
    assertTrue(AppHarness.visibleTexts(row(list(), 0)).containsAll(Arrays.asList("Nashville, TN", "0 mi")));
  }

  @Test
  public void visitorSeesAPinPerLocatedJobOnTheSearchMap() throws Exception {
    searchNearZip("37201");
    ViewGroup map = search().requireView().findViewById(R.id.map);
    // A marker shows as a view named by its title; both jobs are in Nashville.
    assertEquals(Arrays.asList("Forklift Operator", "Machine Operator"), AppHarness.waitFor(() -> {
      List<String> pins = new ArrayList<>();
      for (int i = 0; i < map.getChildCount(); i++) {
        if (map.getChildAt(i).getVisibility() == View.VISIBLE) pins.add(String.valueOf(map.getChildAt(i).getContentDescription()));
      }
      pins.sort(null);
      return pins.size() == 2 ? pins : null;
    }));
  }

  @Test
  public void visitorSearchesNearAPlace() throws Exception {
    searchNearZip("37201");
    titlesOnceThere("Forklift Operator", "Machine Operator");
    search().requireView().findViewById(R.id.tv_address).performClick();
    Intent places = shadowOf(signIn).getNextStartedActivityForResult().intent;
    shadowOf(signIn).receiveResult(places, Activity.RESULT_OK, pickPlace(places, "Memphis"));
    assertEquals(Arrays.asList("Warehouse Associate"), titlesOnceThere("Warehouse Associate"));
  }

  @Test
  public void aPayFilterKeepsTheJobsPayingThatMuch() throws Exception {
    searchNearZip("37201");
    titlesOnceThere("Forklift Operator", "Machine Operator");
    SeekBar pay = search().requireView().findViewById(R.id.sb_pay);
    pay.setProgress(18);
    shadowOf(pay).getOnSeekBarChangeListener().onStopTrackingTouch(pay);
    assertEquals(Arrays.asList("Forklift Operator"), titlesOnceThere("Forklift Operator"));
  }

  @Test
  public void visitorReopensAPastSearchFromTheHistory() throws Exception {
    searchNearZip("37201");
    titlesOnceThere("Forklift Operator", "Machine Operator");
    EditText field = signIn.findViewById(R.id.et_search);
    field.setText("Machine");
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    titlesOnceThere("Machine Operator");
    signIn.findViewById(R.id.btn_close_search).performClick();
    titlesOnceThere("Forklift Operator", "Machine Operator");

    signIn.findViewById(R.id.container_history).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView history = signIn.findViewById(R.id.frame_layout_history).findViewById(R.id.list);
    View entry = row(history, 1);
    assertEquals("Machine", ((TextView) entry.findViewById(R.id.tv_name)).getText().toString());
    entry.performClick();
    assertEquals(Arrays.asList("Machine Operator"), titlesOnceThere("Machine Operator"));
    assertEquals("Machine", field.getText().toString());
  }

  @Test
  public void visitorOpensAJobGetsDirectionsAndGoesOnToApply() throws Exception {
    searchNearZip("37201");
    titlesOnceThere("Forklift Operator", "Machine Operator");
    row(list(), 0).performClick();
    Intent opened = shadowOf(signIn).getNextStartedActivity();
    JobSearchDetailsActivity details = Robolectric.buildActivity(JobSearchDetailsActivity.class, opened).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Forklift Operator", ((TextView) details.findViewById(R.id.tvJobName)).getText().toString());

    details.findViewById(R.id.iv_directions).performClick();
    Intent directions = shadowOf(details).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, directions.getAction());
    assertEquals("http://maps.google.com/maps?daddr=36.1627,-86.7816", directions.getDataString());

    AppHarness.viewWithText(details.getWindow().getDecorView(), "Apply").performClick();
    Intent apply = shadowOf(details).getNextStartedActivityForResult().intent;
    assertEquals(SelectMarketplaceActivity.class.getName(), apply.getComponent().getClassName());
    assertEquals(7002L, apply.getBundleExtra("external_job_bundle").getLong("orderId"));
  }

  @Test
  public void workerAppliesForAJobWhichThenShowsAmongTheirApplications() throws Exception {
    ProviderMainActivity home = openWorkerHome("worker@example.com", "Worker#2026");
    EditText field = home.findViewById(R.id.et_search);
    field.getOnFocusChangeListener().onFocusChange(field, true);
    shadowOf(Looper.getMainLooper()).idle();
    search().requireView().findViewById(R.id.tv_address).performClick();
    Intent places = shadowOf(home).getNextStartedActivityForResult().intent;
    shadowOf(home).receiveResult(places, Activity.RESULT_OK, pickPlace(places, "Nashville"));
    titlesOnceThere("Forklift Operator", "Machine Operator");
    row(list(), 0).performClick();
    Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;
    assertTrue(opened.getBooleanExtra("apply", false));
    JobSearchDetailsActivity details = Robolectric.buildActivity(JobSearchDetailsActivity.class, opened).setup().get();
    AppHarness.waitFor(() -> UserAuth.getUserEmployeeId(home).isEmpty() ? null : true);

    AppHarness.viewWithText(details.getWindow().getDecorView(), "Apply").performClick();
    AppHarness.waitFor(() -> details.isFinishing() ? true : null);
    assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

    // The worker's applications (as the Available tab's applied list asks WorkN for them) hold
    // the job, and the search no longer offers it.
    Map<String, Object> applications = new HashMap<>();
    applications.put("method", "GET");
    applications.put("destination", "staffmark/Api/WorkN/Candidate/1001/Applications");
    applications.put("marketplace_id", 76);
    List<RGSExternalJob> applied = Server.getInstance().callStaffmarkProxy(UserAuth.getAuthToken(home), applications)
        .blockingFirst().body().getResponse().getSearchResults();
    assertEquals(Arrays.asList(7002L), Arrays.asList(applied.get(0).getOrderId()));
    assertEquals(1, applied.size());
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertEquals(Arrays.asList("Machine Operator"), titlesOnceThere("Machine Operator"));
  }

  @Test
  public void visitorFindsTheBranchesNearAZipOrAPlaceThenCallsAndGetsDirections() throws Exception {
    openSignIn();
    BranchSearchActivity branches = branchesNearZip("38103");
    RecyclerView list = branches.findViewById(R.id.bottom_sheet).findViewById(R.id.list);
    assertEquals(Arrays.asList("Staffmark Memphis"), namesOnceThere(list, "Staffmark Memphis"));

    branches.findViewById(R.id.container_address_search).performClick();
    Intent places = shadowOf(branches).getNextStartedActivityForResult().intent;
    shadowOf(branches).receiveResult(places, Activity.RESULT_OK, pickPlace(places, "Nashville"));
    assertEquals(Arrays.asList("Staffmark Nashville"), namesOnceThere(list, "Staffmark Nashville"));

    row(list, 0).performClick();
    branches.findViewById(R.id.tv_phone_number).performClick();
    Intent call = shadowOf(branches).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, call.getAction());
    assertEquals("tel:6155550100", call.getDataString());
    branches.findViewById(R.id.container_go).performClick();
    assertEquals("http://maps.google.com/maps?daddr=36.1627,-86.7816", shadowOf(branches).getNextStartedActivity().getDataString());
  }

  @Test
  public void branchSearchKeepsTheZipsLeadingZeroAndShowsWhenNoBranchIsNear() throws Exception {
    openSignIn();
    RecyclerView list = branchesNearZip("02110").findViewById(R.id.bottom_sheet).findViewById(R.id.list);
    assertEquals(Arrays.asList("Staffmark Boston"), namesOnceThere(list, "Staffmark Boston"));

    routeAs(67); // avionte: its map fits the branches found instead of the searched place
    int toasts = ShadowToast.shownToastCount();
    View noResult = branchesNearZip("99999").findViewById(R.id.bottom_sheet).findViewById(R.id.tv_no_result);
    AppHarness.waitFor(() -> noResult.getVisibility() == View.VISIBLE ? noResult : null);
    assertEquals(toasts, ShadowToast.shownToastCount());
  }

  @Test
  public void boldAppsSearchTheBoldJobsAndLocateThemThroughGeocoding() throws Exception {
    routeAs(67); // avionte
    searchNearZip("37201");
    assertEquals(Arrays.asList("Warehouse Associate", "Forklift Operator", "Machine Operator"),
        titlesOnceThere("Warehouse Associate", "Forklift Operator", "Machine Operator"));
    assertTrue(AppHarness.visibleTexts(row(list(), 1)).contains("0 mi"));
  }

  @Test
  public void tempWorksAppsSearchTheTempWorksJobBoardPreparedFromTheApiInfo() throws Exception {
    openSignIn();
    routeAs(13); // hiredynamics
    ServerInitializer.Companion.initializeJobSearchServers(
        com.velvotia.serveturelibrary.util.Config.getInstance().getDefaultInitialDataResponse().getApiInfoList(), null);
    signIn.findViewById(R.id.et_search).performClick();
    enterZip("37201");
    assertEquals(Arrays.asList("Forklift Operator", "Machine Operator"), titlesOnceThere("Forklift Operator", "Machine Operator"));
    assertTrue(AppHarness.visibleTexts(row(list(), 0)).contains("Nashville, TN"));
  }

  @Test
  public void workerOfATempWorksAppAppliesOnceForAJob() throws Exception {
    ProviderMainActivity home = openWorkerHome("worker@example.com", "Worker#2026");
    routeAs(13); // hiredynamics
    ServerInitializer.Companion.initializeJobSearchServers(
        com.velvotia.serveturelibrary.util.Config.getInstance().getDefaultInitialDataResponse().getApiInfoList(), null);
    EditText field = home.findViewById(R.id.et_search);
    field.getOnFocusChangeListener().onFocusChange(field, true);
    enterZip("37201");
    search().requireView().findViewById(R.id.tv_address).performClick();
    Intent places = shadowOf(home).getNextStartedActivityForResult().intent;
    shadowOf(home).receiveResult(places, Activity.RESULT_OK, pickPlace(places, "Nashville"));
    titlesOnceThere("Forklift Operator", "Machine Operator");
    row(list(), 1).performClick();
    Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;
    assertEquals(7003L, opened.getLongExtra("externalJobId", 0));

    assertEquals("Applied", applyIn(opened));
    assertEquals("You applied to this job", applyIn(opened));
  }

  @Test
  public void bullhornAppsSearchTheJobOrdersTheBackendHoldsWithALuceneQuery() throws Exception {
    routeAs(16); // coregroup
    searchNearZip("37201");
    assertEquals(Arrays.asList("Forklift Operator", "Machine Operator"), titlesOnceThere("Forklift Operator", "Machine Operator"));
    EditText field = signIn.findViewById(R.id.et_search);
    field.setText("Mach");
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertEquals(Arrays.asList("Machine Operator"), titlesOnceThere("Machine Operator"));
  }

  @Test
  public void otherAppsSearchTheirPartnersDynamicJobBoard() throws Exception {
    routeAs(3); // workn
    searchNearZip("37201");
    assertEquals(Arrays.asList("Forklift Operator", "Machine Operator"), titlesOnceThere("Forklift Operator", "Machine Operator"));
    assertTrue(AppHarness.visibleTexts(row(list(), 1)).contains("0 mi"));
  }

  @Test
  public void erAppsListThePositionsOfTheDepartmentsTheirPartnerMaps() throws Exception {
    routeAs(60); // coworx
    searchNearZip("37201");
    assertEquals(Arrays.asList("Warehouse Associate", "Forklift Operator", "Machine Operator"),
        titlesOnceThere("Warehouse Associate", "Forklift Operator", "Machine Operator"));
  }

  @Test
  public void workerOfAJobBoardAppWithdrawsAnApplicationWhichThenLeavesTheAppliedList() throws Exception {
    routeAs(3); // workn
    ProviderMainActivity home = openWorkerHome("june.jobs@example.com", "Jobs#2026");
    // A search stores the job board's address, where the worker's applications are listed too.
    EditText field = home.findViewById(R.id.et_search);
    field.getOnFocusChangeListener().onFocusChange(field, true);
    enterZip("37201");
    AppHarness.waitFor(() -> DataManager.stringValueWithKey("dyanmic_js_base_url"));

    ((ViewPager) home.findViewById(R.id.main_view_pager)).setCurrentItem(0);
    ((TabLayout) home.findViewById(R.id.tab_interest_type)).getTabAt(1).select();
    RecyclerView applied = home.findViewById(R.id.recycler);
    AppHarness.waitFor(() -> applied.getAdapter().getItemCount() == 1 ? true : null);
    layOut(applied);
    applied.getChildAt(0).performClick();
    Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;
    JobSearchDetailsActivity details = Robolectric.buildActivity(JobSearchDetailsActivity.class, opened).setup().get();
    assertEquals("Forklift Operator", ((TextView) details.findViewById(R.id.tvJobName)).getText().toString());
    AppHarness.waitFor(() -> UserAuth.getUserEmployeeId(home).isEmpty() ? null : true);
    Thread.sleep(500); // the profile (its employee id) arrives with the details
    shadowOf(Looper.getMainLooper()).idle();

    View withdraw = details.findViewById(R.id.btn_cancel);
    assertEquals(View.VISIBLE, withdraw.getVisibility());
    withdraw.performClick();
    AppHarness.waitFor(() -> details.isFinishing() ? true : null);
    shadowOf(home).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
    AppHarness.returnTo(home);
    AppHarness.waitFor(() -> applied.getAdapter().getItemCount() == 0 ? true : null);
  }

  @Test
  public void bullhornAppsSignTheirApiUserInToBullhornAtTheirStart() throws Exception {
    openSignIn();
    routeAs(16); // coregroup
    ServerInitializer.Companion.initializeJobSearchServers(
        com.velvotia.serveturelibrary.util.Config.getInstance().getDefaultInitialDataResponse().getApiInfoList(), null);
    // OAuth's code, traded for an access token, opens a REST session: its token and URL are kept for 48 hours.
    AppHarness.waitFor(() -> DataManager.stringValueWithKey("BHToken"));
    assertEquals(System.getProperty("staffmark.server.base") + "/rest-services/", DataManager.stringValueWithKey("BHRestUrl"));
    assertTrue(DataManager.longValueWithKey("BHTokenExpireDate") > System.currentTimeMillis() + 47 * 3600 * 1000L);
  }

  /** From the app's start: the sign-in screen, its search field, the zip dialog. */
  private void searchNearZip(String zip) throws Exception {
    openSignIn();
    signIn.findViewById(R.id.et_search).performClick();
    enterZip(zip);
  }

  private static void enterZip(String zip) {
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.et_zip_code)).setText(zip);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The app id the job search routes on, as another build of the app sets it. */
  private static void routeAs(int appId) throws Exception {
    Field id = com.velvotia.serveturelibrary.util.Config.class.getDeclaredField("appId");
    id.setAccessible(true);
    id.setInt(com.velvotia.serveturelibrary.util.Config.getInstance(), appId);
  }

  private ProviderMainActivity openWorkerHome(String username, String password) throws Exception {
    AppHarness.signIn(username, password);
    ProviderMainActivity home = (ProviderMainActivity) AppHarness.followStart(Robolectric.buildActivity(SplashActivity.class,
        new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)).setup().get());
    host = home;
    return home;
  }

  /** Opens the job's details as the intent does, applies once the job and profile are loaded; the message shown. */
  private static String applyIn(Intent opened) throws InterruptedException {
    JobSearchDetailsActivity details = Robolectric.buildActivity(JobSearchDetailsActivity.class, opened).setup().get();
    TextView title = details.findViewById(R.id.tvJobName);
    AppHarness.waitFor(() -> title.getText().length() > 0 ? true : null);
    Thread.sleep(500); // the profile (its employee id) arrives with the details
    shadowOf(Looper.getMainLooper()).idle();
    ShadowToast.reset();
    AppHarness.viewWithText(details.getWindow().getDecorView(), "Apply").performClick();
    return AppHarness.waitFor(() -> ShadowToast.getTextOfLatestToast());
  }

  /** The branch search the sign-in screen opens, with the zip entered in the dialog it asks with. */
  private BranchSearchActivity branchesNearZip(String zip) {
    signIn.findViewById(R.id.btn_branch_search).performClick();
    BranchSearchActivity branches = Robolectric.buildActivity(BranchSearchActivity.class,
        shadowOf(signIn).getNextStartedActivity()).setup().get();
    // Play services (absent here) connects the screen's GoogleApiClient; the host does it.
    branches.onConnected(null);
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = null;
    for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
      if (shown instanceof AlertDialog) dialog = (AlertDialog) shown;
    }
    ((EditText) dialog.findViewById(R.id.et_zip_code)).setText(zip);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    return branches;
  }

  private void openSignIn() throws Exception {
    signIn = (LoginSelectActivity) AppHarness.followStart(
        Robolectric.buildActivity(SplashActivity.class).setup().get());
    host = signIn;
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The Places overlay the intent opens, searched for the text; its result. */
  private static Intent pickPlace(Intent places, String text) {
    AutocompleteActivity overlay = Robolectric.buildActivity(AutocompleteActivity.class, places).setup().get();
    EditText field = (EditText) ((ViewGroup) overlay.findViewById(android.R.id.content)).getChildAt(0);
    field.setText(text);
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertEquals(Activity.RESULT_OK, shadowOf(overlay).getResultCode());
    return shadowOf(overlay).getResultIntent();
  }

  /** The branch names the list shows, once they are the expected ones (or after 60 s). */
  private static List<String> namesOnceThere(RecyclerView list, String... expected) throws InterruptedException {
    try {
      return AppHarness.waitFor(() -> names(list).equals(Arrays.asList(expected)) ? names(list) : null);
    } catch (AssertionError e) {
      return names(list);
    }
  }

  private static List<String> names(RecyclerView list) {
    List<String> names = new ArrayList<>();
    for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) {
      TextView name = row(list, i).findViewById(R.id.tv_name);
      if (name != null) names.add(name.getText().toString()); // not the Apply footer
    }
    return names;
  }

  private JobSearchFragment search() {
    return (JobSearchFragment) host.getSupportFragmentManager().findFragmentById(R.id.container_js);
  }

  private RecyclerView list() {
    return search().requireView().findViewById(R.id.list);
  }

  private static void layOut(View view) {
    AppHarness.layOut(view, 4000);
  }

  /** The views of a list's row as its adapter binds them. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static View row(RecyclerView list, int position) {
    RecyclerView.Adapter adapter = list.getAdapter();
    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
    adapter.bindViewHolder(holder, position);
    return holder.itemView;
  }

  /** The titles of the result rows, once they are the expected ones (or after 60 s). */
  private List<String> titlesOnceThere(String... expected) throws InterruptedException {
    return namesOnceThere(list(), expected);
  }
}
