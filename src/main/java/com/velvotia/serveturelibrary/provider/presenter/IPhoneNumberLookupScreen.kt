package com.velvotia.serveturelibrary.provider.presenter

/**
 * The phone number lookup step: a new number goes on to registration, a known one to the code
 * entry; anything that goes wrong shows the error page.
 */
interface IPhoneNumberLookupScreen {
    fun showErrorScreen()
    fun startRegistration()
    fun showValidationCodeScreen()
}
