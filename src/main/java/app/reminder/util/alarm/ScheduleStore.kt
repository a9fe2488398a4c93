/*
 * Stores schedules through PrefsList under "schedule_list", keyed by id.
 */
package app.reminder.util.alarm

import app.reminder.alarm.Schedule
import app.util.common.PrefsList
import com.google.gson.reflect.TypeToken

/** The schedule store: schedules kept as JSON in the app's preferences. */
object ScheduleStore {
    private val list = PrefsList<Schedule>("schedule_list", object : TypeToken<MutableList<Schedule>>() {}.type) { it.id }

    fun getAll(): MutableList<Schedule> = list.getAll()

    /**
     * Reads and parses the whole list on every call, then returns the first match or null.
     */
    fun findById(id: Int): Schedule? = list.getAll().firstOrNull { it.id == id }

    /** Replaces the entry with the same id, else adds it. */
    fun save(schedule: Schedule) = list.save(schedule)
}
