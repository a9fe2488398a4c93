/*
 * The screen base sets the content view from getLayoutId before any hook, so every hook can call
 * findViewById. The hooks run as initView, initViews, initData(savedInstanceState), initData() and
 * initContent. Subclasses override only the hooks they need. refreshUsage runs on every resume,
 * the first time right after these hooks.
 */
package com.telroria.nvbjzk.thjkjd

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every screen: sets the layout, then runs the setup hooks in order.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initViews()
        initData(savedInstanceState)
        initData()
        initContent(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        refreshUsage()
    }

    abstract fun getLayoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initViews() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun initContent(savedInstanceState: Bundle?) {}

    /** Runs whenever the screen resumes. */
    open fun refreshUsage() {}
}
