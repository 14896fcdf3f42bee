package com.velvotia.serveturelibrary.model.registration;

import android.location.Address;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.common.registration.RegisterPresenter;
import com.velvotia.serveturelibrary.dynamic.DynamicFieldsFactory;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.model.RegistrationInfo;
import com.velvotia.serveturelibrary.model.response.Marketplace;
import com.velvotia.serveturelibrary.model.serverRequest.RegistrationForm;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.LanguageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects a new worker's answers across the registration steps and turns them into the
 * RegistrationForm that is sent. Each answer is kept as a resolved attribute
 * {"attrib_id", "name", "value_text"} (or "value" for numbers and id lists), keyed by its name, so
 * a later answer replaces an earlier one. Picked files (the profile photo, documents of the
 * professional step) wait in the form's upload list until the presenter has uploaded them and
 * reported their file keys.
 */
public class RegistrationManager {

    //region Names of the configured fields

    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String PROFILE_PICTURE = "profile_picture";
    private static final String PREFERRED_CONTACT = "pref_contact";
    private static final String ACCOUNT_TYPE = "dd_acct_type";
    private static final String LANGUAGES = "to_languages";
    private static final String VACCINATIONS = "vaccinations";
    private static final String SPECIALTIES = "specialties";
    private static final String STATES_LICENSED = "states_licensed";

    //endregion

    /** Set by the personal step before setSelectedAddress. */
    public double latitude;
    public double longitude;

    private final RegisterPresenter presenter;
    private List<RegistrationInfo> registrationInfo = new ArrayList<>();
    private final Map<String, JsonObject> resolvedAttributes = new LinkedHashMap<>();
    private final List<JsonObject> resolvedDynamicFields = new ArrayList<>();
    private List<DynamicField> professionalDynamicFields;
    /** Files still to upload, by the attribute they answer. */
    private final Map<String, Uri> pendingUploads = new LinkedHashMap<>();
    /** The attribute each upload field of the professional step answers, by field id. */
    private final Map<Integer, String> uploadFieldAttributes = new HashMap<>();
    private Address selectedAddress;

    public RegistrationManager(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    //region Configured fields

    public void setRegistrationInfo(List<RegistrationInfo> registrationInfo) {
        this.registrationInfo = registrationInfo == null ? new ArrayList<>() : registrationInfo;
        professionalDynamicFields = null;
    }

    private RegistrationInfo infoFor(String name) {
        for (RegistrationInfo info : registrationInfo) {
            if (name.equals(info.getName())) return info;
        }
        return null;
    }

    /**
     * The field's configured label; without one, the language file's text for the name.
     */
    public String getDisplayNameProfileItem(String name) {
        RegistrationInfo info = infoFor(name);
        if (info != null && info.getDisplayName() != null && !info.getDisplayName().isEmpty()) {
            return info.getDisplayName();
        }
        return LanguageManager.getInstance().getString(name);
    }

    /**
     * The attribute id of the configured field, or -1 when the form has no such field.
     */
    public int getAttributeIdForName(String name) {
        RegistrationInfo info = infoFor(name);
        return info == null ? -1 : info.getAttribId();
    }

    /**
     * The configured length limit; a field without one may be as long as the user likes.
     */
    public int getAttributeMaxLength(String name) {
        RegistrationInfo info = infoFor(name);
        return info != null && info.getMaxLength() > 0 ? info.getMaxLength() : Integer.MAX_VALUE;
    }

    /**
     * The fields of the professional step, built once per registration info. The same field
     * objects come back each time, so answers survive going back and forth.
     */
    public List<DynamicField> getProfessionalDynamicFields() {
        if (professionalDynamicFields == null) {
            professionalDynamicFields = new ArrayList<>(DynamicFieldsFactory.createFromRegistrationInfo(registrationInfo));
        }
        return professionalDynamicFields;
    }

    //endregion

    //region Answers

    private JsonObject resolve(String name) {
        JsonObject attribute = new JsonObject();
        int id = getAttributeIdForName(name);
        if (id == -1) {
            // Upload fields of the professional step are named by their attribute id
            try {
                id = Integer.parseInt(name);
            } catch (NumberFormatException ignored) {
            }
        }
        if (id != -1) attribute.addProperty("attrib_id", id);
        attribute.addProperty("name", name);
        resolvedAttributes.put(name, attribute);
        return attribute;
    }

    public void resolveTextItem(String value, String name) {
        resolve(name).addProperty("value_text", value);
    }

    public void resolveCountItem(int value, String name) {
        resolve(name).addProperty("value", value);
    }

    /**
     * The account type comes as the checked radio button's view id (savings or checking). The
     * preferred contact comes as a code, 1 text, 2 email, 3 both, 0 none; a view id there is
     * turned into that code. Any other field stores the number as given.
     */
    public void resolveRadioButton(int value, String name) {
        if (ACCOUNT_TYPE.equals(name)) {
            resolveTextItem(presenter.accountSelected(value) ? "savings" : "checking", name);
        } else if (PREFERRED_CONTACT.equals(name) && (value < 0 || value > 3)) {
            boolean text = presenter.textSelected(value);
            boolean email = presenter.emailSelected(value);
            resolveCountItem(text && email ? 3 : text ? 1 : email ? 2 : 0, name);
        } else {
            resolveCountItem(value, name);
        }
    }

    /**
     * A picture from the web (LinkedIn) is stored by its address; a picture on the device is
     * uploaded with the form.
     */
    public void resolveProfileImage(Uri uri, String name) {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            pendingUploads.remove(name);
            resolveTextItem(uri.toString(), name);
        } else {
            resolvedAttributes.remove(name);
            pendingUploads.put(name, uri);
        }
    }

    public boolean showProfileImage() {
        return infoFor(PROFILE_PICTURE) != null;
    }

    public boolean isProfilePictureMissing() {
        return !pendingUploads.containsKey(PROFILE_PICTURE) && !resolvedAttributes.containsKey(PROFILE_PICTURE);
    }

    /**
     * A document picked in upload field fieldId, answering attribute attribName; it is uploaded
     * with the form.
     */
    public void resolveFileUpload(Uri uri, String attribName, int fieldId) {
        String previous = uploadFieldAttributes.put(fieldId, attribName);
        if (previous != null) pendingUploads.remove(previous);
        resolvedAttributes.remove(attribName);
        pendingUploads.put(attribName, uri);
    }

    /**
     * An upload finished: the file named fileName (the attribute it answers) is stored under the
     * file key fileLocation.
     */
    public void resolveFileUpload(String fileLocation, String fileName) {
        pendingUploads.remove(fileName);
        resolveTextItem(fileLocation, fileName);
    }

    /**
     * The user removed the document of upload field fieldId.
     */
    public void clearImageResolvedAttribute(int fieldId) {
        String attribName = uploadFieldAttributes.remove(fieldId);
        if (attribName != null) {
            pendingUploads.remove(attribName);
            resolvedAttributes.remove(attribName);
        }
    }

    /**
     * Replaces the answers of the professional step with the filled fields, including the filled
     * child fields of each filled field.
     */
    public void createAndAddResolvedDynamicFields(List<DynamicField> dynamicFields) {
        resolvedDynamicFields.clear();
        addFilledFields(dynamicFields);
    }

    private void addFilledFields(List<DynamicField> fields) {
        if (fields == null) return;
        for (DynamicField field : fields) {
            if (field.isFilled()) {
                resolvedDynamicFields.add(field.getResolvedValue());
                if (field.hasChildAttribs()) addFilledFields(field.getChildAttribs());
            }
        }
    }

    //endregion

    //region Address

    /**
     * The address picked for latitude and longitude; null clears it. Its street, city, state and
     * postal code become answers, and the presenter looks up the nearest branch.
     */
    public void setSelectedAddress(Address address) {
        selectedAddress = address;
        if (address == null) {
            resolvedAttributes.remove("address_line1");
            resolvedAttributes.remove("city");
            resolvedAttributes.remove("state");
            resolvedAttributes.remove("zip_code");
            return;
        }
        String street = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getThoroughfare();
        if (street != null) resolveTextItem(street, "address_line1");
        if (address.getLocality() != null) resolveTextItem(address.getLocality(), "city");
        if (address.getAdminArea() != null) resolveTextItem(address.getAdminArea(), "state");
        if (address.getPostalCode() != null) resolveTextItem(address.getPostalCode(), "zip_code");
        presenter.onUserAddressSelected(latitude, longitude);
    }

    /**
     * True when an address with a city, a state and a postal code is picked.
     */
    public boolean areRequiredAddressFieldsFilled() {
        return selectedAddress != null
                && notEmpty(selectedAddress.getLocality())
                && notEmpty(selectedAddress.getAdminArea())
                && notEmpty(selectedAddress.getPostalCode());
    }

    private static boolean notEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    //endregion

    //region Choice lists of the professional step

    private List<ListChoice> choicesOf(String name) {
        RegistrationInfo info = infoFor(name);
        return info == null || info.getChoiceList() == null ? Collections.emptyList() : info.getChoiceList();
    }

    private String selectedNames(String name) {
        StringBuilder names = new StringBuilder();
        for (ListChoice choice : choicesOf(name)) {
            if (!choice.isSelected()) continue;
            if (names.length() > 0) names.append(", ");
            names.append(choice.getName());
        }
        return names.toString();
    }

    /**
     * Marks exactly the given choices selected and stores their ids as the answer.
     */
    private void select(String name, List<Integer> ids) {
        JsonArray value = new JsonArray();
        for (ListChoice choice : choicesOf(name)) {
            choice.setSelected(ids != null && ids.contains(choice.getId()));
            if (choice.isSelected()) value.add(choice.getId());
        }
        resolve(name).add("value", value);
    }

    public List<ListChoice> getToLanguagesList() {
        return choicesOf(LANGUAGES);
    }

    public List<ListChoice> getVaccinations() {
        return choicesOf(VACCINATIONS);
    }

    public List<ListChoice> getSpecialties() {
        return choicesOf(SPECIALTIES);
    }

    public List<ListChoice> getStatesLicensed() {
        return choicesOf(STATES_LICENSED);
    }

    /** The selected choices as "A, B"; empty when none is selected. */
    public String getSelectedLanguages() {
        return selectedNames(LANGUAGES);
    }

    public String getSelectedVaccinations() {
        return selectedNames(VACCINATIONS);
    }

    public String getSelectedSpecialties() {
        return selectedNames(SPECIALTIES);
    }

    public String getSelectedStates() {
        return selectedNames(STATES_LICENSED);
    }

    public void setSelectedKeyAttributes(ArrayList<Integer> ids) {
        select(LANGUAGES, ids);
    }

    public void setSelectedVaccinations(ArrayList<Integer> ids) {
        select(VACCINATIONS, ids);
    }

    public void setSelectedSpecialties(ArrayList<Integer> ids) {
        select(SPECIALTIES, ids);
    }

    public void setSelectedStateLicenses(ArrayList<Integer> ids) {
        select(STATES_LICENSED, ids);
    }

    //endregion

    //region Form

    private String textOf(String name) {
        JsonObject attribute = resolvedAttributes.get(name);
        return attribute == null || !attribute.has("value_text") ? null : attribute.get("value_text").getAsString();
    }

    /**
     * The form as answered so far, for the selected marketplace (the default one when none is
     * selected), with the files still to upload.
     */
    public RegistrationForm createRegistrationForm() {
        RegistrationForm form = new RegistrationForm();
        form.setUsername(textOf(USERNAME));
        form.setPassword(textOf(PASSWORD));
        Marketplace marketplace = Config.getInstance().getSelectedMarketplace();
        if (marketplace == null) marketplace = Config.getInstance().getDefaultMarketplace();
        if (marketplace != null) form.setMarketPlaceId(marketplace.getID());
        form.setLatitude(latitude);
        form.setLongitude(longitude);
        // The password goes only in its own field, never among the profile attributes.
        List<JsonObject> attributes = new ArrayList<>();
        for (Map.Entry<String, JsonObject> attribute : resolvedAttributes.entrySet()) {
            if (!PASSWORD.equals(attribute.getKey())) attributes.add(attribute.getValue());
        }
        form.setAttribList(attributes);
        form.setResolvedDynamicFields(new ArrayList<>(resolvedDynamicFields));
        for (Map.Entry<String, Uri> upload : pendingUploads.entrySet()) {
            form.addFileUpload(upload.getKey(), upload.getValue());
        }
        return form;
    }

    //endregion
}
