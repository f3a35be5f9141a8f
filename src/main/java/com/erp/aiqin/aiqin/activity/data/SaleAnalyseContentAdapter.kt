/*
 * Binds one department row of the sales-analysis table: a fixed left cell with code and name, and
 * a horizontal inner list of metric strings inside a scroll view. Each bind builds a fresh string
 * adapter for the bean's rightMoveDatas, stores it in activity.mRightScrollAdapter and attaches it
 * to the row's inner list. It also records the holder in activity.mViewHolderList and forwards the
 * row's touch events to the activity's horScrollview. After the row's first layout, each bean's
 * row is scrolled once to activity.offestX.
 */
package com.erp.aiqin.aiqin.activity.data

import android.content.Context
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.BizdeptBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.view.MyHorizontalScrollView
import java.math.BigDecimal

open class SaleAnalyseContentAdapter(val activity: DataMainSaleAnalyseActivity, context: Context, layoutId: Int, mImageLoader: ImageLoader?, data: List<BizdeptBean>?) :
      CommonAdapter<BizdeptBean>(context, layoutId, mImageLoader, data) {

    override fun convert(holder: ViewHolder, t: BizdeptBean, position: Int) {
        // Rows alternate by position: 0 is white, 1 is f5f5f5, 2 is white again.
        if (position % 2 == 0) {
            holder.setBackgroundRes(com.erp.qiyu.saas.R.id.relativeLayout, R.color.white)
        } else {
            holder.setBackgroundRes(com.erp.qiyu.saas.R.id.relativeLayout, R.color.color_f5f5f5)
        }

        // Code and name go on two lines of the same cell.
        holder.setText(com.erp.qiyu.saas.R.id.tv_left_title, "${t.deptCode}\n${t.deptName}")


        val mHorizontalLeftScrollView1 = holder.getView(R.id.rv_item_right) as VelveVoRecyclerView

        // Every bind overwrites this field, so it holds the adapter of the row bound most
        // recently.
        activity.mRightScrollAdapter = object :
                  CommonAdapter<String>(activity, R.layout.layout_item_info_scroll, null, t.rightMoveDatas) {

            override fun convert(holder: ViewHolder, t: String?, position: Int) {
                holder.setText(R.id.tv_right_scroll, t)
                // Both views get the raw string first; the branches below decide which one is
                // visible and what it finally shows.
                holder.setText(R.id.tv_right_scroll1, t)
                if (position == 2 || position == 4) {
                    // 位置2和4为百分比列，按正负显示颜色和箭头
                    holder.setVisible(R.id.tv_right_scroll, true)
                    holder.setVisible(R.id.tv_right_scroll1, false)
                    // An empty or "-" value keeps the raw text set above and shows no arrow.
                    if (!t.isNullOrEmpty() && t != "-") {
                        holder.setText(R.id.tv_right_scroll, t + "%")
                        // For example, "3.5" shows "3.5%" in red with the up arrow, "-2" shows
                        // "-2%" in green with the down arrow, and "0" shows "0%" in gray with no
                        // arrow.
                        if (t.toDouble() > 0) {
                            holder.setVisible(R.id.iv_right_scroll, true)
                            holder.setTextColorRes(R.id.tv_right_scroll, R.color.red_ff591c)
                            val mImageView = holder.getView(R.id.iv_right_scroll) as ImageView
                            mImageView.setImageResource(R.mipmap.data_content_up)
                        } else if (t.toDouble() < 0) {
                            holder.setVisible(R.id.iv_right_scroll, true)
                            holder.setTextColorRes(R.id.tv_right_scroll, R.color.customer_green)
                            val mImageView = holder.getView(R.id.iv_right_scroll) as ImageView
                            mImageView.setImageResource(R.mipmap.data_content_down)
                        } else {
                            holder.setTextColorRes(R.id.tv_right_scroll, R.color.tv_text_3)
                            holder.setVisible(R.id.iv_right_scroll, false)
                        }
                    } else {
                        holder.setVisible(R.id.iv_right_scroll, false)
                    }
                } else {
                    // Non-percentage columns show only tv_right_scroll1, formatted through
                    // activity.format; an empty value is formatted as "0.00".
                    holder.setVisible(R.id.tv_right_scroll, false)
                    holder.setVisible(R.id.tv_right_scroll1, true)
                    holder.setText(R.id.tv_right_scroll, activity.format.format(BigDecimal(if (t.isNullOrEmpty()) "0.00" else t)))
                    holder.setText(R.id.tv_right_scroll1, activity.format.format(BigDecimal(if (t.isNullOrEmpty()) "0.00" else t)))
                }
            }
        }

        // Each bind gives the inner list a new horizontal layout manager.
        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mHorizontalLeftScrollView1.recyclerView.apply {
            layoutManager = mLayoutManager
        }
        mHorizontalLeftScrollView1.recyclerView.setHasFixedSize(true)
        mHorizontalLeftScrollView1.setAdapter(activity.mRightScrollAdapter)
        val myHorizontalScrollView = holder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
        // The contains check keeps a rebound holder from being added twice.
        if (!activity.mViewHolderList.contains(holder)) {
            activity.mViewHolderList.add(holder)
        }
        // Touches on the row's scroll view are passed on to the activity's horScrollview.
        myHorizontalScrollView.setEventListener(object : MyHorizontalScrollView.EventListener {
            override fun onEvent(event: MotionEvent?) {
                (activity.findViewById(R.id.horScrollview) as MyHorizontalScrollView).onTouchEvent(event)
            }

        })

        val vto2 = myHorizontalScrollView.viewTreeObserver
        // The listener removes itself after its first callback, so it runs once per bind.
        vto2.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Here t is the row's BizdeptBean, not the inner adapter's string, so the flag is
                // per bean and the scroll to offestX happens only once for that bean across
                // rebinds.
                if (!t.isLayoutFinish) {
                    myHorizontalScrollView.scrollTo(activity.offestX, 0)
                    t.isLayoutFinish = true
                }
                myHorizontalScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })



    }

}
