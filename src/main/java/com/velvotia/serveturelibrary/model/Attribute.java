package com.velvotia.serveturelibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A form attribute (a field of a request, a review, a sign-off or a profile) as the backend
 * describes it: its id and name, its widget, its choices and defaults, and, for attributes of an
 * existing request, the location value it holds.
 */
public class Attribute implements Parcelable {

    private int attributeId;

    private String name;

    private String displayName;

    private int order;

    private TypeFlags typeFlags;

    private String type;

    private List<ListChoice> choiceList;

    private String defaultText;

    private int minAmount;

    private int maxAmount;

    private int incAmount;

    private int defaultCount;

    private int widgetType;

    private StratusLocation valueLocation;

    public Attribute() {
    }

    protected Attribute(Parcel in) {
        attributeId = in.readInt();
        name = in.readString();
        displayName = in.readString();
        order = in.readInt();
        if (in.readByte() != 0) {
            typeFlags = new TypeFlags(in.readInt(), in.readByte() != 0, in.readByte() != 0, in.readByte() != 0);
        }
        type = in.readString();
        choiceList = in.createTypedArrayList(ListChoice.CREATOR);
        defaultText = in.readString();
        minAmount = in.readInt();
        maxAmount = in.readInt();
        incAmount = in.readInt();
        defaultCount = in.readInt();
        widgetType = in.readInt();
        valueLocation = in.readParcelable(StratusLocation.class.getClassLoader());
    }

    public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public TypeFlags getTypeFlags() {
        return typeFlags;
    }

    public void setTypeFlags(TypeFlags typeFlags) {
        this.typeFlags = typeFlags;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ListChoice> getChoiceList() {
        return choiceList;
    }

    public void setChoiceList(List<ListChoice> choiceList) {
        this.choiceList = choiceList;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount;
    }

    public int getIncAmount() {
        return incAmount;
    }

    public void setIncAmount(int incAmount) {
        this.incAmount = incAmount;
    }

    public int getDefaultCount() {
        return defaultCount;
    }

    public void setDefaultCount(int defaultCount) {
        this.defaultCount = defaultCount;
    }

    public int getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }

    /**
     * The location the attribute holds on an existing request, or null.
     */
    public StratusLocation getValueLocation() {
        return valueLocation;
    }

    /**
     * Required and display both come from the type flags; without flags both are false.
     */
    public boolean isRequired() {
        return typeFlags != null && typeFlags.isRequired();
    }

    public boolean isDisplay() {
        return typeFlags != null && typeFlags.isDisplay();
    }

    /**
     * Whether the attribute belongs to the form of the given when choice (1 scheduled, 2 now,
     * 3 jobs). Without flags it belongs to every form.
     */
    public boolean isShown(int whenAttribute) {
        return typeFlags == null || typeFlags.isShownFor(whenAttribute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(attributeId);
        parcel.writeString(name);
        parcel.writeString(displayName);
        parcel.writeInt(order);
        parcel.writeByte((byte) (typeFlags != null ? 1 : 0));
        if (typeFlags != null) {
            parcel.writeInt(typeFlags.whenTypes);
            parcel.writeByte((byte) (typeFlags.isRequired() ? 1 : 0));
            parcel.writeByte((byte) (typeFlags.isDisplay() ? 1 : 0));
            parcel.writeByte((byte) (typeFlags.isEditable ? 1 : 0));
        }
        parcel.writeString(type);
        parcel.writeTypedList(choiceList);
        parcel.writeString(defaultText);
        parcel.writeInt(minAmount);
        parcel.writeInt(maxAmount);
        parcel.writeInt(incAmount);
        parcel.writeInt(defaultCount);
        parcel.writeInt(widgetType);
        parcel.writeParcelable(valueLocation, flags);
    }
}
