/*
 * Holds shared Auth0 sign-in state for the app as one instance. initAuth0 reads the Auth0 settings
 * from the partner data and starts the chain at once. First it tries stored credentials. If there
 * are none, or reading them fails, it asks the server for an organization id and a password-reset
 * URL. With no reset URL it runs a browser login through WebAuthProvider, saves the resulting
 * credentials and exposes the access token. Every outcome reaches the caller only through
 * OnAuthenticatedListener. The other public methods depend on the context, client id and domain
 * that initAuth0 sets.
 */
package com.velvotia.serveturelibrary.provider

import android.content.Context
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.auth0.android.authentication.storage.Storage
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.request.DefaultClient
import com.auth0.android.result.Credentials
import com.google.gson.internal.LinkedTreeMap
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.response.MobilePartner
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.serveturelibrary.util.debugPrint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class Auth0Manager private constructor()
{
    /**
     * Collects the server request from getAuth0Content through addTo.
     */
    private var subscriptions = CompositeDisposable()

    private var context: Context? = null
    private var mobilePartner : MobilePartner? = null
    private var clientId: String? = null
    private var domain: String? = null
    private var scheme : String? = null
    private var credentialsManager: SecureCredentialsManager? = null

    /**
     * Written only by a successful stored-credentials read or a successful login; callers can read
     * it but not set it.
     */
    var accessToken: String? = null
        private set
    private var scope: String? = null
    private var audience: String? = null

    private var auth0ActionListener: OnAuthenticatedListener? = null

    /**
     * Receives every result of the sign-in and logout flows, since no method here returns one.
     */
    interface OnAuthenticatedListener
    {
        fun onAuth0Authenticated(credentials: Credentials)
        fun onAuth0Logout()
        fun onAuth0OpenResetPasswordURL(passwordResetUrl: String)
        fun onAuth0Error(error: String)
    }

    companion object
    {
        // Created eagerly and shared, so each initAuth0 call overwrites the configuration and
        // listener for every caller.
        private val instance = Auth0Manager()

        fun getInstance() = instance
    }

    fun initAuth0(context: Context, mobilePartner : MobilePartner, authenticatedListener: OnAuthenticatedListener)
    {
        this.context = context
        this.mobilePartner = mobilePartner
        auth0ActionListener = authenticatedListener
        // Each value comes from the "auth0" map inside partnerInfo; a missing map or key leaves
        // the field null, while a present non-String value would throw a ClassCastException from
        // the cast.
        scope = (mobilePartner.partnerInfo?.get("auth0") as? LinkedTreeMap<*, *>)?.get("scope") as String?
        audience = (mobilePartner.partnerInfo?.get("auth0") as? LinkedTreeMap<*, *>)?.get("audience") as String?
        clientId = (mobilePartner.partnerInfo?.get("auth0") as? LinkedTreeMap<*, *>)?.get("client_id") as String?
        domain = (mobilePartner.partnerInfo?.get("auth0") as? LinkedTreeMap<*, *>)?.get("domain") as String?
        scheme = (mobilePartner.partnerInfo?.get("auth0") as? LinkedTreeMap<*, *>)?.get("Auth0Scheme") as String?
        getCredentials()
    }

    private fun getCredentials()
    {
        // A null clientId or domain turns into the text "null" here through toString.
        val auth0 = Auth0(clientId.toString(),domain.toString())
        val authentication = AuthenticationAPIClient(auth0)
        val storage: Storage? = context?.let { SharedPreferencesStorage(it) }
        // Without a context no manager is built, so the flow goes straight to getAuth0Content.
        credentialsManager = if (context != null && storage != null) SecureCredentialsManager(context!!,authentication,storage) else null

        // Reading the credentials is asynchronous; on failure the flow falls back to asking the
        // server.
        if(credentialsManager != null && credentialsManager!!.hasValidCredentials()) {
            credentialsManager!!.getCredentials(object :
                com.auth0.android.callback.Callback<Credentials, CredentialsManagerException> {
                override fun onSuccess(credentials: Credentials) {
                    accessToken = credentials.accessToken
                    debugPrint("::getCredentials, ::onSuccess, accessToken has been set", "Auth0Manager", 7777)
                    auth0ActionListener?.onAuth0Authenticated(credentials)
                }

                override fun onFailure(error: CredentialsManagerException) {
                    getAuth0Content()
                }
            })
        } else {
            getAuth0Content()
        }
    }

    private fun getAuth0Content()
    {
        // The request runs on the io scheduler and its result is handled on the main thread. A
        // successful response with a reset URL sends that URL to the listener instead of logging
        // in. A successful response without one, or an unsuccessful response, goes to login. An
        // error sends a localized message.
        Server.getInstance().getAuth0Content(UserAuth.getAuthToken(context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.success)
                    {
                        // Stored before login runs, because login reads this key for
                        // withOrganization.
                        response.organizationId?.let { DataManager.putStringValueWithKey("auth0_org_id", it) }
                        response.passwordResetUrl?.let {
                            DataManager.putStringValueWithKey("auth0_reset_url", it)
                            auth0ActionListener?.onAuth0OpenResetPasswordURL(it)
                        } ?: run {
                            login()
                        }
                    } else {
                        login()
                    }
                },
                { throwable ->
                    throwable.printStackTrace()
                    auth0ActionListener?.onAuth0Error(LanguageManager.getInstance().getString(R.string.auth0_error))
                }
            )
            .addTo(subscriptions)
    }

    private fun login()
    {
        // Unlike the Auth0 instance used for stored credentials, this one has client logging
        // turned off.
        val auth0 = Auth0(clientId.toString(),domain.toString()).apply {
                this.networkingClient = DefaultClient(
                    enableLogging = false
                )
        }

        // With no context, no login starts and the listener is never called.
        context?.let {
            // Missing settings fall back to an empty audience, the default scope string, an empty
            // organization and the "demo" scheme.
            WebAuthProvider
                .login(auth0)
                .withAudience(audience?:"")
                .withScope(scope?:"openid profile email offline_access")
                .withOrganization(DataManager.stringValueWithKey("auth0_org_id") ?: "")
                .withScheme(scheme?:"demo")
                .start(it,object : com.auth0.android.callback.Callback<Credentials, AuthenticationException> {
                    override fun onFailure(exception: AuthenticationException)
                    {
                        // A failure with a null message reaches no listener.
                        exception.message?.let { auth0ActionListener?.onAuth0Error(it) }
                    }

                    override fun onSuccess(credentials: Credentials)
                    {
                        accessToken = credentials.accessToken
                        debugPrint("::login, ::onSucces, accessToken has been set", "Auth0Manager", 7777)
                        // Saved so that the next getCredentials call can reuse them without a
                        // browser login.
                        credentialsManager?.saveCredentials(credentials)
                        auth0ActionListener?.onAuth0Authenticated(credentials)
                    }

                })
        }
    }

    /**
     * Returns false before initAuth0 runs, and also when the stored credentials are missing or no
     * longer valid.
     */
    fun isAuth0Authenticated(): Boolean
    {
        return clientId != null &&
                domain != null &&
                credentialsManager?.hasValidCredentials() == true
    }

    /**
     * True whenever the configuration is present, whatever the state of the credentials.
     */
    fun isAuth0NeedsLogout() : Boolean
    {
        return clientId != null && domain != null
    }

    fun logout()
    {
        // Does nothing when the configuration is missing, and also when no context was set.
        if (clientId != null &&
                domain != null)
        {
            val account = Auth0(clientId.toString(), domain.toString())

            context?.let {
                WebAuthProvider
                    .logout(account)
                    .withScheme(scheme?:"demo")
                    .start(it, object : com.auth0.android.callback.Callback<Void?, AuthenticationException> {
                        override fun onSuccess(result: Void?)
                        {
                            // Stored credentials are cleared only after the browser logout
                            // succeeds; on failure they stay.
                            credentialsManager?.clearCredentials()
                            auth0ActionListener?.onAuth0Logout()
                        }

                        override fun onFailure(error: AuthenticationException)
                        {
                            auth0ActionListener?.onAuth0Error(error.getDescription())
                        }
                    })
            }
        }
    }
}
