/*
 * Clears or measures the internal and external cache folders, skipping a null external one. clear
 * keeps the folders themselves, and size counts only regular files.
 */
package storage.cache

import android.content.Context

object CacheHelper {
    private fun dirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)

    /** Deletes everything in the app's cache folders. */
    fun clear(context: Context) = dirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }

    /** Bytes of the files in the app's cache folders. */
    fun size(context: Context) = dirs(context).sumOf { dir -> dir.walkTopDown().filter { it.isFile }.sumOf { it.length() } }
}
