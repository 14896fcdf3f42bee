package com.velvotia.serveturelibrary.dynamic.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;

import java.util.List;

/**
 * Shows a field's label and value without letting the user change it (a list's selected choices
 * joined by ", ").
 */
public class DynamicValueWidget extends DynamicWidgetView<DynamicField> {

    public DynamicValueWidget(Context context, DynamicField dynamicField) {
        super(context, dynamicField, false, R.layout.dynamic_field);
    }

    @Override
    protected View createView(int layoutId) {
        View view = inflate(getContext(), layoutId, null);
        TextView name = view.findViewById(R.id.dynamic_field_name);
        TextView value = view.findViewById(R.id.dynamic_field_value);
        errorText = view.findViewById(R.id.tv_error);

        name.setText(getDynamicField().getDisplayName());
        Object shown = getDynamicField().getDefaultTypeValue();
        if (shown instanceof List) {
            value.setText(TextUtils.join(", ", (List<?>) shown));
        } else {
            value.setText(shown == null ? "" : shown.toString());
        }
        return view;
    }
}
