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
 * Maps each IntentFactory request to this app's concrete screen, building explicit intents against
 * androidContext.
 */
class ActivityIntents(private val androidContext: Context) : IntentFactory {
    override fun getApplyQuestionsFragment(): Intent =
        Intent(androidContext, ApplyQuestionsFragment::class.java)

    override fun getJobAcceptanceActivity(): Intent =
        Intent(androidContext, JobAcceptanceActivity::class.java)

    override fun getLoginSelectActivity(): Intent =
        Intent(androidContext, LoginSelectActivity::class.java)

    override fun getMainActivity(): Intent =
        Intent(androidContext, MainActivity::class.java)

    override fun getProviderEditProfileActivity(): Intent =
        Intent(androidContext, ProviderEditProfileActivity::class.java)

    override fun getProviderJobDetailsActivity(): Intent =
        Intent(androidContext, ProviderJobDetailsActivity::class.java)

    override fun getProviderMainActivity(): Intent =
        Intent(androidContext, ProviderMainActivity::class.java)

    override fun getRegisterActivity(): Intent =
        Intent(androidContext, RegisterActivity::class.java)

    override fun getRequesterJobDetailsActivity(): Intent =
        Intent(androidContext, RequesterJobDetailsActivity::class.java)

    override fun getSelectMarketplaceActivity(): Intent =
        Intent(androidContext, SelectMarketplaceActivity::class.java)

    /**
     * NEW_TASK lets this start from a non-Activity context. Combined with CLEAR_TASK, it removes
     * every activity in the existing task, so the splash becomes the only one.
     */
    override fun getSplashActivity(nextIntent: Intent?): Intent {
        val intent = Intent(androidContext, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Intent is Parcelable, so nextIntent travels whole under "restartApp". A null nextIntent
        // adds no extra at all.
        nextIntent?.let { intent.putExtra("restartApp", it) }
        return intent
    }

    override fun getUserValidationActivity(): Intent =
        Intent(androidContext, UserValidationActivity::class.java)
}
