/*
 * Drives the professional step of provider registration. Four rows each open a shared multi-select
 * list screen, and the ids chosen there are stored in the RegistrationManager and echoed back as
 * summary labels. The manager comes from the hosting RegisterActivity, so this fragment must be
 * attached to that activity, and it is fetched in onActivityCreated, after the view binding
 * exists. The Next button validates the biography field and, only if it passes, calls the
 * activity's showPaymentFragment; otherwise it shows an error banner and marks the failing views
 * through the base class.
 */
package com.velvotia.staffmark.provider.fragment.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvotia.serveturelibrary.common.registration.activity.RegistrationMultiListActivity;
import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.model.registration.RegistrationManager;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.databinding.ProviderRegisterProfessionalBinding;
import com.velvotia.staffmark.provider.activity.registration.RegisterActivity;

import java.util.ArrayList;
import java.util.List;

public class RegisterProfessionalFragment extends RegisterValidationFragment implements View.OnClickListener{

  private ProviderRegisterProfessionalBinding binding;

  private RegistrationManager registrationManager;
  private RegisterActivity activity;

  /**
   * Request codes passed to startActivityForResult; they must stay distinct because
   * onActivityResult uses them alone to decide which selection the returned ids belong to.
   */
  public static final int KEY_ATTRIBUTES_OFFERED_REQUEST = 8;
  public static final int SPECIALTIES_REQUEST = 9;
  public static final int STATES_LICENSED_REQUEST = 16;
  public static final int VACCINATIONS_REQUEST = 17;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    binding = ProviderRegisterProfessionalBinding.inflate(inflater, container, false);
    binding.registerNextStep.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onNextClick();
      }
    });
    binding.registerLanguagesOffered.setOnClickListener(this);
    binding.registerSpecialties.setOnClickListener(this);
    binding.registerStatsLicense.setOnClickListener(this);
    binding.registerMedicalVaccinations.setOnClickListener(this);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the binding so the fragment does not hold the destroyed view hierarchy; any callback
    // touching binding after this point would fail with a NullPointerException.
    binding = null;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // The base class reads colors here and attaches focus listeners to views tagged for
    // validation, which needs getView() and so relies on onCreateView having already run.
    super.onActivityCreated(savedInstanceState);

    activity = (RegisterActivity) getActivity();
    registrationManager = activity.getRegistrationManager();
    // Restores summary labels from selections the manager already holds, for example when coming
    // back to this step.
    setSelectedText(binding.registerSelectedLanguages, registrationManager.getSelectedLanguages());
    setSelectedText(binding.registerSelectedSpecialties, registrationManager.getSelectedSpecialties());
    setSelectedText(binding.registerSelectedStates, registrationManager.getSelectedStates());
    setSelectedText(binding.registerSelectedVaccinations, registrationManager.getSelectedVaccinations());

  }

  @Override
  public void onClick(View view) {
    // Each row passes its option list, a title and its own request code, so the result comes back
    // to the matching branch of onActivityResult.
    switch (view.getId()) {
      case R.id.register_languages_offered:
        startMultiListActivity(registrationManager.getToLanguagesList(), "Select Languages Offered", KEY_ATTRIBUTES_OFFERED_REQUEST);
        break;
      case R.id.register_medical_vaccinations:
        startMultiListActivity(registrationManager.getVaccinations(), "Select Vaccinations", VACCINATIONS_REQUEST);
        break;
      case R.id.register_specialties:
        startMultiListActivity(registrationManager.getSpecialties(), "Select Specialties", SPECIALTIES_REQUEST);
        break;
      case R.id.register_stats_license:
        startMultiListActivity(registrationManager.getStatesLicensed(), "Select Registered States", STATES_LICENSED_REQUEST);
        break;
    }
  }

  private void onNextClick() {
    boolean validated = validateAndResolveFields();
    if (validated) {
      activity.showPaymentFragment();
      binding.registrationErrorView.setVisibility(View.GONE);
    } else {
      // Scrolls the content back to the top so the error banner, made visible next, is in view.
      binding.registerProfessionalContent.scrollTo(0,0);
      binding.registrationErrorView.setVisibility(View.VISIBLE);
    }
  }

  private void startMultiListActivity(List<ListChoice> listChoice, String title, int request) {
    Intent intent = new Intent(getActivity(), RegistrationMultiListActivity.class);
    // The extra requires an ArrayList, so the list is copied into one whatever List type the
    // manager returns.
    intent.putParcelableArrayListExtra("items", new ArrayList<>(listChoice));
    intent.putExtra("title", title);
    startActivityForResult(intent, request);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled or other non-OK results leave the stored selections and labels unchanged.
    if (resultCode == Activity.RESULT_OK) {
      ArrayList<Integer> selectedIds = data.getIntegerArrayListExtra("list_choices");
      // Stores the returned ids through the setter for that request and then rebuilds the label
      // from the manager, so the text shown is the manager's own formatting of the new selection.
      switch (requestCode) {
        case VACCINATIONS_REQUEST:
          registrationManager.setSelectedVaccinations(selectedIds);
          setSelectedText(binding.registerSelectedVaccinations, registrationManager.getSelectedVaccinations());
          break;
        case STATES_LICENSED_REQUEST:
          registrationManager.setSelectedStateLicenses(selectedIds);
          setSelectedText(binding.registerSelectedStates, registrationManager.getSelectedStates());
          break;
        case SPECIALTIES_REQUEST:
          registrationManager.setSelectedSpecialties(selectedIds);
          setSelectedText(binding.registerSelectedSpecialties, registrationManager.getSelectedSpecialties());
          break;
        case KEY_ATTRIBUTES_OFFERED_REQUEST:
          registrationManager.setSelectedKeyAttributes(selectedIds);
          setSelectedText(binding.registerSelectedLanguages, registrationManager.getSelectedLanguages());
          break;
      }
    }
  }

  private boolean validateAndResolveFields() {
    boolean validated;
    ArrayList<Integer> errors = new ArrayList<>();
    String bio = binding.registerBio.getText().toString();
    // The biography must hold 1 to 1023 characters: an empty field or one of 1024 characters
    // records the field's view id as an error, and only a valid text is saved to the manager under
    // the key "biography".
    if (bio.isEmpty() || bio.length() > 1023) errors.add(binding.registerBio.getId()); else {
      registrationManager.resolveTextItem(bio, "biography");
    }

    validated = errors.size() == 0;

    if (!validated) {setErrorStates(errors);}

    return validated;
  }

  private void setSelectedText(TextView tv, String list) {
    // A null or empty summary hides the label rather than showing blank text.
    if (list != null && !list.isEmpty()) {
      tv.setVisibility(View.VISIBLE);
      tv.setText(list);
    } else tv.setVisibility(View.GONE);
  }
}
