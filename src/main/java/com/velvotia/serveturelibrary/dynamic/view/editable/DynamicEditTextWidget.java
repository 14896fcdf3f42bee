package com.velvotia.serveturelibrary.dynamic.view.editable;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.TextDynamicField;
import com.velvotia.serveturelibrary.dynamic.view.DynamicWidgetView;

/**
 * A labelled text box; every edit is written into the field (empty text clears it).
 */
public class DynamicEditTextWidget extends DynamicWidgetView<TextDynamicField> {

    public DynamicEditTextWidget(Context context, TextDynamicField dynamicField) {
        super(context, dynamicField, true, R.layout.dynamic_edit_text);
    }

    @Override
    protected View createView(int layoutId) {
        View view = inflate(getContext(), layoutId, null);
        TextView name = view.findViewById(R.id.dynamic_field_name);
        EditText value = view.findViewById(R.id.dynamic_edit_text_value);
        errorText = view.findViewById(R.id.tv_error);

        TextDynamicField field = getDynamicField();
        name.setText(field.getDisplayName());
        value.setHint(field.getDisplayName());
        if (field.getMaxLength() > 0) {
            value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(field.getMaxLength())});
        }
        value.setText(field.getText());
        value.setEnabled(!field.isReadOnly());

        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    getDynamicField().clear();
                } else {
                    getDynamicField().setText(s.toString());
                }
                if (changeListener != null) {
                    changeListener.dynamicFieldChanged(getDynamicField());
                }
            }
        });
        return view;
    }
}
