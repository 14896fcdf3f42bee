package com.velvotia.serveturelibrary.provider.model;

import com.google.gson.JsonElement;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers the profile's dynamic fields as they were loaded, so that a save sends only the fields
 * the worker changed. A field is compared by its attribute id and its resolved value.
 */
public class EditProfileDynamicFieldController {

    private final Map<Integer, String> initialValues = new HashMap<>();

    /**
     * Takes the snapshot; a later call replaces it.
     */
    public void saveInitialFields(List<DynamicField> fields) {
        initialValues.clear();
        if (fields == null) {
            return;
        }
        for (DynamicField field : fields) {
            initialValues.put(field.getAttributeId(), valueOf(field));
        }
    }

    /**
     * True when the field's value differs from the snapshot, or the field was not in it.
     */
    public boolean fieldChanged(DynamicField field) {
        if (!initialValues.containsKey(field.getAttributeId())) {
            return true;
        }
        String initial = initialValues.get(field.getAttributeId());
        String current = valueOf(field);
        return initial == null ? current != null : !initial.equals(current);
    }

    private static String valueOf(DynamicField field) {
        JsonElement value = field.getResolvedValue();
        return value == null ? null : value.toString();
    }
}
