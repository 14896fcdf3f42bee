package com.velvotia.serveturelibrary.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.google.firebase.iid.FirebaseInstanceId
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.BaseActivity
import com.velvotia.serveturelibrary.common.splash.ISplashScreen
import com.velvotia.serveturelibrary.common.splash.SplashPresenter
import com.velvotia.serveturelibrary.databinding.ActivitySplashBinding
import com.velvotia.serveturelibrary.di.IntentFactory
import com.velvotia.serveturelibrary.jobsearch.util.JobSearchUtils
import com.velvotia.serveturelibrary.model.StratusLocation
import com.velvotia.serveturelibrary.model.response.UserResponse
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.AppConfig
import com.velvotia.serveturelibrary.util.AppConfigData
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.debugPrint
import com.velvotia.serveturelibrary.util.UserAuth
import org.koin.android.ext.android.inject

/**
 * This is a single-page activity that acts as a passthrough to the main activity.
 */

class SplashActivity : BaseActivity(), ISplashScreen {


    //region Binding/ViewModels
    @Suppress("LateinitUsage")
    private lateinit var binding: ActivitySplashBinding
    //endregion

    //region Presenter
    @Suppress("LateinitUsage")
    private lateinit var presenter: SplashPresenter
    //endregion

    //region DI
    private val intentFactory by inject<IntentFactory>()
    private val appConfigData by inject<AppConfigData>()
    //endregion

    //region Lifecycle
    @Suppress("LongMethod")
    /**
     * Sets up the layout, starts fetching the language files and plays the splash video if there is one
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        installSplashScreen()

        presenter = SplashPresenter(this)
        debugPrint("onCreate, presenter: $presenter", "SplashActivity")

        // Set the initial marketplace as the application's default
        Config.getInstance().selectedMarketplace = Config.getInstance().defaultMarketplace

        // set up binding to the layout
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /**
         * We are setting the status bar color here
         */

        if (getAppName() == AppName.shcweconnect) {

            // Start and end use the same color, so the status bar "gradient" is one solid brown.
            val startColor = ContextCompat.getColor(this, R.color.brown)
            val endColor = ContextCompat.getColor(this, R.color.brown)

            val colorArray = intArrayOf(startColor, endColor)

            JobSearchUtils.setStatusBarGradient(this, colorArray)
        }

        // Set before the presenter starts fetching so that every request it makes already sees the
        // test-mode flag.
        if (UserAuth.isTestMode(this)) Server.setTestMode(true)

        // order the presenter to begin fetching language files
        presenter.getLanguageFiles()

        // getIdentifier returns 0 when no raw resource has the configured name, so 0 means this
        // app has no splash video.
        if (getVideoResourceId() != 0) {
            playSplashVideo()
        } else {
            // If there is no video to play, just show the animation image and report the video as finished
            binding.animImage.visibility = View.VISIBLE
            // With no video there is no completion callback, so the presenter is told right away;
            // otherwise it would wait forever for a video end.
            presenter.splashVideoFinished()
        }
    }
    //endregion

    //region Setup

    /**
     * Determines which app configuration is in use from the configured app id.
     * @return An appName value defined in AppConfig's enum, which will determine the runtime configuration of the app
     */
    private fun getAppName(): AppName = AppConfig.getAppName(Config.getInstance().appId)

    /**
     * This method will get an "identifier" for the splash video resource name configured for this app.
     * @return Integer representing the video resource identifier value, or 0 if there is none
     */
    private fun getVideoResourceId(): Int =
        resources.getIdentifier(appConfigData.splashVideoResourceName, "raw", packageName)

    /**
     * Detaches this screen from the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        debugPrint("onDestroy", "SplashActivity")
        // Detaching stops the presenter from calling back into this destroyed activity.
        presenter.detachScreen()
    }

    /**
     * Gets the token from Firebase.
     */
    override fun getToken(): String? = FirebaseInstanceId.getInstance().token
    //endregion

    //region Actions
    /**
     * Starts the requester's main activity
     */
    override fun startRequesterMainActivity(userLocations: String, locationList: List<StratusLocation>) {

        // Start the next activity with the user's locations
        val mainActivity = intentFactory.mainActivity
        // Forward the launch data URI, such as a deep link, to the main screen.
        mainActivity.data = intent.data
        // Incoming extras are forwarded to the requester screen only for this app, while the
        // provider screen always receives them.
        if (getAppName() == AppName.shcweconnect) {
            val extras = intent.extras
            if (extras != null) {
                mainActivity.putExtras(extras)
            }
        }
        // The locations are copied into an ArrayList because the intent extra needs that concrete
        // type.
        mainActivity.putParcelableArrayListExtra("user_locations", ArrayList(locationList))
        // Clear any existing activities in the task before starting the new one
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(mainActivity)
    }

    /**
     * Starts the provider's main activity
     */
    override fun startProviderMainActivity(status: Int, isStaffWorker: Boolean) {

        val mainActivity = intentFactory.providerMainActivity
        mainActivity.data = intent.data

        // pass status to next activity in bundle
        mainActivity.putExtras(intent)
        // These extras are put after the incoming extras are copied, so they overwrite any
        // same-named keys from the launching intent.
        mainActivity.putExtra("user_status", status)
        mainActivity.putExtra("is_staff_worker", isStaffWorker)
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(mainActivity)
    }

    override fun startUserValidationActivity(userId: Int, deepLink: String?, requestId: Int, userResponse: UserResponse) {

        val userVerificationActivity = intentFactory.userValidationActivity
        userVerificationActivity.putExtra("userId", userId)
        userVerificationActivity.putExtra("deepLink", deepLink)
        userVerificationActivity.putExtra("requestId", requestId)
        userVerificationActivity.putExtra("userResponse", userResponse)
        startActivity(userVerificationActivity)
    }

    /**
     * Show a toast when the language dictionary fails to load.
     */
    override fun showLanguageWarningToast() {
        // This may be called off the main thread, and a Toast has to be shown from the UI thread.
        runOnUiThread {
            Toast.makeText(this, R.string.language_dictionary_failed, Toast.LENGTH_LONG).show()
        }
    }
    //endregion

    /**
     * Plays the splash video
     */
    private fun playSplashVideo() {

        // Hide the fallback image so that only the video is shown.
        binding.animImage.visibility = View.GONE

        val splashVideoView = binding.splashVideoView
        splashVideoView.setOnCompletionListener {
            debugPrint("Finished video playing", "SplashActivity")
            // This is the second of the two paths that report the splash as finished. The other is
            // the no-video branch in onCreate.
            presenter.splashVideoFinished()
        }

        // Build the URI of the raw video resource
        val videoUri = Uri.parse("android.resource://$packageName/${getVideoResourceId()}")
        splashVideoView.setVideoURI(videoUri)
        splashVideoView.requestFocus()
        splashVideoView.visibility = View.VISIBLE
        splashVideoView.start()
    }

}
