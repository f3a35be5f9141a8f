/*
 * Shows a two-axis analysis table of store carts for one reserve activity, chosen from a
 * drop-down. Each row has a fixed code/name title and a horizontally scrolling strip of six
 * values, under a header row and over a footer of totals. loadData fetches the activity list and
 * builds the picker. Picking an activity calls loadStoreOrderData, which fills mDataList, computes
 * the footer totals and refreshes the lists. Header, footer and every bound row keep one shared
 * horizontal offset, offestX, and each scroll source pushes it to the others. Tapping a header
 * cell re-sorts mDataList by that column through updateIvState and sortAndUpdateData.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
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
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PreOrderDataBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.initReservePopupWindow
import com.erp.aiqin.aiqin.view.MyHorizontalScrollView
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Collections

class PreAllStoreCartAnalyseActivity : BaseActivity(), PreOrderView {
    /**
     * Horizontal scroll offset shared by the header, the footer and every row strip. It is written
     * by the header and footer scroll listeners and read whenever rows are realigned.
     */
    var offestX: Int = 0
    /**
     * Assigned only inside loadData's callback when the activity list is non-empty, so the
     * drop-down click listener depends on that callback having run.
     */
    private lateinit var reservePopupWindow:VelveVoPopupWindow
    private lateinit var mContentAdapter: CommonAdapter<PreOrderDataBean>
    private lateinit var mRightScrollAdapter: CommonAdapter<String>
    private lateinit var mTopAdapter: CommonAdapter<String>
    private var popupWindow: VelveVoPopupWindow? = null
    private var soId: String? = null
    var orderStatus = ""
    var reserveId = ""
    private var soName = ""
    private val preOrderPresenter: PreOrderPresenter = PreOrderPresenter()
    private val rightMoveDatas: ArrayList<String> = ArrayList()
    /**
     * Every row holder that has been bound, each added once. Realigning rows walks this list, so
     * recycled holders also receive the current offestX.
     */
    private val mViewHolderList: ArrayList<ViewHolder> = ArrayList()
    /**
     * Groups the integer part by three with commas and always prints two decimals, e.g. 1234567.8
     * becomes "1,234,567.80" and 0 becomes "0.00".
     */
    var format = DecimalFormat("######,##0.00")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_all_store_cart_analyse)
        toolbarStyle(0, "购物车汇总分析")
        // Listeners are attached before any data arrives. The drop-down click only touches
        // reservePopupWindow when the user taps, by which time loadData's callback has normally
        // assigned it.
        initListeners()
        initData()
    }

    private fun initData() {
        preOrderPresenter.attachView(this)
        loadData()
    }

    private fun initListeners() {
        // Toggles the activity picker: a second tap dismisses the showing popup, whose dismiss
        // listener then restores the arrow and hides the dim background.
        findViewById<RelativeLayout>(R.id.pre_order_list_kind_rl).setOnClickListener {
            when {
                reservePopupWindow.popupWindow.isShowing -> {
                    reservePopupWindow.popupWindow.dismiss()
                }
                else -> {
                    showReservePopupWindow()
                }
            }
        }

    }

    /**
     * Builds header, footer and content adapters in that order. Row touch events are forwarded to
     * horScrollview and horScrollviewBottom, whose scroll listeners are installed by the first two
     * calls.
     */
    override fun doTimeTask() {
        initTopAdapter()
        initBottomAdapter()
        initContentAdapter()
    }


    private fun loadData() {
        // On an empty activity list nothing is shown, no popup is created and no store data is
        // requested.
        preOrderPresenter.preAllOrdActivity("https://erp.example/api/reserve/analysis/reserve/list") {
            if (it.isNotEmpty()) {
                val screenRlView = findViewById<ConstraintLayout>(R.id.pre_screen_rl)
                if (screenRlView.visibility == View.GONE) {
                    val screenRlView1 = findViewById<ConstraintLayout>(R.id.pre_screen_rl)
                    screenRlView1.visibility = View.VISIBLE
                }
                // The popup's click and dismiss behaviour is supplied here, and the fetched list
                // `it` is passed in as the popup's entries.
                reservePopupWindow = initReservePopupWindow(this, object : PopupWindowClick {
                    override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                        // Re-selecting the current activity is ignored, so the table reloads only
                        // when reserveId actually changes.
                        if (reserveId != pair.first) {
                            reserveId = pair.first
                            val preListKindTv = pair.second
                            val preListKindTvView = findViewById<TextView>(R.id.pre_order_list_kind)
                            preListKindTvView.text = preListKindTv
                            loadStoreOrderData()
                        }
                    }
                }, PopupWindow.OnDismissListener {
                    // Closing the picker undoes what showReservePopupWindow did: it hides the
                    // dimming view and points the arrow down again.
                    val contentBgView = findViewById<View>(R.id.content_bg)
                    contentBgView.visibility = View.GONE
                    findViewById<TextView>(R.id.pre_order_list_kind).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pre_select_down), null)
                },it)
                // With several activities the user must choose one first. With exactly one it is
                // selected and loaded directly without opening the picker.
                if (it.size > 1) {
                    showReservePopupWindow()
                } else if (it.size == 1) {
                    reserveId = it[0].id
                    val activityName = it[0].name
                    val preListKindTv = findViewById<TextView>(R.id.pre_order_list_kind)
                    preListKindTv.text = activityName
                    loadStoreOrderData()
                    findViewById<TextView>(R.id.pre_order_list_kind).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pre_select_down), null)
                }
            }
        }
    }
    /**
     * Drops the picker under the filter bar, flips the arrow up and shows content_bg as a backdrop
     * until the dismiss listener hides it again.
     */
    private fun showReservePopupWindow() {
        val pre_screen_rl = findViewById<ConstraintLayout>(R.id.pre_screen_rl)
        reservePopupWindow.showAsDropDown(pre_screen_rl, 0, 0)
        findViewById<TextView>(R.id.pre_order_list_kind).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pre_select_up), null)
        val content_bg = findViewById<View>(R.id.content_bg)
        content_bg.visibility = View.VISIBLE
    }

    /**
     * Binds each row as a fixed title plus a horizontally scrollable RecyclerView of that bean's
     * rightMoveDatas. The strip is kept in step with offestX.
     */
    private fun initContentAdapter() {
        rightMoveDatas.clear()
        for (i in 0..6) {
            rightMoveDatas.add("0.00")
        }
        mContentAdapter = object : CommonAdapter<PreOrderDataBean>(this, R.layout.layout_item_pre_all_store_cart_analyse_content, null, mDataList) {
            override fun convert(holder: ViewHolder?, t: PreOrderDataBean?, position: Int) {
                // Alternates white and grey row backgrounds by even and odd position.
                if (position % 2 == 0) {
                    holder!!.setBackgroundRes(R.id.relativeLayout, R.color.white)
                } else {
                    holder!!.setBackgroundRes(R.id.relativeLayout, R.color.color_f5f5f5)
                }
                holder.setText(R.id.tv_left_title, t!!.code + "\n" + t.name)
                //数据滑动
                val horScrollview = holder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                // Holders are recycled, so the contains check keeps each one from being listed
                // twice.
                if (!mViewHolderList.contains(holder)) {
                    mViewHolderList.add(holder)
                }
                // A drag on any row strip is replayed on the header and footer scroll views. Their
                // scroll listeners then move every row, so all strips stay aligned.
                horScrollview.setEventListener(object : MyHorizontalScrollView.EventListener {
                    override fun onEvent(event: MotionEvent?) {
                        findViewById<MyHorizontalScrollView>(R.id.horScrollview).onTouchEvent(event)
                        findViewById<MyHorizontalScrollView>(R.id.horScrollviewBottom).onTouchEvent(event)
                    }
                })
                (horScrollview.getTag(R.id.hor_item_scrollview) as? ViewTreeObserver.OnGlobalLayoutListener)?.let {
                    horScrollview.viewTreeObserver.removeOnGlobalLayoutListener(it)
                }
                val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    // 首次布局时滚动到当前偏移，只执行一次
                    if (!t.isLayoutFinish) {
                        horScrollview.scrollTo(offestX, 0)
                        t.isLayoutFinish = true
                    }
                }
                horScrollview.setTag(R.id.hor_item_scrollview, layoutListener)
                horScrollview.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                val mRightView = holder.getView(R.id.rv_item_right) as VelveVoRecyclerView
                // The cell order follows rightMoveDatas as built in loadStoreOrderData: target,
                // order amount, deposit, leader, region, completion rate.
                mRightScrollAdapter = object : CommonAdapter<String>(this@PreAllStoreCartAnalyseActivity, R.layout.layout_item_pre_all_order_analyse_info_scroll, null, t.rightMoveDatas) {
                    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                        holder!!.setText(R.id.tv_right_scroll, t)
                        holder.setText(R.id.tv_right_scroll1, t)
                        when {
                            // Money columns: "-" is kept as is, empty becomes "0.00", and other
                            // text is parsed and formatted, e.g. "1234.5" becomes "1,234.50". Text
                            // that BigDecimal cannot parse throws here.
                            position == 0 || position == 1 || position == 2 -> {
                                //订货指标、订货金额、订金
                                holder.setText(R.id.tv_right_scroll1, if (!t.isNullOrEmpty() && t == "-") t else format.format(BigDecimal(if (t.isNullOrEmpty()) "0.00" else t)))
                            }
                            else -> holder.setText(R.id.tv_right_scroll1, t)
                        }
                        when {
                            // Columns 3 to 5 show tv_right_scroll holding the raw text and hide
                            // the formatted view.
                            position == 5 || position == 4 || position == 3 -> {
                                holder.setVisible(R.id.tv_right_scroll, true)
                                holder.setVisible(R.id.tv_right_scroll1, false)
                                if (position == 5) {
                                    //指标完成比例
                                    if (!t.isNullOrEmpty() && t != "-") {
                                        holder.setText(R.id.tv_right_scroll, "$t%")
                                    }
                                }
                            }
                            else -> {
                                holder.setVisible(R.id.tv_right_scroll, false)
                                holder.setVisible(R.id.tv_right_scroll1, true)
                            }
                        }
                    }
                }
                val mLayoutManager = LinearLayoutManager(this@PreAllStoreCartAnalyseActivity)
                mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                mRightView.recyclerView.layoutManager = mLayoutManager
                mRightView.recyclerView.setHasFixedSize(true)
                mRightView.setAdapter(mRightScrollAdapter)
            }
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = LinearLayoutManager(this)
        // Both load-more and pull-to-refresh reload the whole summary for the current reserveId
        // without the progress dialog. The callback clears mDataList first, so the list is
        // replaced, not extended.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(mContentAdapter, LoadMoreWrapper.OnLoadMoreListener { loadStoreOrderData(isShowDialog = false) })
        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        //刷新数据
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener { loadStoreOrderData(isShowDialog = false) }
        // Newly bound rows may not yet be at offestX, so every vertical scroll snaps all
        // registered strips back to it.
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                for (holder in mViewHolderList) {
                    val horScrollview = holder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                    horScrollview.scrollTo(offestX, 0)
                }
            }
        })
    }

    /**
     * position is the header's adapter position plus one: 1 sorts by targetAmount, 2 by
     * orderAmount, 3 by deposit. Other values only update the icons. isCheckShow true means
     * descending order.
     */
    private fun updateIvState(imageState: VelveVoImageState?, position: Int, isCheckShow: Boolean) {
        //恢复ImageState的图标
        for (holder in mTopHolderList) {
            val ivScroll = holder.getView(R.id.scroll_iv) as VelveVoImageState
            ivScroll.setNoCheckedDrawable(R.mipmap.data_up_down_default)
            ivScroll.setCheck(false)
        }
        //设置当前ivScroll的状态，并更新图标
        imageState!!.setNoCheckedDrawable(R.mipmap.data_up)
        imageState.setCheck(isCheckShow)

        val mapList = ArrayList<Pair<Double, PreOrderDataBean>>()
        when (position) {
            1 -> {
                for (bean in mDataList) {
                    try {
                        val amount = if (bean.targetAmount.isNullOrEmpty() || bean.targetAmount == "-") 0.00 else bean.targetAmount.toDouble()
                        mapList.add(Pair(amount, bean))
                    } catch (e: Exception) {
                    }
                }
                sortAndUpdateData(isCheckShow, mapList)
            }
            2 -> {
                for (bean in mDataList) {
                    try {
                        val amount = if (bean.orderAmount.isNullOrEmpty() || bean.orderAmount == "-") 0.00 else bean.orderAmount.toDouble()
                        mapList.add(Pair(amount, bean))
                    } catch (e: Exception) {
                    }
                }
                sortAndUpdateData(isCheckShow, mapList)
            }
            3 -> {
                for (bean in mDataList) {
                    try {
                        val deposit = if (bean.deposit.isNullOrEmpty() || bean.deposit == "-") 0.00 else bean.deposit.toDouble()
                        mapList.add(Pair(deposit, bean))
                    } catch (e: Exception) {
                    }
                }
                sortAndUpdateData(isCheckShow, mapList)
            }
        }
    }

    /**
     * Sorts the (value, bean) pairs and rewrites mDataList in that order, so the row adapter,
     * which holds the same list, shows the new order.
     */
    private fun sortAndUpdateData(isCheckShow: Boolean, mapList: MutableList<Pair<Double, PreOrderDataBean>>) {
        // Example values 5, 20, 10: isCheckShow true gives 20, 10, 5, false gives 5, 10, 20.
        // Collections.sort is stable, so equal values keep their previous relative order.
        val comparator = Comparator<Pair<Double, PreOrderDataBean>> { a, b ->
            if (isCheckShow) {
                b.first.compareTo(a.first)
            } else {
                a.first.compareTo(b.first)
            }
        }
        Collections.sort(mapList, comparator)
        mDataList.clear()
        for (bean in mapList) {
            mDataList.add(bean.second)
        }
        // Jumps to the top before notifying, so the user sees the start of the newly sorted list.
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.scrollToPosition(0)
        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        // Rebinding happens after notifyDataSetChanged returns, so alignment to offestX is posted
        // 5 ms later to reach the rebound strips.
        Handler().postDelayed({
            for (holder in mViewHolderList) {
                val horScrollview = holder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                horScrollview.scrollTo(offestX, 0)
            }
        }, 5)
    }

    private val mTopHolderList: ArrayList<ViewHolder> = ArrayList()
    private val topTabs: ArrayList<String> = ArrayList()

    /**
     * The six titles are in the same order as each row's rightMoveDatas and the footer's
     * bottomTabs. The three lists must stay in step.
     */
    private fun initTopAdapter() {
        topTabs.clear()
        topTabs.add("订货指标")
        topTabs.add("订货金额")
        topTabs.add("订金")
        topTabs.add("门店负责人")
        topTabs.add("所属管理区域")
        topTabs.add("指标完成比例")
        mTopAdapter = object : CommonAdapter<String>(this, R.layout.layout_item_info_title_scroll, null, topTabs) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                val rightScrollCL = holder!!.getView(R.id.right_scroll_cl) as ConstraintLayout
                val scrollIv = holder.getView(R.id.scroll_iv) as VelveVoImageState
                rightScrollCL.setOnClickListener {
                    // Tapping the cell flips the icon's current check state, so repeated taps
                    // alternate between descending and ascending.
                    updateIvState(scrollIv, position + 1, !scrollIv.isIsCheck)
                }
                if (position == 0 || position == 1 || position == 2) {
                    //订货指标，订货金额，订金
                    holder.setVisible(R.id.scroll_iv, true)
                } else {
                    holder.setInvisible(R.id.scroll_iv, false)
                }
                // A tap handled by the icon itself reports its new state, which is used as the
                // sort direction.
                scrollIv.setListener { isChecked ->
                    updateIvState(scrollIv, position + 1, isChecked)
                }
                holder.setText(R.id.tv_right_scroll, t)
                // Collected so updateIvState can reset every header icon.
                if (!mTopHolderList.contains(holder)) {
                    mTopHolderList.add(holder)
                }
            }
        }
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<VelveVoRecyclerView>(R.id.recycler_title).recyclerView.layoutManager = mLayoutManager
        findViewById<VelveVoRecyclerView>(R.id.recycler_title).recyclerView.setHasFixedSize(true)
        findViewById<VelveVoRecyclerView>(R.id.recycler_title).isShowReturnTop = false
        findViewById<VelveVoRecyclerView>(R.id.recycler_title).setAdapter(mTopAdapter)
        // The header is a scroll source: it records offestX and moves every row strip and the
        // footer to the same x.
        findViewById<MyHorizontalScrollView>(R.id.horScrollview).setOnCustomScrollChangeListener(object : MyHorizontalScrollView.OnCustomScrollChangeListener {
            override fun onCustomScrollChange(listener: MyHorizontalScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                offestX = scrollX
                for (holder in mViewHolderList) {
                    val horScrollview = holder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                    horScrollview.scrollTo(scrollX, 0)
                }
                findViewById<MyHorizontalScrollView>(R.id.horScrollviewBottom).scrollTo(scrollX, 0)
            }
        })
    }

    private val mBottomHolderList: ArrayList<ViewHolder> = ArrayList()
    private lateinit var mBottomAdapter: CommonAdapter<String>
    private val bottomTabs: ArrayList<String> = ArrayList()

    /**
     * Six blank cells give the footer the same width as the header before any totals exist.
     * loadStoreOrderData replaces them.
     */
    private fun initBottomAdapter() {
        bottomTabs.clear()
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        mBottomAdapter = object : CommonAdapter<String>(this, R.layout.layout_item_pre_all_order_analyse_info_scroll, null, bottomTabs) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                holder!!.setVisible(R.id.tv_right_scroll, false)
                holder.setVisible(R.id.tv_right_scroll1, true)
                holder.setText(R.id.tv_right_scroll1, t)
                holder.setTextColorRes(R.id.tv_right_scroll1, R.color.tv_text_3)
                // mBottomHolderList only ever grows here; nothing in this class reads it.
                if (!mBottomHolderList.contains(holder)) {
                    mBottomHolderList.add(holder)
                }
            }
        }
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).recyclerView.layoutManager = mLayoutManager
        findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).recyclerView.setHasFixedSize(true)
        findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).isShowReturnTop = false
        findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).setAdapter(mBottomAdapter)
        // Mirror of the header listener: scrolling the footer updates offestX, the rows and the
        // header.
        findViewById<MyHorizontalScrollView>(R.id.horScrollviewBottom).setOnCustomScrollChangeListener(object : MyHorizontalScrollView.OnCustomScrollChangeListener {
            override fun onCustomScrollChange(listener: MyHorizontalScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                offestX = scrollX
                for (holder in mViewHolderList) {
                    val horScrollview = holder.getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                    horScrollview.scrollTo(scrollX, 0)
                }
                findViewById<MyHorizontalScrollView>(R.id.horScrollview).scrollTo(scrollX, 0)
            }
        })
    }

    /**
     * Backing list shared by the row adapter and the sorting code. Both clear and refill it in
     * place, so the adapter keeps the same list instance.
     */
    private val mDataList: ArrayList<PreOrderDataBean> = ArrayList()

    /**
     * Fetches the summary for orderStatus and reserveId. isShowDialog is true for the first load
     * and false for refresh and load-more.
     */
    fun loadStoreOrderData(isShowDialog: Boolean = true) {
        preOrderPresenter.preAllStoreOrderAnalyseList("https://erp.example/api/reserve/analysis/socart/summary/", orderStatus, reserveId, isShowDialog) {
            mDataList.clear()
            var orderGoalTotal = BigDecimal("0")
            var orderTotal = BigDecimal("0")
            var orderDepositTotal = BigDecimal("0")
            // Each bean gets its own six-value rightMoveDatas for the row strip and is added to
            // the totals.
            it.forEach {
                //右侧滑动列数据
                val rightMoveDatas = ArrayList<String>()
                rightMoveDatas.add(it.targetAmount)
                rightMoveDatas.add(it.orderAmount)
                rightMoveDatas.add(it.deposit)
                rightMoveDatas.add(it.soLeaderName)
                rightMoveDatas.add(it.parentName)
                rightMoveDatas.add(it.targetAmountRate)
                it.rightMoveDatas = rightMoveDatas
                mDataList.add(it)

                // Empty or "-" adds zero. For example, targets "100", "-" and "250.5" sum to
                // 350.5, shown in the footer as "350.50". Non-numeric text would make BigDecimal
                // throw.
                val targetAmount = if (it.targetAmount.isNullOrEmpty() || it.targetAmount == "-") "0.00" else it.targetAmount
                orderGoalTotal = orderGoalTotal.add(BigDecimal(targetAmount))

                val orderAmount = if (it.orderAmount.isNullOrEmpty() || it.orderAmount == "-") "0.00" else it.orderAmount
                orderTotal = orderTotal.add(BigDecimal(orderAmount))

                val deposit = if (it.deposit.isNullOrEmpty() || it.deposit == "-") "0.00" else it.deposit
                orderDepositTotal = orderDepositTotal.add(BigDecimal(deposit))
            }
            // The footer keeps six cells: three formatted totals under the money columns and
            // blanks under the text columns.
            bottomTabs.clear()
            bottomTabs.add(format.format(orderGoalTotal).toString())
            bottomTabs.add(format.format(orderTotal).toString())
            bottomTabs.add(format.format(orderDepositTotal).toString())
            bottomTabs.add("")
            bottomTabs.add("")
            bottomTabs.add("")
            findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).notifyDataSetChanged()
            // The totals bar is shown only when at least one row came back.
            if (mDataList.size > 0) {
                findViewById<LinearLayout>(R.id.data_bottom).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.data_bottom).visibility = View.GONE
            }
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        }
    }



}
