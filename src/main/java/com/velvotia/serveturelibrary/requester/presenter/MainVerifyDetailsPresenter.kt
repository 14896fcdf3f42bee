/*
 * Sends the chosen timesheet requests to the server for verification on an IO thread and reports
 * the result to the attached screen on the main thread. verify shows loading and builds the
 * request body through MainVerifyPresenter.createVerifyRequest. It keeps the subscription in a
 * CompositeDisposable, which detachScreen clears, so results that arrive after detach are dropped.
 */
package com.velvotia.serveturelibrary.requester.presenter

import android.annotation.SuppressLint
import android.content.Context

import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.model.TimeSheetRequest
import com.velvotia.serveturelibrary.requester.screen.MainVerifyDetailsScreen
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.UserAuth

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

@SuppressLint("CheckResult")
class MainVerifyDetailsPresenter(
        screen : MainVerifyDetailsScreen,
        val context: Context
) : Presenter<MainVerifyDetailsScreen, Any>(screen, null) {

    /**
     * clear() disposes the subscriptions but leaves the container usable, so verify still works
     * after a re-attach.
     */
    private var subscriptions = CompositeDisposable()

    override fun detachScreen() {
        super.detachScreen()
        subscriptions.clear()
    }

    @SuppressLint("CheckResult")
    fun verify(itemList: ArrayList<TimeSheetRequest>) {

        // Every screen call uses ?. so a detached screen is skipped without error.
        screen?.showLoading()

        val disposable = Server.getInstance()
                .verifyShifts(
                        UserAuth.getAuthToken(context),
                        MainVerifyPresenter.createVerifyRequest(itemList)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            if (response.isSuccessful) {
                                screen?.successfulVerify()
                            } else {
                                screen?.showMessage(response.message())
                            }
                            // Non-2xx replies arrive here as a Response, not in the error lambda,
                            // so loading is hidden after either branch.
                            screen?.hideLoading()
                        },
                        { e ->
                            screen?.hideLoading()
                            // An error hides loading and passes its message to the screen.
                            screen?.showMessage(e.message ?: e.toString())
                            e.printStackTrace()
                        }
                )

        subscriptions.add(disposable)

    }

}
