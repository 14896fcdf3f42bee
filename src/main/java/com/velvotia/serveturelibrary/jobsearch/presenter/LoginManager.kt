/*
 * Signs a user in, either with username and password or with a user id and validation code, and
 * then prepares the session before opening the first screen. Both entry points send their request
 * on an IO thread and handle the reply on the main thread in handleUserResponse. That method
 * stores the user, fills the shared Config and DataManager state, and then fetches the selected
 * marketplace's initial data and attributes together. Only when both succeed are they stored, the
 * reminder default set and the requester or provider home started. A failed request or a failed or
 * empty marketplace response hides loading and shows the same message.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velvotia.serveturelibrary.common.login.LoginPresenter
import com.velvotia.serveturelibrary.jobsearch.screen.LoginManagerScreen
import com.velvotia.serveturelibrary.model.response.InitialAttributesResponse
import com.velvotia.serveturelibrary.model.response.InitialDataResponse
import com.velvotia.serveturelibrary.model.response.Marketplace
import com.velvotia.serveturelibrary.model.response.UserResponse
import com.velvotia.serveturelibrary.server.PeopleNetServer
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.FirebaseEventLogger
import com.velvotia.serveturelibrary.util.UserAuth
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * screen is nullable and every call on it uses ?., so with a null screen the login still stores
 * its state but shows no message and opens no screen.
 */
class LoginManager(val screen : LoginManagerScreen?) {

    val TAG = "LoginManager"


    /**
     * Errors run handleError through doOnError, and the empty error consumer stops them there. The
     * username and password are kept so they can be handed to UserAuth after a successful reply.
     */
    fun submitLogin(user: String, pw: String, context: Context){

        val body = hashMapOf<String, String>("username" to user, "password" to pw)
        // The map holds only strings, so app_id is sent as text here, while submitValidationCode
        // sends it unconverted.
        body["app_id"] = Config.getInstance().appId.toString()

        Server.getInstance().rxLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { handleError()
                }.subscribe({ response ->
                    handleUserResponse(context, response, user, pw)
                }, {})


    }

    /**
     * On error the caller's onError runs first, then handleError. No credentials exist on this
     * path, so handleUserResponse falls back to its null defaults for user and pw.
     */
    fun submitValidationCode(context : Context, userId : Int, validationCode: Int, onError : () -> Unit){

        val body = hashMapOf<String, Any>("user_id" to userId, "validation_code" to validationCode)
        body["app_id"] = Config.getInstance().appId

        Server.getInstance().rxAutoLogin(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                onError()
                handleError()
            }
            .subscribe({ response ->
                handleUserResponse(context, response)
            }, {})
    }

    private fun handleUserResponse(ctx : Context, response: Response<UserResponse>,
                                   user: String? = null, pw: String? = null){
        // A successful reply with a null body does nothing at all: no state is stored, no screen
        // opens and no message is shown.
        if(response.isSuccessful){
            response.body()?.let {
                UserAuth.saveUserResponse(ctx, it)
                UserAuth.setUserCredentialsToSave(ctx, user, pw)

                FirebaseEventLogger.logUserProperty(ctx, "LOGGED_IN", "TRUE")

                // This must run before the body below is built, because it sets Config's
                // selectedMarketplace, whose id becomes market_place_id.
                setConfigFromUserData(ctx, it)

                    val body = hashMapOf<String, String>(
                            "app_token" to Config.getInstance().apiToken,
                            "market_place_id" to Config.getInstance().selectedMarketplace.getID().toString()
                    )

                getSelectedMarketplaceConfigData(body, it, ctx)
                DataManager.removeDataForKey("deeplink_for_change_redirection")
            }
        } else {
            handleError()
        }
    }

    private fun handleError(){
        screen?.hideLoading()
        screen?.showMessage("Login unsuccessful")

    }


    private fun setConfigFromUserData(ctx: Context, userResponse: UserResponse) {
        UserAuth.login(ctx, userResponse)
        configureSelectedMarketplace(userResponse)
        PeopleNetServer.initializePeopleNetService(userResponse.apiInfoList)
        DataManager.setConfigInfo(userResponse.configInfo)
        LoginPresenter.sendRegistrationToServer(null)
    }

    /**
     * Only the id and name are copied into a fresh Marketplace; every other field stays as the
     * constructor leaves it.
     */
    private fun configureSelectedMarketplace(userResponse: UserResponse){
        val selectedMarketplace = Marketplace()
        selectedMarketplace.market_place_id = userResponse.market_place_info.getID()
        selectedMarketplace.name = userResponse.market_place_info.name
        Config.getInstance().selectedMarketplace = selectedMarketplace
    }

    /**
     * The same body, carrying app_token and market_place_id, is sent with both requests. The zip
     * below emits once, after both requests have answered.
     */
    private fun getSelectedMarketplaceConfigData(body: HashMap<String, String>, userResponse: UserResponse?, context : Context){
        val list = arrayListOf<Observable<*>>()

        val server = Server.getInstance()
        // With a null or empty token the initial-data request is still sent, without a token.
        val authToken = UserAuth.getAuthToken(context)
        if(!authToken.isNullOrEmpty())
            list.add(server.rxGetInitialData(UserAuth.getAuthToken(context), body))
        else
            list.add(server.rxGetInitialData(null, body))

        list.add(server.rxGetInitialAttributes(body))

        // Results arrive in the order the requests were added: initial data, then attributes
        Observable.zip(list) { it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Index 0 is the initial-data response, which is always requested above.
                val initialDataResponse = it[0] as Response<InitialDataResponse>
                val initialAttributesResponse = it[1] as Response<InitialAttributesResponse>

                // A throw inside this consumer goes to the error consumer below, so a failed or
                // empty response is logged, recorded and reported, and no next screen opens.
                if(!initialDataResponse.isSuccessful || initialDataResponse.body() == null)
                    throw Throwable(initialDataResponse.message())

                if(!initialAttributesResponse.isSuccessful || initialAttributesResponse.body() == null)
                    throw Throwable(initialAttributesResponse.message())

                // The !! here cannot fail, since the checks above already threw on a null body.
                Config.getInstance().selectedMarketplaceInitialDataResponse = initialDataResponse.body()!!
                Config.getInstance().selectedMarketplaceInitialAttributesResponse = initialAttributesResponse.body()!!
                // Runs after selectedMarketplaceInitialDataResponse is assigned, because it reads
                // that field first.
                setPreShiftReminderTime()

                DataManager.setKeyAttribute(initialDataResponse.body()!!.keyAttribute)
                // With a null userResponse the data is still stored, but no next screen opens.
                userResponse?.let { showNextScreen(it) }

            }, {
                t -> Log.d(TAG, t.localizedMessage)
                FirebaseCrashlytics.getInstance().recordException(t)
                handleError()
            })

    }

    private fun showNextScreen(userResponse: UserResponse){
        val status = userResponse.status
        // Status 100 or 101 stores false, and any other status stores true; a requester's home
        // reads it too (its notifications banner).
        DataManager.putBoolValueWithKey("provider_approved", if(status == 101 || status == 100) false else true)
        // A requester's home gets the user's location list; a provider's home gets the status,
        // whether enterprise info is present and the first-login flag.
        if(userResponse.isRequester()) {
            screen?.startRequesterMainActivity("user_locations", userResponse.locationList)
        } else {
            screen?.startProviderMainActivity(status, userResponse.enterprise_info != null, userResponse.isFirstLogin)
        }
    }

    /**
     * Every non-digit is removed from the default_reminder entry's data_content before parsing.
     * For example, "15 min" gives 15, "1h 30m" gives 130, and text without digits becomes "" and
     * so null. A missing response or entry also gives null.
     */
    private fun getShiftReminderTimeFromResponse(response : InitialDataResponse?) : Int?{
        val timeString =  response?.getGeneralName("default_reminder")?.data_content
        return timeString?.replace("[^0-9]".toRegex(), "")?.toIntOrNull()
    }

    /**
     * A default is written only when the stored minutes read as 0, so a value that is already set
     * is kept. Sources are tried in order: the selected marketplace's initial data, then Config's
     * default initial data, then a fixed 30. The first source that yields a number is stored and
     * the method returns.
     */
    private fun setPreShiftReminderTime(){
        Log.e("MY_TAG", "setPreShiftReminderTime")
        if(DataManager.integerValueWithKey("pre_shift_reminder_minutes") == 0){
            getShiftReminderTimeFromResponse(Config.getInstance().selectedMarketplaceInitialDataResponse)?.let {
                DataManager.putIntegerValueWithKey("pre_shift_reminder_minutes", it)
                return
            }
            getShiftReminderTimeFromResponse(Config.getInstance().defaultInitialDataResponse)?.let {
                DataManager.putIntegerValueWithKey("pre_shift_reminder_minutes", it)
                return
            }
            DataManager.putIntegerValueWithKey("pre_shift_reminder_minutes", 30)
        }

    }
}
