/*
 * Shows a table of on-site booking amounts per store. Store names form a fixed left column, each
 * booking becomes a 120dp-wide column, and a footer row holds each column's total.
 * loadStoreOrderData fetches the data, rebuilds mDataList, topTabs and bottomTabs, and then picks
 * the single-column or the scrolling adapter. The header, the footer and every content row each
 * sit in their own horizontal scroll view, and offestX holds the shared offset that the scroll
 * listeners copy across them. Tapping a header sorts the rows by that column, and the filter page
 * returns a status and a store that trigger a reload.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.business.erp.RegionInfoBean
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.view.MyHorizontalScrollView
import kotlinx.android.synthetic.main.activity_pre_all_onsite_order_store.*
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Collections

/**
 * Same value as the "from" string that initListeners puts into the filter arguments.
 */
const val ACTIVITY_FROM_PRE_ALL_ON_SITE_ORDER_STORE_ACTIVITY = "PreAllOnSiteOrderStoreActivity"

class PreAllOnSiteOrderStoreActivity : BaseActivity(), PreOrderView {
    /**
     * orderStatus, soId and soName are the filter state. They start empty, are sent to the filter
     * page, and are replaced from its result in onActivityResult.
     */
    var orderStatus: String = ""
    var reserveId: String = ""
    private var soId: String = ""
    private var soName: String = ""
    private val preOrderPresenter = PreOrderPresenter()
    private val rightMoveDatas = ArrayList<String>()
    /**
     * Holds the content-row holders bound by mContentAdapter, and the scroll listeners walk it to
     * move every row to the same offset. Holders are only ever added here, one entry per holder.
     */
    val mViewHolderList = ArrayList<ViewHolder>()
    /**
     * Groups digits in threes with two fixed decimals, so 1234.5 becomes "1,234.50" and 0 becomes
     * "0.00"; the separator characters follow the default locale.
     */
    var format: DecimalFormat = DecimalFormat("######,##0.00")
    /**
     * Header cell holders, used by updateIvState to reset every sort icon before it marks the
     * tapped one.
     */
    val mTopHolderList = ArrayList<ViewHolder>()
    val topTabs = ArrayList<String>()
    val mDataList = ArrayList<RegionInfoBean>()
    val bottomTabs = ArrayList<String>()

    /**
     * Current horizontal offset in pixels. The header and footer scroll listeners write it, and it
     * is reapplied to content rows after binding, vertical scrolling and sorting.
     */
    var offestX: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_all_onsite_order_store)
        toolbarStyle(18, "现场门店订货", null, null, null, true)
        initListeners()
        initData()
    }


    private fun initData() {
        preOrderPresenter.attachView(this)
    }

    private fun initListeners() {
        toolbar_right_filter.setOnClickListener {
            val args = Bundle()
            args.putString("from", "PreAllOnSiteOrderStoreActivity") //从现场门店进入
            args.putString("status", orderStatus) //进入时传递变量（已选中tab）
            args.putString("storeId", soId)
            args.putString("storeName", soName)
            // Uses request code 0. onActivityResult does not check the code and reloads whenever
            // the result carries data.
            jumpNewPageForResult(this@PreAllOnSiteOrderStoreActivity, PreAllDaraFilterActivity::class.java, args, 0)
        }
    }

    override fun doTimeTask() {
        // The load is issued first. Its callback uses mContentAdapter, mContentAdapter1 and the
        // tab lists that the three calls below set up.
        loadStoreOrderData()
        initTopAdapter()
        initBottomAdapter()
        initContentAdapter()
    }

    private lateinit var mContentAdapter: CommonAdapter<RegionInfoBean>
    private lateinit var mContentAdapter1: CommonAdapter<RegionInfoBean>
    private lateinit var mRightScrollAdapter: CommonAdapter<String>
    /**
     * Builds two row adapters over the same mDataList. mContentAdapter is a scrolling row with a
     * nested horizontal list of cells; mContentAdapter1 is a fixed layout with up to two value
     * fields. The scrolling adapter is installed first, and loadStoreOrderData later swaps in the
     * one that matches the column count.
     */
    private fun initContentAdapter() {
        rightMoveDatas.clear()
        mContentAdapter = object : CommonAdapter<RegionInfoBean>(this@PreAllOnSiteOrderStoreActivity, R.layout.layout_item_pre_all_onsite_store_content, null, mDataList) {
            override fun convert(holder: ViewHolder, t: RegionInfoBean, position: Int) {
                // Rows alternate backgrounds: even positions such as 0, 2 and 4 are white, odd
                // positions use color_f5f5f5.
                if (position % 2 == 0) {
                    holder.setBackgroundRes(R.id.relativeLayout, R.color.white)
                } else {
                    holder.setBackgroundRes(R.id.relativeLayout, R.color.color_f5f5f5)
                }
                holder.setText(R.id.tv_left_title, t.soName.toString())
                val horItemScrollview: MyHorizontalScrollView = holder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                // Recycled holders are bound many times, so the contains check keeps each holder
                // in mViewHolderList only once.
                if (!mViewHolderList.contains(holder))
                    mViewHolderList.add(holder)
                // Touches on a row's own scroll view are forwarded to the header and footer scroll
                // views. Their change listeners then copy the new offset to every row, so dragging
                // any row moves the whole table.
                horItemScrollview.setEventListener(object : MyHorizontalScrollView.EventListener {
                    override fun onEvent(event: MotionEvent?) {
                        horScrollview.onTouchEvent(event)
                        horScrollviewBottom.onTouchEvent(event)
                    }
                })
                // One-shot listener that removes itself on the first layout pass. For a bean not
                // yet marked as laid out, it scrolls the new row to offestX so the row lines up
                // with the header.
                horItemScrollview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        horItemScrollview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (!t.isLayoutFinish) {
                            horItemScrollview.scrollTo(offestX, 0)
                            t.isLayoutFinish = true;
                        }
                    }
                })
                val view = holder.getView(R.id.rv_item_right) as VelveVoRecyclerView
                // Each column is 120dp wide, so the inner list spans the same width as the header
                // and footer lists; with 3 columns that is 360dp converted to pixels.
                val dip2px = (120f * topTabs.size).dip2px()
                val layoutParams = view.layoutParams
                layoutParams.width = dip2px
                view.layoutParams = layoutParams
                // A new cell adapter is created on every bind, backed by that row's
                // rightMoveDatas, so mRightScrollAdapter always refers to the most recently bound
                // row.
                mRightScrollAdapter = object : CommonAdapter<String>(this@PreAllOnSiteOrderStoreActivity, R.layout.layout_item_pre_all_content_scroll120, null, t.rightMoveDatas) {
                    override fun convert(holder: ViewHolder, t: String?, position: Int) {
                        holder.setVisible(R.id.tv_right_scroll, false)
                        holder.setVisible(R.id.tv_right_scroll1, true)

                        holder.setText(R.id.tv_right_scroll, t)
                        holder.setText(R.id.tv_right_scroll1, t)
                        var t1: String? = t
                        // Empty strings and the "-" placeholder are shown unchanged. Any other
                        // value must parse as a BigDecimal, so "1500" shows as "1,500.00".
                        if (!t.isNullOrEmpty() && t != "-") {
                            t1 = format.format(BigDecimal(t))
                        }
                        holder.setText(R.id.tv_right_scroll1, t1)
                    }
                }
                //设置LinearLayout的格式
                val manager = LinearLayoutManager(this@PreAllOnSiteOrderStoreActivity)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                view.getRecyclerView().setLayoutManager(manager)
                view.getRecyclerView().setHasFixedSize(true)
                view.setAdapter(mRightScrollAdapter)
            }
        }


        mContentAdapter1 = object : CommonAdapter<RegionInfoBean>(this@PreAllOnSiteOrderStoreActivity, R.layout.layout_item_pre_all_onsite_order_store_content, null, mDataList) {
            override fun convert(holder: ViewHolder, t: RegionInfoBean, position: Int) {
                if (position % 2 == 0) {
                    holder.setBackgroundRes(R.id.relativeLayout, R.color.white)
                } else {
                    holder.setBackgroundRes(R.id.relativeLayout, R.color.color_f5f5f5)
                }
                holder.setText(R.id.tv_left_title, t.soName.toString())
                val size = topTabs.size
                // With one column, content2 is hidden and the first cell goes into content1.
                if (size == 1) {
                    holder.setVisible(R.id.content2, false)
                    // Index 0 exists because loadStoreOrderData pads every row with "-" up to
                    // topTabs.size.
                    val value = t.rightMoveDatas[0]
                    var s: String? = value
                    if (!value.isNullOrEmpty() && value != "-") {
                        s = format.format(BigDecimal(value))
                    }
                    holder.setText(R.id.content1, s)
                } else if (topTabs.size == 2) {
                    holder.setVisible(R.id.content1, true)
                    holder.setVisible(R.id.content2, true)
                    val value = t.rightMoveDatas[0]
                    var s: String? = value
                    if (!value.isNullOrEmpty() && value != "-") {
                        s = format.format(BigDecimal(value))
                    }
                    holder.setText(R.id.content1, s)
                    val value2 = t.rightMoveDatas[1]
                    var s1: String? = value2
                    if (!value2.isNullOrEmpty() && value2 != "-") {
                        s1 = format.format(BigDecimal(value2))
                    }
                    holder.setText(R.id.content2, s1)
                }
            }
        }


        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this@PreAllOnSiteOrderStoreActivity)
        val view = recycler.getRecyclerView()
        view.setLayoutManager(linearLayoutManager)
        recycler.setAdapter(mContentAdapter)
        setContentAdatpter()
    }

    /**
     * Kept so that setContentAdatpter can remove the previous listener. That method runs on every
     * multi-column load, and without the removal each load would stack one more listener.
     */
    private var mContentScrollListener: RecyclerView.OnScrollListener? = null

    fun setContentAdatpter() {
        recycler.setEnabled(true)
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // Pull-to-refresh reloads with the current filters and passes false for isShowDialog.
            override fun onRefresh() {
                loadStoreOrderData(false)
            }
        })
        mContentScrollListener?.let { recycler.getRecyclerView().removeOnScrollListener(it) }
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // New holders are bound at their own offset during vertical scrolling, so each
                // scroll step pushes every tracked row back to offestX.
                for (holder in mViewHolderList) {
                    val horItemScrollview: MyHorizontalScrollView = holder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                    horItemScrollview.scrollTo(offestX, 0)
                }
            }
        }
        mContentScrollListener = scrollListener
        recycler.getRecyclerView().addOnScrollListener(scrollListener)
    }

    /**
     * Used with the single-column layout: it sets only the refresh handler, since that layout has
     * no row scroll views to keep in step.
     */
    fun setContentAdatpter1() {
        recycler.setEnabled(true)
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadStoreOrderData(false)
            }
        })
    }

    /**
     * Sorts the rows by one column. First, every header icon goes back to its default drawable and
     * is unchecked; then the tapped icon gets the up drawable and the requested state. Each row
     * contributes its value at position, with empty and "-" counted as 0.0. A row whose cell is
     * missing or is not a number throws inside the try and is left out of mapList, so
     * sortAndUpdateData drops it from mDataList.
     */
    fun updateIvState(imageState: VelveVoImageState?, position: Int, isCheckShow: Boolean) {
        for (holder in mTopHolderList) {
            val view = holder.getView(R.id.scroll_iv) as VelveVoImageState
            view.setNoCheckedDrawable(R.mipmap.data_up_down_default)
            view.setCheck(false)
        }
        imageState!!.setNoCheckedDrawable(R.mipmap.data_up)
        imageState.setCheck(isCheckShow)
        val mapList = ArrayList<Pair<Double, RegionInfoBean>>()
        for (bean in mDataList) {
            try {
                val s = bean.rightMoveDatas[position]
                var value = 0.0
                if (!s.isNullOrEmpty() && s != "-") {
                    value = s.toDouble()
                }
                mapList.add(Pair(value, bean))
            } catch (e: Exception) {
            }
        }
        sortAndUpdateData(isCheckShow, mapList)
    }

    /**
     * isCheckShow true sorts descending and false sorts ascending: values 5, 12 and "-" (0.0) give
     * 12, 5, 0.0 descending. Collections.sort is stable, so equal values keep their current order.
     * mDataList is rebuilt in place, so both adapters, which share that list, see the new order.
     */
    private fun sortAndUpdateData(isCheckShow: Boolean, mapList: MutableList<Pair<Double, RegionInfoBean>>) {
        Collections.sort(mapList, object : Comparator<Pair<Double, RegionInfoBean>> {
            override fun compare(p0: Pair<Double, RegionInfoBean>, p1: Pair<Double, RegionInfoBean>): Int {
                return if (isCheckShow) {// desc排序大到小
                    p1.first.compareTo(p0.first)
                } else {
                    p0.first.compareTo(p1.first)
                }
            }
        })
        mDataList.clear()
        for (pair in mapList) {
            mDataList.add(pair.second)
        }
        // Jumps back to the first row so the new top values are in view.
        recycler.getRecyclerView().scrollToPosition(0)
        recycler.notifyDataSetChanged()

        // Reapplies offestX to every tracked row shortly after the refresh, so rows rebound by it
        // line up with the header again.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                for (holder in mViewHolderList) {
                    val horItemScrollview: MyHorizontalScrollView = holder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                    horItemScrollview.scrollTo(offestX, 0)
                }
            }

        }, 5)
    }

    private lateinit var mTopAdapter: CommonAdapter<String>
    /**
     * The header adapter reads topTabs by reference, so clearing it here and refilling it in the
     * load callback takes effect once notifyDataSetChanged runs.
     */
    private fun initTopAdapter() {
        topTabs.clear()
        mTopAdapter = object : CommonAdapter<String>(this@PreAllOnSiteOrderStoreActivity, R.layout.layout_item_info_title_scroll120, null, topTabs) {
            override fun convert(holder: ViewHolder, t: String?, position: Int) {
                val view = holder.getView(R.id.right_scroll_cl) as ConstraintLayout
                val scrollIv = holder.getView(R.id.scroll_iv) as (VelveVoImageState)
                // Tapping the cell passes the opposite of the icon's current state, so a second
                // tap on the same header reverses the sort.
                view.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        updateIvState(scrollIv, position,!scrollIv.isIsCheck())
                    }

                })
                scrollIv.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                    override fun onCheckedChanged(isChecked: Boolean) {
                        updateIvState(scrollIv, position,isChecked)
                    }
                })
                holder.setText(R.id.tv_right_scroll, t)
                if (!mTopHolderList.contains(holder))
                    mTopHolderList.add(holder)
            }
        }
        //设置LinearLayout的格式
        val manager = LinearLayoutManager(this@PreAllOnSiteOrderStoreActivity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recycler_title.getRecyclerView().setLayoutManager(manager)
        recycler_title.getRecyclerView().setHasFixedSize(true)
        recycler_title.isShowReturnTop = false
        recycler_title.setAdapter(mTopAdapter)

        // A header scroll stores offestX and moves every tracked row and the footer by the same
        // amount. The footer listener below does the same in the other direction, moving the
        // header.
        horScrollview.setOnCustomScrollChangeListener(object : MyHorizontalScrollView.OnCustomScrollChangeListener {
            override fun onCustomScrollChange(listener: MyHorizontalScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                offestX = scrollX
                for (holder in mViewHolderList) {
                    val horItemScrollview: MyHorizontalScrollView = holder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                    horItemScrollview.scrollTo(scrollX, 0)
                }
                horScrollviewBottom.scrollTo(scrollX, 0)
            }
        })
    }

    private lateinit var mBottomAdapter: CommonAdapter<String>
    private val mBottomHolderList = ArrayList<ViewHolder>()
    private fun initBottomAdapter() {
        bottomTabs.clear()
        mBottomAdapter = object : CommonAdapter<String>(this@PreAllOnSiteOrderStoreActivity, R.layout.layout_item_pre_all_bottom_scroll120, null, bottomTabs) {
            override fun convert(holder: ViewHolder, t: String?, position: Int) {
                // Footer cells at positions 0, 1 and 5 show tv_right_scroll, and every other
                // position shows tv_right_scroll1; both views get the same text.
                if (position == 0||position == 1||position ==5){
                    holder.setVisible(R.id.tv_right_scroll,true)
                    holder.setVisible(R.id.tv_right_scroll1,false)
                }else{
                    holder.setVisible(R.id.tv_right_scroll,false)
                    holder.setVisible(R.id.tv_right_scroll1,true)
                }

                holder.setText(R.id.tv_right_scroll, t)
                holder.setText(R.id.tv_right_scroll1, t)
                if (!mBottomHolderList.contains(holder))
                    mBottomHolderList.add(holder)
            }
        }
        //设置LinearLayout的格式
        val manager = LinearLayoutManager(this@PreAllOnSiteOrderStoreActivity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recycler_bottom.getRecyclerView().setLayoutManager(manager)
        recycler_bottom.getRecyclerView().setHasFixedSize(true)
        recycler_bottom.isShowReturnTop = false
        recycler_bottom.setAdapter(mBottomAdapter)

        horScrollviewBottom.setOnCustomScrollChangeListener(object : MyHorizontalScrollView.OnCustomScrollChangeListener {
            override fun onCustomScrollChange(listener: MyHorizontalScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                offestX = scrollX
                for (holder in mViewHolderList) {
                    val horItemScrollview: MyHorizontalScrollView = holder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                    horItemScrollview.scrollTo(scrollX, 0)
                }
                horScrollview.scrollTo(scrollX, 0)
            }
        })
    }

    /**
     * Fetches rows and columns, rebuilds the lists in the callback, and then picks a layout by
     * column count. isShowDialog defaults to true, and pull-to-refresh passes false.
     */
    fun loadStoreOrderData(isShowDialog: Boolean = true) {
        preOrderPresenter.preAllOnSiteOrderArea("https://android.example/api/reserve/analysis/site/so/order", orderStatus, soId, isShowDialog) {
            mDataList.clear()
            val value = ArrayList<RegionInfoBean>()
            // Every store row starts with a fresh, empty rightMoveDatas, and the loop below
            // appends one cell per column in column order.
            if (!it.soNameList.isNullOrEmpty())
                for (bean in it.soNameList) {
                    bean.rightMoveDatas = ArrayList()
                    value.add(bean)
                }
            // Tabs are rebuilt on every load. If reserveList is empty, no tabs remain.
            topTabs.clear()
            bottomTabs.clear()
            if (!it.reserveList.isNullOrEmpty()) {
                for (bean in it.reserveList) {
                    topTabs.add(bean.reserveName)
                    // Each column total starts at zero, and empty or "-" amounts count as 0. For
                    // example, "100", "-" and "250.5" sum to 350.5, which shows as "350.50".
                    var decimal = BigDecimal("0")
                    if (!bean.orderAmountList.isNullOrEmpty()) {
                        for ((i2, bean1) in bean.orderAmountList.withIndex()) {
                            var orderAmount = bean1.orderAmount
                            if (orderAmount.isNullOrEmpty() || orderAmount == "-") {
                                orderAmount = "0"
                            }
                            decimal = decimal.add(BigDecimal(orderAmount))
                            // Amounts are matched to stores by index. This happens only when the
                            // reserve has exactly one amount per store; otherwise every row shows
                            // "-" in that column, but the total still includes it.
                            if (value.size == bean.orderAmountList.size) {
                                value[i2].rightMoveDatas.add(bean1.orderAmount)
                            }
                        }
                    }
                    // A row that got no amount for this column shows "-", so later columns stay
                    // under their own headers.
                    for (row in value) {
                        if (row.rightMoveDatas.size < topTabs.size) {
                            row.rightMoveDatas.add("-")
                        }
                    }
                    // bottomTabs gets one formatted total per column, in the same order as
                    // topTabs.
                    bottomTabs.add(format.format(decimal).toString())
                }

            }
            mDataList.addAll(value)
            // All six title and footer containers are hidden first, and then only the set that
            // matches the column count is shown. With no rows, none of them stays visible.
            data_title.visibility = View.GONE
            data_title1.visibility = View.GONE
            data_title2.visibility = View.GONE
            data_bottom.visibility = View.GONE
            data_bottom1.visibility = View.GONE
            data_bottom2.visibility = View.GONE
            if (mDataList.size > 0) {
                // Exactly one column uses the fixed layout and the title1 header. Any other count,
                // including zero, uses the scrolling rows and sizes the header and footer at 120dp
                // per column.
                if (topTabs.size == 1) {
                    recycler.setAdapter(mContentAdapter1)
                    setContentAdatpter1()
                    data_title1.visibility = View.VISIBLE
                    data_bottom1.visibility = View.VISIBLE
                    tv_activity_name1.setText(topTabs[0])
                    bottom_total1.setText(bottomTabs[0].toString())
                    title1_cl.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            // Sorts by column 0 and reverses the icon's current state on each tap,
                            // the same way the scrolling header cells do.
                            val findViewById = findViewById<VelveVoImageState>(R.id.title1_iv)
                            updateIvState(findViewById, 0,!findViewById.isIsCheck())
                        }

                    })
                    title1_iv.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                        override fun onCheckedChanged(isChecked: Boolean) {
                            val findViewById = findViewById<VelveVoImageState>(R.id.title1_iv)
                            updateIvState(findViewById, 0,isChecked)
                        }
                    })
                } else {
                    recycler.setAdapter(mContentAdapter)
                    setContentAdatpter()
                    data_title.visibility = View.VISIBLE
                    data_bottom.visibility = View.VISIBLE
                    // The header and footer lists get the same 120dp-per-column width as each
                    // row's inner list, so the columns line up. The casts require both lists to
                    // sit in a RelativeLayout.
                    val dip2px = (120f * topTabs.size).dip2px()
                    val layoutParams = recycler_title.layoutParams
                    val params = layoutParams as RelativeLayout.LayoutParams
                    params.width = dip2px
                    recycler_title.layoutParams = params

                    val layoutParams1 = recycler_bottom.layoutParams
                    val params1 = layoutParams1 as RelativeLayout.LayoutParams
                    params1.width = dip2px
                    recycler_bottom.layoutParams = params1
                }
            }
            // All three lists are refreshed whichever branch ran, because they read topTabs,
            // bottomTabs and mDataList by reference.
            recycler_title.notifyDataSetChanged()
            recycler_bottom.notifyDataSetChanged()
            recycler.notifyDataSetChanged()

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without data, for example when the filter page closes without setting a result, the
        // filters and the table stay as they are.
        if (data == null) {
            return
        }
        // A returned Intent must carry status, storeId and storeName; a missing extra throws at
        // the !!.
        val status = data.getStringExtra("status")!!
        soId = data.getStringExtra("storeId")!!
        soName = data.getStringExtra("storeName")!!
        orderStatus = status

        loadStoreOrderData()
    }

}
