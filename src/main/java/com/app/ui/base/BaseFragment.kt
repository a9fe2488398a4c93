/*
 * A fragment base inflates getLayoutId without attaching it to the container, since the fragment
 * manager attaches the view itself. It then calls initViews, initData and loadData in that order
 * from onViewCreated, so each of them may use requireView.
 */
package com.app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of every fragment: inflates the layout, then runs the setup hooks once the view exists.
 */
abstract class BaseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initData()
        loadData()
    }

    abstract fun getLayoutId(): Int

    open fun initViews() {}

    open fun initData() {}

    open fun loadData() {}

    open fun clearViewCache() {}
}
