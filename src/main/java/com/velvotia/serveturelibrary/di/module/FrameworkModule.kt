package com.velvotia.serveturelibrary.di.module

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.velvotia.serveturelibrary.updates.UpdateChecker
import com.velvotia.serveturelibrary.updates.UpdateCheckerImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Library services the screens inject: the in-app update checker.
 */
val frameworkModule = module {
    single<UpdateChecker> { UpdateCheckerImpl(AppUpdateManagerFactory.create(androidContext())) }
}
