/*
 * Shows the stored cookbook entries in a vertical list, or an empty-state layout when the store
 * holds none. initViews wires the adapter, the per-row delete and edit actions and the add button.
 * Each action opens a dialog whose confirm callback calls updateVisibility, which rereads
 * CookbookStore and pushes its list into the adapter. View lookups go through findView, which
 * caches findViewById results by id until the view is destroyed.
 */
package com.telroria.nvbjzk.cookbook

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.mh.clear.chenyu.R
import com.app.ui.base.BaseFragment

import java.util.HashMap

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import app.util.common.TopBarHelper;
import app.util.common.ViewClickHelper;
import core.util.helper.TimeUtil;
import core.feature.cookbook.recipe.CookbookItem;
import core.feature.cookbook.recipe.CookbookStore;
import core.feature.cookbook.recipe.RemoveDialog;
import core.feature.cookbook.recipe.ItemDialog;

class CookbookFragment : BaseFragment() {

    /**
     * Null until initViews creates it, so every use goes through a safe call.
     */
    private var adapter: CookbookAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_cookbook

    override fun initViews() {
        TopBarHelper.fitStatusBar(requireActivity(), findView(R.id.rl_top) as RelativeLayout)
        TopBarHelper.setBackVisible(requireActivity(), false)
        (findView(R.id.tv_time) as TextView).text = "时间：${TimeUtil.getCurrentTime()}"

        (findView(R.id.rv_cookbook) as RecyclerView).layoutManager = LinearLayoutManager(requireActivity())
        adapter = CookbookAdapter(requireActivity())
        (findView(R.id.rv_cookbook) as RecyclerView).adapter = adapter
        // Runs once the adapter is attached, so the first screen shows either the list or the
        // empty layout.
        updateVisibility()

        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The tapped row's item is captured here, so the dialog callbacks below act on
                // that entry.
                val item = adapter.getItem(position) as CookbookItem
                when (view.id) {
                    R.id.tv_delete -> {
                        val dlg = RemoveDialog(requireActivity())
                        dlg.setOnConfirmListener(object : RemoveDialog.OnConfirmListener {
                            override fun onConfirm() {
                                // The entry leaves the store only after confirmation, and
                                // updateVisibility then refills the adapter from the store instead
                                // of removing the row directly.
                                CookbookStore.remove(item)
                                updateVisibility()
                            }
                        })
                        dlg.show()
                    }
                    R.id.tv_edit -> {
                        val dlg = ItemDialog(requireActivity(), item)
                        dlg.setOnConfirmListener(object : ItemDialog.OnConfirmListener {
                            override fun onConfirm() {
                                // Refreshing after confirm redraws the list from whatever the
                                // store now holds.
                                updateVisibility()
                            }
                        })
                        dlg.show()
                    }
                }
            }
        })

        ViewClickHelper.bind(findView(R.id.iv_add) as ImageView, object : ViewClickHelper.OnViewClick {
            override fun onClick() {
                // Built without an item, unlike the edit branch, which passes the tapped entry.
                val dlg = ItemDialog(requireActivity()) // 添加模式
                dlg.setOnConfirmListener(object : ItemDialog.OnConfirmListener {
                    override fun onConfirm() {
                        updateVisibility()
                    }
                })
                dlg.show()
            }
        })
    }

    override fun loadData() {
    }

    // 更新列表可见性
    private fun updateVisibility() {
        // When the store is empty, setList is not called, so the adapter keeps its previous rows
        // while the hidden RecyclerView keeps them off screen.
        if (CookbookStore.getCookbooks().size > 0) {
            (findView(R.id.ll_empty) as LinearLayout).visibility = View.GONE
            (findView(R.id.rv_cookbook) as RecyclerView).visibility = View.VISIBLE
            adapter?.setList(CookbookStore.getCookbooks())
        } else {
            (findView(R.id.ll_empty) as LinearLayout).visibility = View.VISIBLE
            (findView(R.id.rv_cookbook) as RecyclerView).visibility = View.GONE
        }
    }

    // View 缓存逻辑
    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache(){
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops findView from returning views from the old hierarchy once the
        // fragment's view is recreated.
        clearViewCache()
    }

    fun findView(id: Int): View?{
        if (viewCache == null){
            viewCache = HashMap()
        }
        // A cached null counts as a miss, so an id missing from the layout is searched again on
        // every call.
        var view = viewCache!![id]
        if (view == null){
            // With no fragment view, before creation or after destruction, the lookup returns null
            // and caches nothing.
            val fragmentView = getView() ?: return null
            view = fragmentView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
