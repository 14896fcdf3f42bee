/*
 * Builds explicit Intents for the app's screens to satisfy IntentFactory, so code that knows only
 * that interface can start these activities without naming their classes. Each property is a
 * getter that makes a new Intent from the stored Context on every read. Callers can therefore add
 * extras or flags without affecting later reads. Only the splash intent carries flags and an
 * optional follow-on intent.
 */
package com.velvotia.staffmark.di

import android.content.Context
import android.content.Intent

import com.velvotia.serveturelibrary.activity.SplashActivity
import com.velvotia.serveturelibrary.di.IntentFactory
import com.velvotia.serveturelibrary.provider.activity.ProviderEditProfileActivity
import com.velvotia.staffmark.activity.ApplyQuestionsFragment
import com.velvotia.staffmark.activity.LoginSelectActivity
import com.velvotia.staffmark.activity.RequesterJobDetailsActivity
import com.velvotia.staffmark.activity.SelectMarketplaceActivity
import com.velvotia.staffmark.activity.UserValidationActivity
import com.velvotia.staffmark.provider.activity.JobAcceptanceActivity
import com.velvotia.staffmark.provider.activity.ProviderJobDetailsActivity
import com.velvotia.staffmark.provider.activity.ProviderMainActivity
import com.velvotia.staffmark.provider.activity.registration.RegisterActivity
import com.velvotia.staffmark.requester.activity.MainActivity

/**
 * androidContext only supplies the package for each explicit Intent; starting one from a
 * non-Activity context needs FLAG_ACTIVITY_NEW_TASK added by the caller.
 */
class ActivityIntents(private val androidContext: Context) : IntentFactory {
    /**
     * A getter rather than a stored value, so two reads give two distinct Intent objects.
     */
    override val applyQuestionsFragment: Intent get() =
        Intent(androidContext, ApplyQuestionsFragment::class.java)

    override val jobAcceptanceActivity: Intent get() =
        Intent(androidContext, JobAcceptanceActivity::class.java)

    override val loginSelectActivity: Intent get() =
        Intent(androidContext, LoginSelectActivity::class.java)

    override val mainActivity: Intent get() =
        Intent(androidContext, MainActivity::class.java)

    override val providerEditProfileActivity: Intent get() =
        Intent(androidContext, ProviderEditProfileActivity::class.java)

    override val providerJobDetailsActivity: Intent get() =
        Intent(androidContext, ProviderJobDetailsActivity::class.java)

    override val providerMainActivity: Intent get() =
        Intent(androidContext, ProviderMainActivity::class.java)

    override val registerActivity: Intent get() =
        Intent(androidContext, RegisterActivity::class.java)

    override val requesterJobDetailsActivity: Intent get() =
        Intent(androidContext, RequesterJobDetailsActivity::class.java)

    override val selectMarketplaceActivity: Intent get() =
        Intent(androidContext, SelectMarketplaceActivity::class.java)

    override fun getSplashActivity(nextIntent: Intent?): Intent {
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, leaving
        // the splash screen as the only root.
        val intent = Intent(androidContext, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // A non-null nextIntent goes in as a Parcelable extra under "restartApp"; for null the key
        // is absent, which the receiver must read as having no follow-on screen.
        nextIntent?.let { intent.putExtra("restartApp", it) }
        return intent
    }

    override val userValidationActivity: Intent get() =
        Intent(androidContext, UserValidationActivity::class.java)
}
