package com.velvotia.serveturelibrary.repository

import android.content.Context

/**
 * AuthRepository over the app's default shared preferences, where UserAuth keeps the login.
 */
class SharedPreferencesAuthRepository(private val context: Context) : AuthRepository
