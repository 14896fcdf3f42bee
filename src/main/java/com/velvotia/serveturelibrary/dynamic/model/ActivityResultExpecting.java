package com.velvotia.serveturelibrary.dynamic.model;

import android.content.Intent;

import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;

/**
 * A widget that starts a screen for a result and takes that result back. The fragment hands every
 * result to every such widget; each one checks the request code (and field id) it is waiting for.
 */
public interface ActivityResultExpecting {
    void onActivityResult(int requestCode, int resultCode, Intent data, DynamicField.ShowChildrenCallback callback);
}
