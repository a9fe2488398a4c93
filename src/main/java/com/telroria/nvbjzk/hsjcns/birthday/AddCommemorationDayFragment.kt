/*
 * Lets the user create or edit a commemoration day: pick a date (optionally lunar), name it, tick
 * reminder lead times, save it and schedule one alarm. setCommemorationDay must supply the record
 * before bindCommemorationDay fills the form. The chosen date lives in the year, month, day and
 * isLunar fields, which only updateDisplay writes. The initial bind and the picker dialog both
 * feed updateDisplay, which also renders the anniversary counters. onAddClicked opens the name
 * dialog, whose callback copies the form into the record, saves it through
 * CommemorationDayRepository, calls scheduleReminder and finishes the activity.
 */
package com.telroria.nvbjzk.hsjcns.birthday

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import app.common.util.ConfirmDialog
import app.common.util.DateUtils
import app.common.utils.ZodiacUtils
import app.util.common.ViewClickHelper
import app.reminder.alarm.AlarmScheduler
import app.module.data.commemoration.CalendarUtils
import app.reminder.alarm.CommemorationDay
import app.module.data.commemoration.LunarCalendar
import app.module.data.commemoration.dialog.DatePickerDialog
import app.ui.dialog.DialogUtils
import com.mh.clear.chenyu.R
import com.telroria.nvbjzk.thjkjd.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.add_commemoration_day_fragment.*

class AddCommemorationDayFragment : BaseFragment() {

    // Replaced with a new picker each time showDialog runs, seeded with the currently chosen date.
    private var dialog: DatePickerDialog? = null

    // The chosen date, written only by updateDisplay and read when the picker reopens and when the
    // record is saved.
    private var day: Int = 0
    private var month: Int = 0
    private var year: Int = 0
    private var isLunar: Boolean = false

    // Id the record will be saved under, fixed in bindCommemorationDay before any save.
    private var reminderId: Int = 0
    private lateinit var commemorationDay: CommemorationDay

    // Captured once at construction, so it does not move past midnight. Index 0 is the year, 1 the
    // month counted from 1, and 2 the day, as updateDisplay's month - 1 shows.
    private var todayDate: IntArray? = CalendarUtils.currentDate()

    override fun getLayoutId() = R.layout.add_commemoration_day_fragment

    // Only its SECOND field is read, in scheduleReminder, and that value dates from when the
    // fragment was constructed.
    private val calendar: Calendar = Calendar.getInstance()

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // 获取当前时间，并格式化为字符串
        currentTime = timeFormat.format(Date())
        // 设置 Calendar 为每周从星期一开始
        calendar.firstDayOfWeek = Calendar.MONDAY
        // Shows the character count against 30 after each edit.
        add_commemoration_day_input_nickname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                add_commemoration_day_nickname_quantity.text = "${s.toString().length}/30"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Removes every space by splitting on it and rejoining. setText fires this watcher
                // again, but the new text has no space, so it stops after one pass.
                if (s.toString().contains(" ")) {
                    val tmp = s.toString().split(" ")
                    val stringBuffer = StringBuffer()
                    for (str in tmp) {
                        stringBuffer.append(str)
                    }
                    add_commemoration_day_input_nickname?.setText(stringBuffer.toString())
                    // Puts the cursor back where the edit began.
                    add_commemoration_day_input_nickname?.setSelection(start)
                }
            }
        })
        ViewClickHelper.bind(
            add_commemoration_day_choose_date,
            object : ViewClickHelper.OnViewClick {
                override fun onClick() {
                    // The picker opens only from the confirm dialog's callback.
                    DialogUtils.showConfirm(requireActivity()) {
                        showDialog()
                    }
                }
            })
        // 添加复选框的事件监听器
        add_commemoration_day_check1.setOnCheckedChangeListener { _, _ ->
            DialogUtils.showConfirm(requireActivity()) {}
        }

        // Like the first box, each box only shows a confirm dialog when toggled; its state is read
        // at save time.
        add_commemoration_day_check2.setOnCheckedChangeListener { _, _ ->
            DialogUtils.showConfirm(requireActivity()) {}
        }
        add_commemoration_day_check3.setOnCheckedChangeListener { _, _ ->
            DialogUtils.showConfirm(requireActivity()) {}
        }
        add_commemoration_day_check4.setOnCheckedChangeListener { _, _ ->
            DialogUtils.showConfirm(requireActivity()) {}
        }
    }

    // Requires setCommemorationDay to have run first, or reading the lateinit record throws.
    override fun bindCommemorationDay() {
        reminderId = if (commemorationDay.id == 0) {
            // 新增纪念日：生成新的 ID
            val all = CommemorationDayRepository.all // 获取所有已存纪念日
            // With no saved days the id starts at 1. Otherwise it is one past the id stored by
            // AlarmScheduler; for example, a stored id of 5 gives 6.
            if (all.size == 0) {
                1 // 第一个纪念日 ID 为 1
            } else {
                AlarmScheduler.getCommemorationDayId() + 1 // 在已记录的 ID 上加 1
            }
        } else {
            // 已有纪念日：使用传入的 commemorationDay 的 ID
            commemorationDay.id
        }

        // A new record shows today as a solar date; an existing one restores its name, date and
        // reminder boxes.
        if (commemorationDay.id == 0) {
            updateDisplay(
                false,
                todayDate!![0],
                todayDate!![1],
                todayDate!![2]
            )
        } else {
            add_commemoration_day_input_nickname.setText(commemorationDay.name)
            updateDisplay(
                commemorationDay.isLunar,
                commemorationDay.year,
                commemorationDay.month,
                commemorationDay.day
            )
            // Maps lead times in days to boxes: 0 to check1, 1 to check2, 3 to check3 and 7 to
            // check4. Other values tick nothing.
            for (reminder in commemorationDay.reminders) {
                if (reminder == 0) {
                    add_commemoration_day_check1.isChecked = true
                }
                if (reminder == 1) {
                    add_commemoration_day_check2.isChecked = true
                }
                if (reminder == 3) {
                    add_commemoration_day_check3.isChecked = true
                }
                if (reminder == 7) {
                    add_commemoration_day_check4.isChecked = true
                }
            }
        }
    }

    private fun showDialog() {
        // The listener sends the picked date back through updateDisplay, so the fields and labels
        // stay in step.
        dialog = DatePickerDialog(requireActivity(), isLunar, year, month, day).apply {
            setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
                override fun onDateSelected(isLunar: Boolean, year: Int, month: Int, day: Int) {
                    updateDisplay(
                        isLunar,
                        year,
                        month,
                        day
                    )
                }
            })
        }
        dialog?.show()
    }

    @SuppressLint("SetTextI18n")
    private fun updateDisplay(isLunar: Boolean, year: Int, month: Int, day: Int) {
        this.isLunar = isLunar
        this.year = year
        this.month = month
        this.day = day

        // Both branches show lunarDate[0] and [1] after the year. In lunar mode the stored numbers
        // themselves appear as the solar line.
        val lunarDate = LunarCalendar.convert(year, month, day)
        if (isLunar) {
            add_commemoration_day_choose_date.text = "${year}年${lunarDate[0]}${lunarDate[1]}"
            add_commemoration_day_lunar_calendar.text = "公历：${year}年${month}月${day}日"
        } else {
            add_commemoration_day_choose_date.text = "${year}年${month}月${day}日"
            add_commemoration_day_lunar_calendar.text =
                "农历：${year}年${lunarDate[0]}${lunarDate[1]}"
        }

        // The "today" text is chosen only on an exact match of year, month and day.
        if (todayDate!![0] == year && todayDate!![1] == month && todayDate!![2] == day) {
            add_commemoration_day_remaining.text = "今天纪念日"
        } else {
            // The deprecated Date constructor takes the year minus 1900 and a zero-based month,
            // hence the offsets.
            val days = DateUtils.daysBetween(
                Date(year - 1900, month - 1, day),
                Date(todayDate!![0] - 1900, todayDate!![1] - 1, todayDate!![2])
            )
            // Counts 365-day years. For example, 400 days gives rf = 2 and rr = 35, so it shows
            // 330 days to the 2nd anniversary.
            val rf = days / 365 + 1
            val rr = days % 365
            add_commemoration_day_remaining.text = "距离${rf}周年还有${365 - rr}天"
        }

        add_commemoration_day_already.also {
            val days = DateUtils.daysBetween(
                Date(year - 1900, month - 1, day),
                Date(todayDate!![0] - 1900, todayDate!![1] - 1, todayDate!![2])
            )
            // A count of 0 gets its own text instead of "0 days".
            if (days == 0) {
                it.text = "纪念日当天"
            } else {
                it.text = "已经有${days}天"
            }
        }
    }

    private fun showNicknameDialog() {
        DialogUtils.showInputDialog(
            requireActivity()
        ) {
            // Reads the name from the form field, not from the dialog, and trims it; an empty name
            // shows a toast and saves nothing.
            val nickname = add_commemoration_day_input_nickname.text.toString().trim()
            if (TextUtils.isEmpty(nickname)) {
                ConfirmDialog.showToast("请输入纪念日名称")
                return@showInputDialog
            }
            commemorationDay.let { c ->
                c.reminders.clear()
                // 检查复选框的状态
                if (add_commemoration_day_check1.isChecked) {
                    // Reminders are rebuilt in box order, so the list ends up ascending: 0, 1, 3,
                    // 7.
                    c.reminders.add(0)
                } else {
                    c.reminders.remove(0)
                }

                if (add_commemoration_day_check2.isChecked) {
                    c.reminders.add(1)
                } else {
                    c.reminders.remove(1)
                }

                if (add_commemoration_day_check3.isChecked) {
                    c.reminders.add(3)
                } else {
                    c.reminders.remove(3)
                }

                if (add_commemoration_day_check4.isChecked) {
                    c.reminders.add(7)
                } else {
                    c.reminders.remove(7)
                }
                // Records a new day's id, so the next new day gets this id plus one.
                if (c.id == 0) AlarmScheduler.setCommemorationDayId(reminderId)
                // Must come after the id check above; once assigned, a new record's id is no
                // longer 0.
                c.id = reminderId
                c.name = nickname
                c.year = year
                c.month = month
                c.day = day
                c.isLunar = isLunar
                CommemorationDayRepository.save(c)
                scheduleReminder(c)
                // Save and scheduling run before the activity closes.
                requireActivity().finish()
            }
        }
    }

    // Parses times of day only, so the three parsed values compare by clock time alone.
    private val timeFormat = SimpleDateFormat("HH:mm:ss")
    // Set in initViews, so it holds the time the screen opened, not the save time.
    private var currentTime = ""
    private val startTime = "00:00:01"
    private val endTime = "23:59:59"

    // 纪念日在 8 天之内时，按最近一个仍在将来的提醒设置提醒时间（秒）
    private fun scheduleReminder(cc: CommemorationDay) {
        // Scheduling stops unless DateUtils.isBetween places that time in the start–end window.
        val ct = timeFormat.parse(currentTime)

        val st = timeFormat.parse(startTime)
        val et = timeFormat.parse(endTime)
        if (!DateUtils.isBetween(ct, st, et)) {
            return
        }
        // Builds the date string with no zero padding.
        val date = cc.year.toString() + "-" + cc.month + "-" + cc.day
        // A past date counts to its next anniversary.
        val diff = DateUtils.daysUntil(date).let { if (it < 0) ZodiacUtils.daysFrom(date) else it }
        // Only days from today up to 8 days ahead get an alarm. Later ones schedule nothing.
        if (diff < 0 || diff > 8) {
            return
        }
        // Walks the list from the end, so the longest lead time is tried first. Only the first one
        // whose delay is still positive is scheduled.
        for (i in cc.reminders.size - 1 downTo 0) {
            val reminder = cc.reminders[i]
            // Counts minutes from now to midnight at the start of the reminder day. For example,
            // with diff 5, reminder 3 and minute 600 of the day, the delay is 2 × 1440 − 600 =
            // 2280 minutes. A reminder of 7 with the same diff gives a negative value and is
            // skipped.
            val delayTime: Int =
                (diff - reminder) * 24 * 60 - AlarmScheduler.getCurrentMinuteOfDay()
            if (delayTime > 0) {
                AlarmScheduler.updateCommemorationDay(
                    cc,
                    reminder,
                    delayTime * 60 - calendar.get(Calendar.SECOND)
                )
                return
            }
        }
    }

    // Must be called before the fragment binds or saves, since the record is lateinit.
    fun setCommemorationDay(commemorationDay: CommemorationDay) {
        this.commemorationDay = commemorationDay
    }

    @SuppressLint("CheckResult")
    private fun openNicknameDialog() {
        showNicknameDialog()
    }

    // Entry point for saving: it opens the name dialog, whose callback performs the save.
    fun onAddClicked() {
        openNicknameDialog()
    }

}
