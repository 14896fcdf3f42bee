package com.velvotia.serveturelibrary.activity.changecard

import android.view.View

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.changecard.DefaultPaymentMethod
import com.velvotia.serveturelibrary.changecard.WalletButtonState

/**
 * Sets the add-to-wallet button inside this view for the shown card: it works (and shows at full
 * strength) only while the card can be added, and names the wallet it adds to.
 */
fun View.updateButtonState(state: WalletButtonState, defaultPaymentMethod: DefaultPaymentMethod) {
    val button = findViewById<View>(R.id.addToGooglePayButton) ?: this
    button.isEnabled = state == WalletButtonState.CAN_ADD
    button.alpha = if (state == WalletButtonState.CAN_ADD) 1f else 0.5f
    button.contentDescription = when (defaultPaymentMethod) {
        DefaultPaymentMethod.SAMSUNG_PAY -> "Samsung Pay"
        DefaultPaymentMethod.GOOGLE_PAY -> "Google Pay"
        DefaultPaymentMethod.NONE -> null
    }
}
