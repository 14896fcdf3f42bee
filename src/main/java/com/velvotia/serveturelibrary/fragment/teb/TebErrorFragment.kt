package com.velvotia.serveturelibrary.fragment.teb

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.TebModalHolderScreen
import com.velvotia.serveturelibrary.util.LanguageManager

/**
 * The modal's error page. Its button closes the modal and returns it to the first page.
 */
class TebErrorFragment : Fragment(R.layout.fragment_teb_error), TebModalScreen {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backButtonText = requireArguments().getInt(ARG_BACK_BUTTON_TEXT, R.string.phone_lookup_error_409_back_button)

        view.findViewById<TextView>(R.id.tv_teb_error_message).text =
            LanguageManager.getInstance().getString(R.string.teb_error_message)
        view.findViewById<Button>(R.id.btn_teb_back).apply {
            text = LanguageManager.getInstance().getString(backButtonText)
            setOnClickListener {
                // Closed first: the reset pops this page.
                (requireActivity() as? TebModalHolderScreen)?.closePhoneNumberLookupModal()
                resetStack(findNavController())
            }
        }
    }

    companion object {
        const val ARG_BACK_BUTTON_TEXT = "back_button_text"
    }
}
