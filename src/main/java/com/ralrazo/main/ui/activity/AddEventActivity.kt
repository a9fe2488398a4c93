/*
 * Hosts a three-tab screen for creating a schedule, birthday or commemoration day reminder, with
 * one form fragment per tab. The companion's launch methods set the starting mode in static
 * fields, some of them along with an event, and then start the activity. initContent rebuilds the
 * fragments, shows the tab that the stored mode selects and binds the stored event to it, creating
 * a new event through AlarmScheduler when none is stored. The top-right button passes the tab's
 * action to its fragment. Cancel and back both go through a confirmation dialog, and the static
 * state is cleared only when the screen really finishes.
 */
package com.ralrazo.main.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.mh.clear.chenyu.R
import com.ralrazo.main.ui.HostActivity
import com.telroria.nvbjzk.hsjcns.birthday.AddBirthdayFragment
import com.telroria.nvbjzk.hsjcns.birthday.AddCommemorationDayFragment
import com.telroria.nvbjzk.hsjcns.birthday.ScheduleFragment
import com.telroria.nvbjzk.thjkjd.BaseActivity
import app.reminder.alarm.AlarmScheduler
import app.reminder.alarm.Birthday
import app.reminder.alarm.CommemorationDay
import app.reminder.alarm.core.FragmentSwitcher
import app.reminder.alarm.Schedule
import app.reminder.alarm.core.TabIndicator
import app.reminder.alarm.core.dialog.ExitDialog
import app.ads.banner.AdBannerHelper
import app.util.common.TopBarHelper
import app.util.common.ViewClickHelper

class AddEventActivity : BaseActivity() {
    private lateinit var fragmentManager: FragmentManager
    private var currentFragment: Fragment? = null
    /**
     * Indexed by tab: 0 is the schedule form, 1 the birthday form and 2 the commemoration form.
     * initFragments fills it, so every slot is null until initContent runs.
     */
    val fragments: Array<Fragment?> = arrayOfNulls(3)
    /**
     * Index last passed to showTab. refreshCurrentFragment picks its cast and action from it, so
     * it must stay in step with currentFragment.
     */
    private var currentTab = 0
    private var dialog: ExitDialog? = null
    /**
     * Indicator drawn under the selected tab's radio button. It stays null if the resource fails
     * to load, and setCompoundDrawables then shows no indicator.
     */
    private var icon: Drawable? = null

    // 当前事件提醒数据
    companion object {
        /**
         * Kept in the companion, so these values outlive any one activity instance and are shared
         * by every launch until onDestroy clears them on finish. Switching away from a tab and
         * back rebinds the form to the same object.
         */
        private var schedule: Schedule? = null
        private var birthday: Birthday? = null
        private var commemorationDay: CommemorationDay? = null

        /**
         * [mode]
         * 0: 日程
         * 1: 生日
         * 2: 纪念日
         */
        private var mode: Int = 0
        /**
         * Sets the mode and starts the screen for a result with request code 888, so the result is
         * delivered to the given HostActivity.
         */
        fun launchForSchedule(activity: HostActivity, mode: Int, createNewSchedule: Schedule) {
            Companion.mode = mode
            // 传入的对象不使用，沿用当前数据
            schedule = schedule
            activity.startActivityForResult(
                Intent(activity.context, AddEventActivity::class.java),
                888
            )
        }

        /**
         * Stores the given schedule and starts without a request code, so no result comes back to
         * the caller.
         */
        fun launchScheduleDirect(activity: Activity, mode: Int, schedule: Schedule) {
            Companion.mode = mode
            Companion.schedule = schedule
            activity.startActivity(Intent(activity, AddEventActivity::class.java))
        }

        fun launchForBirthday(activity: HostActivity, mode: Int, createNewBirthday: Birthday) {
            Companion.mode = mode
            // 传入的对象不使用，沿用当前数据
            birthday = birthday
            activity.startActivityForResult(
                Intent(activity.context, AddEventActivity::class.java),
                888
            )
        }

        fun launchBirthdayDirect(activity: Activity, mode: Int, birthday: Birthday) {
            Companion.mode = mode
            Companion.birthday = birthday
            activity.startActivity(Intent(activity, AddEventActivity::class.java))
        }

        /**
         * Unlike the schedule and birthday variants, this one stores the passed object before
         * starting for a result with request code 888.
         */
        fun launchForCommemoration(activity: HostActivity, mode: Int, commemorationDay: CommemorationDay) {
            Companion.mode = mode
            Companion.commemorationDay = commemorationDay
            activity.startActivityForResult(
                Intent(activity.context, AddEventActivity::class.java),
                888
            )
        }

        fun launchCommemorationDirect(activity: Activity, mode: Int, commemorationDay: CommemorationDay) {
            Companion.mode = mode
            Companion.commemorationDay = commemorationDay
            activity.startActivity(Intent(activity, AddEventActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_event_add
    }

    override fun initViews() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result to each attached fragment, so a form that started another activity
        // through the host still receives its answer.
        if (supportFragmentManager.fragments.size > 0) {
            for (fragment in supportFragmentManager.fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Resets the shared state so the next launch without data opens the schedule form with a
     * freshly created object. A screen that is only recreated, as on rotation, keeps it.
     */
    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false when the activity is only recreated, so the stored mode and events
        // survive and the rebuilt screen reopens the same tab with the same data.
        if (!isFinishing) return
        mode = 0
        schedule = null
        birthday = null
        commemorationDay = null
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initContent(savedInstanceState: Bundle?) {
        fragmentManager = supportFragmentManager
        // Removes any fragments the manager restored after recreation before fresh instances are
        // made, so only the new array's fragments end up in the container.
        clearFragments()
        initFragments()
        TopBarHelper.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_add_top))
        TopBarHelper.setStatusBar(this, true)

        icon = resources.getDrawable(TabIndicator.getIndicatorRes(this), null)
        if (icon != null) {
            val w = icon!!.minimumWidth
            val h = icon!!.minimumHeight
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set
            // once here to the drawable's minimum size.
            icon!!.setBounds(0, 0, w, h)
        }

        //取消
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            showExitDialog()
        }

        // 右侧按钮
        val tvRightTitle = findViewById<TextView>(R.id.tv_right_title)
        ViewClickHelper.bind(tvRightTitle, object : ViewClickHelper.OnViewClick {
            override fun onClick() {
                refreshCurrentFragment()
            }
        })

        val radioGroup = findViewById<RadioGroup>(R.id.add_radio_group)
        // The listener is attached before the first form is shown, so the isChecked assignment
        // inside a show method can come back through it once. The repeated call finds the button
        // already checked, so it does not loop.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.add_birthday -> showBirthdayForm()
                R.id.add_commemoration_day -> showCommemorationForm()
                R.id.add_schedule -> showScheduleForm()
            }
        }

        // Any mode other than 1 or 2 falls back to the schedule form. For example, mode 5 opens
        // tab 0.
        when (mode) {
            1 -> showBirthdayForm()
            2 -> showCommemorationForm()
            0 -> showScheduleForm()
            else -> showScheduleForm()
        }

        // Banner 广告
        AdBannerHelper.attach(this, findViewById<FrameLayout>(R.id.fl_bill))
    }

    /**
     * 切换到指定位置的Tab项目
     *
     * @param index 指定位置
     */
    private fun showTab(@IntRange(from = 0, to = 2) index: Int) {
        // The switcher's return value becomes the current fragment. The casts in the show methods
        // and in refreshCurrentFragment rely on it being fragments[index].
        currentFragment = FragmentSwitcher.switchFragment(
            fragmentManager,
            currentFragment,
            fragments[index],
            R.id.add_content,
            index,
            false
        )
        currentTab = index
    }

    /**
     * 显示生日表单
     */
    private fun showBirthdayForm() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "创建生日"
        val addBirthday = findViewById<RadioButton>(R.id.add_birthday)
        addBirthday.isSelected = true
        addBirthday.isChecked = true
        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_schedule).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_birthday)
            .setCompoundDrawables(null, null, null, icon)
        findViewById<RadioButton>(R.id.add_commemoration_day).setCompoundDrawables(
            null,
            null,
            null,
            null
        )
        showTab(1)
        // Creates a birthday lazily on first display when no launch supplied one. Because it is
        // stored in the companion, later tab switches bind the same instance.
        if (birthday == null) birthday = AlarmScheduler.createBirthday()
        // Valid only because showTab(1) has just made the birthday fragment current. Calling
        // showTab with another index first would make this cast throw.
        val addBirthdayFragment = currentFragment as AddBirthdayFragment
        addBirthdayFragment.bindBirthday(birthday!!)
    }


    /**
     * 显示纪念日表单
     */
    private fun showCommemorationForm() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "创建纪念日"
        val addCommemorationDay = findViewById<RadioButton>(R.id.add_commemoration_day)
        addCommemorationDay.isSelected = true
        addCommemorationDay.isChecked = true
        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.add_schedule).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_birthday).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_commemoration_day).setCompoundDrawables(
            null,
            null,
            null,
            icon
        )
        showTab(2)
        if (commemorationDay == null) commemorationDay = AlarmScheduler.createCommemorationDay()
        // Relies on showTab(2) having just made the commemoration fragment current.
        val addCommemorationDayFragment = currentFragment as AddCommemorationDayFragment
        addCommemorationDayFragment.setCommemorationDay(commemorationDay!!)
    }

    /**
     * 按当前Tab调用对应Fragment的处理方法
     */
    private fun refreshCurrentFragment() {
        // Each tab's action for the right-hand button: the schedule form refreshes its data, the
        // birthday form checks permission and saves, and the commemoration form runs its add
        // handler. Any other currentTab value does nothing.
        when (currentTab) {
            0 -> {
                //日程
                val scheduleFragment = currentFragment as ScheduleFragment
                scheduleFragment.refreshData()
            }

            1 -> {
                //生日
                val addBirthdayFragment = currentFragment as AddBirthdayFragment
                addBirthdayFragment.checkPermissionAndSave()
            }

            2 -> {
                //纪念日
                val addCommemorationDayFragment = currentFragment as AddCommemorationDayFragment
                addCommemorationDayFragment.onAddClicked()
            }
        }
    }

    override fun onBackPressed() {
        // Back never finishes the screen directly. It only opens the same confirmation as cancel.
        showExitDialog()
    }

    /**
     * 移除已有的全部Fragment
     */
    private fun clearFragments() {
        // Both detach and remove are queued in one transaction. Null entries in the manager's list
        // are skipped.
        val transaction = supportFragmentManager.beginTransaction()
        for (fragment in supportFragmentManager.fragments) {
            if (fragment != null) {
                transaction.detach(fragment)
                transaction.remove(fragment)
            }
        }
        // Commits synchronously, so the removals are complete before initFragments and the first
        // showTab run. Using the state-loss variant keeps the call from throwing if state has
        // already been saved.
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * 显示退出对话框
     */
    private fun showExitDialog() {
        // A new dialog is built on every press. The activity finishes only from the confirm
        // callback, and dismissing the dialog leaves the form open.
        dialog = ExitDialog(this).apply {
            setOnConfirmListener(object : ExitDialog.Listener() {
                override fun onConfirm() {
                    finish()
                }
            })
        }
        dialog?.show()
    }


    /**
     * 初始化Fragment
     */
    private fun initFragments() {
        // Fresh instances are created on every initContent, so form state is carried by the
        // companion's event objects, not by restored fragments.
        fragments[0] = ScheduleFragment()
        fragments[1] = AddBirthdayFragment()
        fragments[2] = AddCommemorationDayFragment()
    }

    /**
     * 显示日程表单
     */
    private fun showScheduleForm() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "添加日程"
        val addSchedule = findViewById<RadioButton>(R.id.add_schedule)
        addSchedule.isSelected = true
        addSchedule.isChecked = true
        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_schedule).setCompoundDrawables(null, null, null, icon)
        findViewById<RadioButton>(R.id.add_birthday).setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_commemoration_day).setCompoundDrawables(
            null,
            null,
            null,
            null
        )
        showTab(0)
        // Creates a new schedule only when none is stored. After a recreation, the stored schedule
        // is bound again.
        if (schedule == null) schedule = AlarmScheduler.createSchedule()
        val scheduleFragment = currentFragment as ScheduleFragment
        scheduleFragment.setSchedule(schedule!!)
    }
}
