package com.telroria.nvbjzk.hsjcns.birthday

import app.reminder.alarm.CommemorationDay
import app.util.common.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Commemoration days kept as JSON in the app's preferences. */
object CommemorationDayRepository {
    private const val KEY = "commemoration_day_list"

    val all: MutableList<CommemorationDay>
        get() = Gson().fromJson(SpUtils.getString(KEY), object : TypeToken<MutableList<CommemorationDay>>() {}.type)
            ?: ArrayList()

    /** Replaces the entry with the same id, else adds it. */
    fun save(c: CommemorationDay) {
        val list = all
        val i = list.indexOfFirst { it.id == c.id }
        if (i < 0) list.add(c) else list[i] = c
        SpUtils.put(KEY, Gson().toJson(list))
    }
}
