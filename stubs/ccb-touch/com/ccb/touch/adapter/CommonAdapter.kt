// Stand-in for the com.ccb.touch drag-to-sort list library (adapter + itemtouchhelper): not served
// by the registries here. Only the members the app calls.
package com.ccb.touch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ccb.touch.itemtouchhelper.OnStartDragListener

/**
 * One layout per row, bound by [convert]. [startDragListener] is the one set with
 * setOnStartDragListener (a no-op until then); [onItemMove] is called while a row is dragged and
 * reports whether the move was made.
 */
abstract class CommonAdapter<T>(
    context: Context?,
    protected val mDatas: MutableList<T>,
    private val layoutId: Int
) : RecyclerView.Adapter<CommonHolder>() {

    protected var startDragListener: OnStartDragListener = OnStartDragListener { }

    fun setOnStartDragListener(listener: OnStartDragListener) {
        startDragListener = listener
    }

    abstract fun convert(position: Int, holder: CommonHolder?, t: T)

    open fun onItemMove(fromPosition: Int, toPosition: Int): Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonHolder =
        CommonHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: CommonHolder, position: Int) {
        convert(position, holder, mDatas[position])
    }

    override fun getItemCount(): Int = mDatas.size
}
