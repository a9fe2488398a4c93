// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served): what CookbookFragment/CookbookAdapter call.
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import core.widget.adapter.base.listener.click.ItemClickListener

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(private val layoutResId: Int) : RecyclerView.Adapter<VH>() {
    private var data: List<T> = emptyList()
    private val childIds = mutableListOf<Int>()
    private var listener: ItemClickListener? = null

    protected abstract fun convert(holder: VH, item: T)

    fun addChildClickViewIds(vararg ids: Int) = childIds.addAll(ids.toList())

    /** Sets the item-child click listener. */
    fun 파ヒБ다다파Б파Б(listener: ItemClickListener?) { this.listener = listener }

    /** Sets new data. */
    fun 파다ББヒ파다ヒ다파(list: List<T>) {
        data = list
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = data[position]

    override fun getItemCount() = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) as VH
        for (id in childIds) holder.itemView.findViewById<View>(id).setOnClickListener {
            listener?.onItemClick(this as BaseQuickAdapter<Any, BaseViewHolder>, it, holder.bindingAdapterPosition)
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) = convert(holder, getItem(position))
}
