/*
 * Handles the screen shown after a user is validated. It logs the user in and fetches their
 * profile for display. When validation succeeded, it also loads the initial data and attributes
 * for the chosen marketplace and then opens the provider activity. The marketplace load and
 * disableUser run as RxJava chains collected in one shared dispose bag. The profile fetch is a
 * plain Retrofit callback. Every call to the screen goes through the nullable screen reference.
 */
package com.velvotia.serveturelibrary.provider.presenter

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.Disposables
import com.velvotia.serveturelibrary.accessories.DisposeBag
import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.model.UserProfile
import com.velvotia.serveturelibrary.model.response.ConfigInfo
import com.velvotia.serveturelibrary.model.response.InitialAttributesResponse
import com.velvotia.serveturelibrary.model.response.InitialDataResponse
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse
import com.velvotia.serveturelibrary.model.response.UserResponse
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.serveturelibrary.util.ViewUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import retrofit2.Call
import retrofit2.Callback

/**
 * Delegating Disposables to DisposeBag() supplies the disposeBag that every Rx subscription in
 * this class is added to.
 */
class UserValidationPresenter(screen: UserValidationScreen) : Presenter<UserValidationScreen, Void>(screen, null), Disposables by DisposeBag() {

    public override fun detachScreen() {
        super.detachScreen()
        // Disposing cancels a pending marketplace load or disableUser call, so their handlers do
        // not run. The profile request from getUserProfile is an enqueued Call and is not
        // cancelled here.
        disposeBag.dispose()
    }

    /**
     * Stores the auth data before any request, so the requests below read the token through
     * UserAuth.getAuthToken. The profile is fetched whatever isSuccessFul is, but the marketplace
     * load runs only when it is true.
     */
    fun loginUser(userResponse: UserResponse, isSuccessFul: Boolean) {
        UserAuth.login(screen?.context, userResponse)
        val marketPlaceName = userResponse.market_place_info.name
        getUserProfile(marketPlaceName)

        if (isSuccessFul) {
            val requestBody = HashMap<String, String>()
            requestBody["app_token"] = Config.getInstance().apiToken
            // The default marketplace id is sent unless the selected marketplace has a non-zero
            // id. For example, default 3 and selected 0 sends "3", while selected 7 sends "7".
            requestBody["market_place_id"] = "" + Config.getInstance().defaultMarketplace.id
            if (Config.getInstance().selectedMarketplace.market_place_id != 0) {
                requestBody["market_place_id"] = "" + Config.getInstance().selectedMarketplace.market_place_id
            }
            // The confirmation is set before the config requests finish, so it stays set even if
            // they fail.
            ConfigInfo.setSmartLinkConfirmed(true, userResponse.userId)

            getSelectedMarketplaceConfigData(requestBody, userResponse)
        }
    }

    /**
     * zip runs both requests and emits one array once both complete. Its indices follow the order
     * they were added: 0 is initial data, 1 is attributes. An error from either request goes to
     * the error handler.
     */
    private fun getSelectedMarketplaceConfigData(requestBody: HashMap<String, String>, userResponse: UserResponse) {
        val requestList = ArrayList<Observable<*>>()
        requestList.add(Server.getInstance().rxGetInitialData(UserAuth.getAuthToken(screen?.context), requestBody))
        requestList.add(Server.getInstance().rxGetInitialAttributes(requestBody))
        Observable.zip(requestList) { it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // These casts are unchecked and rely on the order of requestList.
                val initialDataResponseService = it[0] as retrofit2.Response<InitialDataResponse>
                val initialAttributesResponseService = it[1] as retrofit2.Response<InitialAttributesResponse>
                if (initialDataResponseService.isSuccessful && initialDataResponseService.body() != null) {
                    if (initialAttributesResponseService.isSuccessful && initialAttributesResponseService.body() != null) {
                        // Both bodies are stored only when both responses succeeded with non-null
                        // bodies, so this call never stores one without the other.
                        Config.getInstance()
                            .setSelectedMarketplaceInitialDataResponse(initialDataResponseService.body())
                        Config.getInstance()
                            .setSelectedMarketplaceInitialAttributesResponse(initialAttributesResponseService.body())

                        if (!userResponse.isRequester) {
                            // Status 100 or 101 stores provider_approved as false, and any other
                            // status stores true. Requesters leave the flag untouched.
                            val isProviderSuspended = userResponse.status == 101 ||
                                    userResponse.status == 100
                            DataManager.putBoolValueWithKey("provider_approved", !isProviderSuspended)
                        }
                        screen?.showProviderActivity()
                    } else {
                        // A throw inside the success handler is passed by RxJava to the error
                        // handler below, so a failed response gets the same alert as a network
                        // error.
                        throw Throwable(initialAttributesResponseService.message())
                    }
                } else {
                    throw Throwable(initialDataResponseService.message())
                }
            }, {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(it)
                // Every failure is recorded in Crashlytics, and the alert's OK button closes the
                // screen.
                screen?.showAlertDialog(LanguageManager.getInstance().getString(R.string.alert_popup_warning_title), LanguageManager.getInstance().getString(R.string.alert_popup_app_init_failed), LanguageManager.getInstance().getString(R.string.general_ok), null, { screen?.close() }, null)
            }).addTo(disposeBag)
    }

    fun startLoginActivity() {
        screen?.startLoginActivity()
    }

    /**
     * Non-successful responses and failures are ignored, so the screen simply never receives
     * profile data. The params map is sent empty.
     */
    private fun getUserProfile(marketPlaceName: String) {
        val params = HashMap<String, Int>()
        Server.getInstance().getProfileInfo(UserAuth.getAuthToken(screen?.context), params).enqueue(object : Callback<ProfileInfoResponse> {
            override fun onResponse(call: Call<ProfileInfoResponse>, response: retrofit2.Response<ProfileInfoResponse>) {
                if (response.isSuccessful) {
                    val user = UserProfile.createFromProfileInfoResponse(response.body())
                    screen?.loadData(user, marketPlaceName)
                }
            }

            override fun onFailure(call: Call<ProfileInfoResponse>, t: Throwable) {
                // Don't do anything
            }
        })
    }

    /**
     * Transport errors are shown once through doOnError, and the subscribe error handler does
     * nothing. A server-side failure with a null message shows no dialog.
     */
    fun disableUser(userId: Int, token: String?) {
        Server.getInstance()
            .disableUser(token, HashMap<String, Int>().apply { put("user_id", userId) })
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { ViewUtil.showTempErrorDialog(screen?.context, it.message) }
            .subscribe({ response ->
                if (response.isSuccess) {
                    screen?.disabled()
                } else {
                    if (response.message != null)
                        ViewUtil.showTempErrorDialog(screen?.context, response.message)
                }
            }, {
                // Already shown in doOnError
            })
            .addTo(disposeBag)
    }
}
