/*
 * Shows a table with regions as rows and reserves as columns, with reserve names in a header and
 * per-reserve totals in a footer. loadStoreOrderData asks the presenter for the data under the
 * current orderStatus. It then rebuilds mDataList, topTabs and bottomTabs, and picks a layout from
 * the column count: one or two columns use fixed title and footer views, and any other count uses
 * horizontally scrolling rows. Horizontal position is shared through offestX: the header and
 * footer scroll views set it and push it to every recorded row, and each row forwards its touches
 * back to them. Tapping a column header re-sorts mDataList in place by that column's values. A
 * status returned from the filter page triggers a fresh load.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.business.erp.RegionInfoBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.view.MyHorizontalScrollView
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Collections

/**
 * Acts as the presenter's view. The presenter is attached in initData, and each load reports its
 * result through the callback passed in loadStoreOrderData.
 */
class PreAllOnSiteOrderAreaActivity : BaseActivity(), PreOrderView {
    private var soId:String?=null
    /**
     * Sent to the presenter on every load and to the filter page. onActivityResult replaces it
     * with the status the filter page returns.
     */
    var orderStatus:String = ""
    var reserveId:String=""
    private var soName:String = ""
    /**
     * Attached to this activity in initData, which onCreate runs after the listeners are set up.
     */
    private val preOrderPresenter = PreOrderPresenter()
    private lateinit var mTopAdapter:CommonAdapter<String>

    private lateinit var mBottomAdapter:CommonAdapter<String>
    lateinit var mContentAdapter: CommonAdapter<RegionInfoBean>

    lateinit var mContentAdapter1: CommonAdapter<RegionInfoBean>

    /**
     * Every row holder that mContentAdapter has bound, with each holder listed once. Holders are
     * never removed. Header scrolls, vertical scrolls and sorts use this list to move every row's
     * horizontal scroll view to offestX.
     */
    val mViewHolderList = ArrayList<ViewHolder>()
    /**
     * The last horizontal offset reported by the header or footer scroll view. Rows laid out or
     * rebound later are scrolled to it so their columns stay under the header.
     */
    var offestX:Int = 0
    lateinit var mRightScrollAdapter: CommonAdapter<String>
    private val mBottomHolderList = ArrayList<ViewHolder>()
    private val rightMoveDatas = ArrayList<String>()

    /**
     * Sets the layout and toolbar, wires the filter button and attaches the presenter. Loading and
     * adapter setup happen in doTimeTask.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_all_onsite_order_area)
        toolbarStyle(18, "现场大区订货",
            isShadow = true
        )
        initListeners()
        initData()
    }

    private fun initData() {
        preOrderPresenter.attachView(this)
    }

    /**
     * The filter text opens the filter page for a result and passes the current status. The page's
     * answer comes back through onActivityResult.
     */
    private fun initListeners() {
        val tvDuName: TextView = findViewById(R.id.tv_left_title)
        tvDuName.text = "所属管理区域"
        val filterText: TextView = findViewById(R.id.toolbar_right_filter)
        filterText.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("from", "")
            bundle.putString("status", orderStatus)
            jumpNewPageForResult(this, PreAllDaraFilterActivity::class.java, bundle)
        }
    }

    /**
     * Requests the data and then builds the header, footer and content adapters, which are all
     * bound to the shared lists topTabs, bottomTabs and mDataList.
     */
    override fun doTimeTask() {
        loadStoreOrderData()
        initTopAdapter()
        initBottomAdapter()
        initContentAdapter()
    }

    /**
     * Shared by mContentAdapter and mContentAdapter1. loadStoreOrderData and sortAndUpdateData
     * refill it in place, so whichever adapter is attached sees the change after a notify.
     */
    val mDataList = ArrayList<RegionInfoBean>()

    /**
     * Groups thousands and keeps two decimals. For example, BigDecimal("1234.5") formats as
     * "1,234.50" and zero as "0.00".
     */
    var format: DecimalFormat = DecimalFormat("######,##0.00")

    /**
     * Builds two row adapters over mDataList. mContentAdapter has a scrolling strip of cells per
     * row, used for zero or three-plus columns. mContentAdapter1 has fixed cells, used for one or
     * two columns. It attaches mContentAdapter first and registers the refresh and scroll-sync
     * listeners; loadStoreOrderData may later swap in mContentAdapter1.
     */
    private fun initContentAdapter() {
        rightMoveDatas.clear()
        mContentAdapter =
            object :
                CommonAdapter<RegionInfoBean>(
                    this,
                    R.layout.layout_item_pre_all_manager_excution_content,
                    null,
                    mDataList
                ) {

                override fun convert(holder: ViewHolder?, t: RegionInfoBean?, position: Int) {
                    // Even rows are white and odd rows grey, so after a sort the stripes follow
                    // the new positions rather than the regions.
                    if (position%2 == 0) {
                        holder!!.setBackgroundRes(R.id.relativeLayout, R.color.white)
                    } else {
                        holder!!.setBackgroundRes(R.id.relativeLayout, R.color.color_f5f5f5)
                    }

                    holder.setText(
                        R.id.tv_left_title,
                        "${t!!.regionName}"
                    )

                    val scrollView = holder.itemView.findViewById<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                    // Holders are reused across binds, so the contains check keeps one entry per
                    // holder instead of one per bind.
                    if (!mViewHolderList.contains(holder)) {
                        mViewHolderList.add(holder)
                    }
                    // Touches on a row drive the header and footer scroll views
                    scrollView.setEventListener(object : MyHorizontalScrollView.EventListener {
                        override fun onEvent(event: MotionEvent) {
                            findViewById<MyHorizontalScrollView>(R.id.horScrollview).onTouchEvent(event)
                            findViewById<MyHorizontalScrollView>(R.id.horScrollviewBottom).onTouchEvent(event)
                        }
                    })

                    // Align a freshly laid out row with the current horizontal offset once
                    scrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                        override fun onGlobalLayout() {
                            // isLayoutFinish lives on the bean, so only the first layout of each
                            // region's row jumps to offestX. The listener removes itself after its
                            // first call either way. Later rebinds rely on the vertical-scroll
                            // listener and the sort's delayed pass to re-align.
                            if (!t.isLayoutFinish) {
                                scrollView.scrollTo(offestX, 0)
                                t.isLayoutFinish = true
                            }
                            scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })

                    var recyclerType: VelveVoRecyclerView = holder.itemView.findViewById(R.id.rv_item_right)
                    var lp = recyclerType.layoutParams
                    // 120 dp per column, the same width loadStoreOrderData gives the header and
                    // footer. For example, three tabs give 360 dp, converted to pixels by dip2px.
                    var width = 120 * topTabs.size
                    lp.width = dip2px(width.toFloat())
                    recyclerType.layoutParams = lp
                    // A new inner adapter is made on every bind over that region's own
                    // rightMoveDatas. The field only keeps the most recent one.
                    mRightScrollAdapter = object :
                        CommonAdapter<String>(
                            this@PreAllOnSiteOrderAreaActivity,
                            R.layout.layout_item_pre_all_content_scroll120,
                            null,
                            t.rightMoveDatas
                        ) {
                        override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                            // Only the second text view is shown, and it gets the formatted
                            // number. Blank and "-" pass through unformatted, and any other text
                            // must be something BigDecimal accepts.
                            holder!!.setVisible(R.id.tv_right_scroll, false)
                            holder.setVisible(R.id.tv_right_scroll1, true)
                            holder.setText(R.id.tv_right_scroll, t)
                            holder.setText(R.id.tv_right_scroll1, t)
                            var valueCount = t
                            if (!valueCount.isNullOrEmpty() && valueCount != "-") {
                                valueCount = format.format(BigDecimal(valueCount))
                            }

                            holder.setText(R.id.tv_right_scroll1, valueCount)
                        }
                    }

                    val gridLayoutManager =
                        LinearLayoutManager(this@PreAllOnSiteOrderAreaActivity)
                    gridLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    recyclerType.recyclerView.layoutManager = gridLayoutManager
                    recyclerType.recyclerView.setHasFixedSize(true)
                    recyclerType.setAdapter(mRightScrollAdapter)
                }
            }

        mContentAdapter1 =
            object :
                CommonAdapter<RegionInfoBean>(
                    this@PreAllOnSiteOrderAreaActivity,
                    R.layout.layout_item_pre_all_onsite_order_area_content,
                    null,
                    mDataList
                ) {

                override fun convert(holder: ViewHolder?, t: RegionInfoBean?, position: Int) {
                    if (position%2 == 0) {
                        holder!!.setBackgroundRes(R.id.relativeLayout, R.color.white)
                    } else {
                        holder!!.setBackgroundRes(R.id.relativeLayout, R.color.color_f5f5f5)
                    }

                    holder.setText(
                        R.id.tv_left_title,
                        "${t!!.regionName}"
                    )

                    // Fills as many fixed cells as there are columns. The cell index matches the
                    // topTabs index, because loading pads every region's list to topTabs.size. For
                    // other sizes the cells are left as bound, since this adapter is only attached
                    // for one or two columns.
                    when (topTabs.size) {
                        1 -> {
                            holder.setVisible(R.id.content2, false)
                            // For example, "1234" is shown as "1,234.00", while "-" is shown as it
                            // is.
                            var value = t.rightMoveDatas[0]
                            if (!value.isNullOrEmpty()&& value != "-") {
                                value = format.format(BigDecimal(value))
                            }
                            holder.setText(R.id.content1, value)
                        }
                        2 -> {
                            holder.setVisible(R.id.content1, true)
                            holder.setVisible(R.id.content2, true)
                            var value = t.rightMoveDatas[0]
                            if (!value.isNullOrEmpty() && value != "-") {
                                value = format.format(BigDecimal(value))
                            }
                            holder.setText(R.id.content1, value)

                            var value1 = t.rightMoveDatas[1]
                            if (!value1.isNullOrEmpty()&& value1 != "-") {
                                value1 = format.format(BigDecimal(value1))
                            }
                            holder.setText(R.id.content2, value1)
                        }
                    }
                }
            }
        // mContentAdapter is the starting adapter. Each load with data replaces it according to
        // the column count.
        val recycler = findViewById<VelveVoRecyclerView>(R.id.recycler)
        var gridLayoutManager1 =
            LinearLayoutManager(this)
        recycler.recyclerView.layoutManager = gridLayoutManager1
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(mContentAdapter)

        setContentAdatpter()
    }

    /**
     * setContentAdatpter runs from initContentAdapter and from every load with zero or three-plus
     * columns. This flag keeps the scroll listener from being added more than once.
     */
    private var isScrollSyncAdded = false

    /**
     * Re-enables the list and routes pull-to-refresh to a load without the progress dialog. The
     * horizontal re-sync on vertical scroll is added only the first time.
     */
    fun setContentAdatpter() {
        findViewById<VelveVoRecyclerView>(R.id.recycler).setEnabled(true)
        findViewById<VelveVoRecyclerView>(R.id.recycler).run { setOnRefreshListener {
            loadStoreOrderData(false)
        } }
        if (isScrollSyncAdded) return
        isScrollSyncAdded = true
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // Keep recycled rows at the shared horizontal offset
                for (holder in mViewHolderList) {
                    // Holders rebound while scrolling may have been left at an older offset, so
                    // every recorded row is re-scrolled on each scroll event.
                    holder.itemView.findViewById<MyHorizontalScrollView>(R.id.hor_item_scrollview).scrollTo(offestX, 0)
                }
            }
        })
    }

    /**
     * Same refresh wiring as setContentAdatpter but without the scroll sync. Rows from
     * mContentAdapter1 are never added to mViewHolderList.
     */
    fun setContentAdatpter1() {
        findViewById<VelveVoRecyclerView>(R.id.recycler).setEnabled(true)
        findViewById<VelveVoRecyclerView>(R.id.recycler).run { setOnRefreshListener {
            loadStoreOrderData(false)
        } }
    }

    /**
     * Header holders bound by mTopAdapter. updateIvState resets their sort icons before marking
     * the chosen one.
     */
    private val mTopHolderList = ArrayList<ViewHolder>()
    /**
     * Resets every header icon in mTopHolderList to the neutral drawable, then gives the tapped
     * icon the up drawable and the requested check state. It pairs each region with its value in
     * column position and hands the pairs to the sort. The fixed one- and two-column icons are not
     * in mTopHolderList, so they are not reset here. For example, values "5", "-" and "12" with
     * isCheckShow true sort as 12, 5, then the "-" row as 0.0.
     */
    fun updateIvState(imageState: VelveVoImageState?, position:Int, isCheckShow:Boolean) {
        for (holder in mTopHolderList) {
            val iv = holder.itemView.findViewById<VelveVoImageState>(R.id.scroll_iv)
            iv.setNoCheckedDrawable(R.mipmap.data_up_down_default)
            iv.setCheck(false)
        }
        imageState!!.setNoCheckedDrawable(R.mipmap.data_up)
        imageState.setCheck(isCheckShow)

        var mapList = ArrayList<Pair<Double, RegionInfoBean>>()
        for (regionInfoBean in mDataList) {
            try {
                // A position past the end of a region's list throws, and the catch sorts that row
                // as 0.0.
                var value = regionInfoBean.rightMoveDatas[position]
                // Blank and "-" sort as 0.0. Any other value must parse as a Double, or the catch
                // sorts that row as 0.0 as well.
                val temp = if (value.isNullOrEmpty() || value == "-") 0.0 else value.toDouble()
                mapList.add(Pair(temp, regionInfoBean))
            } catch (e:Exception) {
                mapList.add(Pair(0.0, regionInfoBean))
            }
        }
        sortAndUpdateData(isCheckShow, mapList)
    }

    /**
     * Collections.sort is stable, so rows with equal values, such as several "-" cells, keep their
     * previous relative order. mDataList is refilled in place rather than replaced, because both
     * adapters hold this same list.
     */
    private fun sortAndUpdateData(isCheckShow: Boolean, mapList: ArrayList<Pair<Double, RegionInfoBean>>) {
        // Descending when checked, ascending otherwise
        Collections.sort(mapList) { p0, p1 ->
            if (isCheckShow) {
                p1.first.compareTo(p0.first)
            } else {
                p0.first.compareTo(p1.first)
            }
        }

        mDataList.clear()
        for (e in mapList) {
            mDataList.add(e.second)
        }

        // Returns to the top and rebinds every row, because row order has changed.
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.scrollToPosition(0)
        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()

        // A short delayed pass after the rebind moves every recorded row back to offestX, in case
        // rebinding left some rows at another offset.
        Handler().postDelayed(Runnable {
            for (holder in mViewHolderList) {
                holder.itemView.findViewById<MyHorizontalScrollView>(R.id.hor_item_scrollview).scrollTo(
                    offestX, 0)
            }
        }, 5)
    }


    /**
     * Clears topTabs and binds the header adapter to it, so headers appear once loadStoreOrderData
     * refills the list and notifies. The header scroll view becomes one source of the shared
     * offset.
     */
    private fun initTopAdapter() {
        topTabs.clear()
        mTopAdapter = object : CommonAdapter<String>(
            this,
            R.layout.layout_item_info_title_scroll120,
            null,
            topTabs
        ) {
            override fun convert(
                holder: ViewHolder?,
                t: String?,
                position: Int
            ) {
                val cl = holder!!.itemView.findViewById<ConstraintLayout>(R.id.right_scroll_cl)
                val scrollIv = holder.itemView.findViewById<VelveVoImageState>(R.id.scroll_iv)
                // Tapping the cell flips the icon's current check state. The icon's own listener
                // passes the new state. Both sort by this header's column position.
                cl.setOnClickListener {
                    updateIvState(scrollIv, position, !scrollIv.isIsCheck)
                }

                scrollIv.setListener(object :VelveVoImageState.OnCheckedChangeListener{
                    override fun onCheckedChanged(isSelect: Boolean) {
                        updateIvState(scrollIv, position, isSelect)
                    }
                })
                holder.setText(R.id.tv_right_scroll, t)
                if (!mTopHolderList.contains(holder)) mTopHolderList.add(holder)
            }
        }
        val gridLayoutManager = LinearLayoutManager(this)
        gridLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<VelveVoRecyclerView>(R.id.recycler_title).recyclerView.layoutManager = gridLayoutManager
        findViewById<VelveVoRecyclerView>(R.id.recycler_title).recyclerView.setHasFixedSize(true)
        findViewById<VelveVoRecyclerView>(R.id.recycler_title).isShowReturnTop = false
        findViewById<VelveVoRecyclerView>(R.id.recycler_title).setAdapter(mTopAdapter)

        findViewById<MyHorizontalScrollView>(R.id.horScrollview).setOnCustomScrollChangeListener(object :MyHorizontalScrollView.OnCustomScrollChangeListener{
            override fun onCustomScrollChange(
                listener: MyHorizontalScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Stored so rows laid out later can catch up through their layout listener or the
                // scroll sync.
                offestX = scrollX
                for (holder in mViewHolderList) {
                    var scrollView = holder.itemView.findViewById<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                    scrollView.scrollTo(scrollX, 0)
                }
                // The footer is moved to match. Its own listener does the reverse for the header.
                findViewById<MyHorizontalScrollView>(R.id.horScrollviewBottom).scrollTo(scrollX, 0)
            }
        })
    }

    /**
     * Clears bottomTabs and binds the footer adapter to it. The footer scroll view also sets
     * offestX and moves the rows and the header.
     */
    private fun initBottomAdapter() {
        bottomTabs.clear()
        mBottomAdapter = object : CommonAdapter<String>(
            this,
            R.layout.layout_item_pre_all_bottom_scroll120,
            null,
            bottomTabs
        ) {
            override fun convert(
                holder: ViewHolder?,
                t: String?,
                position: Int
            ) {
                // Footer positions 0, 1 and 5 show the first text view and all others show the
                // second. Both get the same text, so only which one is visible changes.
                if (position == 0 || position == 1 || position == 5) {
                    holder!!.setVisible(R.id.tv_right_scroll, true)
                    holder.setVisible(R.id.tv_right_scroll1, false)
                } else {
                    holder!!.setVisible(R.id.tv_right_scroll, false)
                    holder.setVisible(R.id.tv_right_scroll1, true)
                }

                holder.setText(R.id.tv_right_scroll, t)
                holder.setText(R.id.tv_right_scroll1, t)
                if (!mBottomHolderList.contains(holder)) {
                    mBottomHolderList.add(holder)
                }
            }
        }
        val gridLayoutManager = LinearLayoutManager(this)
        gridLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).recyclerView.layoutManager = gridLayoutManager
        findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).recyclerView.setHasFixedSize(true)
        findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).isShowReturnTop = false
        findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).setAdapter(mBottomAdapter)

        findViewById<MyHorizontalScrollView>(R.id.horScrollviewBottom).setOnCustomScrollChangeListener(object :MyHorizontalScrollView.OnCustomScrollChangeListener{
            override fun onCustomScrollChange(
                listener: MyHorizontalScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Same propagation as the header listener, with the header as the view that
                // follows.
                offestX = scrollX
                for (holder in mViewHolderList) {
                    var scrollView = holder.itemView.findViewById<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                    scrollView.scrollTo(scrollX, 0)
                }
                findViewById<MyHorizontalScrollView>(R.id.horScrollview).scrollTo(scrollX, 0)
            }
        })
    }

    /**
     * One reserve name per column, filled by loadStoreOrderData. Its size picks the layout and
     * sets the width of the scrolling strips.
     */
    val topTabs = ArrayList<String>()
    /**
     * isShowDialog is true by default. Pull-to-refresh passes false. The callback rebuilds all
     * table data from the response, then shows the title and footer set that matches the column
     * count and notifies all three lists.
     */
    fun loadStoreOrderData(isShowDialog:Boolean = true) {
        preOrderPresenter.preAllOnSiteOrderArea("https://android.erp-service.example/api/reserve/analysis/site/region/order", orderStatus, isShowDialog = isShowDialog) {
            mDataList.clear()
            LogUtil_d("adapter", "========11111113")

            var regionInfoBeans = ArrayList<RegionInfoBean>()
            if (it.regionNameList != null && it.regionNameList.size > 0) {
                for (regionName in it.regionNameList) {
                    // Each region starts with an empty list, so values from an earlier load are
                    // discarded and columns are appended in reserve order.
                    regionName.rightMoveDatas = ArrayList()
                    regionInfoBeans.add(regionName)
                }
            }
            // Tabs are rebuilt on every load. If reserveList is empty, no tabs remain.
            topTabs.clear()
            bottomTabs.clear()
            // Each reserve adds one header name, one footer total and at most one cell per region.
            if (it.reserveList!= null && it.reserveList.size > 0) {
                for (reserveBean in it.reserveList) {
                    topTabs.add(reserveBean.reserveName)
                    var totalAmount = BigDecimal("0")
                    if (reserveBean.orderAmountList!= null && reserveBean.orderAmountList.size > 0) {
                        for ((i2, orderAmountData) in reserveBean.orderAmountList.withIndex()) {
                            var amount = orderAmountData.orderAmount
                            // A blank or "-" amount counts as 0 toward the total, but the region
                            // cell keeps the raw text. For example, amounts "10", "-" and "2.5"
                            // give a total of 12.50 and cells "10", "-" and "2.5".
                            if (amount.isNullOrEmpty() || amount == "-") {
                                amount = "0"
                            }
                            totalAmount += BigDecimal(amount)
                            // Amounts are spread over regions only when the counts line up
                            if (regionInfoBeans.size == reserveBean.orderAmountList.size) {
                                // The amount at index i2 goes to the region at index i2, so the
                                // pairing depends on both lists being in the same order.
                                regionInfoBeans[i2].rightMoveDatas.add(orderAmountData.orderAmount)
                            }
                        }
                    }
                    // A region that got no amount for this reserve shows "-", so later columns stay
                    // under their own headers.
                    for (region in regionInfoBeans) {
                        if (region.rightMoveDatas.size < topTabs.size) {
                            region.rightMoveDatas.add("-")
                        }
                    }
                    // Footer text in the same order as topTabs. For example, a total of 1234.5
                    // becomes "1,234.50".
                    bottomTabs.add(format.format(totalAmount).toString())
                }
            }

            // Added only after every column is built, so each region holds exactly topTabs.size
            // cells.
            mDataList.run { addAll(regionInfoBeans) }

            LogUtil_d("adapter", "========11111112")

            // All six title and footer blocks are hidden first, so only the set for the current
            // column count is visible afterward.
            findViewById<LinearLayout>(R.id.data_title).visibility = View.GONE
            findViewById<LinearLayout>(R.id.data_title1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.data_title2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.data_bottom).visibility = View.GONE
            findViewById<LinearLayout>(R.id.data_bottom1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.data_bottom2).visibility = View.GONE

            // With no regions every block stays hidden and the current adapter stays in place.
            if (mDataList.size > 0) {
                if (topTabs.size == 1) {
                    // One column uses the fixed-cell adapter and the single title and footer
                    // block. The total is taken from bottomTabs[0], which lines up with
                    // topTabs[0].
                    findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(mContentAdapter1)
                    setContentAdatpter1()
                    findViewById<LinearLayout>(R.id.data_title1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.data_bottom1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_activity_name1).text = topTabs[0]
                    findViewById<TextView>(R.id.bottom_total1).text = bottomTabs[0]

                    // Clicking the title flips the icon's state and sorts by column 0. The icon's
                    // own listener does the same with its new state.
                    findViewById<ConstraintLayout>(R.id.title1_cl).setOnClickListener {
                        var imageState = findViewById<VelveVoImageState>(R.id.title1_iv)
                        updateIvState(
                            findViewById<VelveVoImageState>(
                                R.id.title1_iv),
                            0, !imageState.isIsCheck)
                    }

                    findViewById<VelveVoImageState>(R.id.title1_iv).setListener(object :
                        VelveVoImageState.OnCheckedChangeListener {
                        override fun onCheckedChanged(isSelect: Boolean) {
                            updateIvState(
                                findViewById<VelveVoImageState>(R.id.title1_iv),
                                0, isSelect)
                        }
                    })

                } else if (topTabs.size == 2) {
                    // Two columns show both fixed titles and totals. The first title sorts column
                    // 0 and the second sorts column 1.
                    findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(mContentAdapter1)
                    setContentAdatpter1()
                    findViewById<LinearLayout>(R.id.data_title2).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.data_bottom2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_activity_name21).text = topTabs[0]
                    findViewById<TextView>(R.id.bottom_total21).text = bottomTabs[0]

                    findViewById<TextView>(R.id.tv_activity_name22).text = topTabs[1]
                    findViewById<TextView>(R.id.bottom_total22).text = bottomTabs[1]

                    findViewById<ConstraintLayout>(R.id.title21_cl).setOnClickListener {
                        var imageState = findViewById<VelveVoImageState>(R.id.title21_iv)
                        updateIvState(
                            findViewById<VelveVoImageState>(
                                R.id.title21_iv),
                            0, !imageState.isIsCheck)
                    }

                    findViewById<VelveVoImageState>(R.id.title21_iv).setListener(object :
                        VelveVoImageState.OnCheckedChangeListener {
                        override fun onCheckedChanged(isSelect: Boolean) {
                            updateIvState(
                                findViewById<VelveVoImageState>(
                                    R.id.title21_iv),
                                0, isSelect)
                        }
                    })

                    findViewById<ConstraintLayout>(R.id.title22_cl).setOnClickListener {
                        var imageState = findViewById<VelveVoImageState>(R.id.title22_iv)
                        updateIvState(
                            findViewById<VelveVoImageState>(
                                R.id.title22_iv),
                            1, !imageState.isIsCheck)
                    }

                    findViewById<VelveVoImageState>(R.id.title22_iv).setListener(object :
                        VelveVoImageState.OnCheckedChangeListener {
                        override fun onCheckedChanged(isSelect: Boolean) {
                            updateIvState(
                                findViewById<VelveVoImageState>(
                                    R.id.title22_iv),
                                1, isSelect)
                        }
                    })
                } else {
                    // This branch also covers regions with an empty reserveList. The scrolling
                    // layout is then used with a width of 0.
                    findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(mContentAdapter)
                    setContentAdatpter()
                    findViewById<LinearLayout>(R.id.data_title).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.data_bottom).visibility = View.VISIBLE

                    // For example, four columns make the header and footer 480 dp wide, matching
                    // each row's strip width.
                    val width = 120 * topTabs.size
                    val recyclerViewTitle = findViewById<VelveVoRecyclerView>(R.id.recycler_title).layoutParams as RelativeLayout.LayoutParams
                    recyclerViewTitle.width = dip2px(width.toFloat())
                    findViewById<VelveVoRecyclerView>(R.id.recycler_title).layoutParams = recyclerViewTitle

                    val recyclerView = findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).layoutParams as RelativeLayout.LayoutParams
                    recyclerView.width = dip2px(width.toFloat())
                    findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).layoutParams = recyclerView
                }
            }

            LogUtil_d("adapter", "========1111111")
            // All three lists are refreshed after the shared lists change, including when the
            // response was empty.
            findViewById<VelveVoRecyclerView>(R.id.recycler_title).notifyDataSetChanged()
            findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).notifyDataSetChanged()
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        }
    }

    /**
     * Formatted per-reserve totals, index-aligned with topTabs.
     */
    private val bottomTabs = ArrayList<String>()

    /**
     * Any returned Intent is handled without checking the request or result code. Its "status"
     * extra must be present, because the !! throws if it is null. The new status is stored and a
     * load runs with the dialog shown.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        val state =  data.getStringExtra("status")!!
        orderStatus = state
        loadStoreOrderData()
    }
}
