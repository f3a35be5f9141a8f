/*
 * Binds one sale-detail row of a table. Each row has an alternating background and a fixed left
 * cell with code and name. It also has a horizontal scroll view whose touches are forwarded to the
 * activity's horScrollview. Inside that scroll view is a horizontal list of the bean's
 * rightMoveDatas values. Each holder is recorded once in activity.mViewHolderList. Columns 1 and 3
 * are number-formatted, and columns 2 and 4 get a percent sign.
 */
package com.erp.aiqin.aiqin.activity.data

import android.content.Context
import android.view.MotionEvent
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.SoSaleDetailBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.view.MyHorizontalScrollView
import com.erp.qiyu.saas.R
import java.math.BigDecimal

class DataMainSaleInfoContentAdapter(val activity: DataMainSaleInfoListActivity, context: Context, layoutId: Int, imageLoader: ImageLoader?, list: MutableList<SoSaleDetailBean>) : CommonAdapter<SoSaleDetailBean>(context, layoutId, imageLoader, list) {
    override fun convert(holder: ViewHolder?, t: SoSaleDetailBean?, position: Int) {
        // Even positions are white and odd ones are color_f5f5f5, so row 0 is white and row 1 is
        // grey.
        if (position % 2 === 0) {
            holder!!.setBackgroundRes(R.id.relativeLayout, R.color.white)
        } else {
            holder!!.setBackgroundRes(R.id.relativeLayout, R.color.color_f5f5f5)
        }
        holder.setText(R.id.tv_left_title, t!!.code + "\n" + t.name)
        val mMyHscrollView = holder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
        // The contains check keeps the list free of duplicates when a recycled holder is bound
        // again.
        if (!activity.mViewHolderList.contains(holder)) {
            activity.mViewHolderList.add(holder)
        }

        //设置监听，将触摸事件转发给 Activity 的 horScrollview
        mMyHscrollView.setEventListener(object : MyHorizontalScrollView.EventListener {
            override fun onEvent(ev: MotionEvent) {
                activity.findViewById<MyHorizontalScrollView>(R.id.horScrollview).onTouchEvent(ev)
            }
        })

        // A one-shot listener. On its first layout it scrolls to activity.offestX, and it marks
        // the bean with isLayoutFinish so later binds of that bean skip this scroll. It removes
        // itself in both cases.
        mMyHscrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() { //界面未渲染完成前，offsetX始终为0
                if (!t!!.isLayoutFinish) {
                    mMyHscrollView.scrollTo(activity.offestX, 0)
                    t.isLayoutFinish = true
                }
                mMyHscrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        val rv = holder.getView<VelveVoRecyclerView>(R.id.rv_item_right)
        // A new inner adapter is created on each bind and stored in activity.mRightScrollAdapter,
        // so that field holds the adapter of the row bound last.
        activity.mRightScrollAdapter = object :CommonAdapter<String>(activity,R.layout.layout_item_info_scroll,null,t.rightMoveDatas as MutableList<String>) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                holder!!.setText(R.id.tv_right_scroll, t)
                holder.setText(R.id.tv_right_scroll1, t)
                // In columns 1 and 3, "-" is shown as is. Empty or null becomes "0.00" before
                // being parsed as BigDecimal and passed through activity.format.
                if (position == 1 || position == 3) {
                    holder!!.setText(R.id.tv_right_scroll1,
                            if (!t.isNullOrEmpty() && t == "-") t else activity.format.format(
                                    BigDecimal(if (t.isNullOrEmpty()) "0.00" else t)))
                } else {
                    holder!!.setText(R.id.tv_right_scroll1, t)
                }
                // Columns 2 and 4 show tv_right_scroll with "%" added, so "35" becomes "35%". For
                // "-" or empty, it keeps the raw text set above. All other columns show
                // tv_right_scroll1.
                if (position == 2 || position == 4) {
                    holder!!.setVisible(R.id.tv_right_scroll, true)
                    holder!!.setVisible(R.id.tv_right_scroll1, false)
                    if(!t.isNullOrEmpty() && t != "-") {
                        holder.setText(R.id.tv_right_scroll,t+"%")
                    }
                } else {
                    holder!!.setVisible(R.id.tv_right_scroll, false)
                    holder!!.setVisible(R.id.tv_right_scroll1, true)
                }
            }

        }

        //设置表格的横向滑动
        val layoutManager = LinearLayoutManager(activity)
        // The inner list runs horizontally so that the values lie side by side across the row.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv.recyclerView.layoutManager = layoutManager
        rv.recyclerView.setHasFixedSize(true)
        rv.adapter = activity.mRightScrollAdapter

    }
}
