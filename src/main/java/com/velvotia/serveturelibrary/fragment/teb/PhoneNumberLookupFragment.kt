package com.velvotia.serveturelibrary.fragment.teb

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.provider.presenter.IPhoneNumberLookupScreen
import com.velvotia.serveturelibrary.provider.presenter.PhoneNumberLookupPresenter
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.LanguageManager

/**
 * First page of the modal: the worker's phone number, looked up in the marketplace. A new number
 * goes to registration (result "PHONE_NUMBER_LOOKUP_REQUEST" with "EXTRA_PHONE_NUMBER" to the
 * host activity); a known one to the code page.
 */
class PhoneNumberLookupFragment : Fragment(R.layout.fragment_teb_phone_lookup), IPhoneNumberLookupScreen, TebModalScreen {

    private val presenter = PhoneNumberLookupPresenter()
    private lateinit var phoneNumber: EditText

    /**
     * The selected marketplace, or the app's default one before sign-in.
     */
    private val marketplaceId: Int
        get() = (Config.getInstance().selectedMarketplace ?: Config.getInstance().defaultMarketplace)?.getID() ?: 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.addView(this)

        view.findViewById<TextView>(R.id.tv_teb_title).text =
            LanguageManager.getInstance().getString(R.string.teb_lookup_title)
        phoneNumber = view.findViewById(R.id.et_teb_phone_number)
        phoneNumber.hint = LanguageManager.getInstance().getString(R.string.placeholder_phone_number)
        view.findViewById<Button>(R.id.btn_teb_next).apply {
            text = LanguageManager.getInstance().getString(R.string.next_button)
            setOnClickListener {
                presenter.checkAviontePhoneNumber(phoneNumber.text.toString(), marketplaceId)
            }
        }
    }

    override fun onDestroyView() {
        presenter.removeView()
        super.onDestroyView()
    }

    override fun startRegistration() {
        requireActivity().supportFragmentManager.setFragmentResult(
            "PHONE_NUMBER_LOOKUP_REQUEST",
            bundleOf("EXTRA_PHONE_NUMBER" to phoneNumber.text.toString())
        )
    }

    override fun showValidationCodeScreen() {
        findNavController().navigate(
            R.id.phoneNumberValidationFragment,
            bundleOf(
                PhoneNumberValidationFragment.ARG_PHONE_NUMBER to phoneNumber.text.toString(),
                PhoneNumberValidationFragment.ARG_MARKETPLACE_ID to marketplaceId
            )
        )
    }

    override fun showErrorScreen() {
        showErrorScreen(findNavController(), R.string.phone_lookup_error_409_back_button)
    }
}
