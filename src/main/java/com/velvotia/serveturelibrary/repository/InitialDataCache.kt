/*
 * Reads, saves and clears the cached initial data as a string.
 */
package com.velvotia.serveturelibrary.repository

interface InitialDataCache {
    suspend fun read(): String?
    fun save(content: String?)
    fun clear()
}
