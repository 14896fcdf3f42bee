package com.velvotia.serveturelibrary.repository

/**
 * Where the signed-in user's login is kept; handed to the repositories that need it.
 */
interface AuthRepository
