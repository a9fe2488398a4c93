// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (not served): the row holder with setText.
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun setText(id: Int, text: CharSequence?): BaseViewHolder {
        itemView.findViewById<TextView>(id).text = text
        return this
    }
}
