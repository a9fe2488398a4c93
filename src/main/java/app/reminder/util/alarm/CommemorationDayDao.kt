/*
 * Finds a commemoration day by id; the first match wins, and the result is null when none exists.
 */
package app.reminder.util.alarm

import app.reminder.alarm.CommemorationDay
import com.telroria.nvbjzk.hsjcns.birthday.CommemorationDayRepository

object CommemorationDayDao {
    fun findById(id: Int): CommemorationDay? = CommemorationDayRepository.all.firstOrNull { it.id == id }
}
