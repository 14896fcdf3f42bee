package com.velvotia.serveturelibrary.common.splash

import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.model.response.ConfigInfo
import com.velvotia.serveturelibrary.model.response.InitialAttributesResponse
import com.velvotia.serveturelibrary.model.response.InitialDataResponse
import com.velvotia.serveturelibrary.model.response.Marketplace
import com.velvotia.serveturelibrary.model.response.UserResponse
import com.velvotia.serveturelibrary.server.PeopleNetServer
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.DeepLinkHandler
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.UserAuth
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.util.Locale

/**
 * Launch routing. Downloads the language file from POEditor into LanguageManager and, once the
 * file has arrived (or failed, with a warning toast) and the splash video has ended, opens the
 * screen for the stored login and keeps any deep link for the home screen.
 */
class SplashPresenter(screen: ISplashScreen) : Presenter<ISplashScreen, Any>(screen, null) {

    //region State
    private val disposables = CompositeDisposable()
    private var languageFilesLoaded = false
    private var initialDataLoaded = false
    private var splashVideoEnded = false
    //endregion

    init {
        getInitialData()
    }

    //region Initial data
    /**
     * Refreshes the app's default initial data (its marketplaces, general data, partners and job
     * search back-ends); without the network the copy cached by the last start stays in use.
     */
    private fun getInitialData() {
        val params = hashMapOf("app_token" to Config.getInstance().apiToken)
        disposables.add(
            Server.getInstance().rxGetInitialData(null, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val body = response.body()
                    if (response.isSuccessful && body != null && body.isSuccess) {
                        Config.getInstance().setDefaultInitialDataResponse(body)
                    }
                    onInitialDataDone()
                }, {
                    onInitialDataDone()
                })
        )
    }

    private fun onInitialDataDone() {
        initialDataLoaded = true
        routeWhenReady()
    }
    //endregion

    //region Language files
    /**
     * Lists the project's languages, exports the device's language (else English, else the first
     * listed) and hands the downloaded key/text file to LanguageManager.
     */
    fun getLanguageFiles() {
        val poEditor = Server.getPOEditorInstance()
        val token = LanguageManager.POEDITOR_API_TOKEN
        val projectId = LanguageManager.POEDITOR_PROJECT_ID
        disposables.add(
            poEditor.getLanguages(token, projectId)
                .map {
                    requireSuccess(it.response?.status, it.response?.message)
                    chooseLanguage(it.result?.languages.orEmpty().mapNotNull { language -> language.code })
                }
                .flatMap { poEditor.exportLanguage(token, projectId, it, "key_value_json") }
                .flatMap {
                    requireSuccess(it.response?.status, it.response?.message)
                    poEditor.getLanguageFile(requireNotNull(it.result?.url) { "No language file URL" })
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LanguageManager.getInstance().setDictionary(it)
                    onLanguageFilesDone()
                }, {
                    screen?.showLanguageWarningToast()
                    onLanguageFilesDone()
                })
        )
    }

    /**
     * POEditor answers "fail" (with a message) instead of an HTTP error.
     */
    private fun requireSuccess(status: String?, message: String?) {
        check(status == "success") { message ?: "POEditor request failed" }
    }

    private fun chooseLanguage(codes: List<String>): String {
        return codes.firstOrNull { it == Locale.getDefault().language }
            ?: codes.firstOrNull { it == "en" }
            ?: codes.first()
    }

    private fun onLanguageFilesDone() {
        languageFilesLoaded = true
        routeWhenReady()
    }
    //endregion

    //region Routing
    fun splashVideoFinished() {
        splashVideoEnded = true
        routeWhenReady()
    }

    private fun routeWhenReady() {
        if (languageFilesLoaded && initialDataLoaded && splashVideoEnded) route()
    }

    /**
     * A smart link (deep link with user_id) for the stored user, not yet confirmed while the
     * user's configuration asks for confirmation, goes to the identity check. Otherwise a signed-out
     * user goes to sign-in, a requester to the requester home and a worker to the worker home.
     */
    private fun route() {
        val screen = screen ?: return
        val context = screen.context
        val target = screen.getIntent().data?.let { DeepLinkHandler.getInstance().handleDeepLink(it) }
        val storedUser = UserAuth.getUserResponse(context)
        val linkUserId = target?.takeIf { it.hasExtra("userId") }?.getIntExtra("userId", 0)

        when {
            linkUserId != null && storedUser != null
                    && storedUser.userId.toString() == linkUserId.toString()
                    && storedUser.configInfo?.isSmartLinkConfirmEnabled == true
                    && !ConfigInfo.isSmartLinkConfirmed(linkUserId) ->
                screen.startUserValidationActivity(
                    linkUserId,
                    target.getStringExtra("deepLink"),
                    target.getIntExtra("request_id", 0),
                    storedUser
                )
            !UserAuth.isLoggedIn(context) || storedUser == null -> screen.startLoginActivity()
            else -> {
                restoreMarketplace(storedUser)
                return
            }
        }
        screen.close()
    }

    /**
     * The stored user's marketplace, with its initial data and attributes, lives in memory only:
     * it is loaded again as at sign-in (LoginManager) before the home screen opens.
     */
    private fun restoreMarketplace(user: UserResponse) {
        val marketplace = Marketplace()
        marketplace.market_place_id = user.market_place_info.getID()
        marketplace.name = user.market_place_info.name
        Config.getInstance().selectedMarketplace = marketplace
        PeopleNetServer.initializePeopleNetService(user.apiInfoList)

        val body = hashMapOf("app_token" to Config.getInstance().apiToken, "market_place_id" to marketplace.getID().toString())
        val server = Server.getInstance()
        disposables.add(
            Observable.zip(
                server.rxGetInitialData(UserAuth.getAuthToken(screen?.context), body),
                server.rxGetInitialAttributes(body),
                BiFunction<Response<InitialDataResponse>, Response<InitialAttributesResponse>, Unit> { data, attributes ->
                    if (data.isSuccessful && attributes.isSuccessful && data.body() != null && attributes.body() != null) {
                        Config.getInstance().selectedMarketplaceInitialDataResponse = data.body()
                        Config.getInstance().selectedMarketplaceInitialAttributesResponse = attributes.body()
                        DataManager.setKeyAttribute(data.body()!!.keyAttribute)
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ startHome(user) }, { startHome(user) })
        )
    }

    private fun startHome(user: UserResponse) {
        val screen = screen ?: return
        if (user.isRequester) {
            screen.startRequesterMainActivity("user_locations", user.locationList.orEmpty())
        } else {
            screen.startProviderMainActivity(user.status, user.enterprise_info != null)
        }
        screen.close()
    }

    override fun detachScreen() {
        disposables.clear()
        super.detachScreen()
    }
    //endregion
}
