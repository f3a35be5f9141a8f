/*
 * Shows a paged list of orders under a header with sales and commission totals, with
 * pull-to-refresh, load-more paging and a date-range filter. onCreate attaches this view to the
 * presenter, wires the listeners, then initData builds the adapter and starts the first loads.
 * Each list response from the presenter updates pageIndex and either replaces or extends the
 * shared list that backs the adapter. Refresh and the date filter reset pageIndex to 0 before
 * reloading so that page 1 is requested.
 */
package com.erp.aiqin.aiqin.activity.mine.trillvidio

import android.app.Dialog
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.TrillOrderBean
import com.velvevo.business.erp.TrillVidelPresenter
import com.velvevo.image.recalculateWidthAndHeight
import com.velvevo.pub.util.DEFAULT_DATE_FORMAT
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createTrillDateTimeWheelDialog
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.toWXMiniAppVideo
import com.erp.aiqin.aiqin.view.OnPreInterceptTouchEventDelegate
import kotlinx.android.synthetic.main.activity_trill_video_main.*
import java.util.UUID

class TrillVideoMainActivity : BaseActivity(), DataView {
    /**
     * The page number last reported by the server. 0 means nothing is loaded yet, so the next
     * request asks for page 1.
     */
    var pageIndex = 0
    private val mTrillVidelPresenter = TrillVidelPresenter()
    private val list = ArrayList<TrillOrderBean>()
    private lateinit var mAdapter: CommonAdapter<TrillOrderBean>
    /**
     * Empty means no filter. The date dialog sets these, and loadData swaps dots for dashes before
     * sending them.
     */
    var startTime = ""
    var endTime = ""
    /**
     * A random UUID query value is appended, so each activity instance requests a different URL.
     */
    var imageUrl: String = "https://cdn.example/douyin/fenxiang.jpg?radom=" + UUID.randomUUID().toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trill_video_main)
        toolbarStyle(0, "抖音直播")
        // This must run before initData, because initData immediately issues presenter requests.
        mTrillVidelPresenter.attachView(this)
        initListeners()
        initData()
    }

    private fun initData() {
        //初始化图片
        PUBLIC_IMAGE_LOADER.recalculateWidthAndHeight(this, trill_videl_play, imageUrl, false, retScreenWidthPx())
        // The adapter is backed by the same list object that loadData clears and appends to, so
        // the adapter only needs to be notified after changes.
        mAdapter = object : CommonAdapter<TrillOrderBean>(this, R.layout.recycler_item_trill_video_order_list, null, list) {
            override fun convert(holder: ViewHolder?, t: TrillOrderBean?, position: Int) {
                // The !! operators throw if the holder or bean is null.
                holder!!.setText(R.id.send_tpye_name, t!!.sendType)
                holder.setText(R.id.trill_order_code, "订单编号：" + t.code)
                holder.setText(R.id.trill_order_time, t.createTime)
                holder.setText(R.id.trill_total_amount, this@TrillVideoMainActivity.formatMoney(t.totalAmount))
                holder.setText(R.id.trill_order_list_manager, t.buyName)
                holder.setText(R.id.trill_order_get_amount, this@TrillVideoMainActivity.formatMoney(t.commissionAmount))
                holder.setText(com.erp.qiyu.saas.R.id.adapter_order_send_num, "共" + t.count + "种")
                // When the stored flag is true, or unset (it defaults to true), this overwrites
                // the total set above with "***". The commission amount is not masked.
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    holder.setText(R.id.trill_total_amount, "***")
                }
                val recycler = holder.getView<RecyclerView>(com.erp.qiyu.saas.R.id.item_recycler)
                // A new horizontal image adapter is built over the order's productImg on every
                // bind.
                val imageAdapter = object : CommonAdapter<String>(this@TrillVideoMainActivity, R.layout.recycler_item_order_image, PUBLIC_IMAGE_LOADER, t.productImg) {
                    override fun convert(holder: ViewHolder?, image: String?, position: Int) {
                        holder?.initImageData(R.id.image, image)
                    }
                }
                recycler.overScrollMode = View.OVER_SCROLL_NEVER
                recycler.layoutManager = LinearLayoutManager(this@TrillVideoMainActivity, LinearLayoutManager.HORIZONTAL, false)
                recycler.adapter = imageAdapter
                // The item_click view and the whole row both open the same detail page, passing
                // the orderId.
                holder.setOnClickListener(R.id.item_click, View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("orderId", t.orderId)
                    jumpNewPage(TrillOrderInfoActivity::class.java, bundle)
                })
                holder.setItemOnClickListener(View.OnClickListener {
                    //跳转订单详情
                    val bundle = Bundle()
                    bundle.putString("orderId", t.orderId)
                    jumpNewPage(TrillOrderInfoActivity::class.java, bundle)
                })


            }
        }

        // A grid with span 1 lays the items out as a single column.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Load-more calls loadData(false) without resetting pageIndex, so it requests the page
        // after the last one loaded.
        recycler.setAdapter(mAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadData(false)
            }
        })
        // Totals and the first page load as independent requests.
        loadAmountData()
        loadData()
    }

    private fun loadAmountData() {
        // The sale amount is first set as raw text and then formatted. The masking check runs last
        // so it wins.
        mTrillVidelPresenter.getCurrentAmountData { saleAmount, commissionAmount ->
            trill_sale_amount.text = saleAmount
            trill_sale_amount.formatProductPrice(saleAmount)
            trill_get_amount.formatProductPrice(commissionAmount)
            if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                trill_sale_amount.text = "***"
            }
        }
    }

    /**
     * The loading dialog shows by default. Refresh and load-more pass false.
     */
    fun loadData(isShowDialog: Boolean = true) {
        var formattedStartDate = startTime
        var formattedEndDate = endTime
        // A value like "yyyy.MM.dd" becomes "yyyy-MM-dd". Empty values are sent unchanged.
        if (startTime.isNotEmpty()) {
            formattedStartDate = startTime.replace(".", "-")
        }
        if (endTime.isNotEmpty()) {
            formattedEndDate = endTime.replace(".", "-")
        }
        // Requests the page after pageIndex, for example page 3 after page 2 has loaded.
        mTrillVidelPresenter.getTrillOrderList((pageIndex + 1), formattedStartDate, formattedEndDate, isShowDialog) {
            // Every response stops the refresh spinner, whether the load came from a refresh or
            // not.
            if (refresh.isRefreshing) {
                refresh.isRefreshing = false
            }
            // pageIndex is taken from the response rather than incremented locally.
            pageIndex = it.pageIndex
            // Page 1 replaces the whole list, and the empty-state image shows only when that page
            // has no rows.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                if (list.size > 0) {
                    imageView_empty.visibility = View.GONE
                    recycler.notifyDataSetChanged(it.totalPage, pageIndex)
                } else {
                    imageView_empty.visibility = View.VISIBLE
                    recycler.updateDataAndIsShowLoadMoreView(it.totalPage, pageIndex)
                }
            } else {
                // The insert position is captured before appending. For example, with 20 rows and
                // 10 new ones, the range insert is at 20 with a count of 10.
                val positionStart = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, positionStart, it.datas.size)
            }
        }
    }

    private fun initListeners() {
        refresh.setOnPreInterceptTouchEventDelegate(object : OnPreInterceptTouchEventDelegate {
            override fun shouldDisallowInterceptTouchEvent(ev: MotionEvent): Boolean {
                // Returns true while the app bar is scrolled up (top below 0), which limits
                // pull-to-refresh to when the header is fully shown.
                return home_appbar.top < 0
            }
        })
        refresh.setOnRefreshListener {
            // Resets paging so page 1 is requested. The totals reload too.
            pageIndex = 0
            loadAmountData()
            loadData(false)
        }
        trill_videl_play.setOnClickListener {
            toWXMiniAppVideo()
        }

        trill_date_filter_cl.setOnClickListener {
            // The dialog opens with the current range already filled in.
            createTrillDateTimeWheelDialog(this, startTime, endTime, DEFAULT_DATE_FORMAT, object : InputClickListener {
                override fun onClick(startTime: String, endTime: String, dialog: Dialog) {
                    dialog.dismiss()
                    trill_date_filter_iv.setImageResource(R.mipmap.trill_date_filter)
                    this@TrillVideoMainActivity.startTime = startTime
                    this@TrillVideoMainActivity.endTime = endTime
                    // A new range restarts at page 1 with the dialog shown. The header totals are
                    // not reloaded here.
                    pageIndex = 0
                    loadData()
                }

            }, false)
        }

    }

}
