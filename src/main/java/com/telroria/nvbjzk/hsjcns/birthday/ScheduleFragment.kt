/*
 * A form for one Schedule handed in through setSchedule, which must run before the view is created
 * because initViews reads the lateinit field at once. initViews fills the title, a lead spinner
 * and one checkbox per weekday, and the date and time pickers write straight into the schedule.
 * refreshData reads the views back, gives a new schedule an id, stores it and arms its next alarm.
 */
package com.telroria.nvbjzk.hsjcns.birthday

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.reminder.alarm.AlarmScheduler
import app.reminder.alarm.Schedule
import app.reminder.alarm.ScheduleItem
import app.reminder.util.alarm.ScheduleStore
import com.app.ui.base.BaseFragment
import com.mh.clear.chenyu.R

/** The schedule form: title, date, time, one reminder lead and the weekdays it repeats on. */
class ScheduleFragment : BaseFragment() {
    private lateinit var schedule: Schedule

    override fun getLayoutId(): Int = R.layout.fragment_schedule

    fun setSchedule(s: Schedule) {
        schedule = s
    }

    override fun initViews() {
        val v = requireView()
        v.findViewById<EditText>(R.id.schedule_title).setText(schedule.title)
        v.findViewById<Spinner>(R.id.schedule_lead).apply {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, LEAD_NAMES)
            // indexOf gives -1 when there is no first item or it is not in LEADS, and then
            // position 1, 准时提醒, is selected.
            setSelection(LEADS.indexOf(schedule.items?.firstOrNull()).let { if (it < 0) 1 else it })
        }
        val repeat = v.findViewById<ViewGroup>(R.id.schedule_repeat)
        AlarmScheduler.WEEK_DAYS.forEachIndexed { i, name ->
            repeat.addView(CheckBox(requireContext()).apply {
                text = name
                // A day is checked when its WEEKDAY_VALUES mask shares a bit with repeatDays; the
                // infix and binds tighter than !=.
                isChecked = schedule.repeatDays and AlarmScheduler.WEEKDAY_VALUES[i] != 0
            })
        }
        showDateTime()
        v.findViewById<TextView>(R.id.schedule_date).setOnClickListener {
            // DatePickerDialog counts months from 0, so the 1-based month goes in minus one and
            // comes back plus one.
            DatePickerDialog(requireContext(), { _, y, m, d ->
                schedule.year = y; schedule.month = m + 1; schedule.day = d; showDateTime()
            }, schedule.year, schedule.month - 1, schedule.day).show()
        }
        v.findViewById<TextView>(R.id.schedule_time).setOnClickListener {
            // 24-hour mode; the picked hour and minute go straight into the schedule and the
            // labels refresh.
            TimePickerDialog(requireContext(), { _, h, m ->
                schedule.hour = h; schedule.minute = m; showDateTime()
            }, schedule.hour, schedule.minute, true).show()
        }
    }

    private fun showDateTime() {
        requireView().findViewById<TextView>(R.id.schedule_date).text = "${schedule.year}年${schedule.month}月${schedule.day}日"
        requireView().findViewById<TextView>(R.id.schedule_time).text = String.format("%d:%02d", schedule.hour, schedule.minute)
    }

    /** Saves the schedule (a new one under the next id), sets its alarm and closes the screen. */
    fun refreshData() {
        val title = requireView().findViewById<EditText>(R.id.schedule_title).text.toString().trim()
        // Id 0 marks an unsaved schedule. It takes the last issued id plus one, and that id is
        // stored back as the new last, e.g. last 7 gives 8.
        if (schedule.id == 0) {
            schedule.id = AlarmScheduler.getScheduleId() + 1
            AlarmScheduler.setScheduleId(schedule.id)
        }
        schedule.title = title
        // Minutes after midnight, e.g. 8:30 gives 510.
        schedule.timeOfDay = schedule.hour * 60 + schedule.minute
        val repeat = requireView().findViewById<ViewGroup>(R.id.schedule_repeat)
        // The checkboxes are read by position, so they must be the group's only children and sit
        // in WEEK_DAYS order, as initViews added them; the checked days' values are summed.
        schedule.repeatDays = AlarmScheduler.WEEKDAY_VALUES.filterIndexed { i, _ -> (repeat.getChildAt(i) as CheckBox).isChecked }.sum()
        // Any checked day marks it as repeating (1); none leaves 0.
        schedule.repeatType = if (schedule.repeatDays > 0) 1 else 0
        // Only the lead picked in the spinner is kept, replacing any earlier list.
        schedule.items = mutableListOf(LEADS[requireView().findViewById<Spinner>(R.id.schedule_lead).selectedItemPosition])
        ScheduleStore.save(schedule)
        AlarmScheduler.scheduleNextSchedule(schedule)
        requireActivity().finish()
    }

    companion object {
        /**
         * Spinner positions index both lists, so LEAD_NAMES and LEADS must keep the same length
         * and order.
         */
        val LEAD_NAMES = listOf("不提醒", "准时提醒", "提前5分钟", "提前15分钟", "提前1小时", "提前1天")
        val LEADS = listOf(
            ScheduleItem(1, 0, 0), ScheduleItem(2, 0, 0), ScheduleItem(3, 5, 0),
            ScheduleItem(4, 15, 0), ScheduleItem(9, 1, 2), ScheduleItem(9, 1, 3)
        )
    }
}
