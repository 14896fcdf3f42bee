package com.velvotia.serveturelibrary.dynamic.model.dynamicFields;

import android.os.Parcel;

import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.model.ListChoice;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer picked from a list of choices, at most one selected.
 */
public class SingleListDynamicField extends DynamicField {

    private ArrayList<ListChoice> choiceList;

    public SingleListDynamicField(int attributeId, String name, String displayName, String type,
                                  boolean required, List<ListChoice> choiceList) {
        super(attributeId, name, displayName, type, required);
        this.choiceList = choiceList == null ? new ArrayList<>() : new ArrayList<>(choiceList);
    }

    protected SingleListDynamicField(Parcel in) {
        super(in);
        choiceList = in.createTypedArrayList(ListChoice.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeTypedList(choiceList);
    }

    public static final Creator<SingleListDynamicField> CREATOR = new Creator<SingleListDynamicField>() {
        @Override
        public SingleListDynamicField createFromParcel(Parcel in) {
            return new SingleListDynamicField(in);
        }

        @Override
        public SingleListDynamicField[] newArray(int size) {
            return new SingleListDynamicField[size];
        }
    };

    public List<ListChoice> getChoiceList() {
        return choiceList;
    }

    /**
     * Selects the choice with this id and clears the others.
     */
    public void setSelectedChoice(int choiceId) {
        for (ListChoice choice : choiceList) {
            choice.setSelected(choice.getId() == choiceId);
        }
    }

    public ListChoice getSelectedChoice() {
        for (ListChoice choice : choiceList) {
            if (choice.isSelected()) return choice;
        }
        return null;
    }

    @Override
    public boolean isFilled() {
        return getSelectedChoice() != null;
    }

    @Override
    public Object getDefaultTypeValue() {
        ListChoice selected = getSelectedChoice();
        return selected == null ? null : selected.getName();
    }

    @Override
    public JsonObject getResolvedValue() {
        JsonObject value = super.getResolvedValue();
        ListChoice selected = getSelectedChoice();
        value.addProperty("value", selected == null ? null : selected.getId());
        return value;
    }
}
