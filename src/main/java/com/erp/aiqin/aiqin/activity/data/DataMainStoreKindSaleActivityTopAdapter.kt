/*
 * Binds each metric name into a cell of the horizontally scrolling header. Both a tap on the whole
 * cell and a check change on the cell's image widget go to activity.updateIvState, with the widget
 * and a one-based column number. Every holder bound here is also recorded once in
 * activity.mTopHolderList, which the activity can walk later.
 */
package com.erp.aiqin.aiqin.activity.data

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

// 门店类目销售业绩 顶部左右滑动适配器
class DataMainStoreKindSaleActivityTopAdapter(val activity: DataMainStoreKindSaleActivity, context: Context?,
                                              layoutId: Int,
                                              loader: ImageLoader?,
                                              list: MutableList<String>?) : CommonAdapter<String>(context, layoutId, loader, list) {

    override fun convert(holder: ViewHolder?, item: String?, position: Int) {
        // The holder must not be null, because the !! throws before anything is bound.
        val clTopRight = holder!!.getView(R.id.right_scroll_cl) as ConstraintLayout
        val imageState = holder.getView(R.id.scroll_iv) as VelveVoImageState
        // A cell tap asks for the opposite of the widget's current isIsCheck, so the activity
        // receives the state the icon should move to rather than the one it has.
        clTopRight.setOnClickListener {
            // 设置状态
            activity.updateIvState(imageState, position + 1, !imageState.isIsCheck)
        }

        imageState.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(checked: Boolean) {
                // The column number is position + 1, so the first cell (position 0) is reported as
                // column 1, the same number the cell-tap path sends.
                activity.updateIvState(imageState, position + 1, checked)
            }
        })
        // 动态设置指标名称
        holder.setText(R.id.tv_right_scroll, item)
        // 列表中不存在则添加，避免重复添加
        if (activity.mTopHolderList.contains(holder) == false) {
            // Holders are recycled and rebound many times, so the contains check keeps one entry
            // per holder object. The list therefore grows with the number of holders created, not
            // with the number of bind calls.
            activity.mTopHolderList.add(holder)
        }
    }

}
