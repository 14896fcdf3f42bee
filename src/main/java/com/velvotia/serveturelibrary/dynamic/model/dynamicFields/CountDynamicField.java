package com.velvotia.serveturelibrary.dynamic.model.dynamicFields;

import android.os.Parcel;

import com.google.gson.JsonObject;

/**
 * A whole-number answer (a count, a rating, a radius in miles) between minAmount and maxAmount
 * (maxAmount 0 = no upper limit). A count below 0 marks input that is not a number.
 */
public class CountDynamicField extends DynamicField {

    private int count;
    private final int minAmount;
    private final int maxAmount;

    public CountDynamicField(int attributeId, String name, String displayName, String type,
                             boolean required, int count, int minAmount, int maxAmount) {
        super(attributeId, name, displayName, type, required);
        this.count = count;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
    }

    protected CountDynamicField(Parcel in) {
        super(in);
        count = in.readInt();
        minAmount = in.readInt();
        maxAmount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(count);
        parcel.writeInt(minAmount);
        parcel.writeInt(maxAmount);
    }

    public static final Creator<CountDynamicField> CREATOR = new Creator<CountDynamicField>() {
        @Override
        public CountDynamicField createFromParcel(Parcel in) {
            return new CountDynamicField(in);
        }

        @Override
        public CountDynamicField[] newArray(int size) {
            return new CountDynamicField[size];
        }
    };

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Filled with a number inside the allowed range.
     */
    @Override
    public boolean isFilled() {
        return count >= Math.max(minAmount, 0) && (maxAmount <= 0 || count <= maxAmount);
    }

    @Override
    public Object getDefaultTypeValue() {
        return count >= 0 ? count : null;
    }

    @Override
    public JsonObject getResolvedValue() {
        JsonObject value = super.getResolvedValue();
        value.addProperty("value", count);
        return value;
    }
}
