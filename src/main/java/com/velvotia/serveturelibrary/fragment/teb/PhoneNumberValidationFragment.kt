package com.velvotia.serveturelibrary.fragment.teb

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.provider.presenter.IPhoneNumberValidationScreen
import com.velvotia.serveturelibrary.provider.presenter.PhoneNumberValidationPresenter
import com.velvotia.serveturelibrary.util.LanguageManager

/**
 * Second page of the modal: the code texted to the phone. A code naming an app user goes to the
 * success page; one naming a talent without an account creates that account first. "Send a new
 * code" checks the phone number again, which texts a new code.
 */
class PhoneNumberValidationFragment : Fragment(R.layout.fragment_teb_validation), IPhoneNumberValidationScreen, TebModalScreen {

    private val presenter = PhoneNumberValidationPresenter()
    private lateinit var validationCode: EditText

    private val phoneNumber: String get() = requireArguments().getString(ARG_PHONE_NUMBER, "")
    private val marketplaceId: Int get() = requireArguments().getInt(ARG_MARKETPLACE_ID)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.addView(this)

        view.findViewById<TextView>(R.id.tv_teb_title).text =
            LanguageManager.getInstance().getString(R.string.teb_validation_title)
        validationCode = view.findViewById(R.id.et_teb_validation_code)
        validationCode.hint = LanguageManager.getInstance().getString(R.string.placeholder_validation_code)
        view.findViewById<Button>(R.id.btn_teb_next).apply {
            text = LanguageManager.getInstance().getString(R.string.next_button)
            setOnClickListener {
                validationCode.text.toString().toIntOrNull()?.let { presenter.validateUser(it, marketplaceId) }
            }
        }
        view.findViewById<TextView>(R.id.tv_teb_resend_code).apply {
            text = LanguageManager.getInstance().getString(R.string.teb_resend_code)
            setOnClickListener { presenter.checkAviontePhoneNumber(phoneNumber, marketplaceId) }
        }
    }

    override fun onDestroyView() {
        presenter.removeView()
        super.onDestroyView()
    }

    override fun showErrorPopup(message: String) {
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(LanguageManager.getInstance().getString(R.string.alert_popup_OK), null)
            .show()
    }

    override fun showErrorScreen() {
        showErrorScreen(findNavController(), R.string.phone_lookup_error_409_back_button)
    }

    override fun showSuccessScreen(userId: Int, validationCode: Int, isRegistered: Boolean) {
        findNavController().navigate(
            R.id.tebSuccessFragment,
            bundleOf(
                TebSuccessFragment.ARG_USER_ID to userId,
                TebSuccessFragment.ARG_VALIDATION_CODE to validationCode,
                TebSuccessFragment.ARG_IS_REGISTERED to isRegistered
            )
        )
    }

    override fun createNewUser(talentId: Int, validationCode: Int) {
        presenter.registerExistingTalent(marketplaceId, phoneNumber, talentId, validationCode)
    }

    companion object {
        const val ARG_PHONE_NUMBER = "phone_number"
        const val ARG_MARKETPLACE_ID = "marketplace_id"
    }
}
