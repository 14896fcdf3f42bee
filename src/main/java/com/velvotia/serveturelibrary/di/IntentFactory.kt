/*
 * Declares a contract that hands out navigation Intents for screens, so callers depend only on
 * Intent values rather than concrete activity classes.
 */
package com.velvotia.serveturelibrary.di

import android.content.Intent

interface IntentFactory {

    val userValidationActivity: Intent

    val loginSelectActivity: Intent

    val selectMarketplaceActivity: Intent

    val registerActivity: Intent

    /**
     * This is the only member that takes an argument, and nextIntent defaults to null, so callers
     * may omit it.
     */
    fun getSplashActivity(nextIntent: Intent? = null): Intent

    val jobAcceptanceActivity: Intent

    val providerEditProfileActivity: Intent

    val providerMainActivity: Intent

    val providerJobDetailsActivity: Intent

    val requesterJobDetailsActivity: Intent

    val mainActivity: Intent

    val applyQuestionsFragment: Intent
}
