package com.velvotia.staffmark

import android.location.Geocoder
import androidx.multidex.MultiDexApplication
import com.google.android.gms.location.LocationServices
import com.velvotia.serveturelibrary.di.IntentFactory
import com.velvotia.serveturelibrary.di.module.addToWalletModule
import com.velvotia.serveturelibrary.di.module.frameworkModule
import com.velvotia.serveturelibrary.di.module.pushProvisioningModule
import com.velvotia.serveturelibrary.jobsearch.presenter.FilterPresenter
import com.velvotia.serveturelibrary.repository.AuthRepository
import com.velvotia.serveturelibrary.repository.GeocodeCache
import com.velvotia.serveturelibrary.repository.GeocodeCacheSharedPref
import com.velvotia.serveturelibrary.repository.GeocodeRepository
import com.velvotia.serveturelibrary.repository.GeocodeRepositoryImpl
import com.velvotia.serveturelibrary.repository.InitialDataCache
import com.velvotia.serveturelibrary.repository.InitialDataFileCache
import com.velvotia.serveturelibrary.repository.InitialDataRepository
import com.velvotia.serveturelibrary.repository.SharedPreferencesAuthRepository
import com.velvotia.serveturelibrary.util.AppConfigData
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.MapCalculation
import com.velvotia.serveturelibrary.util.textformat.GenericPayRateFormat
import com.velvotia.serveturelibrary.util.textformat.PayRateFormat
import com.velvotia.staffmark.di.ActivityIntents
import com.velvotia.staffmark.util.AppConfigDataImpl
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.qualifier.named
import org.koin.dsl.module

open class DependencyInjectionApplication : MultiDexApplication() {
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

/**
 * Making use of Koin dependency injection to setup various repos
 * and other objects in easily retrievable services
 */
val genericPayFormatModule = module {
    single<PayRateFormat> { GenericPayRateFormat(LanguageManager.getInstance()) }
}

val jobSearchModule = module {
    single<GeocodeRepository> {
        // The API key is read from resources once, when the single is first created.
        GeocodeRepositoryImpl(get(), get(), androidContext().getString(R.string.geo_api_key))
    }
    single { FilterPresenter(get(), get(), androidContext()) }
    // Being a single, this Geocoder keeps the default locale from when it was first resolved and
    // does not follow later locale changes.
    single { Geocoder(androidContext(), Locale.getDefault()) }
    single { MapCalculation() }
    single<GeocodeCache> { GeocodeCacheSharedPref(androidContext()) }
}

val appModule = module {
    single <AppConfigData> { AppConfigDataImpl() }
    single <IntentFactory> { ActivityIntents(androidContext()) }
    // The three caches are matched by qualifier in the order default, selected, attribs, and each
    // one is backed by a different file, so swapping two of the names would make the repository
    // read and write the wrong file.
    single { InitialDataRepository(get(named("default")), get(named("selected")), get(named("attribs")), get()) }

    /** File-based cache, where file naming is configured through Koin */
    single(qualifier = named("default")) { InitialDataFileCache(androidContext(),"keyInitialData.json", GlobalScope) as InitialDataCache }
    /** File-based cache, where file naming is configured through Koin */
    single(qualifier = named("selected")) { InitialDataFileCache(androidContext(),"selectedMarketplaceInitialData.json", GlobalScope) as InitialDataCache }
    /** File-based cache, where file naming is configured through Koin */
    single(qualifier = named("attribs")) { InitialDataFileCache(androidContext(),"initialAttribs.json", GlobalScope) as InitialDataCache }

    // A factory builds a new SharedPreferencesAuthRepository on every injection, unlike the
    // singles here.
    factory <AuthRepository> { SharedPreferencesAuthRepository(androidContext()) }

    // A new location client is built on every injection.
    factory { LocationServices.getFusedLocationProviderClient(androidContext()) }
}
