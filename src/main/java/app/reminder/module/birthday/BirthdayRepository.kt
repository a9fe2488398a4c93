/*
 * Stores birthdays through PrefsList under "birthday_list", using id as the identity.
 */
package app.reminder.module.birthday

import app.reminder.alarm.Birthday
import app.util.common.PrefsList
import com.google.gson.reflect.TypeToken

/** Birthdays kept as JSON in the app's preferences. */
object BirthdayRepository {
    private val list = PrefsList<Birthday>("birthday_list", object : TypeToken<MutableList<Birthday>>() {}.type) { it.id }

    /**
     * Each call parses a fresh list, so editing it stores nothing until save is called.
     */
    fun getAll(): MutableList<Birthday> = list.getAll()

    /** Replaces the entry with the same id, else adds it. */
    fun save(birthday: Birthday) = list.save(birthday)
}
