/*
 * Binds a CookbookItem's name and content into each row. The list holds Any, so convert casts
 * every item, and an item of another type throws ClassCastException.
 */
package com.telroria.nvbjzk.cookbook

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mh.clear.chenyu.R
import core.feature.cookbook.recipe.CookbookItem

/** Cookbook rows; taps on tv_edit and tv_delete go to the item-child click listener. */
class CookbookAdapter(context: Context) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_cookbook) {
    init {
        addChildClickViewIds(R.id.tv_edit, R.id.tv_delete)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        item as CookbookItem
        holder.setText(R.id.tv_name, item.name).setText(R.id.tv_content, item.content)
    }
}
