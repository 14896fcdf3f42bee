package com.velvotia.serveturelibrary.provider.presenter

/**
 * The code entry step of the phone number check. A known user ends on the success page, a talent
 * without an account is created first.
 */
interface IPhoneNumberValidationScreen {
    fun showErrorPopup(message: String)
    fun showErrorScreen()
    fun showSuccessScreen(userId: Int, validationCode: Int, isRegistered: Boolean = false)
    fun createNewUser(talentId: Int, validationCode: Int)
}
