/*
 * Gives typed, non-null access to the twenty-one required child views of the
 * provider_register_professional layout, whose root is a LinearLayout. Both inflate methods end in
 * bind, which looks the children up one by one in the order of the fields and builds the binding
 * only after the last lookup succeeds. The first id that cannot be found is reported in a
 * NullPointerException and no binding is returned. The fields are final and set once in the
 * private constructor, so a binding never points at a different view later.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.provider.view.RegistrationErrorView;
import com.velvotia.staffmark.R;

public final class ProviderRegisterProfessionalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText registerBio;

  /**
   * registerLanguagesOffered is typed only as a LinearLayout, so callers get the container API and
   * this binding offers nothing about its children; the same holds for
   * registerMedicalVaccinations, registerSpecialties, registerSpecialtiesLinear and
   * registerStatsLicense.
   */
  @NonNull
  public final LinearLayout registerLanguagesOffered;

  /**
   * registerMaxTravelDistance is an EditText, so its value arrives as text; this class does no
   * parsing or range checks on it.
   */
  @NonNull
  public final EditText registerMaxTravelDistance;

  @NonNull
  public final LinearLayout registerMedicalVaccinations;

  /**
   * registerNextStep is the only Button bound here, and this class attaches no click handling to
   * it.
   */
  @NonNull
  public final Button registerNextStep;

  /**
   * registerProfessionalContent is the ScrollView itself, so callers can scroll it
   * programmatically.
   */
  @NonNull
  public final ScrollView registerProfessionalContent;

  /**
   * The four registerSelected fields are plain TextViews; nothing in this class links them to the
   * LinearLayout containers.
   */
  @NonNull
  public final TextView registerSelectedLanguages;

  @NonNull
  public final TextView registerSelectedSpecialties;

  @NonNull
  public final TextView registerSelectedStates;

  @NonNull
  public final TextView registerSelectedVaccinations;

  @NonNull
  public final LinearLayout registerSpecialties;

  @NonNull
  public final LinearLayout registerSpecialtiesLinear;

  @NonNull
  public final LinearLayout registerStatsLicense;

  @NonNull
  public final RegistrationErrorView registrationErrorView;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final TextView textView57;

  @NonNull
  public final TextView textView58;

  @NonNull
  public final TextView textView59;

  @NonNull
  public final TextView textView60;

  @NonNull
  public final TextView textView62;

  @NonNull
  public final TextView textView69;

  /**
   * Every argument comes from a successful lookup in bind, the only caller of this private
   * constructor, so no field is ever null.
   */
  private ProviderRegisterProfessionalBinding(@NonNull LinearLayout rootView,
      @NonNull EditText registerBio, @NonNull LinearLayout registerLanguagesOffered,
      @NonNull EditText registerMaxTravelDistance,
      @NonNull LinearLayout registerMedicalVaccinations, @NonNull Button registerNextStep,
      @NonNull ScrollView registerProfessionalContent,
      @NonNull TextView registerSelectedLanguages,
      @NonNull TextView registerSelectedSpecialties,
      @NonNull TextView registerSelectedStates,
      @NonNull TextView registerSelectedVaccinations,
      @NonNull LinearLayout registerSpecialties, @NonNull LinearLayout registerSpecialtiesLinear,
      @NonNull LinearLayout registerStatsLicense,
      @NonNull RegistrationErrorView registrationErrorView, @NonNull TextView textView56,
      @NonNull TextView textView57, @NonNull TextView textView58, @NonNull TextView textView59,
      @NonNull TextView textView60, @NonNull TextView textView62, @NonNull TextView textView69) {
    this.rootView = rootView;
    this.registerBio = registerBio;
    this.registerLanguagesOffered = registerLanguagesOffered;
    this.registerMaxTravelDistance = registerMaxTravelDistance;
    this.registerMedicalVaccinations = registerMedicalVaccinations;
    this.registerNextStep = registerNextStep;
    this.registerProfessionalContent = registerProfessionalContent;
    this.registerSelectedLanguages = registerSelectedLanguages;
    this.registerSelectedSpecialties = registerSelectedSpecialties;
    this.registerSelectedStates = registerSelectedStates;
    this.registerSelectedVaccinations = registerSelectedVaccinations;
    this.registerSpecialties = registerSpecialties;
    this.registerSpecialtiesLinear = registerSpecialtiesLinear;
    this.registerStatsLicense = registerStatsLicense;
    this.registrationErrorView = registrationErrorView;
    this.textView56 = textView56;
    this.textView57 = textView57;
    this.textView58 = textView58;
    this.textView59 = textView59;
    this.textView60 = textView60;
    this.textView62 = textView62;
    this.textView69 = textView69;
  }

  /**
   * Returns the same LinearLayout that bind received, so placing getRoot on a screen shows all the
   * bound views.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderRegisterProfessionalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderRegisterProfessionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView call below does it instead, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.provider_register_professional, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderRegisterProfessionalBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is used for the error message.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so when a break happens id still holds the id
      // that failed; findChildViewById searches the root's descendants, not the root itself.
      id = R.id.register_bio;
      EditText registerBio = ViewBindings.findChildViewById(rootView, id);
      if (registerBio == null) {
        break missingId;
      }

      id = R.id.register_languages_offered;
      LinearLayout registerLanguagesOffered = ViewBindings.findChildViewById(rootView, id);
      if (registerLanguagesOffered == null) {
        break missingId;
      }

      id = R.id.register_max_travel_distance;
      EditText registerMaxTravelDistance = ViewBindings.findChildViewById(rootView, id);
      if (registerMaxTravelDistance == null) {
        break missingId;
      }

      id = R.id.register_medical_vaccinations;
      LinearLayout registerMedicalVaccinations = ViewBindings.findChildViewById(rootView, id);
      if (registerMedicalVaccinations == null) {
        break missingId;
      }

      id = R.id.register_next_step;
      Button registerNextStep = ViewBindings.findChildViewById(rootView, id);
      if (registerNextStep == null) {
        break missingId;
      }

      id = R.id.register_professional_content;
      ScrollView registerProfessionalContent = ViewBindings.findChildViewById(rootView, id);
      if (registerProfessionalContent == null) {
        break missingId;
      }

      id = R.id.register_selected_languages;
      TextView registerSelectedLanguages = ViewBindings.findChildViewById(rootView, id);
      if (registerSelectedLanguages == null) {
        break missingId;
      }

      id = R.id.register_selected_specialties;
      TextView registerSelectedSpecialties = ViewBindings.findChildViewById(rootView, id);
      if (registerSelectedSpecialties == null) {
        break missingId;
      }

      id = R.id.register_selected_states;
      TextView registerSelectedStates = ViewBindings.findChildViewById(rootView, id);
      if (registerSelectedStates == null) {
        break missingId;
      }

      id = R.id.register_selected_vaccinations;
      TextView registerSelectedVaccinations = ViewBindings.findChildViewById(rootView, id);
      if (registerSelectedVaccinations == null) {
        break missingId;
      }

      id = R.id.register_specialties;
      LinearLayout registerSpecialties = ViewBindings.findChildViewById(rootView, id);
      if (registerSpecialties == null) {
        break missingId;
      }

      id = R.id.register_specialties_linear;
      LinearLayout registerSpecialtiesLinear = ViewBindings.findChildViewById(rootView, id);
      if (registerSpecialtiesLinear == null) {
        break missingId;
      }

      id = R.id.register_stats_license;
      LinearLayout registerStatsLicense = ViewBindings.findChildViewById(rootView, id);
      if (registerStatsLicense == null) {
        break missingId;
      }

      // registration_error_view must resolve to a RegistrationErrorView from the library module; a
      // view of another class at that id would throw ClassCastException on this assignment rather
      // than the missing-view error.
      id = R.id.registration_error_view;
      RegistrationErrorView registrationErrorView = ViewBindings.findChildViewById(rootView, id);
      if (registrationErrorView == null) {
        break missingId;
      }

      // The textView fields carry only numbered ids; they are looked up and required exactly like
      // the named views.
      id = R.id.textView56;
      TextView textView56 = ViewBindings.findChildViewById(rootView, id);
      if (textView56 == null) {
        break missingId;
      }

      id = R.id.textView57;
      TextView textView57 = ViewBindings.findChildViewById(rootView, id);
      if (textView57 == null) {
        break missingId;
      }

      id = R.id.textView58;
      TextView textView58 = ViewBindings.findChildViewById(rootView, id);
      if (textView58 == null) {
        break missingId;
      }

      id = R.id.textView59;
      TextView textView59 = ViewBindings.findChildViewById(rootView, id);
      if (textView59 == null) {
        break missingId;
      }

      id = R.id.textView60;
      TextView textView60 = ViewBindings.findChildViewById(rootView, id);
      if (textView60 == null) {
        break missingId;
      }

      id = R.id.textView62;
      TextView textView62 = ViewBindings.findChildViewById(rootView, id);
      if (textView62 == null) {
        break missingId;
      }

      // As the last lookup, a miss here means all twenty previous ones succeeded; the message then
      // names textView69.
      id = R.id.textView69;
      TextView textView69 = ViewBindings.findChildViewById(rootView, id);
      if (textView69 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException even when all twenty-one children were found.
      return new ProviderRegisterProfessionalBinding((LinearLayout) rootView, registerBio,
          registerLanguagesOffered, registerMaxTravelDistance, registerMedicalVaccinations,
          registerNextStep, registerProfessionalContent, registerSelectedLanguages,
          registerSelectedSpecialties, registerSelectedStates, registerSelectedVaccinations,
          registerSpecialties, registerSpecialtiesLinear, registerStatsLicense,
          registrationErrorView, textView56, textView57, textView58, textView59, textView60,
          textView62, textView69);
    }
    // Example: with textView62 absent, getResourceName yields a name ending in id/textView62, and
    // the exception message is that name after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
