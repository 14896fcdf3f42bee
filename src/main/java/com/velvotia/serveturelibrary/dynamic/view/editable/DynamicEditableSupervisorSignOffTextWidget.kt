/*
 * Builds a labelled single text input for a TextDynamicField. createView fills the label and hint
 * from displayName and picks the input type from the read-only flag, switching long fields to
 * multi-line. It then attaches a TextWatcher that mirrors every edit into the field and
 * filterValue and notifies changeListener. errorText is pointed at the binding's error view for
 * the base class to use.
 */
package com.velvotia.serveturelibrary.dynamic.view.editable

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.databinding.DynamicSupervisorSignOffEditTextBinding
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.TextDynamicField
import com.velvotia.serveturelibrary.dynamic.view.DynamicWidgetView

class DynamicEditableSupervisorSignOffTextWidget(context: Context, dynamicField: TextDynamicField) :
    DynamicWidgetView<TextDynamicField>(context, dynamicField, true, R.layout.dynamic_supervisor_sign_off_edit_text) {

    override fun createView(layoutResourceId: Int): View {
        val layoutBinding = DynamicSupervisorSignOffEditTextBinding.inflate(
            LayoutInflater.from(context),
            this,
            false
        )

        //Show text in label
        layoutBinding.supervisorInputLabelText.text = dynamicField.displayName
        // A null, empty or whitespace-only displayName hides the label entirely instead of leaving
        // a blank line.
        layoutBinding.supervisorInputLabelText.visibility = if (dynamicField.displayName.isNullOrBlank()) GONE else VISIBLE

        // The text is set before the TextWatcher is added, so the initial value does not clear the
        // field or fire changeListener.
        layoutBinding.supervisorInput.setText(dynamicField.text)
        layoutBinding.supervisorInput.hint = dynamicField.displayName
        // TYPE_NULL keeps the keyboard from opening, so read-only fields cannot be typed into.
        layoutBinding.supervisorInput.inputType = if (!dynamicField.isReadOnly)  InputType.TYPE_CLASS_TEXT else InputType.TYPE_NULL

        // Only maxLength above 1000 qualifies; for example 2000 becomes multi-line capped at 3
        // visible lines, while exactly 1000 stays single-line. This replaces the input type set
        // just above.
        if (dynamicField.maxLength > 1000) {
            layoutBinding.supervisorInput.maxLines = 3
            layoutBinding.supervisorInput.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        }

        layoutBinding.supervisorInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            // An empty sequence clears the field rather than storing "". Any other text is stored
            // trimmed, so "  ab " becomes "ab" and whitespace-only "   " is stored as "".
            // changeListener is notified in both cases.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (charSequence == null || charSequence.isEmpty()){
                    dynamicField.clear()
                    filterValue = ""
                } else {
                    dynamicField.setText(charSequence.toString().trim())
                    filterValue = charSequence.toString().trim()
                }
                changeListener?.dynamicFieldChanged(dynamicField)
            }
        })

        errorText = layoutBinding.supervisorInputErrorText

        return layoutBinding.root
    }

}
