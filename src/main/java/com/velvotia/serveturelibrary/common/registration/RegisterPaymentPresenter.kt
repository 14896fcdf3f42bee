package com.velvotia.serveturelibrary.common.registration

import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.model.response.BaseResponse
import com.velvotia.serveturelibrary.model.serverRequest.RegistrationForm
import com.velvotia.serveturelibrary.server.Server

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the sign-up form from the direct-deposit step once the account details are valid, and
 * tells the screen how it ended.
 */
class RegisterPaymentPresenter(screen: IRegisterPaymentScreen) : Presenter<IRegisterPaymentScreen, Void>(screen, null) {

    /**
     * A picked account type ends the error colouring of its label.
     */
    fun accountRadioGroupCheckChanged() {
        screen?.changeAccountTypeColor()
    }

    fun submitRegistration(registrationForm: RegistrationForm?) {
        val screen = screen ?: return
        if (!screen.validateData()) {
            screen.setErrorViewVisible(true)
            return
        }
        screen.setErrorViewVisible(false)
        screen.showLoadingBar()
        Server.getInstance().registerNewUser(registrationForm).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                this@RegisterPaymentPresenter.screen?.let {
                    it.hideLoadingBar()
                    val success = response.isSuccessful && response.body()?.isSuccess == true
                    it.showRegistrationProcessEndingDialog(success, registrationForm?.username, registrationForm?.password)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                t.printStackTrace()
                this@RegisterPaymentPresenter.screen?.let {
                    it.hideLoadingBar()
                    it.showRegistrationProcessEndingDialog(false, registrationForm?.username, registrationForm?.password)
                }
            }
        })
    }
}
