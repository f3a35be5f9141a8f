/*
 * Shows a table of per-manager reserve-order results: a fixed left column of names, a horizontally
 * scrollable block of seven value columns, a header row of sortable column titles and a footer row
 * of totals. loadData fetches the reserve list and either auto-selects its single entry or opens a
 * dropdown. The chosen reserveId, with the orderStatus returned by the filter page, drives
 * loadStoreOrderData, which refills mDataList and the footer. All horizontal scrolling shares one
 * offset, offestX: the header and footer scroll listeners write it and push it to every saved row
 * holder, and each row forwards its touches to those two bars.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PreOrderDataBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.initReservePopupWindow
import com.erp.aiqin.aiqin.view.MyHorizontalScrollView
import kotlinx.android.synthetic.main.activity_pre_all_manager_execution.*

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Collections

class PreAllManagerExecutionActivity : BaseActivity(), PreOrderView {
    /**
     * Shared horizontal scroll position for header, footer and every row. Only the two bar
     * listeners write it; row binding, vertical scrolling and re-sorting read it to realign rows.
     */
    var offestX = 0
    private var popupWindow: VelveVoPopupWindow? = null
    /**
     * Assigned only inside loadData's callback when the reserve list is non-empty, so the dropdown
     * click handler depends on that request having returned data.
     */
    lateinit var reservePopupWindow: VelveVoPopupWindow
    private var soId: String? = null
    var orderStatus: String = ""
    var reserveId: String = ""
    private var soName: String = ""
    private val preOrderPresenter = PreOrderPresenter()
    private val rightMoveDatas = ArrayList<String>()
    lateinit var mRightScrollAdapter: CommonAdapter<String>
    private lateinit var mTopAdapter: CommonAdapter<String>
    private lateinit var mContentAdapter: CommonAdapter<PreOrderDataBean>
    private lateinit var mBottomAdapter: CommonAdapter<String>
    /**
     * Every distinct row holder bound so far. It is used to scroll all rows at once. Holders are
     * added on bind and not removed here.
     */
    val mViewHolderList = java.util.ArrayList<ViewHolder>()
    /**
     * Groups digits by three and always keeps two decimals, e.g. 1234567.5 becomes "1,234,567.50".
     */
    var format = DecimalFormat("######,##0.00")
    /**
     * Header cell holders, kept so that updateIvState can reset every sort arrow before marking
     * the tapped one.
     */
    val mTopHolderList = ArrayList<ViewHolder>()
    /**
     * Column titles. Their order must match the order in which loadStoreOrderData builds each
     * bean's rightMoveDatas and the positions that updateIvState sorts on.
     */
    private val topTabs = ArrayList<String>()
    private val mDataList = ArrayList<PreOrderDataBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_all_manager_execution)
        // Title text for the toolbar.
        toolbarStyle(18, "主管完成情况", null, null, null, true)
        // Listeners are attached before the first request. The dropdown toggle reads
        // reservePopupWindow only when clicked, not here.
        initListeners()
        initData()
    }

    private fun initData() {
        // The activity is attached as the PreOrderView before any request is made through the
        // presenter.
        preOrderPresenter.attachView(this)
        loadData()

    }

    private fun initListeners() {
        findViewById<RelativeLayout>(R.id.pre_order_list_kind_rl).setOnClickListener {
            // Tapping the selector while the dropdown is open closes it; otherwise it opens it.
            if (reservePopupWindow.popupWindow.isShowing) {
                reservePopupWindow.popupWindow.dismiss()
                return@setOnClickListener
            }
            showReservePopupWindow()
        }

        // Opens the filter page with the current status. The chosen status comes back through
        // onActivityResult.
        findViewById<TextView>(R.id.toolbar_right_filter).setOnClickListener {
            jumpNewPageForResult(
                this,
                PreAllDaraFilterActivity::class.java,
                Bundle().apply {
                    putString(
                        "from",
                        ""
                    )
                    putString("status", orderStatus)
                })
        }
    }

    /**
     * BaseActivity hook where all three table adapters are built. Header and footer are set up
     * before the rows, so their scroll listeners exist when row touches are forwarded to them.
     */
    override fun doTimeTask() {
        initTopAdapter()
        initBottomAdapter()
        initContentAdapter()
    }


    private fun loadData() {
        // The callback receives the reserve list. When the list is empty, nothing happens: the
        // selector bar stays hidden and no popup is built.
        preOrderPresenter.preAllOrdActivity("https://api.example/api/reserve/analysis/reserve/list") {
            if (it.isNotEmpty()) {
                if (pre_screen_rl.visibility == View.GONE) pre_screen_rl.visibility = View.VISIBLE
                reservePopupWindow = initReservePopupWindow(this,
                    object : PopupWindowClick {
                        override fun click(
                            pair: Pair<String, String>,
                            soName: String,
                            bean: Any?
                        ) {
                            // Selecting the reserve that is already active does nothing, which
                            // avoids a duplicate reload.
                            if (reserveId != pair.first) {
                                reserveId = pair.first
                                val name = pair.second
                                pre_order_list_kind.text = name
                                loadStoreOrderData()
                            }
                        }
                    },
                    object : PopupWindow.OnDismissListener {
                        // Closing the dropdown, by selection or by tapping outside it, hides the
                        // dim overlay and turns the arrow back down.
                        override fun onDismiss() {
                            content_bg.visibility = View.GONE
                            pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                resources.getDrawable(R.drawable.pre_select_down),
                                null
                            )
                        }
                    }, it
                )
                // With several reserves the user must choose one, so the dropdown opens at once.
                // With exactly one, it is selected and loaded without asking.
                if (it.size > 1) {
                    showReservePopupWindow()
                } else if (it.size == 1) {
                    reserveId = it[0].id
                    val name = it[0].name
                    pre_order_list_kind.text = name
                    loadStoreOrderData()
                    //预定列表下拉框样式
                    pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.drawable.pre_select_down),
                        null
                    )
                }
            }
        }
    }

    /**
     * Drops the list under the selector bar, flips the arrow up and shows the dim overlay. The
     * overlay's matching hide is in the dismiss listener.
     */
    fun showReservePopupWindow() {
        reservePopupWindow.showAsDropDown(pre_screen_rl, 0, 0)
        pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            resources.getDrawable(R.drawable.pre_select_up), null
        )
        content_bg.visibility = View.VISIBLE
    }

    private fun initContentAdapter() {
        rightMoveDatas.clear()
        for (index in 0..7) {
            rightMoveDatas.add("0.00")
        }
        // Row adapter. Each row binds its own nested horizontal adapter over that bean's
        // rightMoveDatas, so row cells line up with the header columns.
        mContentAdapter = object :
            CommonAdapter<PreOrderDataBean>(
                this,
                R.layout.layout_item_pre_all_manager_excution_content,
                null,
                mDataList
            ) {
            override fun convert(
                holder: ViewHolder?,
                t: PreOrderDataBean,
                position: Int
            ) {

                // Zebra striping: even rows white, odd rows grey. For example, position 3 gets
                // color_f5f5f5.
                if (position % 2 == 0) {
                    holder!!.setBackgroundRes(R.id.relativeLayout, R.color.white)
                } else {
                    holder!!.setBackgroundRes(R.id.relativeLayout, R.color.color_f5f5f5)
                }
                holder!!.setText(R.id.tv_left_title, t.manageEmpName.toString())
                val horItemScrollview = holder!!.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                // Holders are recycled, so the contains check keeps each holder in the list only
                // once.
                if (!mViewHolderList.contains(holder)) {
                    mViewHolderList.add(holder)
                }
                // Drags on a row are replayed on the header and footer bars. Their scroll
                // listeners then update offestX and realign every row, so a row never scrolls the
                // table by itself.
                horItemScrollview.setEventListener(object : MyHorizontalScrollView.EventListener {
                    override fun onEvent(event: MotionEvent?) {
                        findViewById<MyHorizontalScrollView>(R.id.horScrollview).onTouchEvent(event);
                        findViewById<MyHorizontalScrollView>(R.id.horScrollviewBottom).onTouchEvent(
                            event
                        )
                    }
                })

                // One-shot listener, removed on first layout, that puts a newly laid-out row at
                // the current offset. isLayoutFinish on the bean limits this to the first layout
                // of that bean.
                horItemScrollview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        horItemScrollview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (!t.isLayoutFinish) {
                            horItemScrollview.scrollTo(offestX, 0)
                            t.isLayoutFinish = true
                        }
                    }
                })
                val scroll_rv = holder!!.getView(R.id.rv_item_right) as VelveVoRecyclerView
                // Cell renderer for the seven values. Positions 0, 1 and 5 use tv_right_scroll;
                // the rest use tv_right_scroll1. This matches the footer's split so both rows
                // align.
                mRightScrollAdapter = object : CommonAdapter<String>(
                    this@PreAllManagerExecutionActivity,
                    R.layout.layout_item_pre_all_order_analyse_info_scroll,
                    null,
                    t.rightMoveDatas
                ) {
                    override fun convert(holder: ViewHolder?, t: String, position: Int) {
                        holder!!.setText(R.id.tv_right_scroll, t)
                        holder!!.setText(R.id.tv_right_scroll1, t)
                        // Positions 2, 3, 4 and 6 (target, order amount, deposit, average) are
                        // money. "-" is kept, an empty value shows "0.00", and numbers are
                        // formatted, e.g. "1234.5" becomes "1,234.50". Other positions show the
                        // raw text.
                        val text = if (position == 2 || position == 3 || position == 4 || position == 6 ) {
                            if (!t.isNullOrEmpty() && t == "-") t
                            else format.format(BigDecimal(if(t.isNullOrEmpty()) "0.00" else t))
                        }else{
                            t
                        }
                        holder!!.setText(R.id.tv_right_scroll1, text)
                        if (position == 0 || position == 1 || position == 5) {
                            holder!!.setVisible(R.id.tv_right_scroll, true)
                            holder!!.setVisible(R.id.tv_right_scroll1, false)
                            // Position 5 is the completion rate. A "%" is added unless it is
                            // already there or the value is empty or "-", e.g. "85" becomes "85%"
                            // and "85%" stays as it is.
                            if (position == 5) {
                                val value = t
                                if (!value.isNullOrEmpty() && value != "-") {
                                    holder!!.setText(R.id.tv_right_scroll, if (value.endsWith("%")) value else "$value%");
                                }
                            }
                        } else {
                            holder!!.setVisible(R.id.tv_right_scroll, false)
                            holder!!.setVisible(R.id.tv_right_scroll1, true)
                        }
                    }
                }
                var rightLm =
                    LinearLayoutManager(this@PreAllManagerExecutionActivity)
                rightLm.orientation = LinearLayoutManager.HORIZONTAL;  //设置为横向排列
                val scrollRvInside = scroll_rv.recyclerView
                scrollRvInside.layoutManager = rightLm
                // Each row has exactly seven cells, so the nested list's size does not change with
                // content.
                scroll_rv.recyclerView.setHasFixedSize(true)
                scroll_rv.adapter = mRightScrollAdapter
            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        // The load-more and pull-to-refresh callbacks both refetch the whole list without a
        // progress dialog. loadStoreOrderData clears mDataList first, so rows are replaced, not
        // appended.
        recycler.setAdapter(mContentAdapter) {
            loadStoreOrderData(false)
        }

        recycler.isEnabled = true
        recycler.setOnRefreshListener {
            loadStoreOrderData(false)
        }
        recycler.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Rows that scroll into view may be recycled holders with an old horizontal position,
            // so every saved holder is snapped back to offestX.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //滚动的时候让所有显示的holder同步最新位置
                for (baseViewHolder in mViewHolderList) {
                    val horItemScrollview = baseViewHolder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                    horItemScrollview.scrollTo(offestX, 0)
                }
            }
        })

    }

    /**
     * position is the 1-based column (header adapter position + 1). isCheckShow true sorts
     * descending, false ascending. The tapped arrow's unchecked image becomes data_up and its
     * checked state is set after all header arrows are reset.
     */
    fun updateIvState(ivSizeStateImg: VelveVoImageState?, position: Int, isCheckShow: Boolean) {
        // 改变Top的状态
        for (holder in mTopHolderList) {
            val topIv = holder.getView(R.id.scroll_iv) as VelveVoImageState
            topIv.setNoCheckedDrawable(R.mipmap.data_up_down_default)
            topIv.setCheck(false)
        }
        ivSizeStateImg!!.setNoCheckedDrawable(R.mipmap.data_up)
        ivSizeStateImg.setCheck(isCheckShow)
        // Pairs each bean with the numeric value of the chosen column. Empty or "-" counts as 0.0.
        // A bean whose value does not parse is skipped here and so is absent from mDataList after
        // sortAndUpdateData rebuilds it.
        val mapList: MutableList<kotlin.Pair<Double?, PreOrderDataBean?>> = java.util.ArrayList()
        if (position === 1) {
            for (bean in mDataList) {
                try {
                    val value =
                        if (bean.manageEmpSOQty.isNullOrEmpty() || bean.manageEmpSOQty == "-") 0.0 else bean.manageEmpSOQty.toDouble()
                    mapList.add(Pair(value, bean))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, mapList)
        } else if (position === 2) {
            for (bean in mDataList) {
                try {
                    var value =
                        if (bean.orderSOQty.isNullOrEmpty() || bean.orderSOQty == "-") 0.0 else bean.orderSOQty.toDouble()
                    mapList.add(Pair(value, bean))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, mapList)
        } else if (position === 3) {
            for (bean in mDataList) {
                try {
                    val value =
                        if (bean.targetAmount.isNullOrEmpty() || bean.targetAmount == "-") 0.0 else bean.targetAmount.toDouble()
                    mapList.add(Pair(value, bean))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, mapList)
        } else if (position === 4) {
            for (bean in mDataList) {
                try {
                    val value =
                        if (bean.orderAmount.isNullOrEmpty() || bean.orderAmount == "-") 0.0 else bean.orderAmount.toDouble()
                    mapList.add(Pair(value, bean))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, mapList)
        } else if (position === 5) {
            for (bean in mDataList) {
                try {
                    val value =
                        if (bean.deposit.isNullOrEmpty() || bean.deposit == "-") 0.0 else bean.deposit.toDouble()
                    mapList.add(kotlin.Pair(value, bean))
                } catch (e: java.lang.Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, mapList)
        }else if (position === 6) {
            for (bean in mDataList) {
                // Strips "%" from the bean's rate so it parses as a number, e.g. "85%" becomes
                // 85.0. This changes the bean field itself. The row cell reads rightMoveDatas and
                // adds "%" again, so the shown text is unchanged.
                bean.targetAmountRate = if (bean.targetAmountRate.isNullOrEmpty() || !bean.targetAmountRate.contains("%")) bean.targetAmountRate else  bean.targetAmountRate.replace("%", "")
                try {
                    val value =
                        if (bean.targetAmountRate.isNullOrEmpty() || bean.targetAmountRate == "-") 0.0 else bean.targetAmountRate.toDouble()
                    mapList.add(kotlin.Pair(value, bean))
                } catch (e: java.lang.Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, mapList)
        }else if (position === 7) {
            for (bean in mDataList) {
                try {
                    val value =
                        if (bean.averageAmount.isNullOrEmpty() || bean.averageAmount == "-") 0.0 else bean.averageAmount.toDouble()
                    mapList.add(kotlin.Pair(value, bean))
                } catch (e: java.lang.Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, mapList)
        }
    }

    /**
     * Sorts the pairs and rebuilds mDataList in that order. For example, values 3, 10 and 7 become
     * 10, 7, 3 when checked, and 3, 7, 10 when not.
     */
    private fun sortAndUpdateData(
        isCheckShow: Boolean,
        mapList: MutableList<kotlin.Pair<Double?, PreOrderDataBean?>>
    ) {
        Collections.sort(mapList, object :
            Comparator<kotlin.Pair<Double?, PreOrderDataBean?>> {
            override fun compare(
                o1: kotlin.Pair<Double?, PreOrderDataBean?>,
                o2: kotlin.Pair<Double?, PreOrderDataBean?>
            ): Int {
                return if (isCheckShow) o2.first!!.compareTo(o1.first!!) else o1.first!!.compareTo(
                    o2.first!!
                )
            }
        })
        mDataList.clear()
        for (pair in mapList) {
            mDataList.add(pair.second!!)
        }
        // After the rebind the list jumps to the top.
        recycler.recyclerView.scrollToPosition(0)
        recycler.notifyDataSetChanged()
        // Rebinding can leave rows at another offset, so after a 5 ms delay on this thread's
        // Handler every saved row is scrolled back to offestX.
        val handler = Handler()
        handler.postDelayed(Runnable {
            for (baseViewHolder in mViewHolderList) {
                val horItemScrollview = baseViewHolder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                horItemScrollview.scrollTo(offestX, 0)
            }
        }, 5)
    }

    private fun initTopAdapter() {
        topTabs.clear()
        topTabs.add("主管门店数")
        topTabs.add("订货门店数")
        topTabs.add("订货指标")
        topTabs.add("订货金额")
        topTabs.add("订金")
        topTabs.add("指标完成比例")
        topTabs.add("店均")
        // Header cells. A tap on the cell flips the current arrow state; a tap on the arrow passes
        // the state it reports. Both sort through updateIvState with the 1-based column.
        mTopAdapter = object : CommonAdapter<String>(
            this, R.layout.layout_item_info_title_scroll, null, topTabs
        ) {
            override fun convert(holder: ViewHolder?, t: String, position: Int) {
                val rootView = holder!!.getView(R.id.right_scroll_cl) as ConstraintLayout
                val ivSizeStateImg = holder!!.getView(R.id.scroll_iv) as VelveVoImageState
                rootView.setOnClickListener { updateIvState(ivSizeStateImg, position + 1, !ivSizeStateImg.isIsCheck()) }
                ivSizeStateImg.setListener {
                    updateIvState(
                        ivSizeStateImg,
                        position + 1,
                        it
                    )
                }
                holder!!.setText(R.id.tv_right_scroll, t)
                if (!mTopHolderList.contains(holder)) {
                    mTopHolderList.add(holder)
                }
            }
        }
        val rightLm = LinearLayoutManager(this)
        rightLm.orientation = LinearLayoutManager.HORIZONTAL;  //设置为横向排列
        recycler_title.recyclerView.layoutManager = rightLm
        recycler_title.recyclerView.setHasFixedSize(true)
        recycler_title.isShowReturnTop = false
        recycler_title.adapter = mTopAdapter

        // The header bar is the master for horizontal position. It records scrollX in offestX and
        // moves every saved row and the footer to match.
        horScrollview.setOnCustomScrollChangeListener(object : MyHorizontalScrollView.OnCustomScrollChangeListener {
            override fun onCustomScrollChange(
                listener: MyHorizontalScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                offestX = scrollX
                //滚动时，让所有预先保存了的holder保持同样的位置
                for (baseViewHolder in mViewHolderList) {
                    val horItemScrollview = baseViewHolder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                    horItemScrollview.scrollTo(offestX, 0)
                }
                horScrollviewBottom.scrollTo(offestX, 0);
            }

        })
    }

    private val bottomTabs = ArrayList<String>()
    private val mBottomHolderList = ArrayList<ViewHolder>()
    /**
     * The footer starts with seven blank cells so it has one cell per column before any totals
     * arrive. loadStoreOrderData replaces them.
     */
    private fun initBottomAdapter() {
        bottomTabs.clear()
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        // Uses the same cell layout and the same 0/1/5 visibility split as the row cells, so the
        // totals sit under the matching columns.
        mBottomAdapter = object : CommonAdapter<String>(
            this,
            R.layout.layout_item_pre_all_order_analyse_info_scroll,
            null,
            bottomTabs
        ) {
            override fun convert(holder: ViewHolder?, t: String, position: Int) {
                if (position == 0 || position == 1 || position == 5) {
                    holder!!.setVisible(R.id.tv_right_scroll, true)
                    holder!!.setVisible(R.id.tv_right_scroll1, false)
                } else {
                    holder!!.setVisible(R.id.tv_right_scroll, false)
                    holder!!.setVisible(R.id.tv_right_scroll1, true)
                }
                holder!!.setText(R.id.tv_right_scroll, t)
                holder!!.setText(R.id.tv_right_scroll1, t)
                if (!mBottomHolderList.contains(holder)) {
                    mBottomHolderList.add(holder)
                }
            }
        }

        val rightLm = LinearLayoutManager(this)
        rightLm.orientation = LinearLayoutManager.HORIZONTAL;  //设置为横向排列
        recycler_bottom.recyclerView.layoutManager = rightLm
        recycler_bottom.recyclerView.setHasFixedSize(true)
        recycler_bottom.isShowReturnTop = false
        recycler_bottom.adapter = mBottomAdapter

        // Mirrors the header listener: the footer writes offestX and moves the rows and the
        // header, so dragging either bar aligns the whole table.
        horScrollviewBottom.setOnCustomScrollChangeListener(object : MyHorizontalScrollView.OnCustomScrollChangeListener {
            override fun onCustomScrollChange(
                listener: MyHorizontalScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                offestX = scrollX

                //滚动时，让所有预先保存了的holder保持同样的位置

                for (baseViewHolder in mViewHolderList) {
                    val horItemScrollview = baseViewHolder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                    horItemScrollview.scrollTo(offestX, 0)
                }

                horScrollview.scrollTo(offestX, 0);
            }

        })
    }

    /**
     * Fetches the per-manager summary for the current orderStatus and reserveId. isShowDialog is
     * false for refresh and load-more calls.
     */
    fun loadStoreOrderData(isShowDialog: Boolean = true) {
        preOrderPresenter.preAllStoreOrderAnalyseList("https://api.example/api/reserve/analysis/manageemp/summary",
            orderStatus, reserveId, isShowDialog) {
            // Each bean gets its seven column values in header order, and the first five columns
            // are summed with BigDecimal. Empty or "-" counts as zero.
            mDataList.clear()
            var manageEmpSOQty = BigDecimal("0");
            var orderSOQty = BigDecimal("0");
            var targetAmount = BigDecimal("0");
            var orderAmount = BigDecimal("0");
            var deposit = BigDecimal("0");
            for (bean in it) {
                val list = ArrayList<String>()
                list.add(bean.manageEmpSOQty)
                list.add(bean.orderSOQty)
                list.add(bean.targetAmount)
                list.add(bean.orderAmount)
                list.add(bean.deposit)
                list.add(bean.targetAmountRate)
                list.add(bean.averageAmount)
                bean.rightMoveDatas = list
                mDataList.add(bean)
                manageEmpSOQty =  manageEmpSOQty.add(BigDecimal(if (bean.manageEmpSOQty.isNullOrEmpty() || bean.manageEmpSOQty == "-") "0" else bean.manageEmpSOQty))
                orderSOQty =   orderSOQty.add(BigDecimal(if (bean.orderSOQty.isNullOrEmpty() || bean.orderSOQty == "-") "0" else bean.orderSOQty))
                targetAmount =   targetAmount.add(BigDecimal(if (bean.targetAmount.isNullOrEmpty() || bean.targetAmount == "-") "0.00" else bean.targetAmount))
                orderAmount =   orderAmount.add(BigDecimal(if (bean.orderAmount.isNullOrEmpty() || bean.orderAmount == "-") "0.00" else bean.orderAmount))
                deposit =   deposit.add(BigDecimal(if (bean.deposit.isNullOrEmpty() || bean.deposit == "-") "0.00" else bean.deposit))
            }
            // Footer totals: the two store counts are shown as plain numbers (e.g. "3" + "4" =
            // "7"), and amounts are formatted (e.g. "1000" + "250.5" = "1,250.50"). The rate and
            // average columns stay blank.
            recycler.notifyDataSetChanged()
            bottomTabs.clear()
            bottomTabs.add(manageEmpSOQty.toString())
            bottomTabs.add(orderSOQty.toString())
            bottomTabs.add(format.format(targetAmount).toString())
            bottomTabs.add(format.format(orderAmount).toString())
            bottomTabs.add(format.format(deposit).toString())
            bottomTabs.add("")
            bottomTabs.add("")
            recycler_bottom.notifyDataSetChanged()
            // The footer is shown only when at least one row came back.
            if (mDataList.size > 0) {
                data_bottom.visibility = View.VISIBLE
            } else {
                data_bottom.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned Intent is taken as a filter result, whatever the requestCode or resultCode.
        // Its "status" becomes the new filter, and the table reloads with a dialog.
        if (data == null) return
        val stringExtra = data!!.getStringExtra("status")!!
        orderStatus = stringExtra
        loadStoreOrderData()

    }
}
