/*
 * Lets a supervisor sign off a request: it shows the request's job, place, date and times, then
 * builds a checkbox and a signature field from the request's supervisor sign-off attributes.
 * Listeners on those two widgets set two flags that together enable the sign-off button. A click
 * finishes with RESULT_OK only when the DynamicFieldManager reports no field error. Sign-off and
 * back both go through finishWithResult, so either way the caller receives the filled fields'
 * resolved values, with RESULT_OK or RESULT_CANCELED.
 */
package com.velvotia.serveturelibrary.provider.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.databinding.ActivitySupervisorSignOffBinding
import com.velvotia.serveturelibrary.dynamic.DynamicFieldsFactory
import com.velvotia.serveturelibrary.dynamic.fragment.DynamicFieldFragment
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.CheckBoxDynamicField
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.ImageDynamicField
import com.velvotia.serveturelibrary.dynamic.view.DynamicFieldChangeListener
import com.velvotia.serveturelibrary.dynamic.view.DynamicSupervisorSignatureWidget
import com.velvotia.serveturelibrary.dynamic.view.DynamicWidgetView
import com.velvotia.serveturelibrary.dynamic.view.editable.DynamicCheckBoxWidget
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.model.parcel.JsonParcel
import com.velvotia.serveturelibrary.provider.SessionManager
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.ViewUtil

class SupervisorSignOffActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySupervisorSignOffBinding
    /**
     * Set by the checkbox and signature listeners; the sign-off button is enabled only while both
     * are true.
     */
    private var checkBoxChecked: Boolean = false
    private var hasSignature: Boolean = false
    /**
     * Assigned only when both the request extra and the signature fragment exist.
     */
    private lateinit var dynamicFieldManager: DynamicFieldManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySupervisorSignOffBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        // title, name and time
        binding.titleText.text = LanguageManager.getInstance().getString(R.string.supervisor_signature_sign_off_screen_title)
        binding.nameText.text = SessionManager.getInstance().currentUser.fullName
        binding.timeWorkedLabelText.text = LanguageManager.getInstance().getString(R.string.time_worked_label)

        // top
        val request = intent?.getParcelableExtra<Request>("request")
        request?.let {
            binding.workText.text = it.jobPosition
            // statuses 4 and 3 show the short address, others the location
            binding.placeText.text =
                getString(
                    R.string.supervisor_sign_off_address_placeholder,
                    if(listOf(4, 3).contains(it.statusType)) it.shortAddress else it.location,
                    it.address,
                )
            binding.dateText.text = it.requestDateString
            binding.timeText.text = it.requestTime
            binding.totalTimeText.text = it.durationString

            // checkbox and signature
            val checkboxWithSignatureFragment = supportFragmentManager.findFragmentById(R.id.signatureDynamicFragment) as? DynamicFieldFragment
            checkboxWithSignatureFragment?.let { fragment ->
                dynamicFieldManager = DynamicFieldManager(
                    applicationContext,
                    DynamicFieldsFactory.createFromActionAttributesForSupervisorSignOff(it.actionAttributes.supervisorSignOffAttributes))

                fragment.setDynamicFieldManager(
                    dynamicFieldManager
                )

                // Only the first checkbox widget is tracked; if there is none, checkBoxChecked
                // stays false and updateSignOffButton can never enable the button.
                dynamicFieldManager.dynamicWidgets.firstOrNull { it is DynamicCheckBoxWidget }
                    ?.setDynamicFieldChangeListener(object : DynamicFieldChangeListener {
                        override fun dynamicFieldChanged(dynamicField: DynamicField) {
                            // The cast relies on this widget reporting a CheckBoxDynamicField.
                            val checkboxField = dynamicField as CheckBoxDynamicField
                            checkBoxChecked = checkboxField.checked
                            updateSignOffButton()
                        }
                    })

                dynamicFieldManager.dynamicWidgets.firstOrNull { it is DynamicSupervisorSignatureWidget}
                    ?.setDynamicFieldChangeListener(object : DynamicFieldChangeListener {
                        override fun dynamicFieldChanged(dynamicField: DynamicField) {
                            val signatureField = dynamicField as ImageDynamicField
                            hasSignature = signatureField.isFilled
                            updateSignOffButton()
                        }
                    })
            }

            // sign off button
            binding.signOffButton.apply {
                text = LanguageManager.getInstance().getString(R.string.supervisor_signature_sign_off_button)
                setOnClickListener {
                    // An enabled button is not enough: a click while the manager reports a field
                    // error leaves the screen open.
                    if (!dynamicFieldManager.hasDynamicFieldError()) {
                        finishWithResult(RESULT_OK)
                    }
                }
            }
        }

        // total time worked
        binding.timeWorkedValueText.text = intent?.let { ViewUtil.getDurationValue(it.getIntExtra(TOTAL_TIME_WORKED_IN_MINUTES, 0)) } ?: ""

        // back button
        binding.backButton.setOnClickListener {
            // Goes through the overridden onBackPressed, so this button and system back both
            // finish with a cancel.
            onBackPressed()
        }
    }

    private fun updateSignOffButton() {
        // For example, a checked box with no signature gives true && false, so the button stays
        // disabled.
        binding.signOffButton.isEnabled = checkBoxChecked && hasSignature
    }

    private fun getResolvedDynamicFields(): ArrayList<JsonParcel> {
        // Unfilled fields are dropped, and each remaining field contributes its resolvedValue
        // wrapped in a JsonParcel; the list is copied into an ArrayList for the result intent.
        return ArrayList(dynamicFieldManager.dynamicFields.filter { it.isFilled }.map { JsonParcel(it.resolvedValue) })
    }

    override fun onBackPressed() {
        // Reports a cancel, yet finishWithResult still attaches whatever fields were filled.
        finishWithResult(RESULT_CANCELED)
    }

    private fun finishWithResult(resultCode:Int) {
        // Requires dynamicFieldManager to have been assigned in initViews, since reading the
        // lateinit property throws otherwise.
        setResult(resultCode, Intent().putExtra("resolved_dynamic_fields", getResolvedDynamicFields()))
        finish()
        // Zero resource ids turn off the closing transition animation.
        overridePendingTransition(0, 0)
    }

    companion object {
        /**
         * Intent extra key for the worked time, read as a count of minutes with 0 when absent.
         */
        const val TOTAL_TIME_WORKED_IN_MINUTES = "TOTAL_TIME_WORKED_IN_MINUTES"
    }
}
