package com.velvotia.serveturelibrary.dynamic.model.dynamicFields;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One attribute the server asks the user to fill (or shows filled): its id, name, label, kind and
 * whether it is required, plus the value the subclass holds. getResolvedValue gives the answer in
 * the form the server takes: {"attrib_id": id, "name": name} plus "value_text" for text answers or
 * "value" for numbers, flags and choice ids. A field may own child fields that only count while it
 * is filled.
 */
public abstract class DynamicField implements Parcelable {

    private int attributeId;
    private String name;
    private String displayName;
    /** The attribute's type as the server names it ("text", "count", "single_list", ...). */
    private String type;
    private boolean required;
    private boolean readOnly;
    /** Set for the fields of the supervisor sign-off screen, which have their own widgets. */
    private boolean signOff;
    private List<DynamicField> childAttribs = new ArrayList<>();

    protected DynamicField(int attributeId, String name, String displayName, String type, boolean required) {
        this.attributeId = attributeId;
        this.name = name;
        this.displayName = displayName;
        this.type = type;
        this.required = required;
    }

    protected DynamicField(Parcel in) {
        attributeId = in.readInt();
        name = in.readString();
        displayName = in.readString();
        type = in.readString();
        required = in.readByte() != 0;
        readOnly = in.readByte() != 0;
        signOff = in.readByte() != 0;
        childAttribs = new ArrayList<>();
        in.readList(childAttribs, DynamicField.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(attributeId);
        parcel.writeString(name);
        parcel.writeString(displayName);
        parcel.writeString(type);
        parcel.writeByte((byte) (required ? 1 : 0));
        parcel.writeByte((byte) (readOnly ? 1 : 0));
        parcel.writeByte((byte) (signOff ? 1 : 0));
        parcel.writeList(childAttribs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //region Description

    public int getAttributeId() {
        return attributeId;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isSignOff() {
        return signOff;
    }

    public void setSignOff(boolean signOff) {
        this.signOff = signOff;
    }

    public boolean hasChildAttribs() {
        return !childAttribs.isEmpty();
    }

    public List<DynamicField> getChildAttribs() {
        return childAttribs;
    }

    //endregion

    //region Value

    /**
     * True when the field holds an answer.
     */
    public abstract boolean isFilled();

    /**
     * The answer in its plain type (text, number, flag, choice name), or null without one.
     */
    public abstract Object getDefaultTypeValue();

    /**
     * {"attrib_id", "name"}; the subclass adds its value.
     */
    public JsonObject getResolvedValue() {
        JsonObject value = new JsonObject();
        value.addProperty("attrib_id", attributeId);
        value.addProperty("name", name);
        return value;
    }

    //endregion

    /**
     * Two fields are the same field when they answer the same attribute.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        DynamicField field = (DynamicField) other;
        return attributeId == field.attributeId
                && (name == null ? field.name == null : name.equals(field.name));
    }

    @Override
    public int hashCode() {
        return 31 * attributeId + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + getResolvedValue();
    }

    /**
     * Told when a field's filled state changes, so its child fields can be shown or hidden.
     */
    public interface ShowChildrenCallback {
        void showChildren(int attributeId, boolean filled);
    }
}
