/*
 * Presenter for the success screen: it can log in automatically with a validation code and ask the
 * server to create or update the user. The login manager exists only after setupLoginManager, and
 * removeView drops it again. Subscriptions are kept in a dispose bag that removeView clears,
 * together with the screen and login manager.
 */
package com.velvotia.serveturelibrary.provider.presenter

import android.content.Context
import android.util.Log

import com.velvotia.serveturelibrary.accessories.Disposables
import com.velvotia.serveturelibrary.accessories.DisposeBag
import com.velvotia.serveturelibrary.jobsearch.base.BasePresenter
import com.velvotia.serveturelibrary.jobsearch.presenter.LoginManager
import com.velvotia.serveturelibrary.jobsearch.screen.LoginManagerScreen
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.UserAuth

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class TebSuccessPresenter: BasePresenter<ITebSuccessScreen>, Disposables {

    private var screen: ITebSuccessScreen? = null
    private var loginManager: LoginManager? = null

    /**
     * Delegates to LoginManager, and does nothing when none is set.
     */
    fun autoLogin(context: Context, userId: Int, validationCode: Int, onError: () -> Unit) {
        loginManager?.submitValidationCode(context, userId, validationCode, onError)
    }

    fun createUpdateUser(context: Context) {
        // Runs the call on the io scheduler and observes on the main thread. It only logs whether
        // the response succeeded, and the result is not passed to the screen.
        val tebSuccessObservable = Server.getInstance()
            .avionteCreateUpdateUser(UserAuth.getAuthToken(context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { it.printStackTrace() }
            .subscribe { t ->
                Log.d("Create/Update User", "response was successful: ${t.isSuccessful}")
            }.addTo(disposeBag)
    }

    fun setupLoginManager(screen: LoginManagerScreen) {
        loginManager = LoginManager(screen)
    }

    override fun addView(view: ITebSuccessScreen) {
        screen = view
    }

    override fun removeView() {
        screen = null
        loginManager = null
        // clear disposes pending subscriptions, such as a running createUpdateUser call, and
        // leaves the bag usable for later ones.
        disposeBag.clear()
    }

    /**
     *  Disposables implementation.
     */
    private val disposeBagDelegate  = DisposeBag()

    /**
     * Exposes the delegate's CompositeDisposable, so that addTo(disposeBag) and removeView work on
     * the same bag.
     */
    override val disposeBag: CompositeDisposable
        get() = disposeBagDelegate.disposeBag
}
