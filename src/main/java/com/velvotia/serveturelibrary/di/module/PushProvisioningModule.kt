package com.velvotia.serveturelibrary.di.module

import com.velvotia.serveturelibrary.changecard.PushProvisioningHelper
import com.velvotia.serveturelibrary.changecard.PushProvisioningService
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Adding payment cards to Google Pay / Samsung Pay (push provisioning).
 */
val pushProvisioningModule = module {
    single<PushProvisioningService> { PushProvisioningHelper(androidContext()) }
}
