/*
 * Collects the personal step of provider registration: credentials, names, phone, email, preferred
 * contact, profile photo and a home address. Each value that passes validation is written into the
 * RegistrationManager taken from the hosting RegisterActivity. onCreateView builds the form and
 * wires the Places autocomplete widget; onActivityCreated then fetches the manager and calls
 * updateUI, so code that needs the manager depends on that order. An address picked by
 * autocomplete or by current location goes through onPlaceSelected, which geocodes it, stores the
 * coordinates and sets mSelectedValidAddress, the flag that submission checks. For apps other than
 * the listed one, a LinkedIn button opens a WebView whose redirect code is passed to the activity
 * once its state matches.
 */
package com.velvotia.staffmark.provider.fragment.registration;

import static com.velvotia.serveturelibrary.util.AppName.staffmark;
import static com.velvotia.serveturelibrary.util.AppNameKt.appIsOneOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.velvotia.serveturelibrary.common.registration.linkedIn.LinkedInConstants;
import com.velvotia.serveturelibrary.databinding.ProviderRegisterPersonalBinding;
import com.velvotia.serveturelibrary.model.registration.RegistrationManager;
import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.util.AppName;
import com.velvotia.serveturelibrary.util.ChooseProfilePhotoActivity;
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.ExtensionsKt;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.LocationUtil;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.provider.activity.registration.RegisterActivity;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Serves as its own click and radio-group listener, so onClick and onCheckedChanged dispatch by
 * view id. Hint colors, errorColor, textColor, recolorValidationViews and setErrorStates come from
 * RegisterValidationFragment.
 */
public class RegisterPersonalFragment extends RegisterValidationFragment
		implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private static final String TAG = "TAG";
	private static final int CHOOSE_ADDRESS_REQUEST = 9999;
	/**
	 * Matched in onActivityResult to pick out the photo chooser's result from other results
	 * delivered to this fragment.
	 */
	private static final int CHOOSE_PROFILE_PHOTO_REQUEST = 8888;

	/**
	 * Kept as a field so LinkedInWebViewClient can dismiss the dialog once the redirect carries a
	 * code; each button click replaces it with a new dialog.
	 */
	private Dialog linkedIndialog;

	/*
	 * State value sent with the LinkedIn authorization request and expected back on redirect
	 */
	private String linkedInState;

	/*
	 * Phone number passed on creation; when set, the phone field is prefilled and locked
	 */
	private String phoneNumberValue;

	/*
	 * Holds reference to activity in which fragment is added.
	 */
	private RegisterActivity activity;

	/*
	 * Binding for bridging layout with code
	 */
	private ProviderRegisterPersonalBinding binding;

	/**
	 * Shared registration state owned by the activity; null until onActivityCreated, so listeners
	 * and validation rely on that callback having run.
	 */
	private RegistrationManager registrationManager;
	/**
	 * Created only for the listed app, in onActivityCreated; onSetAddressByLocation uses it, and
	 * only that app registers the location button's click.
	 */
	private PlacesClient placesClient;
	/**
	 * True only after a place was geocoded and the manager reports its required address fields
	 * filled; the clear button, autocomplete errors and failed lookups reset it, and validation
	 * rejects the form while it is false.
	 */
	private boolean mSelectedValidAddress = false;
	private Geocoder mGeocoder;
	/**
	 * Looked up by id from the child fragment manager, so the layout must declare it as
	 * place_autocomplete_fragment or the following calls fail on null.
	 */
	private AutocompleteSupportFragment autocompleteFragment;

	/*
	 * Required initialization methods
	 */

	public static RegisterPersonalFragment newInstance(String phoneNumberValue) {
		RegisterPersonalFragment fragment = new RegisterPersonalFragment();
		// Stored directly on the instance; a null value leaves the phone field empty and editable.
		fragment.phoneNumberValue = phoneNumberValue;
		return fragment;
	}

	/*
	 * Inflate layout and initialize references
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned root view
		// itself.
		binding = ProviderRegisterPersonalBinding.inflate(inflater, container, false);

		binding.registerUsername.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		binding.registerUsername.setRawInputType(0x00080000);
		binding.registerPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		binding.registerFirstName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		binding.registerFirstName.setRawInputType(0x00082000);
		binding.registerLastName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		binding.registerLastName.setRawInputType(0x00082000);
		binding.registerPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		binding.registerPhone.setRawInputType(0x00000003);
		// The prefilled number is disabled, so validation reads exactly the value passed to
		// newInstance.
		if (phoneNumberValue != null) {
			binding.registerPhone.setText(phoneNumberValue);
			binding.registerPhone.setEnabled(false);
		}
		binding.registerEmail.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		binding.registerEmail.setRawInputType(0x00080020);

		//Geocoder for resolving city details of a selected place
		mGeocoder = new Geocoder(requireActivity(), Locale.getDefault());

		// Initialize the AutocompleteSupportFragment.
		autocompleteFragment = (AutocompleteSupportFragment)
				getChildFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);

		// Specify the types of place data to return.
		autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME,
				Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS));
		// Restricts autocomplete suggestions to address results rather than businesses or regions.
		autocompleteFragment.setTypeFilter(TypeFilter.ADDRESS);

		//Handle the clear button
		ImageButton clearButton =
				ViewBindings.findChildViewById(autocompleteFragment.getView(), R.id.places_autocomplete_clear_button);
		// The widget's clear button may not be found in its view, so it is wired only when
		// present. Clearing also resets the manager's address and the validity flag, so submission
		// fails until a new place is chosen.
		if (clearButton != null) {
			clearButton.setOnClickListener(view -> {
				registrationManager.setSelectedAddress(null);
				setAddressVisibility(false);
				binding.registerAddressValue.setText("");
				mSelectedValidAddress = false;
				autocompleteFragment.setText("");
				view.setVisibility(View.GONE);
			});
		}

		// Set up a PlaceSelectionListener to handle the response.
		autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
			@Override
			public void onPlaceSelected(@NonNull Place place) {
				// Qualified with the outer class because this anonymous listener has its own
				// method of the same name.
				RegisterPersonalFragment.this.onPlaceSelected(place);
			}

			@Override
			public void onError(@NonNull Status status) {
				// An autocomplete error drops the flag, so submission reports the address as
				// invalid even if an earlier place had been stored.
				mSelectedValidAddress = false;
			}
		});

		// The next and photo buttons both route to onClick; the location button is added there
		// only for the listed app in onActivityCreated.
		binding.registerNextStep.setOnClickListener(this);
		binding.registerNextStep.setBackgroundColor(ColorUtil.getPrimaryColor());
		binding.registerAddPhoto.setOnClickListener(this);
		binding.registerContactRadioGroup.setOnCheckedChangeListener(this);

		// Checked means the user has no middle name: label and field are hidden, and validation
		// skips the middle name while the box stays checked.
		binding.middleNameCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if(isChecked) {
				binding.tvRegisterMiddleName.setVisibility(View.GONE);
				binding.registerMiddleName.setVisibility(View.GONE);
			} else {
				binding.tvRegisterMiddleName.setVisibility(View.VISIBLE);
				binding.registerMiddleName.setVisibility(View.VISIBLE);
			}
		});

		// For every app except the listed one, the LinkedIn button, middle name views and location
		// button are made visible here.
		if(!appIsOneOf(new AppName[] {staffmark})){
			binding.btnLinkedIn.setVisibility(View.VISIBLE);
			binding.tvRegisterMiddleName.setVisibility(View.VISIBLE);
			binding.registerMiddleName.setVisibility(View.VISIBLE);
			binding.middleNameCheckbox.setVisibility(View.VISIBLE);
			binding.fillLocationDataByPosition.setVisibility(View.VISIBLE);

			// A random state is built from the prefix and a UUID with its four hyphens removed,
			// leaving 32 hex characters. It is stored so handleUrl can reject a redirect whose
			// state differs.
			String state = "linkedin" + UUID.randomUUID().toString().replace("-", "");
			linkedInState = state;

			// Query values are appended as they are, without URL encoding, so the constants must
			// already be valid in a URL.
			String authUrl = LinkedInConstants.INSTANCE.getAUTHURL() + "?response_type=code&client_id=" + LinkedInConstants.INSTANCE.getCLIENT_ID() + "&scope=" + LinkedInConstants.INSTANCE.getSCOPE() + "&state=" + state + "&redirect_uri=" + LinkedInConstants.INSTANCE.getREDIRECT_URI();
			// authUrl is captured once, so every click reopens sign-in with the same state value.
			binding.btnLinkedIn.setOnClickListener(view -> setupLinkedinWebviewDialog(authUrl));
		}

		//Localize strings
		binding.registerAddPhoto.setText(LanguageManager.getInstance().getString(R.string.add_photo_button));
		binding.tvPhotoDescription.setText(LanguageManager.getInstance().getString(R.string.add_photo_description));
		binding.textView69.setText(LanguageManager.getInstance().getString(R.string.personal_info_title));
		binding.registerUsername.setHint(LanguageManager.getInstance().getString(R.string.placeholder_username));
		binding.registerPassword.setHint(LanguageManager.getInstance().getString(R.string.placeholder_password));
		binding.registerFirstName.setHint(LanguageManager.getInstance().getString(R.string.placeholder_firstname));
		binding.registerLastName.setHint(LanguageManager.getInstance().getString(R.string.placeholder_lastname));
		binding.registerPhone.setHint(LanguageManager.getInstance().getString(R.string.placeholder_phone_number));
		binding.registerEmail.setHint(LanguageManager.getInstance().getString(R.string.placeholder_email));
		binding.tvRegisterUsername.setText(LanguageManager.getInstance().getString(R.string.placeholder_username));
		binding.tvRegisterPassword.setText(LanguageManager.getInstance().getString(R.string.placeholder_password));
		binding.tvRegisterFirstName.setText(LanguageManager.getInstance().getString(R.string.placeholder_firstname));
		binding.tvRegisterLastName.setText(LanguageManager.getInstance().getString(R.string.placeholder_lastname));
		binding.tvRegisterPhone.setText(LanguageManager.getInstance().getString(R.string.placeholder_phone_number));
		binding.tvRegisterEmail.setText(LanguageManager.getInstance().getString(R.string.placeholder_email));
		binding.registerPrefContactText.setText(LanguageManager.getInstance().getString(R.string.preferred_contact_title));
		binding.registerTextContact.setText(LanguageManager.getInstance().getString(R.string.registration_personal_text));
		binding.registerEmailContact.setText(LanguageManager.getInstance().getString(R.string.registration_personal_email));
		binding.registerBothContact.setText(LanguageManager.getInstance().getString(R.string.registration_personal_both));
		binding.registerNoneContact.setText(LanguageManager.getInstance().getString(R.string.preferred_contact_none));
		binding.registerAddressLabel.setText(LanguageManager.getInstance().getString(R.string.address));
		binding.registerNextStep.setText(LanguageManager.getInstance().getString(R.string.next_button));

		return binding.getRoot();
	}

	/**
	 * Builds a new dialog and WebView per call. JavaScript is enabled for the sign-in page, and
	 * LinkedInWebViewClient intercepts the redirect instead of loading it.
	 */
	private void setupLinkedinWebviewDialog(String url) {
		linkedIndialog = new Dialog(requireActivity());
		WebView webView = new WebView(requireContext());

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new RegisterPersonalFragment.LinkedInWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);

		linkedIndialog.setContentView(webView);
		linkedIndialog.show();
	}

	/*
	 * Re-checks location permissions and service availability
	 */

	@Override
	public void onResume() {
		super.onResume();

		// Rechecked on each resume so permission or location setting changes made elsewhere take
		// effect. The activity field is already set, because onActivityCreated runs before
		// onResume.
		if (appIsOneOf(new AppName[] {staffmark})) {
			Boolean showAddressHelper = LocationUtil.checkLocationServices(activity)
					&& LocationUtil.checkLocationPermission(activity);

			binding.fillLocationDataByPosition.setVisibility(showAddressHelper ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Asks the geocoder for up to 50 results and takes the first as the base, copying into it the
	 * first non-null locality found in the list. Example: result 0 lacks a locality and result 2
	 * has one, so result 0 is returned with result 2's locality. Returns null when nothing is
	 * found and passes on IOException.
	 */
	private Address getCityDetailsByCoordinates(double latitude, double longitude) throws IOException {
		List<Address> addresses = mGeocoder.getFromLocation(latitude, longitude, 50);

		if (addresses == null || addresses.isEmpty()) {
			return null;
		} else {
			Address finalAddress = addresses.get(0);
			for (Address address : addresses) {
				if (address.getLocality() != null) {
					finalAddress.setLocality(address.getLocality());
					break;
				}
			}
			return finalAddress;
		}
	}

	private void onPlaceSelected(Place place) {
		// A place without coordinates is ignored silently, leaving the previous address and
		// validity flag as they were.
		if (place.getLatLng() == null) return;
		try {

			// Geocoding runs before any state is written, so an IOException leaves the earlier
			// coordinates and address untouched, and the catch clears the validity flag.
			Address address = getCityDetailsByCoordinates(place.getLatLng().latitude,
					place.getLatLng().longitude);
			registrationManager.latitude =  place.getLatLng().latitude;
			registrationManager.longitude = place.getLatLng().longitude;
			// The address may be null when the geocoder found nothing; validity is then left to
			// the manager's required-field check.
			registrationManager.setSelectedAddress(address);
			setAddressVisibility(true);
			binding.registerAddressValue.setText(place.getAddress());

			mSelectedValidAddress = registrationManager.areRequiredAddressFieldsFilled();
		} catch (IOException e) {
			e.printStackTrace();
			mSelectedValidAddress = false;
		}
	}
	/*
	 * Saves default hint colors and obtains instance of registration manager
	 */

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		editTextHintColor = binding.registerUsername.getHintTextColors();
		// The cast requires the host to be a RegisterActivity; the manager and the fragment
		// navigation both come from it.
		activity = (RegisterActivity) getActivity();

		if (appIsOneOf(new AppName[] {staffmark})) {
			placesClient = Places.createClient(activity);
			binding.fillLocationDataByPosition.setOnClickListener(this);
		}

		// Must be assigned before updateUI, which reads the manager throughout.
		registrationManager = activity.getRegistrationManager();

		updateUI();
	}

	/*
	 * Click listener for this fragment
	 */

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.register_next_step) {
			onFormSubmitted();
		} else if (id == R.id.register_add_photo) {
			checkStoragePermission();
		} else if (id == R.id.fill_location_data_by_position) {
			onSetAddressByLocation();
		}
	}


	/*
	 * Stores and shows the profile photo returned by the photo chooser
	 */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result from the photo chooser is handled, and its intent is expected to carry
		// the image URI. The URI is stored under the profile_picture key and shown in the preview.
		if (requestCode == CHOOSE_PROFILE_PHOTO_REQUEST && resultCode == Activity.RESULT_OK) {
			Uri imageUri = data.getData();

			registrationManager.resolveProfileImage(imageUri, "profile_picture");
			binding.registerProfileImage.setImageURI(imageUri);
		}
	}

	/*
	 * Updates all the components of this fragment
	 */

	private void updateUI() {
		// Shows the photo section only when the manager asks for a profile image.
		binding.profileContainer.setVisibility(registrationManager.showProfileImage() ? View.VISIBLE : View.GONE);

		if (registrationManager != null) {
			// Labels and hints come from the manager's display names, keyed by the same attribute
			// names that validation later resolves.
			String usernameName = registrationManager.getDisplayNameProfileItem("username");
			binding.tvRegisterUsername.setText(usernameName);
			binding.registerUsername.setHint(usernameName);

			String passwordName = registrationManager.getDisplayNameProfileItem("password");
			binding.tvRegisterPassword.setText(passwordName);
			binding.registerPassword.setHint(passwordName);

			String firstNameName = registrationManager.getDisplayNameProfileItem("first_name");
			binding.tvRegisterFirstName.setText(firstNameName);
			binding.registerFirstName.setHint(firstNameName);

			String lastNameName = registrationManager.getDisplayNameProfileItem("last_name");
			binding.tvRegisterLastName.setText(lastNameName);
			binding.registerLastName.setHint(lastNameName);

			String phoneName = registrationManager.getDisplayNameProfileItem("mobile_phone");
			binding.tvRegisterPhone.setText(phoneName);
			binding.registerPhone.setHint(phoneName);

			String emailName = registrationManager.getDisplayNameProfileItem("email_address");
			binding.tvRegisterEmail.setText(emailName);
			binding.registerEmail.setHint(emailName);

			if(appIsOneOf(new AppName[] {staffmark})) {
				// An id of -1 from getAttributeIdForName is treated as the attribute being absent,
				// which hides the middle name views and checkbox.
				boolean hasMiddleName = registrationManager.getAttributeIdForName("middle_name") != -1;
				if(hasMiddleName) {
					binding.tvRegisterMiddleName.setVisibility(View.VISIBLE);
					binding.registerMiddleName.setVisibility(View.VISIBLE);
					binding.middleNameCheckbox.setVisibility(View.VISIBLE);
				} else {
					binding.tvRegisterMiddleName.setVisibility(View.GONE);
					binding.registerMiddleName.setVisibility(View.GONE);
					binding.middleNameCheckbox.setVisibility(View.GONE);
				}
			}

			// Input length for each field is capped at the maximum the manager reports for the
			// matching key.
			setMaxLengthFilter(binding.registerUsername, "username");
			setMaxLengthFilter(binding.registerPassword, "password");
			setMaxLengthFilter(binding.registerFirstName, "first_name");
			setMaxLengthFilter(binding.registerLastName, "last_name");
			setMaxLengthFilter(binding.registerMiddleName, "middle_name");
			setMaxLengthFilter(binding.registerPhone, "mobile_phone");
			setMaxLengthFilter(binding.registerEmail, "email_address");
		}
	}

	private void setMaxLengthFilter(EditText editText, String key) {
		ExtensionsKt.setMaxLengthFilter(editText, registrationManager.getAttributeMaxLength(key));
	}

	/*
	 * Starts activity for retrieving image
	 */

	public void startImageHandlingActivity() {
		// The chosen image comes back in onActivityResult under CHOOSE_PROFILE_PHOTO_REQUEST.
		Intent intent = new Intent(getActivity(), ChooseProfilePhotoActivity.class);
		startActivityForResult(intent, CHOOSE_PROFILE_PHOTO_REQUEST);
	}

	private void checkStoragePermission() {
		// Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES; earlier versions use
		// READ_EXTERNAL_STORAGE.
		String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
				Manifest.permission.READ_MEDIA_IMAGES :
				Manifest.permission.READ_EXTERNAL_STORAGE;

		// Without the permission this only requests it; the chooser opens here only when the
		// permission is already granted.
		if (ActivityCompat.checkSelfPermission(requireActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(requireActivity(), new String[]{ permission }, 666);
		} else {
			startImageHandlingActivity();
		}
	}

	/*
	 * This method verifies whenever a fields is empty or not. If fields is empty appropriate text view is colored in error color.
	 */

	private boolean validateAndResolveFields() {
		// Every field is checked even after an earlier failure, so all errors are marked together.
		// Values that pass are written to the manager at once, so a rejected form can still leave
		// some fields stored.
		boolean isValid = true;
		List<Integer> errors = new ArrayList<>();

		boolean hasMiddleName = registrationManager.getAttributeIdForName("middle_name") != -1;

		// A missing photo counts as an error only when the manager requires a profile image.
		if (registrationManager.showProfileImage() && registrationManager.isProfilePictureMissing()) {
			errors.add(binding.registerProfileImage.getId());
		}

		String username = binding.registerUsername.getText().toString().trim();

		// An empty username fails; when ConfigInfo says usernames are emails, it must also match
		// the email pattern.
		if (username.isEmpty() || (ConfigInfo.shouldUserNameAsEmail() && !Patterns.EMAIL_ADDRESS.matcher(username).matches())) {
			errors.add(binding.registerUsername.getId());
		} else {
			registrationManager.resolveTextItem(username, "username");
		}

		String password = binding.registerPassword.getText().toString().trim();

		// Length is measured after trimming: "abc12 " becomes five characters and fails, while
		// "abc123" passes and clears the error text.
		if (password.length() < 6) {
			binding.registerPassword.setError("The app requires 6 character passwords");
			errors.add(binding.registerPassword.getId());
		} else {
			registrationManager.resolveTextItem(password, "password");
			binding.registerPassword.setError(null);
		}

		String firstName = binding.registerFirstName.getText().toString().trim();

		if (firstName.isEmpty()) {
			errors.add(binding.registerFirstName.getId());
		} else {
			registrationManager.resolveTextItem(firstName, "first_name");
		}

		String lastName = binding.registerLastName.getText().toString().trim();

		if (lastName.isEmpty()) {
			errors.add(binding.registerLastName.getId());
		} else {
			registrationManager.resolveTextItem(lastName, "last_name");
		}

		String phone = binding.registerPhone.getText().toString().trim();

		// Only length is checked, from 10 to 19 characters after trimming: "5551234567" passes,
		// and any 20-character value fails.
		if (phone.length() < 10 || phone.length() >= 20) {
			errors.add(binding.registerPhone.getId());
		} else {
			registrationManager.resolveTextItem(phone, "mobile_phone");
		}

		String email = binding.registerEmail.getText().toString().trim();

		// An empty email fails the pattern as well, so this field is always required.
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			errors.add(binding.registerEmail.getId());
		} else {
			registrationManager.resolveTextItem(email, "email_address");
		}

		// For the listed app, a middle name is required when the manager has the attribute and the
		// checkbox is unchecked. Other apps treat it as optional and store it only when not empty.
		if(appIsOneOf(new AppName[] {staffmark})) {
			String middleName = binding.registerMiddleName.getText().toString().trim();

			if(hasMiddleName && (!binding.middleNameCheckbox.isChecked())) {
				if (middleName.isEmpty()) {
					errors.add(binding.registerMiddleName.getId());
				} else {
					registrationManager.resolveTextItem(middleName, "middle_name");
				}
			}
		} else if (!binding.middleNameCheckbox.isChecked()) {
			String middleName = binding.registerMiddleName.getText().toString().trim();
			if (!middleName.isEmpty()) {
				registrationManager.resolveTextItem(middleName, "middle_name");
			}
		}

		// Maps options to codes: text 1, email 2, both 3, none 0. No selection returns -1 and
		// marks the section label as the error.
		int preferredContactId = binding.registerContactRadioGroup.getCheckedRadioButtonId();

		if (preferredContactId == R.id.register_text_contact) {
			registrationManager.resolveRadioButton(1, "pref_contact");
		} else if (preferredContactId == R.id.register_email_contact) {
			registrationManager.resolveRadioButton(2, "pref_contact");
		} else if (preferredContactId == R.id.register_both_contact) {
			registrationManager.resolveRadioButton(3, "pref_contact");
		} else if (preferredContactId == R.id.register_none_contact) {
			registrationManager.resolveRadioButton(0, "pref_contact");
		} else {
			errors.add(R.id.register_pref_contact_text);
		}

		// The address error is keyed by the autocomplete fragment's container id.
		if(!mSelectedValidAddress) {
			errors.add(autocompleteFragment.getId());
		}

		// Runs on every attempt, before setErrorStates marks this attempt's errors.
		recolorValidationViews();

		if (errors.size() > 0) {
			isValid = false;
			setErrorStates(errors);
		}

		return isValid;
	}

	/*
	 * Listens for click action from button and validating input.
	 */

	private void onFormSubmitted() {
		// A valid form moves on to the professional step; otherwise the error banner shows and the
		// content scrolls to the top, where it sits.
		if (validateAndResolveFields()) {
			activity.showProfessionalFragment();
			binding.registerPersonalErrorView.setVisibility(View.GONE);
		} else {
			binding.registerPersonalErrorView.setVisibility(View.VISIBLE);
			binding.providerRegisterPersonalContent.scrollTo(0, 0);

			// The address label is colored only when no address text is shown; an address shown
			// but judged incomplete leaves the label as it is.
			if(binding.registerAddressValue.getText().toString().isEmpty()) {
				binding.registerAddressLabel.setTextColor(errorColor);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		// Any contact choice restores the label's normal color, undoing the error color from a
		// failed submission.
		if (radioGroup.getId() == binding.registerContactRadioGroup.getId()) {
			binding.registerPrefContactText.setTextColor(textColor);
		}
	}

	private void setAddressVisibility(boolean shouldBeVisible) {
		if(shouldBeVisible) {
			binding.registerAddressValue.setVisibility(View.VISIBLE);
		}
		else {
			binding.registerAddressValue.setVisibility(View.GONE);
		}
	}

	/**
	 * Same field set as the autocomplete widget, so onPlaceSelected gets coordinates and an
	 * address from either source.
	 */
	private static final List<Place.Field> placeFields = Arrays.asList(
			Place.Field.ID,
			Place.Field.NAME,
			Place.Field.LAT_LNG,
			Place.Field.ADDRESS,
			Place.Field.ADDRESS_COMPONENTS);

	private void onSetAddressByLocation() {
		RegisterActivity activity = (RegisterActivity) getActivity();
		// Returns without doing anything when the fragment is detached from its activity.
		if (activity == null) return;

		FindCurrentPlaceRequest request = FindCurrentPlaceRequest.newInstance(placeFields);
		Task<FindCurrentPlaceResponse> placeResponse = placesClient.findCurrentPlace(request);

		// The loading dialog is hidden at the end of the completion listener on every path,
		// whether the lookup succeeds or not.
		activity.showLoadingDialog();

		placeResponse.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				FindCurrentPlaceResponse response = task.getResult();
				if (response != null && !response.getPlaceLikelihoods().isEmpty()) {
					// The first likelihood is used as the current place; it is geocoded through
					// onPlaceSelected and its address is shown in the autocomplete field.
					Place place = response.getPlaceLikelihoods().get(0).getPlace();
					onPlaceSelected(place);
					autocompleteFragment.setText(place.getAddress());
				} else {
					mSelectedValidAddress = false;
				}
			} else {
				mSelectedValidAddress = false;
			}
			activity.hideLoadingDialog();
		});
	}

	public void loadLinkedInInfo(String firstName, String lastName, String email, String imageUrl) {
		// Posted to the UI thread so callers on other threads can use it. The image URL is stored
		// as the profile picture in the manager and loaded into the preview with Picasso.
		requireActivity().runOnUiThread(() -> {
			binding.registerFirstName.setText(firstName);
			binding.registerLastName.setText(lastName);
			binding.registerEmail.setText(email);

			registrationManager.resolveProfileImage(Uri.parse(imageUrl), "profile_picture");

			Picasso.get().load(imageUrl)
					.into(binding.registerProfileImage);

		});
	}

	/**
	 * Two overrides share one rule: the request-based method serves Android N and later, and the
	 * string method serves older versions. URLs that start with the redirect URI are handled here
	 * and not loaded (true); all others load normally.
	 */
	private class LinkedInWebViewClient extends WebViewClient {
		@RequiresApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			if (request.getUrl().toString().startsWith(LinkedInConstants.INSTANCE.getREDIRECT_URI())) {
				handleUrl(request.getUrl().toString());

				// The dialog closes only when a code came back, so an error redirect leaves it
				// open.
				if (request.getUrl().toString().contains("?code=")) {
					linkedIndialog.dismiss();
				}

				return true;
			}
			return false;
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith(LinkedInConstants.INSTANCE.getREDIRECT_URI())) {
				handleUrl(url);

				if (url.contains("?code=")) {
					linkedIndialog.dismiss();
				}

				return true;
			}

			return false;
		}

		private void handleUrl(String urlString) {
			Uri uri = Uri.parse(urlString);
			// A code is passed to the activity only when the returned state equals the stored one;
			// a missing or different state is logged and dropped.
			if (urlString.contains("code")) {
				String authorizationToken = uri.getQueryParameter("code");
				String returnedState = uri.getQueryParameter("state");
				if (linkedInState == null || !linkedInState.equals(returnedState)) {
					Log.e("Error: ", "LinkedIn state does not match");
					return;
				}

				activity.linkedInRequestForAccessToken(authorizationToken);

			} else if (urlString.contains("error")) {
				String errorType = uri.getQueryParameter("error");
				Log.e("Error: ", errorType);
			}
		}
	}
}
