/*
 * Runs a multi-step provider registration in which personal, professional (dynamic fields),
 * payment, terms and apply-question fragments share the single container R.id.load_content.
 * onCreate reads intent extras (phone number, apply-questions flag, external job bundle,
 * autoNavigated), builds a RegisterPresenter with this activity as its IRegisterScreen and a
 * RegistrationManager around that presenter, creates the fragments, then asks the presenter for
 * registration info. The overridden IRegisterScreen methods are how the presenter drives the
 * screen. Dynamic field values are copied into the manager before each forward step, the payment
 * step and each back step. signInUser ends the flow by returning the credentials as the activity
 * result.
 */
package com.velvotia.staffmark.provider.activity.registration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.accessories.BaseActivity;
import com.velvotia.serveturelibrary.common.registration.IRegisterScreen;
import com.velvotia.serveturelibrary.common.registration.RegisterPresenter;
import com.velvotia.serveturelibrary.dynamic.fragment.RegisterProfessionalDynamicFragment;
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.model.RegistrationInfo;
import com.velvotia.serveturelibrary.model.registration.RegistrationManager;
import com.velvotia.serveturelibrary.model.serverRequest.RegistrationForm;
import com.velvotia.serveturelibrary.provider.fragment.TermsAndConditionsFragment;
import com.velvotia.serveturelibrary.util.AppName;
import com.velvotia.serveturelibrary.util.AppNameKt;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.activity.ApplyQuestionsFragment;
import com.velvotia.staffmark.databinding.ProviderRegisterBinding;
import com.velvotia.staffmark.provider.fragment.registration.RegisterPaymentFragment;
import com.velvotia.staffmark.provider.fragment.registration.RegisterPersonalFragment;
import com.velvotia.staffmark.util.LoadingViewManager;

import java.util.List;

public class RegisterActivity extends BaseActivity implements IRegisterScreen {
    /**
     * Intent extra key read in onCreate with getBoolean, so a missing key leaves the flag false.
     */
    public static final String EXTRA_KEY_SELECTED_MP_APPLY_QUESTION_WERE_ANSWERED =
            "selectedMarketplaceApplyQuestionsWasSet";
    public static final int REGISTER_REQUEST_CODE = 35209;
    public static final int RESULT_CODE_OK_WITH_NEW_USER_DATA = 1690;
    /**
     * Request code matched in onRequestPermissionsResult to start image handling or send the user
     * to app settings.
     */
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST = 666;
    /**
     * Request code used when opening the app details settings page; its result reaches
     * onActivityResult like any other.
     */
    public static final int REQUEST_PERMISSION_SETTING = 667;
    public RegisterPresenter presenter;
    Toolbar toolbar;
    private RegisterPersonalFragment registerPersonalFragment;
    private RegisterProfessionalDynamicFragment registerProfessionalFragment;
    private RegisterPaymentFragment registerPaymentFragment;
    private TermsAndConditionsFragment termsAndConditionsFragment;
    /**
     * Created when the field is initialised, unlike the other step fragments, which onCreate
     * creates.
     */
    private ApplyQuestionsFragment applyQuestionsFragment = new ApplyQuestionsFragment();
    private ProviderRegisterBinding binding;
    private RegistrationManager registrationManager;
    private LoadingViewManager loadingViewManager;
    /**
     * Zero means no external job; signInUser adds orderId to the result only when it is non-zero.
     */
    private long orderID;
    private String jobTitle;
    private int primaryOwnerId;
    /**
     * Read from the bundle key "brandCode" and returned in the result only when non-empty; the
     * presenter's brand code comes from the separate key "external_job_brand_code".
     */
    private String brandCode;
    /**
     * Only when true (and the app is staffmark) does backing out of the first screen return
     * RESULT_OK instead of the default back behaviour.
     */
    private boolean autoNavigated = false;
    private String phoneNumber;

    private boolean applyQuestionsWereAnswered = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProviderRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //used to check if the source for registeration was from market place and the apply questions were answered
        if (getIntent().getExtras() != null) {
            // getBoolean falls back to false when the extra is absent.
            applyQuestionsWereAnswered = getIntent().getExtras().getBoolean(
                    EXTRA_KEY_SELECTED_MP_APPLY_QUESTION_WERE_ANSWERED);
            // May stay null when the extra is missing; it is passed as-is to
            // RegisterPersonalFragment.newInstance below.
            phoneNumber = getIntent().getExtras().getString("EXTRA_PHONE_NUMBER");
        }

        // Must exist before the external job handling below calls setERecruitId and setBrandCode,
        // and before the RegistrationManager is built around it.
        presenter = new RegisterPresenter(this);
        toolbar = binding.toolbar;
        binding.toolbar.setTitle(LanguageManager.getInstance().getString("registration_title"));
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp);
        binding.toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        loadingViewManager = new LoadingViewManager(binding);
        // The content starts in the loading state; hideLoadingBar switches it to the content view.
        loadingViewManager.startLoading();
        if (getIntent().getExtras() != null &&
                    getIntent().getExtras().containsKey("external_job_bundle")) {
            Bundle bundle = getIntent().getExtras().getBundle("external_job_bundle");
            // The job card is filled and shown only when the bundle has a non-zero orderId and a
            // job title; for example orderId 0 with any title skips this block.
            if (bundle != null && bundle.getLong("orderId") != 0 &&
                        bundle.getString("job_title") != null) {
                orderID = bundle.getLong("orderId");
                jobTitle = bundle.getString("job_title");
                brandCode = bundle.getString("brandCode");
                if (jobTitle != null && orderID != 0) {
                    binding.containerJobCard.tvJobName.setText(jobTitle);
                    binding.containerJobCard.tvJobId.setText(String.valueOf(orderID));
                }
                binding.containerJobCard.getRoot().setVisibility(View.VISIBLE);
            }
            if (bundle != null && bundle.containsKey("primaryOwnerId")) {
                primaryOwnerId = bundle.getInt("primaryOwnerId");
            }
            // For staffmark the card is shown whenever the external job bundle key exists, even if
            // the block above was skipped, in which case its text views keep whatever the layout
            // gives them.
            if (AppNameKt.appIsOneOf(AppName.staffmark)) {
                // Both keys are required; primaryOwnerId is read with getInt, so it must have been
                // stored as an int.
                if (bundle != null && bundle.containsKey("primaryOwnerId") &&
                            bundle.containsKey("external_job_brand_code")) {
                    presenter.setERecruitId(bundle.getInt("primaryOwnerId"), true);
                    presenter.setBrandCode(bundle.getString("external_job_brand_code"));
                }
                binding.containerJobCard.getRoot().setVisibility(View.VISIBLE);
            }
        }
        registrationManager = new RegistrationManager(presenter);
        applyQuestionsFragment.setScreen(this);
        registerPersonalFragment = RegisterPersonalFragment.newInstance(phoneNumber);
        registerProfessionalFragment = new RegisterProfessionalDynamicFragment();
        Bundle args = new Bundle();
        // Passes a color resource id, not a resolved color value.
        args.putInt("next_step_color", R.color.primary);
        registerProfessionalFragment.setArguments(args);
        registerPaymentFragment = new RegisterPaymentFragment();
        termsAndConditionsFragment = new TermsAndConditionsFragment();
        termsAndConditionsFragment.attachScreen(this);
        if (getIntent().hasExtra("autoNavigated")) {
            autoNavigated = getIntent().getBooleanExtra("autoNavigated", false);
        }
        // Requested only after the manager and every fragment exist, since useRegInfo and
        // showPersonalFragment dereference them.
        presenter.getRegInfo();
    }

    @Override public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage permission request is handled; other request codes fall through with no
        // action.
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST:
                // If granted, image handling starts; if denied and the system will no longer show
                // a rationale (denied permanently), the presenter is told to show app settings; a
                // plain denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.startImageHandling();
                } else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    presenter.showAppSettings();
                }
                break;
        }
    }

    /**
     * Every time an edit text is edited, the registerManager is called to enter it in the map
     *
     * @return the registration manager
     */
    @Override
    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }

    /**
     * ShowEducationFragment - adds the RegisterProfessionalFragment to the FragmentContainer frame
     */
    public void showProfessionalFragment() {
        // Guards against adding the same fragment instance twice, which the fragment manager
        // rejects with an exception.
        if (!registerProfessionalFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack("prof_fragment_transaction")
                    .add(R.id.load_content, registerProfessionalFragment)
                    .commit();
        }
    }

    /**
     * ShowPaymentFragment - adds the RegisterPaymentFragment to the FragmentContainer frame
     */
    public void showPaymentFragment() {
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack("payment_fragment_transaction")
                .add(R.id.load_content, registerPaymentFragment)
                .commit();
        // Runs right after the commit; commit is asynchronous, so the professional fragment is
        // still in place and its fields are captured as they stand.
        addDynamicFieldsToManager(); //add the current dynamic fields to the registration manager
    }

    /**
     * Adds the terms and conditions fragment and updates the toolbar title
     */
    @Override
    public void showTermsAndConditionsFragment() {
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack("terms_and_cond_fragment_transaction")
                .add(R.id.load_content, termsAndConditionsFragment)
                .commit();

        // The title is only reset to "registration_title" in onBackPressed.
        setToolbarTitle("terms_conditions");
    }

    /**
     * Add the latest dynamic fields to the registration manager
     */
    @Override
    public void addDynamicFieldsToManager() {
        try {
            // Throws if the professional fragment or its dynamic part has not been created yet.
            // Any failure is logged and the back stack is left as it is.
            DynamicFieldManager dynamicFieldManager = registerProfessionalFragment
                                                              .getDynamicFragment()
                                                              .getDynamicFieldManager();
            // Hands the current DynamicField list to the manager, which builds and stores the
            // resolved values.
            registrationManager.createAndAddResolvedDynamicFields(dynamicFieldManager.getDynamicFields());

        } catch (Exception e) {
            Log.w("RegisterActivity", "Dynamic fields not available yet", e);
        }
    }

    /**
     * Recursively add all resolved dynamic fields to the complete list
     *
     * @param fields the fields to resolve
     * @param resolvedFields the list the resolved values are added to
     * @return the list of resolved values
     */
    private List<JsonObject> resolveDynamicFields(List<DynamicField> fields, List<JsonObject> resolvedFields) {
        // Walks depth-first, adding a parent before its children; children of an unfilled field
        // are skipped even if filled. Example: A filled with children B filled and C unfilled,
        // then D unfilled with child E filled, gives [A, B]. The same list passed in is appended
        // to and returned.
        for (DynamicField field : fields) {
            if (field.isFilled()) {
                resolvedFields.add(field.getResolvedValue());
                if (field.hasChildAttribs()) {
                    resolveDynamicFields(field.getChildAttribs(), resolvedFields);
                }
            }
        }
        return resolvedFields;
    }

    /**
     * PopOrFinish - pops the previous fragment from the back stack if there is one, otherwise leaves the screen
     */
    @Override
    public void onBackPressed() {
        // Fields are saved before the pop so values typed in the current step survive going back;
        // the title is reset whichever fragment is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) { //fragment in the back stack
            addDynamicFieldsToManager(); //add the current dynamic field list the registration manager before going to prev fragment
            setToolbarTitle("registration_title");
            getSupportFragmentManager().popBackStack();
        } else if (autoNavigated && AppNameKt.appIsOneOf(AppName.staffmark)) {
            // Returns RESULT_OK with an empty intent, so the caller sees success without any
            // credentials.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the base activity bar and also swaps the loading view for the content, unlike
     * hideLoadingDialog.
     */
    @Override public void hideLoadingBar() {
        super.hideLoadingBar();
        loadingViewManager.showContent();
    }

    /**
     * Shows the base bar and switches the content back to the loading view, unlike
     * showLoadingDialog.
     */
    @Override public void showLoadingBar() {
        super.showLoadingBar();
        loadingViewManager.startLoading();
    }

    /**
     * Shows the base activity's loading bar without switching the content to the loading view
     */
    public void showLoadingDialog() {
        super.showLoadingBar();
    }

    /**
     * Hides the base activity's loading bar without switching the loading view to the content
     */
    public void hideLoadingDialog() {
        super.hideLoadingBar();
    }

    @Override public void useRegInfo(List<RegistrationInfo> regInfoList) {
        // The manager receives the whole list; nothing is kept on the activity.
        registrationManager.setRegistrationInfo(regInfoList);
    }

    @Override public void showPersonalFragment(boolean one) {
        // With true the personal step replaces the container with no back stack entry, and
        // commitAllowingStateLoss lets it run even after state was saved; with false it is added
        // on top with a back stack entry, so back returns to the previous fragment.
        if (one) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.load_content, registerPersonalFragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .addToBackStack("personal_fragment_transaction")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(R.id.load_content, registerPersonalFragment)
                    .commit();
        }
    }

    @Override public void showApplyQuestions() {
        // Replaces the container without a back stack entry, so back does not return to the
        // previous step from here.
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.load_content, applyQuestionsFragment)
                .commitAllowingStateLoss();
    }

    @Override public void navigateToAppSettings() {
        // Opens the system details page for this app's own package; the result comes back to
        // onActivityResult under REQUEST_PERMISSION_SETTING.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }

    @Override public void startImageHandling() {
        // Delegates to the personal fragment, which owns the image picking flow.
        registerPersonalFragment.startImageHandlingActivity();
    }

    @Override public void onNextButton() {
        // Fields are captured first so the presenter decides the next step against the latest
        // values.
        addDynamicFieldsToManager();
        presenter.handleNextButton();
    }

    @Override public void sendRegistration() {
        presenter.sendRegistrationForm();
    }

    @Override public void setNextButton(boolean state, String text) {
        // The next button lives in the professional fragment, so state and text are forwarded
        // there.
        registerProfessionalFragment.setNextButton(state, text);
    }

    @Override public void signInUser(RegistrationForm registrationForm) {
        // Example: orderID 0 and brandCode "" give an intent with only username and password;
        // orderID 42 and brandCode "X" add both extras.
        Intent intent = new Intent();
        intent.putExtra("username", registrationForm.getUsername());
        intent.putExtra("password", registrationForm.getPassword());
        if (orderID != 0) {
            intent.putExtra("orderId", orderID);
        }
        if (brandCode != null && !brandCode.equals("")) {
            intent.putExtra("brandCode", brandCode);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void linkedInRequestForAccessToken(String authCode) {
        presenter.linkedInRequestForAccessToken(authCode);
    }

    @Override public void loadLinkedInInfo(
            String firstName, String lastName, String email, String imageUrl) {
        // LinkedIn profile data is ignored for staffmark and only prefilled into the personal
        // fragment otherwise.
        if (!AppNameKt.appIsOneOf(AppName.staffmark)) {
            registerPersonalFragment.loadLinkedInInfo(firstName, lastName, email, imageUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded regardless of request code, so the professional fragment must
        // filter the ones it handles.
        if (registerProfessionalFragment != null) {
            registerProfessionalFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets the text of the toolbar for RegisterActivity, does not change when fragment replaced
     *
     * @param title the pseudonym of the text wanting to be displayed
     */
   void setToolbarTitle(String title) {
        // The toolbar is null until onCreate assigns it; the argument is a LanguageManager key,
        // not display text.
        if (toolbar != null) {
            toolbar.setTitle(LanguageManager.getInstance().getString(title));
        }
    }

    @Override
    public void resolveUriAttribute(Uri tempUri, String resolvedAttribName, int field_id){
       Log.d("#6812", "resolveUriAttribute");
        // Records the picked file's URI against the resolved attribute name and field id in the
        // manager.
        registrationManager.resolveFileUpload(tempUri,resolvedAttribName,field_id);
    }

    @Override
    public void resumeUploaded(String fileLocation, String fileName){
        Log.d("6812","resumeUploaded");
        // Records an uploaded file by location and name in the manager.
        registrationManager.resolveFileUpload(fileLocation,fileName);
    }

    @Override
    public void removeFile(int field_id){
        Log.d("6812","removeFile");
        // Clears the manager's resolved attribute for the given field id.
        registrationManager.clearImageResolvedAttribute(field_id);
    }

    @Override
    public boolean isApplyQuestionsWereAnswered() {
        return applyQuestionsWereAnswered;
    }

    @Override
    public boolean isAccountSelected(int selectedId) {
        // True only for the savings account radio button id; any other id counts as not selected.
        return selectedId == R.id.register_savings_account;
    }

    @Override
    public boolean isEmailSelected(int selectedId) {
        return selectedId == R.id.register_email_contact;
    }

    @Override
    public boolean isGenderSelected(int selectedId) {
        // Returns true for any id, so the gender choice is always reported as selected.
        return true;
    }

    @Override
    public boolean isTextSelected(int selectedId) {
        // True only for the text contact radio button id.
        return selectedId == R.id.register_text_contact;
    }
}
