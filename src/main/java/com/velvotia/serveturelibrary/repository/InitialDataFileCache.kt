package com.velvotia.serveturelibrary.repository

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File

/**
 * InitialDataCache kept in one file of the app's files directory. Saving and clearing run on
 * scope in the background; a lock keeps a read from seeing a half-written file.
 */
class InitialDataFileCache(
    context: Context,
    fileName: String,
    private val scope: CoroutineScope,
) : InitialDataCache {

    private val file = File(context.applicationContext.filesDir, fileName)
    private val lock = Mutex()
    private val writer = Dispatchers.IO.limitedParallelism(1)

    override suspend fun read(): String? = withContext(Dispatchers.IO) {
        lock.withLock { if (file.exists()) file.readText() else null }
    }

    /** A null content clears the cache. */
    override fun save(content: String?) {
        if (content == null) {
            clear()
            return
        }
        scope.launch(writer) {
            lock.withLock { file.writeText(content) }
        }
    }

    override fun clear() {
        scope.launch(writer) {
            lock.withLock { file.delete() }
        }
    }
}
