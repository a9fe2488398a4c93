/*
 * Finds a birthday by id in a fresh read, returning null when none matches.
 */
package app.reminder.util.alarm

import app.reminder.alarm.Birthday
import app.reminder.module.birthday.BirthdayRepository

object BirthdayDao {
    fun findById(id: Int): Birthday? = BirthdayRepository.getAll().firstOrNull { it.id == id }
}
