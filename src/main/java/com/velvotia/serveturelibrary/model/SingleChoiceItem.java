package com.velvotia.serveturelibrary.model;

import android.os.Parcelable;

/**
 * An entry of a single-choice list (a predefined location or an address picked on the map). It
 * travels in intents, so it is Parcelable.
 */
public interface SingleChoiceItem extends Parcelable {

    /**
     * The text shown for the entry.
     */
    String getName();
}
