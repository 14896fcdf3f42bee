package com.velvotia.serveturelibrary.dynamic.model.dynamicFields;

import android.os.Parcel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.model.ListChoice;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer of any number of choices from a list.
 */
public class MultiListDynamicField extends DynamicField {

    private ArrayList<ListChoice> choiceList;

    public MultiListDynamicField(int attributeId, String name, String displayName, String type,
                                 boolean required, List<ListChoice> choiceList) {
        super(attributeId, name, displayName, type, required);
        this.choiceList = choiceList == null ? new ArrayList<>() : new ArrayList<>(choiceList);
    }

    protected MultiListDynamicField(Parcel in) {
        super(in);
        choiceList = in.createTypedArrayList(ListChoice.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeTypedList(choiceList);
    }

    public static final Creator<MultiListDynamicField> CREATOR = new Creator<MultiListDynamicField>() {
        @Override
        public MultiListDynamicField createFromParcel(Parcel in) {
            return new MultiListDynamicField(in);
        }

        @Override
        public MultiListDynamicField[] newArray(int size) {
            return new MultiListDynamicField[size];
        }
    };

    /**
     * The choices themselves (an ArrayList), so selecting one changes the field.
     */
    public List<ListChoice> getChoiceList() {
        return choiceList;
    }

    /**
     * Selects exactly the choices with these ids.
     */
    public void setSelectedChoices(List<Integer> choiceIds) {
        for (ListChoice choice : choiceList) {
            choice.setSelected(choiceIds != null && choiceIds.contains(choice.getId()));
        }
    }

    @Override
    public boolean isFilled() {
        for (ListChoice choice : choiceList) {
            if (choice.isSelected()) return true;
        }
        return false;
    }

    /**
     * The names of the selected choices, or null when none is selected.
     */
    @Override
    public Object getDefaultTypeValue() {
        List<String> names = new ArrayList<>();
        for (ListChoice choice : choiceList) {
            if (choice.isSelected()) names.add(choice.getName());
        }
        return names.isEmpty() ? null : names;
    }

    @Override
    public JsonObject getResolvedValue() {
        JsonObject value = super.getResolvedValue();
        JsonArray ids = new JsonArray();
        for (ListChoice choice : choiceList) {
            if (choice.isSelected()) ids.add(choice.getId());
        }
        value.add("value", ids);
        return value;
    }
}
