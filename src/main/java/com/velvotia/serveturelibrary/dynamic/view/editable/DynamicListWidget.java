package com.velvotia.serveturelibrary.dynamic.view.editable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.common.registration.activity.RegistrationMultiListActivity;
import com.velvotia.serveturelibrary.dynamic.model.ActivityResultExpecting;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.MultiListDynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.SingleListDynamicField;
import com.velvotia.serveturelibrary.dynamic.view.DynamicWidgetView;
import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.util.LanguageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A list field's label and its selected choices. A tap on a single-choice list opens a choice
 * dialog; a multi-choice list opens a chooser screen (the weekly availability grid for
 * "rgs_availability"), which returns "field_id" and the selected ids in "list_choices".
 */
public class DynamicListWidget extends DynamicWidgetView<DynamicField> implements ActivityResultExpecting {

    public static final int MULTI_LIST_REQUEST_CODE = 1233;
    private static final String AVAILABILITY = "rgs_availability";
    /** The weekly availability grid, named rather than imported: it belongs to the worker screens. */
    private static final String PREFERENCES_MENU_ACTIVITY =
            "com.velvotia.serveturelibrary.provider.activity.PreferencesMenuActivity";

    private TextView value;

    public DynamicListWidget(Context context, DynamicField dynamicField) {
        super(context, dynamicField, true, R.layout.dynamic_field);
    }

    @Override
    protected View createView(int layoutId) {
        View view = inflate(getContext(), layoutId, null);
        TextView name = view.findViewById(R.id.dynamic_field_name);
        value = view.findViewById(R.id.dynamic_field_value);
        errorText = view.findViewById(R.id.tv_error);

        name.setText(getDynamicField().getDisplayName());
        showSelection();
        view.setOnClickListener(v -> choose());
        return view;
    }

    private void choose() {
        DynamicField field = getDynamicField();
        if (field instanceof SingleListDynamicField) {
            SingleListDynamicField single = (SingleListDynamicField) field;
            List<ListChoice> choices = single.getChoiceList();
            String[] names = new String[choices.size()];
            int checked = -1;
            for (int i = 0; i < choices.size(); i++) {
                names[i] = choices.get(i).getName();
                if (choices.get(i).isSelected()) checked = i;
            }
            new AlertDialog.Builder(getContext())
                    .setTitle(field.getDisplayName())
                    .setSingleChoiceItems(names, checked, (dialog, which) -> {
                        single.setSelectedChoice(choices.get(which).getId());
                        changed();
                        dialog.dismiss();
                    })
                    .setNegativeButton(LanguageManager.getInstance().getString(R.string.alert_popup_cancel), null)
                    .show();
        } else if (field instanceof MultiListDynamicField) {
            Intent intent;
            if (AVAILABILITY.equals(field.getName())) {
                intent = new Intent().setClassName(getContext(), PREFERENCES_MENU_ACTIVITY);
                intent.putExtra("field", field);
            } else {
                intent = new Intent(getContext(), RegistrationMultiListActivity.class);
                intent.putParcelableArrayListExtra("items",
                        new ArrayList<>(((MultiListDynamicField) field).getChoiceList()));
                intent.putExtra("title", field.getDisplayName());
                intent.putExtra("field_id", field.getAttributeId());
            }
            startActivityForResult(intent, MULTI_LIST_REQUEST_CODE);
        }
    }

    private void showSelection() {
        Object selected = getDynamicField().getDefaultTypeValue();
        if (selected instanceof List) {
            value.setText(TextUtils.join(", ", (List<?>) selected));
        } else {
            value.setText(selected == null ? "" : selected.toString());
        }
    }

    private void changed() {
        showSelection();
        if (changeListener != null) {
            changeListener.dynamicFieldChanged(getDynamicField());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 DynamicField.ShowChildrenCallback callback) {
        DynamicField field = getDynamicField();
        if (requestCode != MULTI_LIST_REQUEST_CODE || resultCode != Activity.RESULT_OK
                || data == null || !(field instanceof MultiListDynamicField)
                || data.getIntExtra("field_id", -1) != field.getAttributeId()) {
            return;
        }
        ((MultiListDynamicField) field).setSelectedChoices(data.getIntegerArrayListExtra("list_choices"));
        changed();
        if (callback != null) {
            callback.showChildren(field.getAttributeId(), field.isFilled());
        }
    }
}
