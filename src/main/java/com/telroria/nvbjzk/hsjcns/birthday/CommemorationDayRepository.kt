/*
 * One object wraps a PrefsList under the key commemoration_day_list, giving it the Gson list type
 * for decoding and each entry's id as its key.
 */
package com.telroria.nvbjzk.hsjcns.birthday

import app.reminder.alarm.CommemorationDay
import app.util.common.PrefsList
import com.google.gson.reflect.TypeToken

/** Commemoration days kept as JSON in the app's preferences. */
object CommemorationDayRepository {
    private val list = PrefsList<CommemorationDay>("commemoration_day_list", object : TypeToken<MutableList<CommemorationDay>>() {}.type) { it.id }

    /**
     * A getter, so each read calls getAll again.
     */
    val all: MutableList<CommemorationDay>
        get() = list.getAll()

    /** Replaces the entry with the same id, else adds it. */
    fun save(c: CommemorationDay) = list.save(c)
}
