/*
 * Reads and writes typed values in the "app_prefs" file, opening it through the app context on
 * every access.
 */
package app.util.common

import android.content.Context
import android.content.SharedPreferences
import com.core.application.App

/**
 * The app's one preferences file.
 */
object SpUtils {
    private val sp: SharedPreferences
        get() = App.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        // Boolean, Int, Long and Float keep their types. Anything else, Double included, is stored
        // as its text, and null removes the key.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }

    operator fun set(key: String, value: Any?) = put(key, value)

    fun putInt(key: String, value: Int) = put(key, value)

    fun saveString(key: String, value: String?) = put(key, value)

    /**
     * Missing keys give "", false, 0 or 0L. Reading a key stored under another type throws
     * ClassCastException, for example a Long read with getInt.
     */
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun getInt(key: String): Int = sp.getInt(key, 0)

    fun getLong(key: String): Long = sp.getLong(key, 0L)

    fun isAgreed(): Boolean = getBoolean("agreed")

    fun setAgreed(agreed: Boolean) = put("agreed", agreed)
}
