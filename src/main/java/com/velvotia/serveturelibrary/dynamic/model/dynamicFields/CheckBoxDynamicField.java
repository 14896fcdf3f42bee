package com.velvotia.serveturelibrary.dynamic.model.dynamicFields;

import android.os.Parcel;

import com.google.gson.JsonObject;

/**
 * A yes/no answer given by ticking a box; it counts as filled only when ticked.
 */
public class CheckBoxDynamicField extends DynamicField {

    private boolean checked;

    public CheckBoxDynamicField(int attributeId, String name, String displayName, String type,
                                boolean required, boolean checked) {
        super(attributeId, name, displayName, type, required);
        this.checked = checked;
    }

    protected CheckBoxDynamicField(Parcel in) {
        super(in);
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Creator<CheckBoxDynamicField> CREATOR = new Creator<CheckBoxDynamicField>() {
        @Override
        public CheckBoxDynamicField createFromParcel(Parcel in) {
            return new CheckBoxDynamicField(in);
        }

        @Override
        public CheckBoxDynamicField[] newArray(int size) {
            return new CheckBoxDynamicField[size];
        }
    };

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isFilled() {
        return checked;
    }

    @Override
    public Object getDefaultTypeValue() {
        return checked;
    }

    @Override
    public JsonObject getResolvedValue() {
        JsonObject value = super.getResolvedValue();
        value.addProperty("value", checked);
        return value;
    }
}
