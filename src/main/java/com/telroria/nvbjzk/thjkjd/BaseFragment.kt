/*
 * Hooks bindCommemorationDay in after the common base's initViews, initData and loadData, so
 * subclasses bind into views that are already set up.
 */
package com.telroria.nvbjzk.thjkjd

import android.os.Bundle
import android.view.View

/**
 * Commemoration form base: bindCommemorationDay runs once the views exist and the day was handed in.
 */
abstract class BaseFragment : com.app.ui.base.BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindCommemorationDay()
    }

    open fun bindCommemorationDay() {}
}
