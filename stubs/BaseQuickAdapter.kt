/* Stand-in for BaseRecyclerViewAdapterHelper 2.x, which no registry here serves: the members this app calls. */
package com.chad.library.adapter.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.*
import android.widget.TextView

abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int, private val data: List<T>) : RecyclerView.Adapter<BaseViewHolder>() {

    lateinit var mContext: Context
    var onItemClickListener: ((BaseQuickAdapter<*, *>, View, Int) -> Unit)? = null
    var onItemChildClickListener: ((BaseQuickAdapter<*, *>, View, Int) -> Unit)? = null

    protected abstract fun convert(helper: BaseViewHolder?, item: T?)

    /**
     * This stub counts only data rows; the library's adapter also counts header, footer, empty and
     * load-more views.
     */
    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        mContext = parent.context
        val holder = BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false), this)
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(this, it, holder.adapterPosition) }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = convert(holder, data[position])
}

class BaseViewHolder(view: View, private val adapter: BaseQuickAdapter<*, *>) : RecyclerView.ViewHolder(view) {

    fun <V : View> getView(viewId: Int): V = itemView.findViewById(viewId)!!

    fun setText(viewId: Int, value: CharSequence?) = apply { getView<TextView>(viewId).text = value }

    fun addOnClickListener(vararg viewIds: Int) = apply {
        viewIds.forEach { getView<View>(it).setOnClickListener { view -> adapter.onItemChildClickListener?.invoke(adapter, view, adapterPosition) } }
    }
}
