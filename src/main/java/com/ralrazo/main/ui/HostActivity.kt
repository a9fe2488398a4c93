package com.ralrazo.main.ui

import android.view.View
import app.reminder.alarm.AlarmScheduler
import com.app.ui.base.BaseFragment
import com.mh.clear.chenyu.R
import com.ralrazo.main.ui.activity.AddEventActivity

/** The reminders tab: one entry per form of the add-event screen. */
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
}
