package com.velvotia.serveturelibrary.dynamic.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;

/**
 * The view of one dynamic field. The constructor keeps the field and the editable flag, then asks
 * the subclass for its content through createView (so createView may read both, but the
 * subclass's own field initializers have not run yet) and adds it. Subclasses write user input
 * into the field and tell changeListener; errorText, when the subclass sets it, shows the
 * field's error.
 */
public abstract class DynamicWidgetView<T extends DynamicField> extends LinearLayout {

    private T dynamicField;
    private final boolean editable;
    /** The fragment showing the widget; screens the widget starts report back to it. */
    private Fragment hostFragment;

    protected TextView errorText;
    protected DynamicFieldChangeListener changeListener;
    /** The last text the user typed, for widgets that filter on it. */
    protected String filterValue;

    public DynamicWidgetView(Context context, T dynamicField, boolean editable, int layoutId) {
        super(context);
        setOrientation(VERTICAL);
        this.dynamicField = dynamicField;
        this.editable = editable;
        View content = createView(layoutId);
        if (content != null) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    protected abstract View createView(int layoutId);

    public T getDynamicField() {
        return dynamicField;
    }

    public void setDynamicField(T dynamicField) {
        this.dynamicField = dynamicField;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setDynamicFieldChangeListener(DynamicFieldChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setHostFragment(Fragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    /**
     * Shows message under the field; null hides it.
     */
    public void showError(String message) {
        if (errorText == null) return;
        errorText.setText(message);
        errorText.setVisibility(message == null ? GONE : VISIBLE);
    }

    /**
     * Starts a screen for a result: through the host fragment when the widget has one, else
     * through the activity the widget lives in.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (hostFragment != null && hostFragment.isAdded()) {
            hostFragment.startActivityForResult(intent, requestCode);
            return;
        }
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
