package com.velvotia.serveturelibrary.dynamic;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.CheckBoxDynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.CountDynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.FileUploadDynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.ImageDynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.MultiListDynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.SingleListDynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.TextDynamicField;
import com.velvotia.serveturelibrary.model.Attribute;
import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.model.RegistrationInfo;
import com.velvotia.serveturelibrary.model.response.ProfileInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes dynamic fields from what the server describes: a request's action attributes, the
 * profile's professional fields and the sign-up form's fields. The attribute's type picks the
 * field: "count" and "radius" a CountDynamicField, "single_list", "multi_list", "checkbox",
 * "image" and "signature" (ImageDynamicField), "file" (FileUploadDynamicField); any other type
 * ("text", "location_list", ...) a TextDynamicField. Choices are copied, so selecting one never
 * changes the attribute it came from.
 */
public final class DynamicFieldsFactory {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /** Sign-up fields asked on the personal and payment steps, not on the professional one. */
    private static final Set<String> NOT_PROFESSIONAL = new HashSet<>(Arrays.asList(
            "username", "password", "first_name", "middle_name", "last_name", "email", "email_address",
            "mobile_phone", "pref_contact", "profile_picture", "address_line1", "address_line2", "city",
            "state", "zip_code", "erecruit_owner_id", "dd_acct_type", "dd_acct_number", "dd_route_number"));

    private DynamicFieldsFactory() {
    }

    //region Action attributes

    public static List<DynamicField> createFromActionAttributesForServiceRequest(List<Attribute> attributes) {
        return fromAttributes(attributes, false);
    }

    public static List<DynamicField> createFromActionAttributesForSupervisorSignOff(List<Attribute> attributes) {
        return fromAttributes(attributes, true);
    }

    public static List<DynamicField> createFromActionAttributesForRequesterReview(List<Attribute> attributes) {
        return fromAttributes(attributes, false);
    }

    public static List<DynamicField> createFromActionAttributesForDynamicFilter(List<Attribute> attributes) {
        return fromAttributes(attributes, false);
    }

    /**
     * The attributes in their order.
     */
    private static List<DynamicField> fromAttributes(List<Attribute> attributes, boolean signOff) {
        List<DynamicField> fields = new ArrayList<>();
        if (attributes == null) return fields;
        List<Attribute> sorted = new ArrayList<>(attributes);
        Collections.sort(sorted, Comparator.comparingInt(Attribute::getOrder));
        for (Attribute attribute : sorted) {
            DynamicField field = fromAttribute(attribute);
            field.setSignOff(signOff);
            fields.add(field);
        }
        return fields;
    }

    private static DynamicField fromAttribute(Attribute a) {
        String type = a.getType() == null ? "text" : a.getType();
        String text = a.getDefaultText();
        boolean hasText = text != null && !text.isEmpty();
        switch (type) {
            case "count":
            case "radius":
                return new CountDynamicField(a.getAttributeId(), a.getName(), a.getDisplayName(), type,
                        a.isRequired(), a.getDefaultCount(), a.getMinAmount(), a.getMaxAmount());
            case "single_list":
                return new SingleListDynamicField(a.getAttributeId(), a.getName(), a.getDisplayName(), type,
                        a.isRequired(), copy(a.getChoiceList()));
            case "multi_list":
                return new MultiListDynamicField(a.getAttributeId(), a.getName(), a.getDisplayName(), type,
                        a.isRequired(), copy(a.getChoiceList()));
            case "checkbox":
                return new CheckBoxDynamicField(a.getAttributeId(), a.getName(), a.getDisplayName(), type,
                        a.isRequired(), "true".equalsIgnoreCase(text));
            case "image":
            case "signature":
                return new ImageDynamicField(a.getAttributeId(), a.getName(), a.getDisplayName(), type,
                        a.isRequired(), a.getAttributeId(), hasText ? text : null);
            case "file":
                return new FileUploadDynamicField(a.getAttributeId(), a.getName(), a.getDisplayName(), type,
                        a.isRequired(), hasText ? text : null);
            default:
                return new TextDynamicField(a.getAttributeId(), a.getName(), a.getDisplayName(), type,
                        a.isRequired(), text, a.getMaxAmount());
        }
    }

    private static List<ListChoice> copy(List<ListChoice> choices) {
        List<ListChoice> copies = new ArrayList<>();
        if (choices == null) return copies;
        for (ListChoice choice : choices) {
            copies.add(new ListChoice(choice.getId(), choice.getName(), choice.isSelected()));
        }
        return copies;
    }

    //endregion

    //region Profile

    /**
     * The profile's professional fields: the entries whose data is an attribute object, e.g.
     * {"name": "skills", "data": {"attribute_id": 40, "display_name": "Skills", "type": "multi_list",
     * "choice_list": [...], "value": [3, 5]}}. The answer is in "value_text" (text, file key,
     * picture path) or "value" (a number, a flag, a choice id or a list of choice ids); child
     * fields are attribute objects in "child_attribs". Entries with plain data (names, phone, ...)
     * are not dynamic fields.
     */
    public static List<DynamicField> createFromProfileInfo(List<ProfileInfo> profileInfo) {
        List<DynamicField> fields = new ArrayList<>();
        if (profileInfo == null) return fields;
        for (ProfileInfo info : profileInfo) {
            JsonElement data = info.getData();
            if (data != null && data.isJsonObject()) {
                fields.add(fromJson(data.getAsJsonObject(), info.getName()));
            }
        }
        return fields;
    }

    private static DynamicField fromJson(JsonObject json, String name) {
        Attribute a = GSON.fromJson(json, Attribute.class);
        if (a.getName() == null) a.setName(name);
        if (!json.has("attribute_id") && json.has("attrib_id")) {
            a.setAttributeId(json.get("attrib_id").getAsInt());
        }
        if (json.has("value_text") && !json.get("value_text").isJsonNull()) {
            a.setDefaultText(json.get("value_text").getAsString());
        }
        JsonElement value = json.get("value");
        if (value != null && !value.isJsonNull()) {
            if (value.isJsonArray()) {
                List<Integer> ids = new ArrayList<>();
                for (JsonElement id : value.getAsJsonArray()) ids.add(id.getAsInt());
                select(a, ids);
            } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
                a.setDefaultText(String.valueOf(value.getAsBoolean()));
            } else if (value.isJsonPrimitive() && "single_list".equals(a.getType())) {
                select(a, Collections.singletonList(value.getAsInt()));
            } else if (value.isJsonPrimitive()) {
                a.setDefaultCount(value.getAsInt());
            }
        }
        DynamicField field = fromAttribute(a);
        if (json.has("child_attribs") && json.get("child_attribs").isJsonArray()) {
            for (JsonElement child : json.getAsJsonArray("child_attribs")) {
                if (child.isJsonObject()) field.getChildAttribs().add(fromJson(child.getAsJsonObject(), null));
            }
        }
        return field;
    }

    private static void select(Attribute a, List<Integer> ids) {
        if (a.getChoiceList() == null) return;
        for (ListChoice choice : a.getChoiceList()) {
            choice.setSelected(ids.contains(choice.getId()));
        }
    }

    //endregion

    //region Sign-up

    /**
     * The professional step's fields: every configured attribute (one with an attribute id) that
     * the personal and payment steps do not ask for. "resume" is a document upload; a field with
     * choices is a multi-choice list; any other is text of at most its configured length.
     */
    public static List<DynamicField> createFromRegistrationInfo(List<RegistrationInfo> registrationInfo) {
        List<DynamicField> fields = new ArrayList<>();
        if (registrationInfo == null) return fields;
        for (RegistrationInfo info : registrationInfo) {
            if (info.getAttribId() < 0 || info.getName() == null || NOT_PROFESSIONAL.contains(info.getName())) {
                continue;
            }
            if ("resume".equals(info.getName())) {
                fields.add(new FileUploadDynamicField(info.getAttribId(), info.getName(), info.getDisplayName(),
                        "file", info.isRequired(), null));
            } else if (info.getChoiceList() != null && !info.getChoiceList().isEmpty()) {
                fields.add(new MultiListDynamicField(info.getAttribId(), info.getName(), info.getDisplayName(),
                        "multi_list", info.isRequired(), copy(info.getChoiceList())));
            } else {
                fields.add(new TextDynamicField(info.getAttribId(), info.getName(), info.getDisplayName(),
                        "text", info.isRequired(), null, info.getMaxLength()));
            }
        }
        return fields;
    }

    //endregion
}
