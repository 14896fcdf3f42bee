package com.velvotia.serveturelibrary.repository

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.velvotia.serveturelibrary.model.response.InitialDataResponse
import kotlinx.coroutines.runBlocking

/**
 * The app's initial data as kept between runs: the default marketplace's data, the selected
 * marketplace's data and its attributes, each in its own cache, as JSON in the backend's
 * snake_case form.
 */
class InitialDataRepository(
    private val defaultCache: InitialDataCache,
    private val selectedCache: InitialDataCache,
    private val attribsCache: InitialDataCache,
    private val authRepository: AuthRepository,
) {
    private val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    @Volatile
    private var defaultLoaded = false

    @Volatile
    private var defaultResponse: InitialDataResponse? = null

    /**
     * The cached default initial data, or null when none is cached. Plain (not suspending) so
     * Java can call it at start-up: the first call blocks while the file is read, later calls
     * answer from memory.
     */
    fun getDefaultInitialDataResponse(): InitialDataResponse? {
        if (!defaultLoaded) {
            synchronized(this) {
                if (!defaultLoaded) {
                    defaultResponse = runBlocking { defaultCache.read() }
                        ?.let { gson.fromJson(it, InitialDataResponse::class.java) }
                    defaultLoaded = true
                }
            }
        }
        return defaultResponse
    }

    /**
     * Keeps [response] as the default initial data, in memory and in its cache file, so the next
     * start (SipApplication) reads it before any network call.
     */
    fun saveDefaultInitialDataResponse(response: InitialDataResponse) {
        synchronized(this) {
            defaultResponse = response
            defaultLoaded = true
        }
        defaultCache.save(gson.toJson(response))
    }
}
