/*
 * Adds app-level navigation on top of FrameworkBaseActivity: opening the login screens, picking
 * the requester or provider job-details screen by the user's role, restarting the process through
 * a splash screen, and dialing a stored phone number. Destination intents come from the injected
 * IntentFactory, and the call flow hands off to the parent's call() when CALL_PHONE is not yet
 * granted.
 */
package com.velvotia.serveturelibrary.accessories

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.ActivityCompat
import com.velvotia.serveturelibrary.activity.LoginActivity
import com.velvotia.serveturelibrary.di.IntentFactory
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.serveturelibrary.util.ViewUtil
import org.koin.android.ext.android.inject

open abstract class BaseActivity : FrameworkBaseActivity(), ApplicationScreen {

    companion object {
        private const val MY_CUSTOM_PERMISSION_REQUEST = 1121
        private const val LOGIN_REQUEST = 1122
    }

    /**
     * Koin resolves this lazily on first access, so the factory's module must be loaded before any
     * navigation method here runs.
     */
    protected val activityIntents: IntentFactory by inject()
    @JvmField protected var phoneNumber: String? = null

    override fun startLoginActivity() {
        val intent = activityIntents.loginSelectActivity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    fun startLogin(activity: Activity?) {
        val intent = Intent(this, LoginActivity::class.java)
        // The result comes back tagged with LOGIN_REQUEST so it can be told apart from other
        // activity results.
        startActivityForResult(intent, LOGIN_REQUEST)
    }

    protected fun startCallIntent() {
        // A null phoneNumber shows an error dialog, and a granted permission dials at once without
        // going through the parent.
        if (phoneNumber != null) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CALL_PHONE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val callIntent = Intent(Intent.ACTION_CALL)
                callIntent.data = Uri.parse("tel:$phoneNumber")
                startActivity(callIntent)
            } else {
                // call() keeps the number for FrameworkBaseActivity.onRequestPermissionsResult
                // (request code 1121), which dials once the permission is granted.
                call(phoneNumber!!)
            }
        } else {
            ViewUtil.showTempErrorDialog(this, "No phone number.")
        }
    }

    /*
     * Restarts the app, opening up the SplashActivity with the nextIntent passed in as a parameter.
     */
    fun triggerRebirth(context: Context, nextIntent: Intent?) {
        context.startActivity(activityIntents.getSplashActivity(nextIntent))
        if (context is Activity) {
            context.finish()
        }
        // Exits the process after the splash intent has been handed to the system, so no code
        // after this call ever runs.
        Runtime.getRuntime().exit(0)
    }

    override fun startJobDetailsActivity(request: Request) {
        val jobDetailsIntent: Intent
        // The role check only picks which factory intent is used; the request is attached as the
        // "request" extra either way.
        if (UserAuth.isRequester(this)) {
            jobDetailsIntent = activityIntents.requesterJobDetailsActivity
        } else {
            jobDetailsIntent = activityIntents.providerJobDetailsActivity
        }

        jobDetailsIntent.putExtra("request", request)
        startActivity(jobDetailsIntent)
    }
}
