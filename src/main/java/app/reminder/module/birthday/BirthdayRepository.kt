package app.reminder.module.birthday

import app.reminder.alarm.Birthday
import app.util.common.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Birthdays kept as JSON in the app's preferences. */
object BirthdayRepository {
    private const val KEY = "birthday_list"

    fun getAll(): MutableList<Birthday> =
        Gson().fromJson(SpUtils.getString(KEY), object : TypeToken<MutableList<Birthday>>() {}.type) ?: ArrayList()

    /** Replaces the entry with the same id, else adds it. */
    fun save(birthday: Birthday) {
        val all = getAll()
        val i = all.indexOfFirst { it.id == birthday.id }
        if (i < 0) all.add(birthday) else all[i] = birthday
        SpUtils.put(KEY, Gson().toJson(all))
    }
}
