/*
 * Builds a checkbox row for a CheckBoxDynamicField. createView inflates the binding and labels the
 * box with a fixed localized string rather than the field's own name. It seeds the checked state
 * from the field and writes each later toggle back to the field before notifying changeListener.
 * It also points the base class's errorText at the binding's error view.
 */
package com.velvotia.serveturelibrary.dynamic.view.editable

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.databinding.DynamicCheckboxBinding
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.CheckBoxDynamicField
import com.velvotia.serveturelibrary.dynamic.view.DynamicWidgetView
import com.velvotia.serveturelibrary.util.LanguageManager

class DynamicCheckBoxWidget(context: Context, dynamicField: CheckBoxDynamicField) :
    DynamicWidgetView<CheckBoxDynamicField>(
        context,
        dynamicField, true,
        R.layout.dynamic_checkbox) {

    override fun createView(layoutResourceId: Int): View {
        // Passing this as the parent with attachToRoot false lets the root take layout params from
        // this widget without attaching it; the returned view is attached elsewhere.
        val layoutBinding =
            DynamicCheckboxBinding.inflate(
                LayoutInflater.from(context),
                this,
                false
            )

        layoutBinding.acceptCheckbox.text =
            LanguageManager.getInstance()
                .getString(R.string.supervisor_signature_enhanced_flag_text)
        // The state is set before the listener is registered, so the initial value causes no
        // write-back or change notification.
        layoutBinding.acceptCheckbox.isChecked = dynamicField.checked
        // The field is updated before changeListener runs, so the listener sees the new value.
        layoutBinding.acceptCheckbox.setOnCheckedChangeListener { _, isChecked ->
            dynamicField.setChecked(isChecked)
            changeListener?.dynamicFieldChanged(dynamicField)
        }

        errorText = layoutBinding.checkBoxErrorText

        return layoutBinding.root
    }

}
