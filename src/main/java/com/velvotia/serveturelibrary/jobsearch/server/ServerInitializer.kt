/*
 * Sets up and logs in to the job-search backend chosen by the app id, but only when app settings
 * allow job search. initializeJobSearchServers configures the Bullhorn, TempWorks or RGS service.
 * For Bullhorn apps it also stores the login token, REST URL and expiry in DataManager. That
 * stored expiry lets authenticateBullHorn skip login while the token is current.
 */
package com.velvotia.serveturelibrary.jobsearch.server

import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.velvotia.serveturelibrary.jobsearch.model.bullhorn.BHLogin
import com.velvotia.serveturelibrary.jobsearch.server.bullhorn.BullhornServer
import com.velvotia.serveturelibrary.jobsearch.server.tempworks.TempWorksServer
import com.velvotia.serveturelibrary.model.ApiInfo
import com.velvotia.serveturelibrary.model.Credential
import com.velvotia.serveturelibrary.util.AppConfig
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.DataManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import retrofit2.Response

class ServerInitializer {
    companion object {
        const val TEMPWORKS_API_ID = 2
        const val BULLHORN_API_ID = 4
        const val RGS_API_ID = 5

        /**
         * Parses data_content as a JSON object. An empty string, a missing key or a non-boolean
         * value all give false; for example, the string "true" fails the as? cast.
         */
        private fun isJobSearchEnabled(): Boolean {
            val appSettings = Config.getInstance().defaultInitialDataResponse.getGeneralName("app_settings")
            // without app settings the job search stays enabled
            val content = appSettings?.data_content ?: return true
            if (content.isEmpty()) return false
            val settingsMap: Map<*, *> = Gson().fromJson(content, HashMap::class.java)
            return settingsMap["is_job_search_enabled"] as? Boolean ?: false
        }

        /**
         * Bullhorn apps do nothing when the list is empty, TempWorks and RGS apps get the list as
         * given, and other apps do nothing.
         */
        fun initializeJobSearchServers(apiInfoList: List<ApiInfo>?, disposable: CompositeDisposable?) {
            if (!isJobSearchEnabled()) return
            when (AppConfig.getAppName(Config.getInstance().appId)) {
                AppName.coregroup, AppName.pridestaffEdge, AppName.jobPro, AppName.gigworkx, AppName.archworks, AppName.oppengine, AppName.gqr, AppName.rphOnTheGo, AppName.kellynow, AppName.atlas, AppName.kimco -> {
                    if (apiInfoList!!.size != 0) {
                        BullhornServer.initializeBullhornService(apiInfoList)
                        // This is null while the stored token is unexpired, so nothing is
                        // subscribed and the stored values stay.
                        val response = authenticateBullHorn()
                        val subscription = response?.subscribe({ response: Response<BHLogin> ->
                            if (!response.isSuccessful) return@subscribe
                            // A failed response stores nothing. On success the expiry is set
                            // 172800 seconds (48 hours) from now, the value authenticateBullHorn
                            // checks next time.
                            val c = Calendar.getInstance()
                            c.add(Calendar.SECOND, 172800)
                            DataManager.putStringValueWithKey("BHToken", response.body()?.bhRestToken)
                            DataManager.putStringValueWithKey("BHRestUrl", response.body()?.restUrl)
                            DataManager.putLongValueWithKey("BHTokenExpireDate", c.getTime().time)
                        }, { error: Throwable -> Log.e("ServerInitializer", "Bullhorn authentication failed", error) })
                        // Adding the subscription lets the caller dispose the login chain. Without
                        // a disposable it still runs, untracked.
                        if (subscription != null && disposable != null)
                            disposable.add(subscription)
                    }
                }
                AppName.hiredynamics -> TempWorksServer.initializeTempWorksService(apiInfoList)
                AppName.staffmark -> initializeRGSService(apiInfoList)
                else -> {}
            }
        }

        /**
         * Every credential is visited and each match overwrites its key, so with a repeated
         * fieldName the last one wins.
         */
        private fun initializeRGSService(apiInfoList: List<ApiInfo>?) {
            if (apiInfoList == null) return

            // Only the first entry with RGS_API_ID is read: its base URL and its token (Pay &
            // Hours). A set "staffmark.server.base" puts the RGS host under it.
            val rgsApiInfo = apiInfoList.firstOrNull { it.apiId == RGS_API_ID }
            val credentials = rgsApiInfo?.credentials ?: return
            for (credential: Credential in credentials) {
                if (credential.fieldName == "rgs_base_url") {
                    DataManager.putStringValueWithKey("RGS_BASE_URL", System.getProperty("staffmark.server.base")?.let { "$it/rgs/" } ?: credential.fieldValue)
                }
                if (credential.fieldName == "rgs_token") {
                    DataManager.putStringValueWithKey("RGSToken", credential.fieldValue)
                }
            }
        }

        /**
         * Emits an empty list right away when job search is disabled, for non-Bullhorn apps, or
         * when authenticateBullHorn returns null because the token is current.
         */
        fun authenticateJobSearchServers(apiInfoList: List<ApiInfo>?): Observable<List<Response<*>>> {
            if (!isJobSearchEnabled()) return Observable.just(ArrayList<Response<*>>())
            val requestList = java.util.ArrayList<Observable<Response<BHLogin>>>()
            when (AppConfig.getAppName(Config.getInstance().appId)) {
                AppName.coregroup, AppName.pridestaffEdge, AppName.jobPro, AppName.gigworkx, AppName.archworks, AppName.oppengine, AppName.gqr, AppName.rphOnTheGo, AppName.kellynow, AppName.atlas, AppName.kimco -> {
                    val bhAuthResponse = authenticateBullHorn()
                    bhAuthResponse?.let { requestList.add(it) }
                }
                else -> {}
            }

            return  if (!requestList.isEmpty()) {
                // zip waits for one emission from each request. With the single Bullhorn request
                // this gives a one-element list, and a login-chain error reaches the subscriber as
                // onError.
                Observable.zip(requestList) {
                    args -> args.map { it as Response<*> }
                }
            } else return Observable.just(ArrayList<Response<*>>())
        }

        /**
         * Chains the OAuth authorize call, the code-for-token exchange and the REST login, each
         * starting after the previous response. The chain is built only when the current time is
         * at or past BHTokenExpireDate.
         */
        private fun authenticateBullHorn(): Observable<Response<BHLogin>>? {
            val expiredDate = DataManager.longValueWithKey("BHTokenExpireDate")
            val c = Calendar.getInstance()
            if (c.getTime().time >= expiredDate) {
                return BullhornServer.getBullHornAuthNetworkInterface().oAuthUser(BullhornServer.ClientID, BullhornServer.APIUsername, BullhornServer.APIPassword, "code", "Login").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap { response ->
                    // the authorization code comes back in the redirect's Location header
                    response.headers().toString()
                    val code = Uri.parse(response.raw().header("Location")).getQueryParameter("code")
                    Log.d("ASD", "code received: ${code != null}")
                    code?.let {
                        // Login runs only when the exchange succeeded with a non-null
                        // access_token. Otherwise a Throwable with the HTTP message ends the chain
                        // with an error.
                        BullhornServer.getBullHornAuthNetworkInterface().getToken(it, BullhornServer.ClientID, BullhornServer.ClientSecret, "authorization_code").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap { response1 ->
                            if (response1.isSuccessful && response1.body()?.access_token != null) {
                                BullhornServer.getBullHornLoginNetworkInterface().login(response1.body()!!.access_token!!, "2.0", 2880).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            } else {
                                throw Throwable(response1.message())
                            }
                        }
                    }
                }
            }
            // Reached while the stored token is current, and callers treat null as nothing to
            // authenticate.
            return null
        }
    }
}
