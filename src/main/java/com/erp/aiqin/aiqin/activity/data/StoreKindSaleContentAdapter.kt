/*
 * Binds each BizdeptBean row of a store sales table. Each row has a fixed left cell with the code
 * and name, and a horizontally scrolling right part that is a nested list of the row's
 * rightMoveDatas strings. Rows share state with DataMainStoreKindSaleActivity: each bind stores
 * its inner adapter in mRightScrollAdapter, adds its holder to mViewHolderList, and reads offestX
 * so a newly laid-out row starts at the table's current horizontal offset. Touches on a row's
 * scroll view are forwarded to the activity's horScrollview and horScrollviewBottom, so those
 * views move with the row.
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

class StoreKindSaleContentAdapter(
    private val activity: DataMainStoreKindSaleActivity,
    context: Context,
    layoutId: Int,
    loader: ImageLoader?,
    list: MutableList<BizdeptBean>
) : CommonAdapter<BizdeptBean>(context, layoutId, loader, list) {

    override fun convert(viewHolder: ViewHolder?, dataInfo: BizdeptBean?, position: Int) {
        // Rows are striped by position parity: position 0 gets white, 1 gets color_f5f5f5, and 2
        // gets white again.
        if (position % 2 == 0) {
            viewHolder!!.setBackgroundRes(
                com.erp.qiyu.saas.R.id.relativeLayout,
                com.erp.aiqin.aiqin.R.color.white
            )
        } else {
            viewHolder!!.setBackgroundRes(
                com.erp.qiyu.saas.R.id.relativeLayout,
                com.erp.aiqin.aiqin.R.color.color_f5f5f5
            )
        }

        // The newline splits the left cell into two lines, with the code on the first and the
        // department name under it.
        viewHolder!!.setText(
            com.erp.qiyu.saas.R.id.tv_left_title, "${dataInfo!!.deptCode}\n${dataInfo.deptName}"
        )

        //右侧内容
        //内容列表
        val mRightMoveContent =
            viewHolder!!.getView<VelveVoRecyclerView>(com.erp.aiqin.aiqin.R.id.rv_item_right)
        // A new inner adapter is built on every bind and assigned to the activity field, so after
        // binding the field refers to the adapter of the most recently bound row.
        activity.mRightScrollAdapter = object : CommonAdapter<String>(
            activity,
            com.erp.aiqin.aiqin.R.layout.layout_item_info_scroll,
            null,
            dataInfo.rightMoveDatas
        ) {
            override fun convert(viewHolder2: ViewHolder?, dataInfo2: String?, position2: Int) {

                viewHolder2!!.setText(R.id.tv_right_scroll, dataInfo2)
                viewHolder2!!.setText(R.id.tv_right_scroll1, dataInfo2)
                // Only the cells at index 2 and 4 are shown as signed percentages in
                // tv_right_scroll with an arrow. Every other cell shows the raw string in
                // tv_right_scroll1 with no icon.
                if (position2 == 2 || position2 == 4) {
                    viewHolder2!!.setVisible(R.id.tv_right_scroll, true)
                    viewHolder2.setVisible(R.id.tv_right_scroll1, false)
                    // Blank values and the placeholder "-" skip numeric parsing and hide the
                    // arrow, leaving the raw text without a percent sign.
                    if (!dataInfo2.isNullOrEmpty() && dataInfo2 != "-") {
                        viewHolder2!!.setText(R.id.tv_right_scroll, "$dataInfo2%")
                        // The sign picks the style: "12.5" shows as "12.5%" in red_ff591c with the
                        // up icon, "-3" as "-3%" in customer_green with the down icon, and "0" as
                        // "0%" in tv_text_3 with no icon.
                        if (dataInfo2!!.toDouble() > 0) {
                            viewHolder2.setVisible(R.id.iv_right_scroll, true)
                            viewHolder2.setTextColorRes(
                                R.id.tv_right_scroll,
                                R.color.red_ff591c
                            )
                            viewHolder2.getView<ImageView>(R.id.iv_right_scroll)
                                .setImageResource(R.mipmap.data_content_up)
                        } else if (dataInfo2.toDouble() < 0) {
                            viewHolder2.setVisible(R.id.iv_right_scroll, true)
                            viewHolder2.setTextColorRes(
                                R.id.tv_right_scroll,
                                R.color.customer_green
                            )
                            viewHolder2.getView<ImageView>(R.id.iv_right_scroll)
                                .setImageResource(R.mipmap.data_content_down)
                        } else {
                            viewHolder2.setTextColorRes(
                                R.id.tv_right_scroll,
                                R.color.tv_text_3
                            )
                            viewHolder2.setVisible(
                                R.id.iv_right_scroll,
                                false
                            )
                        }
                    } else {
                        viewHolder2.setVisible(
                            R.id.iv_right_scroll,
                            false
                        )
                    }
                } else {
                    viewHolder2!!.setVisible(R.id.iv_right_scroll, false)
                    viewHolder2.setVisible(R.id.tv_right_scroll, false)
                    viewHolder2.setVisible(R.id.tv_right_scroll1, true)
                }

            }
        }
        // Each bind gives the inner list a new horizontal LinearLayoutManager, so the row's cells
        // lay out side by side.
        val linearLayoutManager1 = LinearLayoutManager(activity)
        linearLayoutManager1.orientation = LinearLayoutManager.HORIZONTAL
        mRightMoveContent.recyclerView.layoutManager = linearLayoutManager1
        mRightMoveContent.recyclerView.setHasFixedSize(true)
        mRightMoveContent.setAdapter(activity.mRightScrollAdapter)

        //横向滚动布局
        val horItemScrollview =
            viewHolder!!.getView<MyHorizontalScrollView>(com.erp.aiqin.aiqin.R.id.hor_item_scrollview)
        // Holders are recycled, so the contains check keeps one entry per holder in the activity's
        // list instead of adding it again on each rebind.
        if (!activity.mViewHolderList.contains(viewHolder)) {
            activity.mViewHolderList.add(viewHolder)
        }
        // Each touch event the row's scroll view reports is replayed on the activity's two other
        // scroll views, so dragging one row moves them as well.
        horItemScrollview.setEventListener(object : MyHorizontalScrollView.EventListener {
            override fun onEvent(event: MotionEvent?) {
                activity.findViewById<MyHorizontalScrollView>(R.id.horScrollview)
                    .onTouchEvent(event)
                activity.findViewById<MyHorizontalScrollView>(R.id.horScrollviewBottom)
                    .onTouchEvent(event)
            }
        })

        horItemScrollview.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // This fires on the next layout pass and then removes itself; isLayoutFinish limits
            // the jump to the shared offestX to the first pass, so later layouts keep the row's
            // own position.
            override fun onGlobalLayout() {
                horItemScrollview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (!dataInfo.isLayoutFinish) {
                    horItemScrollview.scrollTo(activity.offestX, 0)
                    dataInfo.isLayoutFinish = true
                }
            }
        })
    }
}
