/*
 * The main screen keeps one fragment per tab and swaps them through FragmentSwitcher whenever the
 * RadioGroup's checked button changes. Checking a button in initContent fires that listener, so
 * the starting tab is shown along the same path as a user tap.
 */
package com.app.ui

import android.os.Bundle
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import app.reminder.alarm.core.FragmentSwitcher
import com.app.cleaner.ui.HomeFragment
import com.mh.clear.chenyu.R
import com.ralrazo.main.ui.HostActivity
import com.telroria.nvbjzk.cookbook.CookbookFragment
import com.telroria.nvbjzk.thjkjd.BaseActivity

/**
 * Tabs: 0 home (cleaner), 1 reminders, 2 cookbook. "open_tab" (alarm) or "index" (splash) picks
 * the first one shown.
 */
class MainActivity : BaseActivity() {
    private val fragments: Array<Fragment> = arrayOf(HomeFragment(), HostActivity(), CookbookFragment())
    private val tabIds = intArrayOf(R.id.tab_home, R.id.tab_reminder, R.id.tab_cookbook)
    private var current: Fragment? = null
    var currentTab = -1
        private set

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initContent(savedInstanceState: Bundle?) {
        val tabs = findViewById<RadioGroup>(R.id.main_tabs)
        tabs.setOnCheckedChangeListener { _, checkedId -> showTab(tabIds.indexOf(checkedId)) }
        // open_tab wins, and index is read only when open_tab is absent; with neither, tab 0.
        val index = intent.getIntExtra("open_tab", intent.getIntExtra("index", 0))
        // An out-of-range value falls back to home, e.g. open_tab 5 shows tab 0.
        tabs.check(tabIds[if (index in tabIds.indices) index else 0])
    }

    fun showTab(index: Int) {
        // indexOf gives -1 for an id not in tabIds, and that is ignored.
        if (index < 0) return
        current = FragmentSwitcher.switchFragment(supportFragmentManager, current, fragments[index], R.id.main_content, index, true)
        currentTab = index
    }
}
