// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): 2.x is not served by
// the registries here (Maven Central has 3.x/4.x, whose convert and BaseViewHolder differ). Only the
// members the app calls.
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One layout ([layoutResId]) per item of [data], bound by [convert]. Rows are plain
 * BaseViewHolders: K must be BaseViewHolder itself.
 */
abstract class BaseQuickAdapter<T, K : BaseViewHolder>(
    private val layoutResId: Int,
    data: List<T>?
) : RecyclerView.Adapter<K>() {

    protected val mData: List<T> = data ?: ArrayList()

    protected abstract fun convert(helper: K, item: T?)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        @Suppress("UNCHECKED_CAST")
        return BaseViewHolder(view) as K
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        convert(holder, mData[position])
    }

    override fun getItemCount(): Int = mData.size
}
