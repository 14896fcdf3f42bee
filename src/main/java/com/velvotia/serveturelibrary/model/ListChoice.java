package com.velvotia.serveturelibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a list attribute: its id, its label and whether it is selected.
 */
public class ListChoice implements Parcelable {

    private int id;

    private String name;

    private boolean selected;

    public ListChoice(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public ListChoice(int id, String name) {
        this(id, name, false);
    }

    protected ListChoice(Parcel in) {
        id = in.readInt();
        name = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<ListChoice> CREATOR = new Creator<ListChoice>() {
        @Override
        public ListChoice createFromParcel(Parcel in) {
            return new ListChoice(in);
        }

        @Override
        public ListChoice[] newArray(int size) {
            return new ListChoice[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeByte((byte) (selected ? 1 : 0));
    }
}
