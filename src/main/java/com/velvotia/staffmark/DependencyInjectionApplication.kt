package com.velvotia.staffmark

import androidx.multidex.MultiDexApplication
import com.velvotia.serveturelibrary.di.module.addToWalletModule
import com.velvotia.serveturelibrary.di.module.frameworkModule
import com.velvotia.serveturelibrary.di.module.pushProvisioningModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class DependencyInjectionApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()

        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@DependencyInjectionApplication)
            modules(listOf(
                appModule, addToWalletModule, pushProvisioningModule, frameworkModule, jobSearchModule, genericPayFormatModule
            ))
        }
    }
}
