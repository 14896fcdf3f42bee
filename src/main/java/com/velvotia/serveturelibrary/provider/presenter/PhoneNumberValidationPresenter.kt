/*
 * Drives phone-based sign-in for a marketplace through three calls: a phone check, validation of
 * the code the user entered, and registration of an existing talent record. Validation resolves to
 * one of two outcomes, depending on which id the server returns. registerExistingTalent takes a
 * talent id and a code in the same form that createNewUser receives them. Failures of the first
 * two calls go through helpers that pick a popup or a full error screen by type. The screen is
 * held only between addView and removeView, and removeView also clears the dispose bag.
 */
package com.velvotia.serveturelibrary.provider.presenter

import com.velvotia.serveturelibrary.accessories.Disposables
import com.velvotia.serveturelibrary.accessories.DisposeBag
import com.velvotia.serveturelibrary.jobsearch.base.BasePresenter
import com.velvotia.serveturelibrary.jobsearch.presenter.LoginManager
import com.velvotia.serveturelibrary.model.teb.AvionteValidateRequest
import com.velvotia.serveturelibrary.model.teb.AvionteValidateResponse
import com.velvotia.serveturelibrary.model.teb.CheckAviontePhoneRequest
import com.velvotia.serveturelibrary.model.teb.RegisterExistingTalentRequest
import com.velvotia.serveturelibrary.provider.model.PhoneValidationType
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.LanguageManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class PhoneNumberValidationPresenter : BasePresenter<IPhoneNumberValidationScreen>, Disposables by DisposeBag() {

    private var screen: IPhoneNumberValidationScreen? = null
    private var loginManager: LoginManager? = null

    /**
     * Selects how the error helpers report failures: MFA shows a localized popup message, and any
     * other value shows the error screen.
     */
    private var type: PhoneValidationType = PhoneValidationType.MFA

    /**
     * Only failures reach the screen here, because a successful response with a body triggers no
     * screen call.
     */
    fun checkAviontePhoneNumber(phoneNumber: String, marketPlaceId: Int) {
            Server.getInstance().checkAviontePhone(CheckAviontePhoneRequest(marketPlaceId = marketPlaceId, phoneNumber = phoneNumber))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        it.printStackTrace()
                        showPhoneCheckingError()
                    }
                    .subscribe{
                        // This covers both a non-2xx status and a 2xx response whose body is null.
                        if(!it.isSuccessful || it.body() == null) {
                            showPhoneCheckingError()
                        }
                    }.addTo(disposeBag)
    }

    /**
     * Only the marketplace id and the code go into the request; the phone number is not sent with
     * it.
     */
    fun validateUser(validationCode: Int, marketplaceId: Int) {
            Server.getInstance().avionteValidate(AvionteValidateRequest(marketplaceId, validationCode))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        it.printStackTrace()
                        showPhoneValidationError()
                    }
                    .subscribe{
                        if(it.isSuccessful) {
                            val aviontePhoneResponse = it.body()
                            if(aviontePhoneResponse != null) {
                                // userId is tested first, so a response carrying both ids goes to
                                // the success screen. For example, userId null and talentId 42
                                // calls createNewUser(42, validationCode), while both null falls
                                // through to the validation error.
                                when {
                                    isUserAlreadyExists(aviontePhoneResponse)
                                    -> screen?.showSuccessScreen(aviontePhoneResponse.userId!!, validationCode)
                                    isUserExistsInBold(aviontePhoneResponse)
                                    -> screen?.createNewUser(aviontePhoneResponse.talentId!!, validationCode)
                                    else -> showPhoneValidationError()
                                }
                            } else {
                                showPhoneValidationError()
                            }
                        } else {
                            showPhoneValidationError()
                        }
                    }.addTo(disposeBag)
    }

    private fun isUserAlreadyExists(response: AvionteValidateResponse) = response.userId != null

    private fun isUserExistsInBold(response: AvionteValidateResponse) = response.talentId != null

    /**
     * This uses the phone-checking message key, and showPhoneValidationError below mirrors it with
     * the validation key.
     */
    private fun showPhoneCheckingError() {
        if(type == PhoneValidationType.MFA) {
            screen?.showErrorPopup(LanguageManager.getInstance().getString("mfa_unsuccessful_phone_checking_message"))
        } else {
            screen?.showErrorScreen()
        }
    }

    private fun showPhoneValidationError() {
        if(type == PhoneValidationType.MFA) {
            screen?.showErrorPopup(LanguageManager.getInstance().getString("mfa_unsuccessful_phone_validation_message"))
        } else {
            screen?.showErrorScreen()
        }
    }

    /**
     * Errors here always go to the full error screen, whatever the type is. On success, the new
     * userId and the code reach showSuccessScreen with true as a third argument, unlike the
     * two-argument call in validateUser.
     */
    fun registerExistingTalent(marketPlaceId: Int, phoneNumber: String, talentId: Int, validationCode: Int) {
            Server.getInstance().registerExistingTalent(RegisterExistingTalentRequest(marketPlaceId, phoneNumber, talentId, validationCode))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        it.printStackTrace()
                        screen?.showErrorScreen()
                    }
                    .subscribe{
                        if(it.isSuccessful) {
                            val phoneResponse = it.body()
                            if(phoneResponse != null) {
                                screen?.showSuccessScreen(phoneResponse.userId, validationCode, true)
                            } else {
                                screen?.showErrorScreen()
                            }
                        } else {
                            screen?.showErrorScreen()
                        }
                    }.addTo(disposeBag)
    }

    override fun addView(view: IPhoneNumberValidationScreen) {
        this.screen = view
    }

    /**
     * Clearing the dispose bag disposes any pending call, and the null screen turns late callbacks
     * into no-ops.
     */
    override fun removeView() {
        this.screen = null
        loginManager = null
        disposeBag.clear()
    }
}
