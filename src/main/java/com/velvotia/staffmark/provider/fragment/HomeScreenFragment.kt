/*
 * Shows the provider home menu in an expandable list and routes each tapped entry to an in-app web
 * view, the external browser, a native screen or a partner workflow. HomeScreenPresenter is
 * created in onCreateView and talks back through the IHomeScreen callbacks. showMenu installs the
 * click listeners, and every click first goes through startAuthIfNeeded. On the authentication
 * paths, the item and token are stored in urlData and authToken, and forwardUserWithAuthentication
 * later opens the pending item. The Auth0 path goes out to Auth0LoginActivity and comes back
 * through onActivityResult before that forwarding happens.
 */
package com.velvotia.staffmark.provider.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.velvotia.serveturelibrary.accessories.TebModalHolderScreen
import com.velvotia.serveturelibrary.activity.NotificationHistoryActivity
import com.velvotia.serveturelibrary.activity.changecard.ListCardsActivity
import com.velvotia.serveturelibrary.di.IntentFactory
import com.velvotia.serveturelibrary.model.prism.PrismResponse
import com.velvotia.serveturelibrary.model.response.MobilePartner
import com.velvotia.serveturelibrary.provider.Auth0Manager
import com.velvotia.serveturelibrary.provider.activity.PreferencesMenuActivity
import com.velvotia.serveturelibrary.provider.adapter.HomeMenuAdapter
import com.velvotia.serveturelibrary.provider.model.HomeMenuItem
import com.velvotia.serveturelibrary.provider.presenter.HomeScreenPresenter
import com.velvotia.serveturelibrary.provider.presenter.IHomeScreen
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.AppConfig
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.Constants
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.FirebaseDynamicLinkHelper
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.staffmark.R
import com.velvotia.staffmark.SipApplication
import com.velvotia.staffmark.activity.ReviewInterpreterActivity
import com.velvotia.staffmark.databinding.ProviderHomeFragmentBinding
import com.velvotia.staffmark.provider.activity.Auth0LoginActivity
import com.velvotia.staffmark.provider.activity.EarningsActivity
import com.velvotia.staffmark.provider.activity.ProviderMainActivity
import com.auth0.android.result.Credentials
import io.intercom.android.sdk.Intercom
import java.io.Serializable
import org.koin.android.ext.android.inject
import paystub.com.velvotia.paystublibrary.ui.paylist.PayListActivity

class HomeScreenFragment : Fragment(), IHomeScreen {

    /**
     * The binding is non-null only between onCreateView and onDestroyView, so any use of binding
     * outside that window throws through the !! operator.
     */
    private var _binding: ProviderHomeFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onCreateView, so public entry points such as openMobilePartnerFromDeeplink need
     * the view to have been created first; an earlier call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: HomeScreenPresenter
    lateinit var adapter: HomeMenuAdapter
    /**
     * Set through setListener, notified once in onCreateView and cleared in onDetach; a listener
     * set after onCreateView misses that notification.
     */
    private var listener: HomeScreenFragmentListener? = null
    /**
     * Request codes are matched in onActivityResult; the notifications screen uses 102 but is
     * started on the activity, so its result never reaches this fragment.
     */
    private val AUTH0_REQUEST_CODE = 100
    private val ADD_TO_WALLET_REQUEST_CODE = 101
    /**
     * Stays empty until the presenter calls setESWorkFlows; showESWorkFlows treats an empty value
     * as not yet received.
     */
    private var ESWorkflowUrl = ""
    private val TAG: String = "HomeScreenFragment"
    /**
     * Filled by forwardJwtAuthentication or by a successful Auth0 login in onActivityResult. Once
     * set, it is sent as an auth header map to web views, added to partner info for the pay list,
     * and used for sso partners instead of a TOTP request.
     */
    var authToken: String? = null
    /**
     * Holds the menu entry that was waiting for authentication, so forwardUserWithAuthentication
     * can open it after the token arrives.
     */
    var urlData: HomeMenuItem.UrlData? = null

    /**
     * Resolved lazily by Koin on first access; only closeAndDestroy uses it.
     */
    private val intentFactory: IntentFactory by inject()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = ProviderHomeFragmentBinding.inflate(inflater, container, false)
        // The view is registered right after the presenter is built, so later presenter callbacks
        // have a target.
        presenter = HomeScreenPresenter(requireActivity())
        presenter.addView(this)
        listener?.onCreated()
        return binding.root
    }

    fun setListener(listener: HomeScreenFragmentListener) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The requests start only after the view exists; their results come back through callbacks
        // such as showMenu and showError.
        presenter.getUserProfile()
        presenter.getHomeMenuItems()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy can be collected while the fragment
        // itself lives on.
        _binding = null
    }

    /** Clears the listener. */
    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    /** Shows a Toast with given String.
     *  @param message the string to be shown
     * */
    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /** Calls the host activity's method to show JWT login modal.
     * */
    override fun showJwtError() {
        (requireActivity() as? TebModalHolderScreen)?.openPhoneNumberLookupModal()
    }

    /** Shows the side menu on the home screen.
     *  @param menu list of menu items
     * */
    override fun showMenu(menu: List<HomeMenuItem>) {
        // A new adapter is built for each menu delivery, replacing any previous one.
        adapter = HomeMenuAdapter(menu)
        // The host is cast once, when the menu arrives, and the click closures below capture it.
        val mainActivity : ProviderMainActivity = activity as ProviderMainActivity
        binding.expandableList.setAdapter(adapter)
        binding.expandableList.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            val urlData = menu[groupPosition].urlData[childPosition]
            // The action below runs only when no authentication is needed; otherwise the presenter
            // or the Auth0 flow later reopens the item through forwardUserWithAuthentication.
            this.startAuthIfNeeded(urlData) {
                // A non-zero partner id wins over a link. For example, mobilePartnerId 0, a
                // non-empty link and externalBrowser false open the flyover with no auth header,
                // and an empty link with id 0 shows the error toast.
                if (urlData.mobilePartnerId != 0) {
                    onMobilePartnerItemClicked(urlData)
                } else if (urlData.link.isNotEmpty()) {
                    if (urlData.externalBrowser) {
                        openWebPage(urlData.link)
                    } else {
                        mainActivity.showFlyoverWebView(urlData.link, urlData.title, false, false, null)
                    }
                } else showError("Not configured")
            }
            // Returning false reports the click as not consumed.
            false
        }
        binding.expandableList.setOnGroupClickListener { parent, v, groupPosition, id ->
            val menuItem = menu[groupPosition]
            // Nested groups do nothing here, and because false is returned the list expands or
            // collapses them by default.
            if (!menuItem.isNested) {
                // Only the first entry of a non-nested item is used; first() throws
                // NoSuchElementException if urlData is empty.
                when (menuItem.urlData.first().type) {
                    HomeMenuItem.MenuType.mobile_partner_id -> {
                        this.startAuthIfNeeded(menuItem.urlData.first()) {
                            onMobilePartnerItemClicked(menuItem.urlData.first())
                        }
                    }
                    HomeMenuItem.MenuType.redirection -> {
                        startRedirection(menuItem.urlData.first())
                    }
                    HomeMenuItem.MenuType.external -> {
                        this.startAuthIfNeeded(menuItem.urlData.first()) {
                            if (menuItem.urlData.first().externalBrowser) {
                                openWebPage(menuItem.urlData.first().link)
                            } else {
                                // This flyover path sends the auth header built from authToken,
                                // while the child-click path passes no header.
                                this.startAuthIfNeeded(menuItem.urlData.first()) {
                                    mainActivity.showFlyoverWebView(
                                        menuItem.urlData.first().link,
                                        menuItem.urlData.first().title,
                                        false, false,
                                        presenter.getAuthHeaderMap(authToken)
                                    )
                                }
                            }
                        }
                    }
                    HomeMenuItem.MenuType.pay_hours -> {
                        this.startAuthIfNeeded(menuItem.urlData.first()) {
                            // For one configured app name, the host activity handles pay and hours
                            // itself; otherwise the partner record decides the route.
                            if (AppConfig.getAppName(Config.getInstance().appId) == AppName.staffmark) {
                                (activity as ProviderMainActivity).onPayHoursClicked()
                            } else {
                                val mobilePartnerId = menuItem.urlData.first().mobilePartnerId
                                val partner = presenter.getMobilePartnerForId(mobilePartnerId)
                                if (partner != null) {
                                    // An sso partner, or partner id 23 or 27, opens the pay list
                                    // with partner info. Any other partner asks the presenter for
                                    // pay and hours, which returns through startPayAndHours. An
                                    // unknown partner id leads to no action.
                                    if (partner.partnerType == HomeMenuItem.MobilePartnerType.avionte_sso || partner.partnerId == 23 || partner.partnerId == 27) {
                                        startBoldPayAndHours(menuItem.urlData.first())
                                    } else {
                                        presenter.getPrismPayAndHours()
                                    }
                                }
                            }
                        }
                    }
                    HomeMenuItem.MenuType.earnings -> startActivity(
                        Intent(
                            requireContext(),
                            EarningsActivity::class.java
                        )
                    )
                    HomeMenuItem.MenuType.share -> {
                        presenter.onReferColleagueClicked()
                    }
                    HomeMenuItem.MenuType.job_preferences -> startActivity(
                        Intent(
                            requireContext(),
                            PreferencesMenuActivity::class.java
                        )
                    )
                    HomeMenuItem.MenuType.notifications -> {
                        val intent = Intent(requireContext(), NotificationHistoryActivity::class.java)
                        // The activity starts this screen, so request code 102 returns to the
                        // activity's onActivityResult, not to this fragment's.
                        activity?.startActivityForResult(intent, 102)
                    }
                    HomeMenuItem.MenuType.branch -> {
                        showError("branch type not implemented")
                    }
                    HomeMenuItem.MenuType.nest -> {

                    }
                    HomeMenuItem.MenuType.review -> startActivity(
                        Intent(
                            requireContext(),
                            ReviewInterpreterActivity::class.java
                        )
                    )
                    HomeMenuItem.MenuType.none -> {
                        this.startAuthIfNeeded(menuItem.urlData.first()) {
                            mainActivity.showFlyoverWebView(
                                menuItem.urlData.first().link,
                                menuItem.urlData.first().title,
                                false, false,
                                presenter.getAuthHeaderMap(authToken)
                            )
                        }
                    }
                    HomeMenuItem.MenuType.ep_target -> {

                    }
                    else -> {
                        showError("This menu is not available")
                    }
                }
            }
            // Returning false keeps the list's default group expand and collapse behaviour.
            false
        }
    }

    /**
     * The check passes when urlData is null or has a non-zero partner id. Tracing: a null urlData
     * has a null link, so the else branch runs and let skips it, and nothing opens. Id 0 also
     * opens nothing. Id 7 with a link and externalBrowser false opens the flyover with the auth
     * header. Id 7 with an empty link routes to onMobilePartnerItemClicked.
     */
    internal fun forwardUserWithAuthentication() {
        if (urlData == null || urlData?.mobilePartnerId != 0) {
            val activity: ProviderMainActivity = activity as ProviderMainActivity
            if (!urlData?.link.isNullOrEmpty()) {
                if (urlData?.externalBrowser == true) {
                    openWebPage(urlData?.link)
                } else {
                    activity.showFlyoverWebView(urlData?.link, urlData?.title, false, false, presenter.getAuthHeaderMap(authToken))
                }
            } else {
                urlData?.let {
                    onMobilePartnerItemClicked(it)
                }
            }
        }
    }

    /**
     * Runs only if the presenter has an Auth0 partner; without one, the click has no visible
     * effect.
     */
    private fun startAuth0Authentication(urlData: HomeMenuItem.UrlData) {
        val mobilePartner = presenter.getAuth0MobilePartner()
        if (mobilePartner != null) {
            // Initialised with the application context, so the listener callbacks below use
            // requireContext separately.
            Auth0Manager.getInstance().initAuth0(
                SipApplication.getInstance().applicationContext,
                mobilePartner,
                object : Auth0Manager.OnAuthenticatedListener {
                    // Success and error both open Auth0LoginActivity with url_data. The outcome
                    // returns under AUTH0_REQUEST_CODE to onActivityResult.
                    override fun onAuth0Authenticated(credentials: Credentials) {
                        val intent = Intent(requireContext(), Auth0LoginActivity::class.java)
                        intent.putExtra("url_data", urlData)
                        startActivityForResult(intent, AUTH0_REQUEST_CODE)
                    }

                    // The reset page opens in the flyover without an auth header.
                    override fun onAuth0OpenResetPasswordURL(passwordResetUrl: String) {
                        showFlyoverWebView(
                            passwordResetUrl,
                            LanguageManager.getInstance().getString(R.string.auth0_reset_password_title),
                            false,
                            null
                        )
                    }

                    override fun onAuth0Logout() {
                        presenter.logout()
                    }

                    override fun onAuth0Error(error: String) {
                        val intent = Intent(requireContext(), Auth0LoginActivity::class.java)
                        intent.putExtra("url_data", urlData)
                        startActivityForResult(intent, AUTH0_REQUEST_CODE)
                    }

                })
        }
    }

    /**
     * Stores the JWT and the item before forwarding, because forwardUserWithAuthentication reads
     * both from fields.
     */
    override fun forwardJwtAuthentication(jwtToken: String, urlData: HomeMenuItem.UrlData) {
        authToken = jwtToken
        this.urlData = urlData
        forwardUserWithAuthentication()
    }

    /** Starts pay and hours activity for Bold Pay
     *  @param urlData data containing the details of the [MobilePartner]
     * */
    internal fun startBoldPayAndHours(urlData: HomeMenuItem.UrlData) {
        // Nothing starts if no partner matches the id.
        val mobilePartner = presenter.getMobilePartnerForId(urlData.mobilePartnerId)
        val intent = Intent(requireContext(), PayListActivity::class.java)
        if (mobilePartner != null) {
            if (authToken != null) {
                // Keys are put into the matching partner's partnerInfo map. A null map skips every
                // put and sends a null extra.
                mobilePartner.partnerInfo?.put("auth0_access_token", authToken)
            }

            mobilePartner.partnerInfo?.put("ext_employee_id", UserAuth.getUserEmployeeId(requireContext()))
            mobilePartner.partnerInfo?.put("partner_id", mobilePartner.partnerId)
            // The login token is added only when UserAuth returns one; the Auth0 token above is
            // added only after a login.
            UserAuth.getAuthToken(context)?.let {
                mobilePartner.partnerInfo?.put("login_token", it)
            }
            mobilePartner.partnerInfo?.put("workn_baseurl", Server.RESOURCE_BASE)
            // The map itself goes to the pay list as a Serializable extra.
            intent.putExtra("bold_response", mobilePartner.partnerInfo as Serializable?)
            startActivity(intent)
        }
    }

    /**
     * The result returns under ADD_TO_WALLET_REQUEST_CODE, where RESULT_NO_CARDS leads to another
     * partner entry.
     */
    private fun openAddToWallet() {
        val intent = Intent(requireContext(), ListCardsActivity::class.java)
        startActivityForResult(intent, ADD_TO_WALLET_REQUEST_CODE)
    }

    /** Checks and starts pay and hours based on the partner type.
     *  @param urlData data containing the details of the [MobilePartner]
     * */
    internal fun onMobilePartnerItemClicked(urlData: HomeMenuItem.UrlData) {
        // Partner type is checked before partner id. For example, a saml partner starts the SAML
        // workflow whatever its id. A partner of another type with id 12 requests pay and hours,
        // and an unlisted id such as 40 also falls through to the SAML workflow. A missing partner
        // does nothing.
        val partner = presenter.getMobilePartnerForId(urlData.mobilePartnerId)
        if (partner != null) {
            when (partner.partnerType) {
                HomeMenuItem.MobilePartnerType.avionte_sso -> {
                    // With a token, the partner's base_url opens with an auth header. A missing
                    // base_url becomes the string "null" through toString on a nullable value.
                    // Without a token, the presenter's TOTP request takes over.
                    authToken?.let {
                        showFlyoverWebView(partner.partnerInfo?.get("base_url").toString(), "", false, presenter.getAuthHeaderMap(it))
                    } ?: run {
                        presenter.getAvionteTotP(urlData.mobilePartnerId, urlData.title)
                    }
                }
                HomeMenuItem.MobilePartnerType.saml -> {
                    presenter.startSAMLWorkflow(urlData.mobilePartnerId)
                }
                else -> {
                    when (urlData.mobilePartnerId) {
                        1 -> {
                            showESWorkFlows()
                        }
                        3 -> {
                            presenter.onReferColleagueClicked()
                        }
                        4 -> {
                            presenter.initEmployeePortal(urlData)
                        }
                        5 -> {
                            // Opens the Intercom messenger directly, with no presenter call.
                            Intercom.client().displayMessenger()
                        }
                        10 -> {
                            presenter.getBullhornTimeAndExpenseHtml()
                        }
                        12 -> {
                            presenter.getPrismPayAndHours()
                        }
                        21 -> {
                            presenter.getAvionteTotP(urlData.mobilePartnerId, urlData.title)
                        }
                        23 -> {
                            startBoldPayAndHours(urlData)
                        }
                        27 -> {
                            startBoldPayAndHours(urlData)
                        }
                        36 -> {
                            openAddToWallet()
                        }
                        else -> {
                            presenter.startSAMLWorkflow(urlData.mobilePartnerId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a UrlData holding only the id and title, with every other field left at its default,
     * so the entry passes through the same auth gate and partner routing as a menu click.
     */
    fun openMobilePartnerFromDeeplink(mobilePartnerId: Int, title: String) {
        print(mobilePartnerId)
        val data = HomeMenuItem.UrlData()
        data.mobilePartnerId = mobilePartnerId
        data.title = title
        this.startAuthIfNeeded(data) {
            onMobilePartnerItemClicked(data)
        }
    }

    /**
     * Uses the stored user token without prefix, not the authToken field. A missing token becomes
     * an empty string, and nothing opens without a smartLink.
     */
    private fun startRedirection(urlData: HomeMenuItem.UrlData){
        val authToken = UserAuth.getAuthTokenWithoutPrefix(activity)
        val redirectionParams = urlData.redirectionParams
        if (redirectionParams?.smartLink != null) {
            val redirectionUrl = FirebaseDynamicLinkHelper.getRedirectionUrl(
                redirectionParams.smartLink,
                redirectionParams.androidPackageName,
                authToken ?: "",
                urlData.link
            )
            showFlyoverWebView(redirectionUrl, urlData.title, false)
        }
    }

    /**
     * Starts the intent only if some installed activity resolves it; otherwise the tap is silently
     * ignored.
     */
    fun openWebPage(url: String?) {
        val webpage: Uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        if (activity?.packageManager?.let { intent.resolveActivity(it) } != null) {
            startActivity(intent)
        }
    }

    /** Start the pay and hours using the given Prism response.
     *  @param prismResponse [PrismResponse] returned for the pay and hours api
     * */
    override fun startPayAndHours(prismResponse: PrismResponse) {
        // Opens the same pay list activity as startBoldPayAndHours, but the data goes under a
        // different extra key.
        val bundle = Bundle()
        bundle.putSerializable("prism_response", prismResponse)
        val intent = Intent(context, PayListActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Only RESULT_OK is handled for the Auth0 request. The login and logout keys are checked
     * separately, so a result carrying both runs both. For the wallet request, only
     * RESULT_NO_CARDS does anything, and other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == AUTH0_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                //check result for data, then fetch auth0
                context?.let { context ->
                    data?.extras?.keySet()?.apply {
                        if (data?.extras?.keySet()?.contains("auth0_login") == true) {
                            this@HomeScreenFragment.urlData =
                                data.getSerializableExtra("url_data") as HomeMenuItem.UrlData
                            val mobilePartner = presenter.getAuth0MobilePartner()
                            if (mobilePartner != null) {
                                Auth0Manager.getInstance()
                                    .initAuth0(
                                        context,
                                        mobilePartner,
                                        object : Auth0Manager.OnAuthenticatedListener {
                                            override fun onAuth0Authenticated(credentials: Credentials) {
                                                // The access token becomes authToken, which later
                                                // header maps and partner info use.
                                                this@HomeScreenFragment.authToken =
                                                    credentials.accessToken
                                                forwardUserWithAuthentication()
                                            }

                                            override fun onAuth0OpenResetPasswordURL(passwordResetUrl: String) {
                                                showFlyoverWebView(
                                                    passwordResetUrl,
                                                    LanguageManager.getInstance().getString(R.string.auth0_reset_password_title),
                                                    false,
                                                    null
                                                )
                                            }

                                            override fun onAuth0Logout() {
                                                presenter.logout()
                                            }

                                            override fun onAuth0Error(error: String) {
                                                // Here an error only shows a toast, unlike
                                                // startAuth0Authentication, which opens the login
                                                // activity again on error.
                                                showError(error)
                                            }
                                        })
                            }
                        }
                        if (data?.extras?.keySet()?.contains("auth0_logout") == true) {
                            Auth0Manager.getInstance().logout()
                        }
                    }
                }
            }
        } else if(requestCode == ADD_TO_WALLET_REQUEST_CODE) {
            if (resultCode == Constants.RESULT_NO_CARDS) {
               // Goes through openMobilePartnerFromDeeplink, so partner id 35 gets the auth gate
               // and the partner lookup.
               openMobilePartnerFromDeeplink(35, "Experience Change")
            }
        }
    }

    override fun loadHtmlToWebview(title: String, htmlData: String) {
        // The HTML string is passed as the page content with isHtml set to true.
        showFlyoverWebView(htmlData, title, true, null)
    }

    override fun showFlyoverWebView(
        urlToShow: String,
        title: String,
        isHtml: Boolean,
        header: java.util.HashMap<String, String>?
    ) {
        (activity as ProviderMainActivity).showFlyoverWebView(urlToShow, title, isHtml, false, header)
    }

    override fun getDynamicLink(): String {
        // Reads the host activity's dynamic link at call time; nothing is cached here.
        return (activity as ProviderMainActivity).dynamicLink
    }

    /** Sets the URL for signing docment.
     *  @param accessToken JWT token
     *  @param signingUrl URL for signing ducument
     * */
    override fun setESWorkFlows(accessToken: String?, signingUrl: String) {
        // Built by plain concatenation with no encoding. For example, signingUrl S, token T and
        // stored ApplicantId A give S?verified=1&access_token=T&applicant_id=A, and a null token
        // appears as the text null.
        ESWorkflowUrl = signingUrl + "?verified=1&access_token=" + accessToken + "&applicant_id=" + DataManager.stringValueWithKey("ApplicantId")
    }

    override fun hideProfileIcon() {
        (activity as ProviderMainActivity).hideProfileIcon()
    }

    override fun closeAndDestroy() {
        // The splash screen is started before the activity finishes and Runtime exit(0) ends the
        // process.
        val intent: Intent = intentFactory.getSplashActivity()
        context?.startActivity(intent)
        if (context is Activity) {
            (context as Activity).finish()
        }
        Runtime.getRuntime().exit(0)
    }

    fun showESWorkFlows() {
        // An empty URL means setESWorkFlows has not run yet.
        if(ESWorkflowUrl.length > 0) {
            val activity : ProviderMainActivity = activity as ProviderMainActivity
            activity.showFlyoverWebView(ESWorkflowUrl, getString(R.string.employ_your_form), false, false, null)
        } else {
            showError("Workflow receive url is missing. Please wait and try again.")
        }
    }

    /** Starts Avionte JWT or Auth0 flow if required for the given [HomeMenuItem.UrlData]
     *  @param urlData [HomeMenuItem.UrlData] clicked
     *  @param onNoAuthNeeded callback called if no authentication required
     * */
    internal fun startAuthIfNeeded(urlData: HomeMenuItem.UrlData, onNoAuthNeeded: () -> Unit) {
        // The JWT check comes before Auth0, so at most one flow starts. On either auth path,
        // onNoAuthNeeded is never invoked; the item is reopened later by
        // forwardUserWithAuthentication, whose routing can differ from the click's own action.
        if (presenter.isAvionteJwtRequired(urlData.mobilePartnerId)) {
            presenter.getJwtToken(urlData)
        } else if (presenter.isAuth0Required(urlData.mobilePartnerId)) {
            startAuth0Authentication(urlData)
        } else {
            onNoAuthNeeded.invoke()
        }
    }
}
