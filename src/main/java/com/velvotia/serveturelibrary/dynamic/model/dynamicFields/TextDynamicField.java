package com.velvotia.serveturelibrary.dynamic.model.dynamicFields;

import android.os.Parcel;

import com.google.gson.JsonObject;

/**
 * A free-text answer, limited to maxLength characters when maxLength is above 0. Location lists
 * (type "location_list") keep their entries here too, joined by "|".
 */
public class TextDynamicField extends DynamicField {

    private String text;
    private int maxLength;

    public TextDynamicField(int attributeId, String name, String displayName, String type,
                            boolean required, String text, int maxLength) {
        super(attributeId, name, displayName, type, required);
        this.text = text;
        this.maxLength = maxLength;
    }

    protected TextDynamicField(Parcel in) {
        super(in);
        text = in.readString();
        maxLength = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(text);
        parcel.writeInt(maxLength);
    }

    public static final Creator<TextDynamicField> CREATOR = new Creator<TextDynamicField>() {
        @Override
        public TextDynamicField createFromParcel(Parcel in) {
            return new TextDynamicField(in);
        }

        @Override
        public TextDynamicField[] newArray(int size) {
            return new TextDynamicField[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void clear() {
        text = null;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public boolean isFilled() {
        return text != null && !text.isEmpty();
    }

    @Override
    public Object getDefaultTypeValue() {
        return isFilled() ? text : null;
    }

    @Override
    public JsonObject getResolvedValue() {
        JsonObject value = super.getResolvedValue();
        value.addProperty("value_text", text);
        return value;
    }
}
