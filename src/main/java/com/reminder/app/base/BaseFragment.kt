/*
 * Extends the common fragment base so loadBirthday runs after initViews, initData and loadData
 * have finished.
 */
package com.reminder.app.base

import android.os.Bundle
import android.view.View

/**
 * Birthday form base: loadBirthday runs once the views exist and the birthday was handed in.
 */
abstract class BaseFragment : com.app.ui.base.BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBirthday()
    }

    open fun loadBirthday() {}
}
