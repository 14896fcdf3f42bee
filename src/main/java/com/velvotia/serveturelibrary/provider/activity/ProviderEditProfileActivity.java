package com.velvotia.serveturelibrary.provider.activity;

import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.JsonPrimitive;
import com.squareup.picasso.Picasso;
import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.accessories.BaseActivity;
import com.velvotia.serveturelibrary.dynamic.fragment.DynamicFieldFragment;
import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.model.ProfileInfoManager;
import com.velvotia.serveturelibrary.model.RegistrationInfo;
import com.velvotia.serveturelibrary.model.UserProfile;
import com.velvotia.serveturelibrary.model.serverRequest.UserProfileDiff;
import com.velvotia.serveturelibrary.provider.EditProfileHolder;
import com.velvotia.serveturelibrary.provider.model.EditProfileController;
import com.velvotia.serveturelibrary.provider.presenter.IProviderEditProfileScreen;
import com.velvotia.serveturelibrary.provider.presenter.ProviderEditProfilePresenter;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.UserAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edits the worker's profile: photo, name, contact details, address, preferred contact, gender
 * when the marketplace asks for it, and the professional fields. Opened with "user_profile"; the
 * loaded profile comes from the Application (EditProfileHolder). Saving returns the changes as
 * "profile_diff". A long press on the photo offers to switch between test and production servers.
 */
public class ProviderEditProfileActivity extends BaseActivity implements IProviderEditProfileScreen {

    private static final int IMAGE_REQUEST_CODE = 2901;
    private static final int PLACE_REQUEST_CODE = 2902;

    private ProviderEditProfilePresenter presenter;

    private ImageView photo;
    private TextView testModeText;
    private EditText firstName;
    private EditText lastName;
    private EditText email;
    private EditText phone;
    private TextView address;
    private RadioGroup contactGroup;
    private RadioGroup genderGroup;
    private final List<Integer> genderButtonIds = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_edit_profile);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(LanguageManager.getInstance().getString(R.string.personal_info_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        photo = findViewById(R.id.edit_profile_photo);
        testModeText = findViewById(R.id.edit_profile_test_mode);
        firstName = findViewById(R.id.edit_profile_first_name);
        lastName = findViewById(R.id.edit_profile_last_name);
        email = findViewById(R.id.edit_profile_email);
        phone = findViewById(R.id.edit_profile_phone);
        address = findViewById(R.id.edit_profile_address);
        contactGroup = findViewById(R.id.edit_profile_contact_group);
        genderGroup = findViewById(R.id.edit_profile_gender_group);

        firstName.setHint(LanguageManager.getInstance().getString(R.string.placeholder_firstname));
        lastName.setHint(LanguageManager.getInstance().getString(R.string.placeholder_lastname));
        email.setHint(LanguageManager.getInstance().getString(R.string.placeholder_email));
        phone.setHint(LanguageManager.getInstance().getString(R.string.placeholder_phone_number));
        ((TextView) findViewById(R.id.edit_profile_contact_title)).setText(LanguageManager.getInstance().getString(R.string.preferred_contact_title));
        ((RadioButton) findViewById(R.id.edit_profile_contact_text)).setText(LanguageManager.getInstance().getString(R.string.preferred_contact_text));
        ((RadioButton) findViewById(R.id.edit_profile_contact_email)).setText(LanguageManager.getInstance().getString(R.string.preferred_contact_email));
        ((RadioButton) findViewById(R.id.edit_profile_contact_both)).setText(LanguageManager.getInstance().getString(R.string.preferred_contact_both));
        Button changePhoto = findViewById(R.id.edit_profile_change_photo);
        changePhoto.setText(LanguageManager.getInstance().getString(R.string.edit_button));
        Button changeAddress = findViewById(R.id.edit_profile_change_address);
        changeAddress.setText(LanguageManager.getInstance().getString(R.string.edit_button));
        Button save = findViewById(R.id.edit_profile_save);
        save.setText(LanguageManager.getInstance().getString(R.string.save_button));

        UserProfile userProfile = getIntent().getParcelableExtra("user_profile");
        if (userProfile == null) {
            userProfile = new UserProfile();
        }
        EditProfileController controller = ((EditProfileHolder) getApplication()).getEditProfileController();
        UserProfileDiff diff = controller != null ? controller.createUserProfileDiff() : new UserProfileDiff(null);
        DynamicFieldFragment dynamicFieldFragment = (DynamicFieldFragment) getSupportFragmentManager().findFragmentById(R.id.edit_profile_dynamic_fragment);
        presenter = new ProviderEditProfilePresenter(this, userProfile, diff, dynamicFieldFragment, true);

        updateUi(userProfile);
        checkContactPreference(controller);
        setTestMode(UserAuth.isTestMode(this));

        // Every edit marks its view, so the save sends only what changed.
        for (EditText field : Arrays.asList(firstName, lastName, email, phone)) {
            field.addTextChangedListener(new ChangeWatcher(field.getId()));
        }
        contactGroup.setOnCheckedChangeListener((group, checkedId) -> presenter.setChangedView(group.getId()));
        genderGroup.setOnCheckedChangeListener((group, checkedId) -> presenter.setChangedView(group.getId()));
        changePhoto.setOnClickListener(v -> presenter.changePhoto());
        changeAddress.setOnClickListener(v -> startActivityForResult(new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY,
                Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS)).build(this), PLACE_REQUEST_CODE));
        save.setOnClickListener(v -> presenter.saveProfileData());
        photo.setOnLongClickListener(v -> {
            presenter.changeTestMode();
            return true;
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        presenter.navigateBack();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                presenter.setProfileImageAttribute(data.getData());
                photo.setImageURI(data.getData());
            }
        } else if (requestCode == PLACE_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                presenter.onPlaceSelected(Autocomplete.getPlaceFromIntent(data));
            }
        } else {
            presenter.setActivityResult(requestCode, resultCode, data);
        }
    }

    //region IProviderEditProfileScreen

    @Override
    public void updateUi(UserProfile profile) {
        firstName.setText(profile.getFirstName());
        lastName.setText(profile.getLastName());
        email.setText(profile.getEmailAddress());
        phone.setText(profile.getPhone());
        address.setText(joinNonEmpty(profile.getAddressLine1(), profile.getCity(), profile.getState(), profile.getZipCode()));
        updateProfilePhoto(profile.getProfilePhotoUrl());
    }

    @Override
    public void updateProfilePhoto(String imgPath) {
        if (imgPath != null && !imgPath.isEmpty()) {
            Picasso.get().load(imgPath).into(photo);
        }
    }

    @Override
    public void startImageHandling() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, IMAGE_REQUEST_CODE);
    }

    @Override
    public void setSelectedAddress(Place place, Address selected) {
        address.setText(selected != null ? selected.getAddressLine(0) : place.getAddress());
    }

    @Override
    public void onRegInfoLoaded(List<RegistrationInfo> registrationInfo) {
        if (registrationInfo == null) {
            return;
        }
        for (RegistrationInfo info : registrationInfo) {
            if ("gender".equals(info.getName()) && info.getChoiceList() != null) {
                genderGroup.removeAllViews();
                genderButtonIds.clear();
                for (ListChoice choice : info.getChoiceList()) {
                    RadioButton button = new RadioButton(this);
                    button.setId(View.generateViewId());
                    button.setText(choice.getName());
                    button.setTag(choice.getId());
                    genderGroup.addView(button);
                    genderButtonIds.add(button.getId());
                    if (choice.isSelected()) {
                        button.setChecked(true);
                    }
                }
                showGender();
            }
        }
    }

    @Override
    public void showGender() {
        genderGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the edited value of a marked view into the changes.
     */
    @Override
    public UserProfileDiff createResolvedItemFromViewId(UserProfileDiff userProfileDiff, UserProfile userProfile, Integer viewId) {
        if (viewId == R.id.edit_profile_first_name) {
            userProfileDiff.addAttribute(new JsonPrimitive(firstName.getText().toString().trim()), "first_name");
        } else if (viewId == R.id.edit_profile_last_name) {
            userProfileDiff.addAttribute(new JsonPrimitive(lastName.getText().toString().trim()), "last_name");
        } else if (viewId == R.id.edit_profile_email) {
            userProfileDiff.addAttribute(new JsonPrimitive(email.getText().toString().trim()), "email_address");
        } else if (viewId == R.id.edit_profile_phone) {
            userProfileDiff.addAttribute(new JsonPrimitive(phone.getText().toString().trim()), "mobile_phone");
        } else if (viewId == R.id.edit_profile_contact_group) {
            presenter.addProfileListAttribute("pref_contact", contactGroup.getCheckedRadioButtonId());
        } else if (viewId == R.id.edit_profile_gender_group) {
            View checked = genderGroup.findViewById(genderGroup.getCheckedRadioButtonId());
            if (checked != null && checked.getTag() instanceof Integer) {
                userProfileDiff.addAttribute(new JsonPrimitive((Integer) checked.getTag()), "gender");
            }
        }
        return userProfileDiff;
    }

    @Override
    public boolean isEmailSelected(int selectedButtonId) {
        return selectedButtonId == R.id.edit_profile_contact_email;
    }

    @Override
    public boolean isTextSelected(int selectedButtonId) {
        return selectedButtonId == R.id.edit_profile_contact_text;
    }

    @Override
    public boolean isBothSelected(int selectedButtonId) {
        return selectedButtonId == R.id.edit_profile_contact_both;
    }

    /**
     * This editor has no bank account fields.
     */
    @Override
    public boolean isAccountSelected(int selectedButtonId) {
        return false;
    }

    @Override
    public boolean isGenderSelected(int selectedButtonId) {
        return genderButtonIds.contains(selectedButtonId);
    }

    @Override
    public void setResultAndClose(String key, UserProfileDiff data) {
        setResult(RESULT_OK, new Intent().putExtra(key, data));
        finish();
    }

    @Override
    public void showTestModeChangerDialog(boolean isTestModeOn) {
        new AlertDialog.Builder(this)
                .setMessage(isTestModeOn ? "Switch to the production server? You will be signed out." : "Switch to the test server? You will be signed out.")
                .setPositiveButton(LanguageManager.getInstance().getString(R.string.alert_popup_OK), (dialog, which) -> presenter.signOutAndChangeTestMode(isTestModeOn))
                .setNegativeButton(LanguageManager.getInstance().getString(R.string.alert_popup_cancel), null)
                .show();
    }

    @Override
    public void setTestMode(boolean isTestModeOn) {
        testModeText.setText("Test server");
        testModeText.setVisibility(isTestModeOn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void restartApp() {
        triggerRebirth(this, null);
    }

    //endregion

    /**
     * Checks the stored contact preference (1 text, 2 e-mail, 3 both, or the choice's name).
     */
    private void checkContactPreference(@Nullable EditProfileController controller) {
        if (controller == null) {
            return;
        }
        String preference = new ProfileInfoManager(controller.getProfileInfo()).getSelectedListChoice("pref_contact");
        if (preference == null) {
            return;
        }
        if (preference.equals("1") || preference.equals(LanguageManager.getInstance().getString(R.string.preferred_contact_text))) {
            contactGroup.check(R.id.edit_profile_contact_text);
        } else if (preference.equals("2") || preference.equals(LanguageManager.getInstance().getString(R.string.preferred_contact_email))) {
            contactGroup.check(R.id.edit_profile_contact_email);
        } else if (preference.equals("3") || preference.equals(LanguageManager.getInstance().getString(R.string.preferred_contact_both))) {
            contactGroup.check(R.id.edit_profile_contact_both);
        }
    }

    private static String joinNonEmpty(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(part);
            }
        }
        return text.toString();
    }

    private class ChangeWatcher implements TextWatcher {
        private final int viewId;

        ChangeWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            presenter.setChangedView(viewId);
        }
    }
}
