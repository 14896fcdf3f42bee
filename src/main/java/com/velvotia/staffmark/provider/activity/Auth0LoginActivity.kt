/*
 * Shows a welcome screen for a user who must pass Auth0 authentication and reports the user's
 * choice back to the caller through the result intent. The optional url_data extra comes back
 * unchanged with an auth0_login flag when the user taps authenticate, or at once when Auth0Manager
 * already reports a session. Logout returns an auth0_logout flag instead. Both outcomes use
 * RESULT_OK, so the caller tells them apart by which boolean extra is present.
 */
package com.velvotia.staffmark.provider.activity

import android.app.Activity
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.velvotia.serveturelibrary.provider.Auth0Manager
import com.velvotia.serveturelibrary.provider.model.HomeMenuItem
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.staffmark.R
import com.velvotia.staffmark.databinding.ActivityAuth0LoginBinding

import java.io.Serializable

class Auth0LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAuth0LoginBinding

    private var urlData: HomeMenuItem.UrlData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuth0LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Read before checkIfAlreadyAuthorized, so an already authenticated user still gets
        // url_data echoed back; a missing extra gives null.
        urlData = intent.getSerializableExtra("url_data") as HomeMenuItem.UrlData?
        initViews()
        // Runs after initViews, so the texts are set even when the activity finishes straight
        // away.
        checkIfAlreadyAuthorized()
    }

    private fun checkIfAlreadyAuthorized() {
        if (Auth0Manager.getInstance().isAuth0Authenticated()) {
            // Reuses the launching intent, so every extra the caller sent is returned along with
            // the new ones.
            val intent = intent.putExtra("auth0_login", true).apply {
                putExtra("url_data", urlData as Serializable?)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun initViews() {
        binding.textWelcome.text = LanguageManager.getInstance().getString(
            R.string.welcome_auth_title_label, UserAuth.getUserFirstName()
        )
        binding.textWelcomeDescription.text = LanguageManager.getInstance().getString(
            R.string.welcome_auth_description_label
        )
        binding.btnAuthenticate.text = LanguageManager.getInstance().getString(
            R.string.welcome_authenticate_button
        )
        binding.btnLogout.text = LanguageManager.getInstance().getString(
            R.string.welcome_auth_logout_button
        )
        binding.textLoginLabel.text = LanguageManager.getInstance().getString(
            R.string.welcome_auth_login_label
        )
        binding.btnAuthenticate.setOnClickListener {
            val intent = intent.putExtra("auth0_login", true).apply {
                putExtra("url_data", urlData as Serializable?)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        binding.btnLogout.setOnClickListener {
            // url_data is not re-added here, but it is still present if the caller sent it, since
            // this is the launching intent.
            val intent = intent.putExtra("auth0_logout", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
