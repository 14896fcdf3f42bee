/*
 * Loads the details of one request for an accept/decline screen. getRequestDetails calls the
 * server off the main thread, turns the response into a request object with createRequest, and
 * hands it to the screen on the main thread. Each call's subscription goes into one shared
 * CompositeDisposable. detachScreen clears it, which drops pending results once the screen is
 * gone.
 */
package com.velvotia.serveturelibrary.provider.presenter

import android.content.Context
import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.requester.screen.IAcceptDeclineScreen
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.UserAuth
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AcceptDeclinePresenter (context: Context, private val screen: IAcceptDeclineScreen)
    : Presenter<IAcceptDeclineScreen, Any>(screen, null) {
    private var subscriptions = CompositeDisposable()
    private val context = context

    override fun detachScreen() {
        super.detachScreen()
        subscriptions.clear()
    }

    fun getRequestDetails(context: Context, requestId: Int) {
        val params = mutableMapOf<String, Any>()
        params["request_id"] = requestId

        // Success and failure both call hideLoading, but only success calls loadRequest; a failure
        // is just logged.
        val disposable = Server.getInstance()
            .getRequestDetailsRx(UserAuth.getAuthToken(context), params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ request ->
                val myRequest = request.createRequest()
                screen.hideLoading()
                screen.loadRequest(myRequest)
            }, { error ->
                error.printStackTrace()
                screen.hideLoading()
            })
        subscriptions.add(disposable)
    }
}
