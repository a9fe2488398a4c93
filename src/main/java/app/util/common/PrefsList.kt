/*
 * Reads, updates and writes the whole list as one JSON string on every call; nothing is cached.
 */
package app.util.common

import com.google.gson.Gson
import java.lang.reflect.Type

/** A list kept as JSON under [key] in the app's preferences; save replaces the entry with the same id. */
class PrefsList<T>(private val key: String, private val type: Type, private val idOf: (T) -> Any) {

    /**
     * An absent key gives an empty list.
     */
    fun getAll(): MutableList<T> = Gson().fromJson(SpUtils.getString(key), type) ?: ArrayList()

    fun save(item: T) {
        val all = getAll()
        // Ids are compared with equals, and only the first match is replaced.
        val i = all.indexOfFirst { idOf(it) == idOf(item) }
        if (i < 0) all.add(item) else all[i] = item
        // Rewrites the full list; two saves each read and write on their own.
        write(all)
    }

    fun write(list: List<T>) = SpUtils.put(key, Gson().toJson(list))
}
