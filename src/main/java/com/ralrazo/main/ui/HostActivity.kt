/*
 * A fragment with three add buttons, each opening AddEventActivity with a fresh item and a form
 * index: 0 schedule, 1 birthday, 2 commemoration day. Below them it rebuilds the list of saved
 * items from ScheduleStore, BirthdayRepository and CommemorationDayRepository. The rebuild runs on
 * every resume and whenever the fragment is shown after being hidden, so changes made in the form
 * appear on return.
 */
package com.ralrazo.main.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.reminder.alarm.AlarmScheduler
import app.reminder.module.birthday.BirthdayRepository
import app.reminder.util.alarm.ScheduleStore
import com.app.ui.base.BaseFragment
import com.mh.clear.chenyu.R
import com.ralrazo.main.ui.activity.AddEventActivity
import com.telroria.nvbjzk.hsjcns.birthday.CommemorationDayRepository

/** The reminders tab: one entry per form of the add-event screen, then a line per saved item. */
class HostActivity : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_host

    override fun initViews() {
        val v = requireView()
        v.findViewById<View>(R.id.host_add_schedule).setOnClickListener {
            AddEventActivity.launchForSchedule(this, 0, AlarmScheduler.createSchedule())
        }
        v.findViewById<View>(R.id.host_add_birthday).setOnClickListener {
            AddEventActivity.launchForBirthday(this, 1, AlarmScheduler.createBirthday())
        }
        v.findViewById<View>(R.id.host_add_commemoration).setOnClickListener {
            AddEventActivity.launchForCommemoration(this, 2, AlarmScheduler.createCommemorationDay())
        }
    }

    override fun onResume() {
        super.onResume()
        showSaved()
    }

    /**
     * Being shown after hide does not call onResume, so the list is reloaded here as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) showSaved()
    }

    /** Lists the saved schedules, birthdays and commemoration days; a tap opens the item's form. */
    private fun showSaved() {
        val list = requireView().findViewById<ViewGroup>(R.id.host_list)
        // Cleared first so each reload does not append duplicates of the earlier lines.
        list.removeAllViews()
        // Each line is a tappable TextView with vertical padding, added in store order.
        fun line(text: String, open: () -> Unit) = list.addView(TextView(requireContext()).apply {
            this.text = text
            setPadding(0, 24, 0, 24)
            setOnClickListener { open() }
        })
        ScheduleStore.getAll().forEach {
            // %02d pads the minute, e.g. 9:05 rather than 9:5.
            line(String.format("日程 %s %d年%d月%d日 %d:%02d", it.title, it.year, it.month, it.day, it.hour, it.minute)) {
                AddEventActivity.launchScheduleDirect(requireActivity(), 0, it)
            }
        }
        BirthdayRepository.getAll().forEach {
            line("生日 ${it.name} ${it.year}年${it.month}月${it.day}日") { AddEventActivity.launchBirthdayDirect(requireActivity(), 1, it) }
        }
        CommemorationDayRepository.all.forEach {
            line("纪念日 ${it.name} ${it.year}年${it.month}月${it.day}日") { AddEventActivity.launchCommemorationDirect(requireActivity(), 2, it) }
        }
    }
}
