/*
 * A count field's editor that shows the field's display name and an edit box, and writes each edit
 * back into the field as an integer. createView builds the view and attaches a text watcher. The
 * constructor then fills the box from the field. The watcher reports every change to the change
 * listener.
 */
package com.velvotia.serveturelibrary.dynamic.view.editable;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.CountDynamicField;
import com.velvotia.serveturelibrary.dynamic.view.DynamicWidgetView;

/**
 * A dynamic field for entering the count value for items
 */
public class DynamicCountEditWidget extends DynamicWidgetView<CountDynamicField> {

    private TextView name;
    private EditText value;

    public DynamicCountEditWidget(Context context, CountDynamicField dynamicField, boolean mandatory, int layout) {
        super(context, dynamicField, mandatory, layout);
        // This relies on createView having already assigned value. Because the watcher is attached
        // by then, this setText also fires afterTextChanged, which writes the same count back and
        // notifies the listener.
        value.setText(String.valueOf(dynamicField.getCount()));
    }

    /**
     * Create the view for the dynamic field
     *
     * @param layout the layout to apply to the field
     * @return the view for the dynamic field
     */
    @Override
    protected View createView(int layout) {

        View view = inflate(getContext(), layout, null);

        name        = view.findViewById(R.id.dynamic_edit_count_name);
        value       = view.findViewById(R.id.dynamic_edit_count_value);
        // errorText is a field of the parent class, bound here from the same inflated layout.
        errorText   = view.findViewById(R.id.tv_error);

        name.setText(getDynamicField().getDisplayName());

        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // An empty box stores 0 and unparsable text stores -1. For example, "" gives
                    // 0, " 7 " gives 7, and "abc", " " or "99999999999" (past int range) give -1.
                    // The emptiness check runs before trimming, so whitespace-only text ends in
                    // the catch.
                    int countVal = 0;
                    if (!s.toString().isEmpty()) {
                        try {
                            countVal = Integer.valueOf(s.toString().trim());
                        } catch (Exception e) {
                            countVal = -1;
                        }
                    }
                    getDynamicField().setCount(countVal);
                    if (changeListener != null) {
                        changeListener.dynamicFieldChanged(getDynamicField());
                    }
                }
            }
        });

        return view;
    }


}
