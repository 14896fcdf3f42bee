package com.velvotia.serveturelibrary.dynamic.view;

import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;

/**
 * Told each time a widget writes a new value into its field.
 */
public interface DynamicFieldChangeListener {
    void dynamicFieldChanged(DynamicField dynamicField);
}
