package app.reminder.util.alarm

import app.reminder.alarm.Schedule
import app.util.common.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The schedule store: schedules kept as JSON in the app's preferences. */
object DatePickerDialog {
    private const val KEY = "schedule_list"

    fun getAll(): MutableList<Schedule> =
        Gson().fromJson(SpUtils.getString(KEY), object : TypeToken<MutableList<Schedule>>() {}.type) ?: ArrayList()

    fun findById(id: Int): Schedule? = getAll().firstOrNull { it.id == id }

    /** Replaces the entry with the same id, else adds it. */
    fun save(schedule: Schedule) {
        val all = getAll()
        val i = all.indexOfFirst { it.id == schedule.id }
        if (i < 0) all.add(schedule) else all[i] = schedule
        SpUtils.put(KEY, Gson().toJson(all))
    }
}
