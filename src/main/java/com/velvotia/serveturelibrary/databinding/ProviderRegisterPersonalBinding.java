/*
 * Gives typed, final access to the views of the provider_register_personal layout. These views
 * include text inputs and their captions, contact radio buttons, a circular profile image and a
 * RegistrationErrorView. Both inflate overloads inflate the layout and pass the root to bind. bind
 * looks up each required child in a fixed order and either builds the binding or throws, naming
 * the first ID it could not find. A binding keeps no state beyond the references bind found, and
 * getRoot returns the LinearLayout that bind received.
 */
package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.provider.view.RegistrationErrorView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances are immutable after construction: every field is final and only the private
 * constructor assigns them.
 */
public final class ProviderRegisterPersonalBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout there; a root of another type throws
   * ClassCastException before any binding exists.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is final and non-null, because bind calls the constructor only after
   * all 41 lookups succeed, so callers can use them without null checks.
   */
  @NonNull
  public final Button btnLinkedIn;

  @NonNull
  public final ImageView fillLocationDataByPosition;

  @NonNull
  public final CheckBox middleNameCheckbox;

  @NonNull
  public final LinearLayout newAddressContainer;

  @NonNull
  public final LinearLayout oldAddressContainer;

  @NonNull
  public final LinearLayout profileContainer;

  @NonNull
  public final LinearLayout providerRegisterFormContainer;

  /**
   * Found below the root by the child lookup, so this ScrollView is a different view from the
   * LinearLayout that getRoot returns.
   */
  @NonNull
  public final ScrollView providerRegisterPersonalContent;

  @NonNull
  public final Button registerAddPhoto;

  @NonNull
  public final EditText registerAddress1;

  @NonNull
  public final EditText registerAddress2;

  @NonNull
  public final TextView registerAddressLabel;

  @NonNull
  public final TextView registerAddressValue;

  @NonNull
  public final RadioButton registerBothContact;

  @NonNull
  public final EditText registerCity;

  /**
   * Held as a field separate from the four contact RadioButtons below; the binding itself does not
   * link the group to those buttons.
   */
  @NonNull
  public final RadioGroup registerContactRadioGroup;

  @NonNull
  public final EditText registerEmail;

  @NonNull
  public final RadioButton registerEmailContact;

  @NonNull
  public final EditText registerFirstName;

  @NonNull
  public final EditText registerLastName;

  @NonNull
  public final EditText registerMiddleName;

  @NonNull
  public final Button registerNextStep;

  @NonNull
  public final RadioButton registerNoneContact;

  @NonNull
  public final EditText registerPassword;

  /**
   * Typed as this library's own RegistrationErrorView, so callers reach its methods without
   * casting.
   */
  @NonNull
  public final RegistrationErrorView registerPersonalErrorView;

  @NonNull
  public final EditText registerPhone;

  @NonNull
  public final TextView registerPrefContactText;

  /**
   * Typed as CircleImageView from the de.hdodenhof circleimageview library rather than a platform
   * ImageView.
   */
  @NonNull
  public final CircleImageView registerProfileImage;

  /**
   * AutoCompleteTextView extends EditText, so the text calls used on the other inputs work here as
   * well.
   */
  @NonNull
  public final AutoCompleteTextView registerState;

  @NonNull
  public final RadioButton registerTextContact;

  @NonNull
  public final EditText registerUsername;

  @NonNull
  public final EditText registerZipCode;

  @NonNull
  public final TextView textView69;

  @NonNull
  public final TextView tvPhotoDescription;

  @NonNull
  public final TextView tvRegisterEmail;

  @NonNull
  public final TextView tvRegisterFirstName;

  @NonNull
  public final TextView tvRegisterLastName;

  @NonNull
  public final TextView tvRegisterMiddleName;

  @NonNull
  public final TextView tvRegisterPassword;

  @NonNull
  public final TextView tvRegisterPhone;

  @NonNull
  public final TextView tvRegisterUsername;

  /**
   * Private, so instances come only from bind; the argument order must match the call in bind
   * exactly, because many neighbouring parameters share a type and a swap would still compile.
   */
  private ProviderRegisterPersonalBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLinkedIn, @NonNull ImageView fillLocationDataByPosition,
      @NonNull CheckBox middleNameCheckbox, @NonNull LinearLayout newAddressContainer,
      @NonNull LinearLayout oldAddressContainer, @NonNull LinearLayout profileContainer,
      @NonNull LinearLayout providerRegisterFormContainer,
      @NonNull ScrollView providerRegisterPersonalContent, @NonNull Button registerAddPhoto,
      @NonNull EditText registerAddress1, @NonNull EditText registerAddress2,
      @NonNull TextView registerAddressLabel, @NonNull TextView registerAddressValue,
      @NonNull RadioButton registerBothContact, @NonNull EditText registerCity,
      @NonNull RadioGroup registerContactRadioGroup, @NonNull EditText registerEmail,
      @NonNull RadioButton registerEmailContact, @NonNull EditText registerFirstName,
      @NonNull EditText registerLastName, @NonNull EditText registerMiddleName,
      @NonNull Button registerNextStep, @NonNull RadioButton registerNoneContact,
      @NonNull EditText registerPassword, @NonNull RegistrationErrorView registerPersonalErrorView,
      @NonNull EditText registerPhone, @NonNull TextView registerPrefContactText,
      @NonNull CircleImageView registerProfileImage, @NonNull AutoCompleteTextView registerState,
      @NonNull RadioButton registerTextContact, @NonNull EditText registerUsername,
      @NonNull EditText registerZipCode, @NonNull TextView textView69,
      @NonNull TextView tvPhotoDescription, @NonNull TextView tvRegisterEmail,
      @NonNull TextView tvRegisterFirstName, @NonNull TextView tvRegisterLastName,
      @NonNull TextView tvRegisterMiddleName, @NonNull TextView tvRegisterPassword,
      @NonNull TextView tvRegisterPhone, @NonNull TextView tvRegisterUsername) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind.
    this.rootView = rootView;
    this.btnLinkedIn = btnLinkedIn;
    this.fillLocationDataByPosition = fillLocationDataByPosition;
    this.middleNameCheckbox = middleNameCheckbox;
    this.newAddressContainer = newAddressContainer;
    this.oldAddressContainer = oldAddressContainer;
    this.profileContainer = profileContainer;
    this.providerRegisterFormContainer = providerRegisterFormContainer;
    this.providerRegisterPersonalContent = providerRegisterPersonalContent;
    this.registerAddPhoto = registerAddPhoto;
    this.registerAddress1 = registerAddress1;
    this.registerAddress2 = registerAddress2;
    this.registerAddressLabel = registerAddressLabel;
    this.registerAddressValue = registerAddressValue;
    this.registerBothContact = registerBothContact;
    this.registerCity = registerCity;
    this.registerContactRadioGroup = registerContactRadioGroup;
    this.registerEmail = registerEmail;
    this.registerEmailContact = registerEmailContact;
    this.registerFirstName = registerFirstName;
    this.registerLastName = registerLastName;
    this.registerMiddleName = registerMiddleName;
    this.registerNextStep = registerNextStep;
    this.registerNoneContact = registerNoneContact;
    this.registerPassword = registerPassword;
    this.registerPersonalErrorView = registerPersonalErrorView;
    this.registerPhone = registerPhone;
    this.registerPrefContactText = registerPrefContactText;
    this.registerProfileImage = registerProfileImage;
    this.registerState = registerState;
    this.registerTextContact = registerTextContact;
    this.registerUsername = registerUsername;
    this.registerZipCode = registerZipCode;
    this.textView69 = textView69;
    this.tvPhotoDescription = tvPhotoDescription;
    this.tvRegisterEmail = tvRegisterEmail;
    this.tvRegisterFirstName = tvRegisterFirstName;
    this.tvRegisterLastName = tvRegisterLastName;
    this.tvRegisterMiddleName = tvRegisterMiddleName;
    this.tvRegisterPassword = tvRegisterPassword;
    this.tvRegisterPhone = tvRegisterPhone;
    this.tvRegisterUsername = tvRegisterUsername;
  }

  /**
   * Returns the LinearLayout that bind received, not the ScrollView field; this is the view to
   * place on screen when the binding was inflated without attaching.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderRegisterPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a
    // container and is left for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderRegisterPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lets the inflater build layout params for the root; the
    // inflater never attaches here, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.provider_register_personal, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException,
      // so callers asking to attach must pass a parent.
      parent.addView(root);
    }
    // The freshly inflated root goes through the same checks as any view handed to bind directly.
    return bind(root);
  }

  @NonNull
  public static ProviderRegisterPersonalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block ends in a return, so control reaches the error code after it only through
    // a break, with id still holding the ID whose lookup failed.
    missingId: {
      // id is reassigned before each lookup so that, at any break, it names exactly the view that
      // was just found missing.
      id = R.id.btnLinkedIn;
      // findChildViewById is generic, so the cast to Button happens at this assignment; a view of
      // a different type under this ID throws ClassCastException rather than taking the missing-ID
      // path.
      Button btnLinkedIn = ViewBindings.findChildViewById(rootView, id);
      if (btnLinkedIn == null) {
        break missingId;
      }

      id = R.id.fill_location_data_by_position;
      ImageView fillLocationDataByPosition = ViewBindings.findChildViewById(rootView, id);
      if (fillLocationDataByPosition == null) {
        break missingId;
      }

      id = R.id.middleNameCheckbox;
      CheckBox middleNameCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (middleNameCheckbox == null) {
        break missingId;
      }

      // Both address containers are required; a layout lacking either one fails bind like any
      // other missing view.
      id = R.id.new_address_container;
      LinearLayout newAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (newAddressContainer == null) {
        break missingId;
      }

      id = R.id.old_address_container;
      LinearLayout oldAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (oldAddressContainer == null) {
        break missingId;
      }

      id = R.id.profile_container;
      LinearLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.provider_register_form_container;
      LinearLayout providerRegisterFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (providerRegisterFormContainer == null) {
        break missingId;
      }

      id = R.id.provider_register_personal_content;
      // If this ScrollView is missing, the seven lookups before it have already run, and their
      // results are discarded when the error is thrown.
      ScrollView providerRegisterPersonalContent = ViewBindings.findChildViewById(rootView, id);
      if (providerRegisterPersonalContent == null) {
        break missingId;
      }

      id = R.id.register_add_photo;
      Button registerAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (registerAddPhoto == null) {
        break missingId;
      }

      id = R.id.register_address_1;
      EditText registerAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (registerAddress1 == null) {
        break missingId;
      }

      id = R.id.register_address_2;
      EditText registerAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (registerAddress2 == null) {
        break missingId;
      }

      id = R.id.register_address_label;
      TextView registerAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (registerAddressLabel == null) {
        break missingId;
      }

      id = R.id.register_address_value;
      TextView registerAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (registerAddressValue == null) {
        break missingId;
      }

      id = R.id.register_both_contact;
      RadioButton registerBothContact = ViewBindings.findChildViewById(rootView, id);
      if (registerBothContact == null) {
        break missingId;
      }

      id = R.id.register_city;
      EditText registerCity = ViewBindings.findChildViewById(rootView, id);
      if (registerCity == null) {
        break missingId;
      }

      id = R.id.register_contact_radio_group;
      // The group is required on its own; a layout that has the buttons but nothing at this ID
      // still fails.
      RadioGroup registerContactRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (registerContactRadioGroup == null) {
        break missingId;
      }

      id = R.id.register_email;
      EditText registerEmail = ViewBindings.findChildViewById(rootView, id);
      if (registerEmail == null) {
        break missingId;
      }

      id = R.id.register_email_contact;
      RadioButton registerEmailContact = ViewBindings.findChildViewById(rootView, id);
      if (registerEmailContact == null) {
        break missingId;
      }

      id = R.id.register_first_name;
      EditText registerFirstName = ViewBindings.findChildViewById(rootView, id);
      if (registerFirstName == null) {
        break missingId;
      }

      id = R.id.register_last_name;
      EditText registerLastName = ViewBindings.findChildViewById(rootView, id);
      if (registerLastName == null) {
        break missingId;
      }

      id = R.id.register_middle_name;
      // Like every lookup, this checks only that the view exists; visibility and entered text are
      // never read here.
      EditText registerMiddleName = ViewBindings.findChildViewById(rootView, id);
      if (registerMiddleName == null) {
        break missingId;
      }

      id = R.id.register_next_step;
      Button registerNextStep = ViewBindings.findChildViewById(rootView, id);
      if (registerNextStep == null) {
        break missingId;
      }

      id = R.id.register_none_contact;
      RadioButton registerNoneContact = ViewBindings.findChildViewById(rootView, id);
      if (registerNoneContact == null) {
        break missingId;
      }

      id = R.id.register_password;
      EditText registerPassword = ViewBindings.findChildViewById(rootView, id);
      if (registerPassword == null) {
        break missingId;
      }

      id = R.id.register_personal_error_view;
      // The cast to RegistrationErrorView happens here as well, so the layout must declare that
      // class or a subclass at this ID; any other view there fails with ClassCastException.
      RegistrationErrorView registerPersonalErrorView = ViewBindings.findChildViewById(rootView, id);
      if (registerPersonalErrorView == null) {
        break missingId;
      }

      id = R.id.register_phone;
      EditText registerPhone = ViewBindings.findChildViewById(rootView, id);
      if (registerPhone == null) {
        break missingId;
      }

      id = R.id.register_pref_contact_text;
      TextView registerPrefContactText = ViewBindings.findChildViewById(rootView, id);
      if (registerPrefContactText == null) {
        break missingId;
      }

      id = R.id.register_profile_image;
      // The same rule holds for CircleImageView: a view of any other class at this ID fails the
      // cast.
      CircleImageView registerProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (registerProfileImage == null) {
        break missingId;
      }

      id = R.id.register_state;
      // An EditText here would fail this cast, since not every EditText is an
      // AutoCompleteTextView.
      AutoCompleteTextView registerState = ViewBindings.findChildViewById(rootView, id);
      if (registerState == null) {
        break missingId;
      }

      id = R.id.register_text_contact;
      RadioButton registerTextContact = ViewBindings.findChildViewById(rootView, id);
      if (registerTextContact == null) {
        break missingId;
      }

      id = R.id.register_username;
      EditText registerUsername = ViewBindings.findChildViewById(rootView, id);
      if (registerUsername == null) {
        break missingId;
      }

      id = R.id.register_zip_code;
      EditText registerZipCode = ViewBindings.findChildViewById(rootView, id);
      if (registerZipCode == null) {
        break missingId;
      }

      id = R.id.textView69;
      TextView textView69 = ViewBindings.findChildViewById(rootView, id);
      if (textView69 == null) {
        break missingId;
      }

      id = R.id.tv_photo_description;
      TextView tvPhotoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoDescription == null) {
        break missingId;
      }

      id = R.id.tv_register_email;
      TextView tvRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterEmail == null) {
        break missingId;
      }

      id = R.id.tv_register_first_name;
      TextView tvRegisterFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterFirstName == null) {
        break missingId;
      }

      id = R.id.tv_register_last_name;
      TextView tvRegisterLastName = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterLastName == null) {
        break missingId;
      }

      id = R.id.tv_register_middle_name;
      TextView tvRegisterMiddleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterMiddleName == null) {
        break missingId;
      }

      id = R.id.tv_register_password;
      TextView tvRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterPassword == null) {
        break missingId;
      }

      id = R.id.tv_register_phone;
      TextView tvRegisterPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterPhone == null) {
        break missingId;
      }

      id = R.id.tv_register_username;
      // Last lookup; only once it passes does control reach the constructor call below.
      TextView tvRegisterUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterUsername == null) {
        break missingId;
      }

      // Lookups run in the listed order, alphabetical by ID name. With register_email (17th) and
      // tv_register_email (35th) both absent, only register_email is reported, and adding it back
      // just exposes the next failure.
      return new ProviderRegisterPersonalBinding((LinearLayout) rootView, btnLinkedIn,
          fillLocationDataByPosition, middleNameCheckbox, newAddressContainer, oldAddressContainer,
          profileContainer, providerRegisterFormContainer, providerRegisterPersonalContent,
          registerAddPhoto, registerAddress1, registerAddress2, registerAddressLabel,
          registerAddressValue, registerBothContact, registerCity, registerContactRadioGroup,
          registerEmail, registerEmailContact, registerFirstName, registerLastName,
          registerMiddleName, registerNextStep, registerNoneContact, registerPassword,
          registerPersonalErrorView, registerPhone, registerPrefContactText, registerProfileImage,
          registerState, registerTextContact, registerUsername, registerZipCode, textView69,
          tvPhotoDescription, tvRegisterEmail, tvRegisterFirstName, tvRegisterLastName,
          tvRegisterMiddleName, tvRegisterPassword, tvRegisterPhone, tvRegisterUsername);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/entry, so the
    // message names the layout ID rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException instead of returning null, so a partially filled binding
    // never exists; callers that want to recover must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
