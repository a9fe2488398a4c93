/*
 * Lets the user enter or edit one birthday: a name, a date that may be lunar or in a leap month,
 * and which reminder offsets to use (same day, 1, 3 or 7 days before). loadBirthday fills the
 * screen from the Birthday given to bindBirthday, or from today's date for a new one. The date
 * picker calls back into showDate, which keeps the chosen date in this fragment's fields and
 * refreshes the labels. Saving runs through the storage permission request into saveBirthday,
 * which copies the fields and checkbox states onto the Birthday, persists it, may schedule one
 * alarm and closes the activity. View lookups go through a per-id cache that is emptied when the
 * view is destroyed.
 */
package com.telroria.nvbjzk.hsjcns.birthday

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.util.common.ViewClickHelper
import app.common.util.ConfirmDialog
import app.common.utils.ZodiacUtils
import app.reminder.alarm.AlarmScheduler
import app.reminder.alarm.Birthday
import app.reminder.module.birthday.BirthdayRepository
import app.reminder.module.birthday.CalendarDefaults
import app.reminder.module.birthday.LunarCalendar
import app.reminder.module.birthday.dialog.LunarDatePickerDialog
import app.reminder.module.birthday.dialog.PermissionDialog
import com.mh.clear.chenyu.R
import com.reminder.app.base.BaseFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AddBirthdayFragment : BaseFragment() {

    /**
     * Set only through bindBirthday; as a lateinit property, reading it in loadBirthday or
     * saveBirthday before that call throws UninitializedPropertyAccessException.
     */
    lateinit var birthday: Birthday

    /**
     * The currently chosen date; showDate writes these fields, and callShowDatePicker,
     * saveBirthday and scheduleReminder read them.
     */
    var isLunar: Boolean = false
    var isLeapMonth: Boolean = false
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    /**
     * Id given to the birthday on save: the existing id when editing, or a newly numbered one
     * chosen in loadBirthday.
     */
    var reminderId: Int = 0

    private var datePickerDialog: LunarDatePickerDialog?=null
    /**
     * Read as year, month and day (indexes 0, 1, 2) when a new birthday is loaded.
     */
    private var defaultDate: IntArray? = CalendarDefaults.today()

    /**
     * Calendar.getInstance() captures the moment this fragment object is built, and nothing here
     * updates it, so the SECOND read in scheduleReminder comes from that moment.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Holds only a time of day, so parsed values compare by hour, minute and second alone.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss")
    /**
     * Time of day when initViews ran, compared with the window below in scheduleReminder.
     */
    private var currentTime = ""
    private val startTime = "23:55:00"
    private val endTime = "23:59:59"

    /**
     * Stores the chosen date in the fields, then fills the date, Gregorian, constellation, zodiac
     * and countdown labels by one of four layouts: leap lunar, leap non-lunar, lunar, or plain
     * Gregorian.
     */
    @SuppressLint("SetTextI18n")
    fun showDate(isLunar: Boolean, isLeapMonth: Boolean, year: Int, month: Int, day: Int) {
        this.isLunar = isLunar
        this.isLeapMonth = isLeapMonth
        this.year = year
        this.month = month
        this.day = day

        // Both leap-month layouts leave the year out of the main date text, and neither shows the
        // zodiac row.
        if (isLeapMonth) {
            if (isLunar) {
                val lunar = LunarCalendar.toLunar(year, month, day)
                (getViewById(R.id.add_birthday_choose_date) as TextView).text = lunar[0] + "" + lunar[1]
                (getViewById(R.id.add_birthday_gregorian_calendar) as TextView).text = "公历：" + month + "月" + day + "日"
                (getViewById(R.id.add_birthday_gregorian_calendar) as TextView).visibility = View.VISIBLE
                (getViewById(R.id.add_birthday_constellation) as TextView).text = "星座：" + ZodiacUtils.constellation(month, day)
                (getViewById(R.id.add_birthday_chinese_zodiac) as TextView).visibility = View.GONE
                // The day count from ZodiacUtils.daysFrom is split into 30-day months plus the
                // rest: for example 47 becomes 1 month and 17 days, and 0 becomes the
                // birthday-today text.
                val months = ZodiacUtils.daysFrom("$year-$month-$day") / 30 // 离生日还有多少月
                val days = ZodiacUtils.daysFrom("$year-$month-$day") % 30 // 离生日还有多少天
                if (months == 0 && days == 0) {
                    (getViewById(R.id.add_birthday_remaining) as TextView).text = "今天生日"
                } else {
                    (getViewById(R.id.add_birthday_remaining) as TextView).text = "距离" + months + "个月 " + days + "天后"
                }
            } else {
                (getViewById(R.id.add_birthday_choose_date) as TextView).text = "" + month + "月" + day + "日"
                (getViewById(R.id.add_birthday_gregorian_calendar) as TextView).visibility = View.GONE
                (getViewById(R.id.add_birthday_constellation) as TextView).text = "星座：" + ZodiacUtils.constellation(month, day)
                (getViewById(R.id.add_birthday_chinese_zodiac) as TextView).visibility = View.GONE
                val months = ZodiacUtils.daysFrom("$year-$month-$day") / 30 // 离生日还有多少月
                val days = ZodiacUtils.daysFrom("$year-$month-$day") % 30 // 离生日还有多少天
                if (months == 0 && days == 0) {
                    (getViewById(R.id.add_birthday_remaining) as TextView).text = "今天生日"
                } else {
                    (getViewById(R.id.add_birthday_remaining) as TextView).text = "距离" + months + "个月 " + days + "天后"
                }
            }
        } else if (isLunar) {
            // Only this lunar layout puts the year before the lunar parts and shows the zodiac for
            // the year.
            val lunar = LunarCalendar.toLunar(year, month, day)
            (getViewById(R.id.add_birthday_choose_date) as TextView).text = year.toString() + "年" + lunar[0] + lunar[1]
            (getViewById(R.id.add_birthday_gregorian_calendar) as TextView).text = "公历：" + year + "年" + month + "月" + day + "日"
            (getViewById(R.id.add_birthday_gregorian_calendar) as TextView).visibility = View.VISIBLE
            (getViewById(R.id.add_birthday_constellation) as TextView).text = "星座：" + ZodiacUtils.constellation(month, day)
            (getViewById(R.id.add_birthday_chinese_zodiac) as TextView).text = "生肖：" + ZodiacUtils.zodiac(year)
            (getViewById(R.id.add_birthday_chinese_zodiac) as TextView).visibility = View.VISIBLE
            val months = ZodiacUtils.daysFrom("$year-$month-$day") / 30 // 离生日还有多少月
            val days = ZodiacUtils.daysFrom("$year-$month-$day") % 30 // 离生日还有多少天
            if (months == 0 && days == 0) {
                (getViewById(R.id.add_birthday_remaining) as TextView).text = "今天生日"
            } else {
                (getViewById(R.id.add_birthday_remaining) as TextView).text = "距离" + months + "个月 " + days + "天后"
            }
        } else {
            (getViewById(R.id.add_birthday_choose_date) as TextView).text = year.toString() + "年" + month + "月" + day + "日"
            (getViewById(R.id.add_birthday_gregorian_calendar) as TextView).visibility = View.GONE
            (getViewById(R.id.add_birthday_constellation) as TextView).text = "星座：" + ZodiacUtils.constellation(month, day)
            (getViewById(R.id.add_birthday_chinese_zodiac) as TextView).visibility = View.GONE
            val months = ZodiacUtils.daysFrom("$year-$month-$day") / 30 // 离生日还有多少月
            val days = ZodiacUtils.daysFrom("$year-$month-$day") % 30 // 离生日还有多少天
            if (months == 0 && days == 0) {
                (getViewById(R.id.add_birthday_remaining) as TextView).text = "今天生日"
            } else {
                (getViewById(R.id.add_birthday_remaining) as TextView).text = "距离" + months + "个月 " + days + "天后"
            }
        }
    }

    /**
     * Takes the time-of-day snapshot used for the alarm window, sets Monday as first weekday,
     * binds the date label to open the picker and attaches the space-stripping watcher to the name
     * field.
     */
    override fun initViews() {
        currentTime = timeFormat.format(Date())
        calendar.firstDayOfWeek = Calendar.MONDAY

        ViewClickHelper.bind(getViewById(R.id.add_birthday_choose_date) as TextView, object : ViewClickHelper.OnViewClick {
            override fun onClick() {
                callShowDatePicker()
            }
        })
        // 去掉输入的名字中的空格
        (getViewById(R.id.add_birthday_input_name) as EditText?)?.addTextChangedListener(object : TextWatcher {
            // Any space is removed by splitting on " " and joining the pieces; setText fires this
            // watcher again, but the new text has no spaces, so that second call does nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().contains(" ")) {
                    val list = s?.toString()?.split(" ")
                    val buffer = StringBuffer()
                    for (i in 0 until list!!.size) {
                        buffer.append(list[i])
                    }
                    (getViewById(R.id.add_birthday_input_name) as EditText?)?.setText(buffer.toString())
                    (getViewById(R.id.add_birthday_input_name) as EditText?)?.setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
    }

    /**
     * Rejects a name that is blank after trimming, rebuilds the reminder offsets from the four
     * checkboxes, copies id, name and date onto the Birthday, then saves, schedules and finishes
     * the activity in that order.
     */
    fun saveBirthday() {
        val name = (getViewById(R.id.add_birthday_input_name) as EditText).text.toString()
        // 拿到名字的，去掉前后的空格
        val tempName = name.trim()
        if (TextUtils.isEmpty(tempName)) {
            // 提醒用户填写生日名字
            ConfirmDialog.showToast("请输入姓名")
            return
        }

        // 设置提醒
        birthday.reminders.clear()
        // Offsets are added in the order 0, 1, 3, 7, which scheduleReminder walks backwards.
        if ((getViewById(R.id.add_birthday_check1) as CheckBox).isChecked) {
            // 当天
            birthday.reminders.add(0)
        } else {
            birthday.reminders.remove(0)
        }
        if ((getViewById(R.id.add_birthday_check2) as CheckBox).isChecked) {
            // 1 天前
            birthday.reminders.add(1)
        } else {
            birthday.reminders.remove(1)
        }
        if ((getViewById(R.id.add_birthday_check3) as CheckBox).isChecked) {
            // 3 天前
            birthday.reminders.add(3)
        } else {
            birthday.reminders.remove(3)
        }
        if ((getViewById(R.id.add_birthday_check4) as CheckBox).isChecked) {
            // 7 天前
            birthday.reminders.add(7)
        } else {
            birthday.reminders.remove(7)
        }

        // Records a new birthday's id so the next new birthday is numbered after it.
        if (birthday.id == 0) AlarmScheduler.setBirthdayId(reminderId)
        // Persisting before scheduling means the stored record already holds the new values when
        // the alarm is set up.
        birthday.id = reminderId
        birthday.name = tempName
        birthday.year = year
        birthday.month = month
        birthday.day = day
        birthday.isLunar = isLunar
        birthday.isLeapMonth = isLeapMonth

        BirthdayRepository.save(birthday)

        scheduleReminder(birthday)

        requireActivity().finish()
    }

    fun checkPermissionAndSave() {
        this.requestStoragePermission()
    }

    /**
     * Opens the picker preset to the current date fields; each date the picker reports is passed
     * to showDate, which updates both the fields and the labels.
     */
    fun callShowDatePicker() {
        datePickerDialog = LunarDatePickerDialog(
            requireActivity(),
            isLunar,
            isLeapMonth,
            year,
            month,
            day
        )
        datePickerDialog?.setOnDateChangeListener(object : LunarDatePickerDialog.OnDateChangeListener {
            override fun onDateChanged(
                isLunar: Boolean,
                isLeapMonth: Boolean,
                year: Int,
                month: Int,
                day: Int
            ) {
                this@AddBirthdayFragment
                    .showDate(isLunar, isLeapMonth, year, month, day)
            }
        })
        datePickerDialog?.show()
    }

    fun bindBirthday(birthday: Birthday) {
        this.birthday = birthday
    }

    /**
     * requestEach emits one result for each of the two permissions, and the handler acts on every
     * result: granted saves, while denied shows a dialog.
     */
    @SuppressLint("CheckResult")
    fun requestStoragePermission() {
        RxPermissions(this)
            .requestEach("android.permission.WRITE_EXTERNAL_STORAGE",
                     "android.permission.READ_EXTERNAL_STORAGE")
            .subscribe { permission ->
                if (permission.granted) {
                    this.saveBirthday()
                } else {
                    val dialog = PermissionDialog(requireActivity(), "为确保生日正常提醒，需要您授权相应的储存权限！")
                    dialog.setListener(object : PermissionDialog.Listener {
                        override fun cancel() {
                            // Cancelling the dialog still saves; choosing open only sends the user
                            // to this app's system details page and does not save.
                            this@AddBirthdayFragment.saveBirthday()
                        }

                        override fun open() {
                            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            intent.data = Uri.fromParts("package", requireActivity().packageName, null)
                            this@AddBirthdayFragment.startActivity(intent)
                        }
                    })
                    dialog.show()
                }
            }
    }

    /**
     * Acts only if the fragment was opened between 23:55:00 and 23:59:59 and the birthday is fewer
     * than 9 days away, and it schedules at most one alarm.
     */
    fun scheduleReminder(birthday: Birthday) {
        if (ZodiacUtils.isBetween(
                timeFormat.parse(currentTime),
                timeFormat.parse(startTime),
                timeFormat.parse(endTime)
            )) {
            val lastDays = ZodiacUtils.daysFrom("$year-$month-$day")
            if (lastDays < 9) {
                // Walks the offsets from last to first (7, 3, 1, 0 for a list built by
                // saveBirthday) and schedules the first one whose lead time is still positive,
                // then stops.
                for (i in birthday.reminders.indices.reversed()) {
                    // The minutes left before the reminder day starts: (days left minus offset)
                    // times 1440, less the current minute of the day. For example, with 3 days
                    // left, offset 1 and minute 1436, this is 2880 − 1436 = 1444, and 1444 × 60
                    // minus the captured second is passed on.
                    val intervalSeconds =
                        (lastDays - birthday.reminders[i]) * 24 * 60 - AlarmScheduler.getCurrentMinuteOfDay()
                    Log.e("updateBirthday----0", lastDays.toString() + " - " + (intervalSeconds * 60 - calendar[Calendar.SECOND]))
                    if (intervalSeconds > 0) {
                        AlarmScheduler.scheduleBirthdayAlarm(
                            birthday,
                            birthday.reminders[i],
                            intervalSeconds * 60 - calendar[Calendar.SECOND]
                        )
                        break
                    }
                }
            }
        }
    }

    /**
     * Tells new from existing by id 0. For a new birthday it numbers the id and shows today's
     * Gregorian date; for an existing one it restores the name, the date and the ticked offsets.
     */
    override fun loadBirthday() {
        //编辑还是新增的判断
        if (birthday.id == 0) {
            // The first birthday ever gets 1; otherwise the id is one above the id last recorded
            // through AlarmScheduler.setBirthdayId.
            reminderId = if (BirthdayRepository.getAll().size == 0) 1 else AlarmScheduler.getBirthdayId() + 1
            showDate(false, false, defaultDate!![0], defaultDate!![1], defaultDate!![2])
        } else {
            reminderId = birthday.id
            (getViewById(R.id.add_birthday_input_name) as EditText).setText(birthday.name)
            showDate(birthday.isLunar, birthday.isLeapMonth, birthday.year, birthday.month, birthday.day)
            // 设置默认选中的提醒
            for (index in birthday.reminders) {
                // Only the offsets 0, 1, 3 and 7 tick a box; any other stored value is ignored
                // here.
                if (index == 0) {
                    (getViewById(R.id.add_birthday_check1) as CheckBox).isChecked = true
                }
                if (index == 1) {
                    (getViewById(R.id.add_birthday_check2) as CheckBox).isChecked = true
                }
                if (index == 3) {
                    (getViewById(R.id.add_birthday_check3) as CheckBox).isChecked = true
                }
                if (index == 7) {
                    (getViewById(R.id.add_birthday_check4) as CheckBox).isChecked = true
                }
            }
        }
    }

    /**
     * Emptying the cache keeps a later view hierarchy from being served views from the destroyed
     * one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getLayoutId(): Int {
        return R.layout.add_birthday_fragment
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Creates the cache on first use and looks an id up in it first; a miss is filled from the
     * current root view.
     */
    fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        if (view == null) {
            // If there is no root view or the id is not found, this returns null without caching,
            // so a later call tries again.
            view = getView()?.findViewById(id) ?: return null
            viewCache!![id] = view
        }

        return view
    }
}
