/*
 * Checks whether a phone number is known for a marketplace and routes the attached screen from the
 * answer. New users go to registration, known users go to the validation-code step, and anything
 * else goes to an error screen. addView attaches the screen. removeView drops it and clears the
 * dispose bag, so an in-flight check is disposed and later callbacks find no screen.
 */
package com.velvotia.serveturelibrary.provider.presenter

import com.velvotia.serveturelibrary.accessories.Disposables
import com.velvotia.serveturelibrary.accessories.DisposeBag
import com.velvotia.serveturelibrary.jobsearch.base.BasePresenter
import com.velvotia.serveturelibrary.model.teb.CheckAviontePhoneRequest
import com.velvotia.serveturelibrary.server.Server
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class PhoneNumberLookupPresenter : BasePresenter<IPhoneNumberLookupScreen>, Disposables by DisposeBag() {
    /**
     * This is null while no view is attached, and every callback uses safe calls, so results
     * arriving then do nothing.
     */
    private var screen: IPhoneNumberLookupScreen? = null

    fun checkAviontePhoneNumber(phoneNumber: String, marketPlaceId: Int) {
            Server.getInstance().checkAviontePhone(CheckAviontePhoneRequest(marketPlaceId = marketPlaceId, phoneNumber = phoneNumber))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        it.printStackTrace()
                        screen?.showErrorScreen()
                    }
                    .subscribe{
                        // A non-2xx response or a 2xx response with a null body is handled the
                        // same way as a network error.
                        if(it.isSuccessful) {
                            val checkAviontePhoneResponse = it.body()
                            if(checkAviontePhoneResponse != null) {
                                if(checkAviontePhoneResponse.newUser) {
                                    screen?.startRegistration()
                                } else {
                                    screen?.showValidationCodeScreen()
                                }
                            } else {
                                screen?.showErrorScreen()
                            }
                        } else {
                            screen?.showErrorScreen()
                        }
                    }.addTo(disposeBag)
    }

    override fun addView(view: IPhoneNumberLookupScreen) {
        this.screen = view
    }

    override fun removeView() {
        this.screen = null
        disposeBag.clear()
    }
}
