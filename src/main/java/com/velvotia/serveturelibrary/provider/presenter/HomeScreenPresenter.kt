package com.velvotia.serveturelibrary.provider.presenter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.google.android.gms.appinvite.AppInviteInvitation
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.Disposables
import com.velvotia.serveturelibrary.accessories.DisposeBag
import com.velvotia.serveturelibrary.jobsearch.base.BasePresenter
import com.velvotia.serveturelibrary.model.UserProfile
import com.velvotia.serveturelibrary.model.response.BaseResponse
import com.velvotia.serveturelibrary.model.response.InitialDataResponse
import com.velvotia.serveturelibrary.model.response.MobilePartner
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse
import com.velvotia.serveturelibrary.provider.SessionManager
import com.velvotia.serveturelibrary.provider.model.HomeMenuItem
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.service.LocationService
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.UserAuth
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The Home tab. Its menu is the marketplace's "home_menu" general data; the entries open partner
 * services, some after a sign-in (an Avionte JWT from the backend, or Auth0), some through pages
 * the backend prepares (Prism pay and hours, Bullhorn time and expense, TOTP and SAML sign-in).
 */
class HomeScreenPresenter(private val activity: Activity) : BasePresenter<IHomeScreen>, Disposables by DisposeBag() {

    private var screen: IHomeScreen? = null

    override fun addView(view: IHomeScreen) {
        screen = view
    }

    override fun removeView() {
        screen = null
        disposeBag.clear()
    }

    //region Menu and profile

    /**
     * The menu entries of the "home_menu" general data (a JSON list of HomeMenuItem, snake case),
     * in their order; an empty menu without it.
     */
    fun getHomeMenuItems() {
        val content = initialData()?.getGeneralName("home_menu")?.data_content
        val items: List<HomeMenuItem> = try {
            content?.let { menuGson.fromJson<List<HomeMenuItem>>(it, object : TypeToken<List<HomeMenuItem>>() {}.type) }.orEmpty()
        } catch (e: RuntimeException) {
            e.printStackTrace()
            emptyList()
        }
        screen?.showMenu(items.sortedBy { it.order ?: Int.MAX_VALUE })
    }

    /**
     * Loads the worker's profile, keeps it as the session's and keeps its external employee id, and
     * hands the EmployStream signing page to the screen once EmployStream is signed in.
     */
    fun getUserProfile() {
        Server.getInstance().getProfileInfo(UserAuth.getAuthToken(activity), HashMap()).enqueue(object : Callback<ProfileInfoResponse> {
            override fun onResponse(call: Call<ProfileInfoResponse>, response: Response<ProfileInfoResponse>) {
                if (!response.isSuccessful) return
                val profile = UserProfile.createFromProfileInfoResponse(response.body())
                profile.extEmployeeId?.let { UserAuth.setUserEmployeeId(activity, it) }
                UserAuth.saveUser(profile)
                SessionManager.getInstance().currentUser = profile
                val esToken = DataManager.stringValueWithKey("ESApiTokenKey")
                val signingUrl = DataManager.stringValueWithKey("landing_page")
                if (!esToken.isNullOrEmpty() && !signingUrl.isNullOrEmpty()) {
                    screen?.setESWorkFlows(esToken.removePrefix("Bearer "), signingUrl)
                }
            }

            override fun onFailure(call: Call<ProfileInfoResponse>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }

    //endregion

    //region Partners

    fun getMobilePartnerForId(partnerId: Int): MobilePartner? = mobilePartners().firstOrNull { it.partnerId == partnerId }

    /** The partner that signs in through Auth0 (partner_info "auth0"). */
    fun getAuth0MobilePartner(): MobilePartner? = mobilePartners().firstOrNull { it.partnerInfo?.containsKey("auth0") == true }

    fun isAuth0Required(partnerId: Int): Boolean = getMobilePartnerForId(partnerId)?.partnerInfo?.containsKey("auth0") == true

    /** Avionte single sign-on partners are opened with a JWT the backend issues. */
    fun isAvionteJwtRequired(partnerId: Int): Boolean =
        getMobilePartnerForId(partnerId)?.partnerType == HomeMenuItem.MobilePartnerType.avionte_sso

    /** A bearer header for a partner page; none without a token. */
    fun getAuthHeaderMap(token: String?): HashMap<String, String>? = token?.let { hashMapOf("Authorization" to "Bearer $it") }

    /**
     * Asks the backend for the worker's Avionte JWT. Without one (the worker's phone is not
     * validated), the screen opens the phone number check.
     */
    fun getJwtToken(urlData: HomeMenuItem.UrlData) {
        Server.getInstance().getAvionteJwt(UserAuth.getAuthToken(activity), hashMapOf<String, Any>("partner_id" to urlData.mobilePartnerId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val jwt = response.body()?.get("jwt")?.takeIf { !it.isJsonNull }?.asString
                if (response.isSuccessful && jwt != null) screen?.forwardJwtAuthentication(jwt, urlData)
                else screen?.showJwtError()
            }, { error ->
                error.printStackTrace()
                screen?.showJwtError()
            })
            .addTo(disposeBag)
    }

    /** Opens the partner's one-time-password page, as the backend gives it. */
    fun getAvionteTotP(partnerId: Int, title: String) = openPartnerPage(partnerId, "totp", title)

    /** Signs in to the partner with SAML: the backend gives the page that posts the assertion. */
    fun startSAMLWorkflow(partnerId: Int) = openPartnerPage(partnerId, "saml", "")

    private fun openPartnerPage(partnerId: Int, type: String, title: String) {
        Server.getInstance().getPartnerAuthenticationUrl(UserAuth.getAuthToken(activity), hashMapOf<String, Any>("partner_id" to partnerId, "type" to type))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val body = response.body()
                val url = body.text("url")
                val html = body.text("html")
                when {
                    response.isSuccessful && url != null -> screen?.showFlyoverWebView(url, title, false)
                    response.isSuccessful && html != null -> screen?.showFlyoverWebView(html, title, true)
                    else -> screen?.showError(response.message())
                }
            }, { error -> screen?.showError(error.message ?: "") })
            .addTo(disposeBag)
    }

    /** Signs in to the employee portal (partner 4) and opens it. */
    fun initEmployeePortal(urlData: HomeMenuItem.UrlData) {
        val partner = getMobilePartnerForId(EmployeePortalAuthorization.EMPLOYEE_PORTAL_PARTNER_ID)
        val credentials = partner?.let { EmployeePortalAuthorization.credentialsOf(it) }
        val callbackUrl = partner?.partnerInfo?.get("access_url")?.toString()
        if (credentials == null || callbackUrl == null) {
            screen?.showError("Not configured")
            return
        }
        val extEmployeeId = UserAuth.getUserEmployeeId(activity)
        EmployeePortalAuthorization.requestAccessToken(credentials[0], credentials[1], credentials[2], credentials[3], credentials[4])
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ token ->
                screen?.showFlyoverWebView(EmployeePortalAuthorization.portalUrl(callbackUrl, token, extEmployeeId), urlData.title, false, getAuthHeaderMap(token))
            }, { error -> screen?.showError(error.message ?: "") })
            .addTo(disposeBag)
    }

    /** The worker's Bullhorn time and expense page, as the backend renders it. */
    fun getBullhornTimeAndExpenseHtml() {
        Server.getInstance().getBullhornTimeAndExpense(UserAuth.getAuthToken(activity))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val html = response.body().text("html")
                if (response.isSuccessful && html != null) screen?.loadHtmlToWebview("Bullhorn Time and Expense", html)
                else screen?.showError(response.message())
            }, { error -> screen?.showError(error.message ?: "") })
            .addTo(disposeBag)
    }

    /** The worker's pay and hours from Prism, through the backend. */
    fun getPrismPayAndHours() {
        Server.getInstance().getPrismPayAndHours(UserAuth.getAuthToken(activity))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val body = response.body()
                if (response.isSuccessful && body != null) screen?.startPayAndHours(body)
                else screen?.showError(response.message())
            }, { error -> screen?.showError(error.message ?: "") })
            .addTo(disposeBag)
    }

    //endregion

    /** Invites a colleague through Google's app invites, with the app's dynamic link. */
    fun onReferColleagueClicked() {
        val link = screen?.getDynamicLink() ?: return
        val invite = AppInviteInvitation.IntentBuilder("Invite a colleague")
            .setMessage("Join me on " + activity.getString(R.string.app_name))
            .setDeepLink(Uri.parse("https://$link"))
            .build()
        try {
            activity.startActivityForResult(invite, REFER_REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            screen?.showError(e.message ?: "")
        }
    }

    /**
     * Signs out (after the partner's Auth0 sign-out): on the backend, then on the device; the app
     * starts over.
     */
    fun logout() {
        Server.getInstance().logout(UserAuth.getAuthToken(activity), "").enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                val body = response.body()
                if (response.isSuccessful && body?.isSuccess == true) {
                    UserAuth.signOut(activity)
                    activity.stopService(Intent(activity, LocationService::class.java))
                    screen?.closeAndDestroy()
                } else {
                    screen?.showError(body?.message ?: response.message())
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                screen?.showError(t.message ?: "")
            }
        })
    }

    private fun initialData(): InitialDataResponse? =
        Config.getInstance().selectedMarketplaceInitialDataResponse ?: Config.getInstance().defaultInitialDataResponse

    private fun mobilePartners(): List<MobilePartner> = initialData()?.mobilePartners.orEmpty()

    private fun JsonObject?.text(key: String): String? = this?.get(key)?.takeIf { !it.isJsonNull }?.asString

    companion object {
        private const val REFER_REQUEST_CODE = 9919

        /** The backend writes the menu in snake case, like its other JSON. */
        private val menuGson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    }
}
