package com.velvotia.serveturelibrary.fragment.teb

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.velvotia.serveturelibrary.R

/**
 * A page of the phone-number lookup (TEB) modal (graph teb_modal_nav_graph). The holder screen
 * reaches the current page through it.
 */
interface TebModalScreen {

    /**
     * Back to the first page, the phone number lookup; the holder calls it when the sheet hides.
     */
    fun resetStack(navController: NavController) {
        navController.popBackStack(R.id.phoneNumberLookupFragment, false)
    }

    /**
     * Opens the error page; its button, labelled [backButtonText], closes the modal.
     */
    fun showErrorScreen(navController: NavController, @StringRes backButtonText: Int) {
        navController.navigate(R.id.tebErrorFragment, bundleOf(TebErrorFragment.ARG_BACK_BUTTON_TEXT to backButtonText))
    }
}
