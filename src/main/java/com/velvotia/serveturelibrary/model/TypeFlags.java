package com.velvotia.serveturelibrary.model;

/**
 * Display flags of an attribute. whenTypes names the request kind (the "when" choice) the
 * attribute belongs to: 1 scheduled, 2 now, 3 and above jobs (the job order's start date is 4,
 * its date range, days, start time and workers 3); 0 means every kind.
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
        return Math.min(whenTypes, 3) == whenType;
    }
}
