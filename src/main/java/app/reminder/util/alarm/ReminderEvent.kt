/*
 * Carries a due reminder's kind and item id; two events are equal when both values match.
 */
package app.reminder.util.alarm

/** Posted on EventBus when a reminder of kind [tag] for item [id] comes due. */
data class ReminderEvent(val tag: String, val id: Int) {
    companion object {
        fun create(tag: String, id: Int) = ReminderEvent(tag, id)
    }
}
