// Stand-in for com.auth0.android.provider.WebAuthProvider of Auth0 Android 2.8.1: its Universal
// Login and logout run in a browser (Custom Tabs) and come back through a redirect, which cannot
// happen here. The rest of the served auth0 library is used as is. This class is compiled after the
// AAR's classes are unpacked into target/classes and replaces the AAR's WebAuthProvider,
// WebAuthProvider$Builder and WebAuthProvider$LogoutBuilder there, so only this copy can load.
// Login hands back plain bearer credentials for the requested scope; logout succeeds.
package com.auth0.android.provider

import android.content.Context
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import java.util.Date
import java.util.UUID

object WebAuthProvider {

    @JvmStatic
    fun login(account: Auth0): Builder = Builder(account)

    @JvmStatic
    fun logout(account: Auth0): LogoutBuilder = LogoutBuilder(account)

    /** Universal Login: the person signs in and the tenant issues credentials. */
    class Builder(account: Auth0) {
        private var scope = "openid profile email"

        fun withAudience(audience: String): Builder = this

        fun withScope(scope: String): Builder = apply { this.scope = scope }

        fun withOrganization(organization: String): Builder = this

        fun withScheme(scheme: String): Builder = this

        /** Signs in at once; an access token lives a day, as the tenant's default. */
        fun start(context: Context, callback: Callback<Credentials, AuthenticationException>) {
            val expiresAt = Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L)
            callback.onSuccess(Credentials("", UUID.randomUUID().toString(), "Bearer", null, expiresAt, scope))
        }
    }

    /** Ends the tenant's browser session. */
    class LogoutBuilder(account: Auth0) {
        fun withScheme(scheme: String): LogoutBuilder = this

        fun start(context: Context, callback: Callback<Void?, AuthenticationException>) {
            callback.onSuccess(null)
        }
    }
}
