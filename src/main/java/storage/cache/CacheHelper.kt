package storage.cache

import android.content.Context

object CacheHelper {
    /** Deletes everything in the app's cache folders. */
    fun clear(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)
        .forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
}
