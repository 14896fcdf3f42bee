/*
 * Supplies the shared Activity behaviour behind FrameworkScreen: alert and loading dialogs, a
 * web-view flyover, phone calls with runtime permission handling, email, and an inactivity check.
 * A call goes call(), checkPermission(), onRequestPermissionsResult(), then startCallIntent(),
 * with the private phoneNumber field carrying the number across the permission prompt. onStart and
 * every user interaction compare the current time against a timestamp stored in DataManager and
 * post a validation-screen event on EventBus once the gap reaches the limit. The single
 * loadingDialog field holds whichever loading dialog is current.
 */
package com.velvotia.serveturelibrary.accessories

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.eventBus.EventBus
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.provider.activity.FlyoverWebViewActivity
import com.velvotia.serveturelibrary.util.Constants
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.ViewUtil
import java.io.Serializable
import java.util.Date
import java.util.HashMap

abstract class FrameworkBaseActivity : AppCompatActivity(), FrameworkScreen {
    /**
     * Request code matched in onRequestPermissionsResult to resume a pending call.
     */
    private val MY_CUSTOM_PERMISSION_REQUEST = 1121
    protected var loadingDialog: AlertDialog? = null

    private var phoneNumber: String? = null
    override fun showAlertDialog(message: String?) {
        showAlertDialog(
            LanguageManager.getInstance().getString(R.string.alert_popup_warning_title),
            message,
            LanguageManager.getInstance().getString(R.string.alert_popup_OK),
            null,
            null,
            null
        )
    }

    override fun showAlertDialog(
        title: String?,
        message: String?,
        posButton: String?,
        negButton: String?,
        posRunnable: Runnable?,
        negRunnable: Runnable?
    ) {
        // Each part is added only when non-null, so the one-argument overload shows a lone OK
        // button with no negative action.
        val builder = AlertDialog.Builder(context)
        if (title != null) builder.setTitle(title)
        if (message != null) builder.setMessage(message)
        if (posButton != null) {
            builder.setPositiveButton(posButton) { di, which ->
                di.dismiss()
                posRunnable?.run()
            }
        }
        if (negButton != null) {
            builder.setNegativeButton(
                negButton
            ) { di, which ->
                di.dismiss()
                negRunnable?.run()
            }
        }
        builder.setOnDismissListener { negRunnable?.run() }
        val dialog = builder.create()
        dialog.show()
    }

    override fun hideLoadingBar() {
        // Dismisses without clearing the field; showLoadingBar replaces the reference on its next
        // call.
        if (!isFinishing && loadingDialog != null) loadingDialog!!.dismiss()
    }

    override fun showLoadingBar() {
        if (!isFinishing) {
            // Any dialog already showing is dismissed first, so only one loading dialog is on
            // screen and tracked at a time.
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
            loadingDialog = ViewUtil.createLoadingDialog(this)
            if (loadingDialog != null) {
                loadingDialog!!.show()
            }
        }
    }

    override fun showLoadingBar(message: String?) {
        if (!isFinishing) {
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
            loadingDialog = ViewUtil.createActionDialogWithMessage(this, message)
            if (loadingDialog != null) {
                loadingDialog!!.show()
            }
        }
    }

    override fun close() {
        finish()
    }

    override fun getContext(): Context {
        return this
    }

    override fun showFlyoverWebView(
        url: String?,
        title: String?,
        isHtml: Boolean,
        isOnBoarding: Boolean,
        header: HashMap<String, String>?
    ) {
        val intent = Intent(
            context,
            FlyoverWebViewActivity::class.java
        )
        // isHtml picks whether url travels as the action_html or the action_url extra.
        if (isHtml) {
            intent.putExtra("action_html", url)
        } else {
            intent.putExtra("action_url", url)
        }
        intent.putExtra("is_onboarding", isOnBoarding)
        intent.putExtra("flyover_webview_title", title)
        header?.let {
            intent.putExtra("flyover_webview_auth_header", it as Serializable)
        }

        // Verify the intent will resolve to an activity
        if (intent.resolveActivity(packageManager) != null) {
            // The "url" extra is added only when some activity resolves the intent, and the result
            // returns under request code 101.
            intent.putExtra("url", url)
            intent.putExtra("flyover_webview_title", title)
            startActivityForResult(intent, 101)
        }
        // The slide transition is applied whether or not the flyover was started.
        overridePendingTransition(
            R.anim.slide_in_up,
            R.anim.slide_out_down
        )
    }

    /**
     * Overload for callers without an auth header; it delegates with a null header, so no header
     * extra is added.
     */
    fun showFlyoverWebView(url: String?, title: String?, isHtml: Boolean, isOnBoarding: Boolean) =
        showFlyoverWebView(url, title, isHtml, isOnBoarding, null)

    fun call(phoneNumber: String) {
        // Stored before the permission check so the number survives until
        // onRequestPermissionsResult dials it.
        this.phoneNumber = phoneNumber
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // When the permission is missing it is requested, and the call resumes only if the
            // user grants it.
            checkPermission(Manifest.permission.CALL_PHONE)
        } else {
            startCallIntent()
        }
    }

    private fun checkPermission(permission: String) {
        if (ContextCompat.checkSelfPermission(
                context,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // When a rationale is due, a message is shown and the permission is requested again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ViewUtil.showMessageDialog(
                    context,
                    "Permission denied by the user. Please, grant the appropriate permission for this app."
                )
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(permission),
                    MY_CUSTOM_PERMISSION_REQUEST
                )
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(permission),
                    MY_CUSTOM_PERMISSION_REQUEST
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when {
            // Only the first result is checked because checkPermission requests one permission at
            // a time; an empty array, as from a cancelled prompt, does nothing.
            requestCode == MY_CUSTOM_PERMISSION_REQUEST -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCallIntent()
            }
        }
    }

    private fun startCallIntent() {
        // Reads the field set by call(); a null value shows the localized no-phone-number error.
        if (phoneNumber != null) {
            val callIntent = Intent(Intent.ACTION_CALL)
            callIntent.data = Uri.parse("tel:$phoneNumber")
            startActivity(callIntent)
        } else {
            ViewUtil.showTempErrorDialog(
                this,
                LanguageManager.getInstance().getString(R.string.no_phone_number)
            )
        }
    }

    fun sendEmail(addressTo: String, subject: String) {
        // A mailto: URI with ACTION_SENDTO limits the chooser to email apps.
        val emailIntent = Intent(
            Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", addressTo, null
            )
        )
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        startActivity(Intent.createChooser(emailIntent, "Send email..."))
    }

    override fun onStart() {
        super.onStart()
        checkInactivityTimer()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        checkInactivityTimer()

    }

    private fun checkInactivityTimer() {
        // The check runs before the update so it measures the gap since the previously stored
        // timestamp, which the update may overwrite.
        if (!isTimerStillValid) {
            EventBus.getInstance().putShowPhoneNumberValidationScreenEvent()
        }

        updateInactivityCounter()
    }

    private fun updateInactivityCounter() {
        // Despite the name, this holds seconds since the epoch, the same unit isTimerStillValid
        // compares in.
        val currentMillis = Date().time / 1000
        DataManager.updateMFATimerIfNeeded(currentMillis)
    }

    private val isTimerStillValid: Boolean
        get() {
            val lastmills: Long = DataManager.longValueWithKey("CHANGE_MFA_TIMER_KEY")
            // Both sides are in seconds; for example, stored 1000, now 1300 and a limit of 300
            // gives 300 < 300, which is false, so the event is posted. A null limit throws on the
            // !! here.
            return (Date().time / 1000 - lastmills) < Constants.MFA_INACTIVITY_TIME_LIMIT!!.toLong()

        }

    override fun getMyRequests(): List<Request>? {
        // Returns null by default; an override is needed to supply requests.
        return null
    }
}
