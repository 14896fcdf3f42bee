package com.velvotia.serveturelibrary.model;

/**
 * Display flags of an attribute. whenTypes is a bit set of the request kinds (the "when" choices)
 * the attribute belongs to: 1 scheduled, 2 now, 4 jobs; 0 means every kind. For example 4 shows
 * an attribute only on the jobs form, 3 on the scheduled and now forms.
 */
public class TypeFlags {

    final int whenTypes;

    private final boolean isRequired;

    private final boolean isDisplay;

    final boolean isEditable;

    public TypeFlags(int whenTypes, boolean isRequired, boolean isDisplay, boolean isEditable) {
        this.whenTypes = whenTypes;
        this.isRequired = isRequired;
        this.isDisplay = isDisplay;
        this.isEditable = isEditable;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    /**
     * True when the attribute belongs to the given when choice (1, 2 or 3).
     */
    public boolean isShownFor(int whenType) {
        if (whenTypes == 0) return true;
        if (whenType < 1) return false;
        return (whenTypes & (1 << (whenType - 1))) != 0;
    }
}
