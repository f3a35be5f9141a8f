/*
 * Shows a per-store pre-order analysis table: a fixed left column of store code and name, and
 * seven columns that scroll sideways between a header row and a totals row. onCreate wires the
 * reserve picker and the filter button, then loadData fetches the reserve list. Choosing a reserve
 * calls loadStoreOrderData, which fills mDataList, gives each bean its seven cell strings and sums
 * the first three money columns into bottomTabs; the choice is automatic when there is one reserve
 * and made in the popup when there are several. The horizontal position is shared through offestX:
 * the header and totals scroll views write it and push it to every row holder recorded in
 * mViewHolderList, and rows forward their touches back to those two views. Tapping one of the
 * first three header cells sorts mDataList by that column through updateIvState and
 * sortAndUpdateData.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow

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
import kotlinx.android.synthetic.main.activity_pre_all_store_order_analyse.*

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Collections

class PreAllStoreOrderAnalyseActivity : BaseActivity(), PreOrderView {
    lateinit var reservePopupWindow: VelveVoPopupWindow
    private val preOrderPresenter = PreOrderPresenter()
    private lateinit var mTopAdapter: CommonAdapter<String>
    private val rightMoveDatas = ArrayList<String>()
    /**
     * Every content row holder bound so far, each added once; the scroll handlers walk this list
     * to move all rows to offestX.
     */
    val mViewHolderList = ArrayList<ViewHolder>()
    lateinit var mRightScrollAdapter: CommonAdapter<String>
    /**
     * Shared horizontal offset of the scrolling columns, in pixels. The header and totals scroll
     * listeners write it, and it is read whenever a row must be realigned.
     */
    var offestX = 0
    /**
     * Formats money with grouping and two decimals, e.g. 1234.5 becomes 1,234.50 and 0 becomes
     * 0.00.
     */
    var format = DecimalFormat("######,##0.00")
    /**
     * Header cell holders, kept so that updateIvState can reset every sort icon before marking the
     * tapped one.
     */
    val mTopHolderList = ArrayList<ViewHolder>()
    private val topTabs = ArrayList<String>()
    private lateinit var mContentAdapter: CommonAdapter<PreOrderDataBean>
    private val mDataList = ArrayList<PreOrderDataBean>()
    private lateinit var mBottomAdapter: CommonAdapter<String>
    private val mBottomHolderList = ArrayList<ViewHolder>()
    private val bottomTabs = ArrayList<String>()
    /**
     * Status filter returned by the filter page. It is sent with each store list request and
     * handed back to the filter page, and it is empty until a result arrives.
     */
    var orderStatus = ""
    /**
     * Id of the selected reserve; the popup triggers a reload only when a different id is picked.
     */
    var reserveId = ""
    private var popupWindow: VelveVoPopupWindow? = null
    private var soId: String? = null
    private var soName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_all_store_order_analyse)
        toolbarStyle(18, "门店订货分析", isShadow = true)
        initListeners()
        initData()
    }

    private fun initData() {
        preOrderPresenter.attachView(this)
        loadData()
    }

    private fun initListeners() {
        // Toggles the reserve popup; reservePopupWindow is assigned only after loadData receives a
        // non-empty reserve list.
        pre_order_list_kind_rl.setOnClickListener {
            reservePopupWindow.apply {
                if (reservePopupWindow.popupWindow.isShowing) {
                    reservePopupWindow.popupWindow.dismiss()
                } else {
                    showReservePopupWindow()
                }
            }
        }
        // Opens the filter page with the current status; its result comes back in
        // onActivityResult, which stores the new status and reloads the list.
        toolbar_right_filter.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("from", "")
            bundle.putString("status", orderStatus)
            jumpNewPageForResult(
                this,
                PreAllDaraFilterActivity::class.java,
                bundle
            )
        }
    }

    /**
     * Builds the header, totals and content adapters; the header and totals scroll listeners set
     * here reposition the rows that initContentAdapter records as they bind.
     */
    override fun doTimeTask() {
        initTopAdapter()
        initBottomAdapter()
        initContentAdapter()
    }

    private fun loadData() {
        // Fetches the reserves; an empty result leaves the selector bar and popup untouched, so no
        // store data is requested.
        preOrderPresenter.preAllOrdActivity("https://erp.example/api/reserve/analysis/reserve/list") {
            if (it.isNotEmpty()) {
                if (pre_screen_rl.visibility == View.GONE) {
                    pre_screen_rl.visibility = View.VISIBLE
                }
                // The dismiss listener hides the dim background and turns the arrow back down;
                // picking an entry reloads only when its id differs from reserveId.
                reservePopupWindow = initReservePopupWindow(this, object : PopupWindowClick {
                    override fun click(id: Pair<String, String>, name: String, any: Any?) {
                        if (reserveId != id.first) {
                            reserveId = id.first
                            val reserverName = id.second
                            pre_order_list_kind.text = reserverName
                            loadStoreOrderData()
                        }
                    }
                }, PopupWindow.OnDismissListener {
                    content_bg.visibility = View.GONE
                    pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.drawable.pre_select_down),
                        null
                    )
                }, it)
                // With several reserves the user must choose first, so the popup opens at once;
                // with exactly one, it is selected directly and its store data loaded.
                if (it.size > 1) {
                    showReservePopupWindow()
                } else if (it.size == 1) {
                    reserveId = it[0].id!!
                    val reserverName = it[0].name
                    pre_order_list_kind.text = reserverName
                    loadStoreOrderData()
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
     * Drops the popup below the selector bar, points the arrow up and shows the dim background,
     * which the dismiss listener hides again.
     */
    fun showReservePopupWindow() {
        reservePopupWindow.showAsDropDown(pre_screen_rl, 0, 0)
        pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            resources.getDrawable(R.drawable.pre_select_up),
            null
        )
        content_bg.visibility = View.VISIBLE
    }

    private fun initContentAdapter() {
        rightMoveDatas.clear()
        (0..7).forEach {
            rightMoveDatas.add("0.00")
        }
        mContentAdapter = object : CommonAdapter<PreOrderDataBean>(
            this,
            R.layout.layout_item_pre_all_store_order_analyse_content,
            null,
            mDataList
        ) {
            override fun convert(holder: ViewHolder, t: PreOrderDataBean, position: Int) {
                holder.setBackgroundRes(
                    R.id.relativeLayout,
                    if (position % 2 == 0) R.color.white else R.color.color_f5f5f5
                )
                holder.setText(R.id.tv_left_title, "${t.code}\n${t.name}")
                val horScrollview = holder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                // Recorded once, so that later scrolls of the header, the totals or the list can
                // reposition this row.
                if (!mViewHolderList.contains(holder)) {
                    mViewHolderList.add(holder)
                }
                // Touches on a row are forwarded to the header and totals scroll views. Their
                // scroll listeners then set offestX and move every recorded row, so all columns
                // stay aligned.
                horScrollview.setEventListener {
                    findViewById<MyHorizontalScrollView>(R.id.horScrollview).onTouchEvent(it)
                    findViewById<MyHorizontalScrollView>(R.id.horScrollviewBottom).onTouchEvent(it)
                }
                horScrollview.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {

                    override fun onGlobalLayout() {
                        // The flag is stored on the bean, so the saved offset is applied on the
                        // first layout only and later layouts leave the row where the user put it.
                        // Each bind adds a listener, which removes itself after one call.
                        if (!t.isLayoutFinish) {
                            horScrollview.scrollTo(offestX, 0)
                            t.isLayoutFinish = true
                        }
                        horScrollview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
                // Each bind builds a new inner adapter over this bean's seven cell strings.
                val rvItemRight = holder.getView<VelveVoRecyclerView>(R.id.rv_item_right)
                mRightScrollAdapter = object : CommonAdapter<String>(
                    this@PreAllStoreOrderAnalyseActivity, R.layout.layout_item_pre_all_order_analyse_info_scroll, null,
                    t.rightMoveDatas
                ) {
                    override fun convert(holder: ViewHolder, item: String?, position: Int) {
                        holder.setText(R.id.tv_right_scroll, item)
                        holder.setText(R.id.tv_right_scroll1, item)
                        // Columns 0 to 2 hold money: '-' is kept as is, empty becomes 0.00, and
                        // other text is parsed and formatted, e.g. '2500' shows as 2,500.00.
                        if (position == 0 || position == 1 || position == 2) {
                            val itemName =
                                if (!item.isNullOrEmpty() && item == "-")
                                    item
                                else
                                    format.format(
                                        BigDecimal(if (item.isNullOrEmpty()) "0.00" else item)
                                    )
                            holder.setText(
                                R.id.tv_right_scroll1, itemName
                            )
                        } else {
                            holder.setText(R.id.tv_right_scroll1, item)
                        }
                        // Columns 3 to 6 hold text and show the raw value in the other view;
                        // column 6 gets a percent sign unless it is empty or '-', e.g. '85'
                        // becomes 85%.
                        if (position == 6 || position == 5 || position == 4 || position == 3) {
                            holder.setVisible(R.id.tv_right_scroll, true)
                            holder.setVisible(R.id.tv_right_scroll1, false)

                            if (position == 6) {
                                if (!item.isNullOrEmpty() && item != "-") {
                                    holder.setText(R.id.tv_right_scroll, "$item%")
                                }
                            }
                        } else {
                            holder.setVisible(R.id.tv_right_scroll, false)
                            holder.setVisible(R.id.tv_right_scroll1, true)
                        }
                    }
                }

                val itemManager = LinearLayoutManager(this@PreAllStoreOrderAnalyseActivity)
                itemManager.orientation = LinearLayoutManager.HORIZONTAL
                rvItemRight.recyclerView.layoutManager = itemManager
                rvItemRight.recyclerView.setHasFixedSize(true)
                rvItemRight.adapter = mRightScrollAdapter
            }
        }
        // Both the load-more callback and pull-to-refresh rerun the full store query without the
        // progress dialog, replacing the contents of mDataList.
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.setAdapter(mContentAdapter) {
            loadStoreOrderData(false)
        }
        recycler.isEnabled = true
        recycler.setOnRefreshListener {
            loadStoreOrderData(false)
        }
        // Vertical scrolling rebinds recycled rows, so every recorded row is snapped back to
        // offestX on each scroll step.
        recycler.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                for (mViewHolder in mViewHolderList) {
                    val horScrollview =
                        mViewHolder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                    horScrollview.scrollTo(offestX, 0)
                }
            }
        })
    }

    //按第 position 列（1-3）排序，isChecked 为 true 时降序
    fun updateIvState(imageState: VelveVoImageState, position: Int, isChecked: Boolean) {
        // Clears the check and shows the neutral icon on every header cell, so only the tapped
        // column ends up marked. Positions 4 to 7 reach no sort branch and only reset the icons.
        for (mViewHolder in mTopHolderList) {
            val scroll_iv = mViewHolder.getView<VelveVoImageState>(R.id.scroll_iv)
            scroll_iv.setNoCheckedDrawable(R.mipmap.data_up_down_default)
            scroll_iv.setCheck(false)
        }
        imageState.setNoCheckedDrawable(R.mipmap.data_up)
        imageState.setCheck(isChecked)

        // Each bean is paired with the numeric value of the chosen column; empty or '-' counts as
        // 0.0, so such stores sort as zero.
        val mapList = ArrayList<Pair<Double, PreOrderDataBean>>()
        when (position) {
            1 -> {//订货指标
                for (bean in mDataList) {
                    try {
                        val timeMapBean = Pair(
                            if (!bean.targetAmount.isNullOrEmpty() && bean.targetAmount != "-")
                                bean.targetAmount.toDouble()
                            else 0.0, bean
                        )
                        mapList.add(timeMapBean)
                    } catch (e: Exception) {
                    }
                }
                sortAndUpdateData(isChecked, mapList)
            }
            2 -> {//订货金额
                for (bean in mDataList) {
                    try {
                        val timeMapBean = Pair(
                            if (!bean.orderAmount.isNullOrEmpty() && bean.orderAmount != "-")
                                bean.orderAmount.toDouble()
                            else 0.0, bean
                        )
                        mapList.add(timeMapBean)
                    } catch (e: Exception) {
                    }
                }
                sortAndUpdateData(isChecked, mapList)
            }
            3 -> {//订金
                for (bean in mDataList) {
                    try {
                        val timeMapBean = Pair(
                            if (!bean.deposit.isNullOrEmpty() && bean.deposit != "-")
                                bean.deposit.toDouble()
                            else 0.0, bean
                        )
                        mapList.add(timeMapBean)
                    } catch (e: Exception) {
                    }
                }
                sortAndUpdateData(isChecked, mapList)
            }
        }
    }

    private fun sortAndUpdateData(
        isChecked: Boolean,
        mapList: ArrayList<Pair<Double, PreOrderDataBean>>
    ) {
        // Collections.sort is stable, so stores with equal values keep their previous relative
        // order. Example: values 5, 0 and 12 give 12, 5, 0 when isChecked is true and 0, 5, 12
        // otherwise.
        Collections.sort(mapList, Comparator { pair1, pair2 ->
            when {
                isChecked -> {//true 是降序 false是升序
                    pair2.first.compareTo(pair1.first)
                }
                else -> {
                    pair1.first.compareTo(pair2.first)
                }
            }
        })
        // mDataList is the content adapter's backing list, so it is refilled in place rather than
        // replaced.
        mDataList.clear()
        for (pair in mapList) {
            mDataList.add(pair.second)
        }
        // Jumps to the top so the sorted list is seen from its first store.
        recycler.recyclerView.scrollToPosition(0)
        recycler.notifyDataSetChanged()
        // Posted on the current thread's looper, so the row rebind queued by notifyDataSetChanged
        // gets a chance to run first; afterwards every recorded row is realigned to offestX.
        Handler().postDelayed({
            for (mViewHolder in mViewHolderList) {
                val horScrollview =
                    mViewHolder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                horScrollview.scrollTo(offestX, 0)
            }
        }, 5)
    }

    private fun initTopAdapter() {
        topTabs.clear()
        // Seven headers in the same order as each bean's rightMoveDatas and as bottomTabs; only
        // the first three sort.
        topTabs.add("订货指标")
        topTabs.add("订货金额")
        topTabs.add("订金")
        topTabs.add("订单状态")
        topTabs.add("门店负责人")
        topTabs.add("所属管理区域")
        topTabs.add("指标完成比例")

        mTopAdapter = object : CommonAdapter<String>(
            this,
            R.layout.layout_item_info_title_scroll,
            null,
            topTabs
        ) {
            override fun convert(holder: ViewHolder, t: String?, position: Int) {
                val right_scroll_cl = holder.getView<ConstraintLayout>(R.id.right_scroll_cl)
                val scroll_iv = holder.getView<VelveVoImageState>(R.id.scroll_iv)
                // Tapping the cell flips the sort direction by passing the opposite of the icon's
                // current check state, while the icon's own listener passes its new state
                // directly.
                right_scroll_cl.setOnClickListener {
                    val imageState = scroll_iv
                    updateIvState(imageState, position + 1, !imageState.isIsCheck)
                }
                // Sort icons apply only to the three money columns.
                if (position == 0 || position == 1 || position == 2) {
                    holder.setVisible(R.id.scroll_iv, true)
                } else {
                    holder.setInvisible(R.id.scroll_iv, false)
                }
                scroll_iv.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                    override fun onCheckedChanged(isChecked: Boolean) {
                        updateIvState(scroll_iv, position + 1, isChecked)
                    }
                })
                holder.setText(R.id.tv_right_scroll, t)
                if (!mTopHolderList.contains(holder)) {
                    mTopHolderList.add(holder)
                }
            }
        }
        val itemManager = LinearLayoutManager(this)
        itemManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler_title.recyclerView.layoutManager = itemManager
        recycler_title.recyclerView.setHasFixedSize(true)
        recycler_title.isShowReturnTop = false
        recycler_title.adapter = mTopAdapter
        // Scrolling the header stores the offset and pushes it to every recorded row and to the
        // totals row.
        horScrollview.setOnCustomScrollChangeListener(object :
            MyHorizontalScrollView.OnCustomScrollChangeListener {
            override fun onCustomScrollChange(
                listener: MyHorizontalScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                offestX = scrollX
                for (mViewHolder in mViewHolderList) {
                    val horScrollview =
                        mViewHolder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                    horScrollview.scrollTo(offestX, 0)
                }
                horScrollviewBottom.scrollTo(offestX, 0)
            }
        })
    }

    private fun initBottomAdapter() {
        bottomTabs.clear()

        // Seven blank cells, so the totals row has one cell per column before any data arrives.
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")

        mBottomAdapter = object : CommonAdapter<String>(
            this,
            R.layout.layout_item_pre_all_order_analyse_info_scroll,
            null,
            bottomTabs
        ) {
            // Totals always use the plain text view, never the formatted one.
            override fun convert(holder: ViewHolder, t: String?, position: Int) {
                holder.setVisible(R.id.tv_right_scroll, false)
                holder.setVisible(R.id.tv_right_scroll1, true)
                holder.setText(R.id.tv_right_scroll1, t)
                if (!mBottomHolderList.contains(holder)) {
                    mBottomHolderList.add(holder)
                }
            }
        }
        val itemManager = LinearLayoutManager(this)
        itemManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler_bottom.recyclerView.layoutManager = itemManager
        recycler_bottom.recyclerView.setHasFixedSize(true)
        recycler_bottom.isShowReturnTop = false
        recycler_bottom.adapter = mBottomAdapter
        // Mirrors the header listener: scrolling the totals row moves every recorded row and the
        // header.
        horScrollviewBottom.setOnCustomScrollChangeListener(object :
            MyHorizontalScrollView.OnCustomScrollChangeListener {
            override fun onCustomScrollChange(
                listener: MyHorizontalScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                offestX = scrollX
                for (mViewHolder in mViewHolderList) {
                    val horScrollview =
                        mViewHolder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                    horScrollview.scrollTo(offestX, 0)
                }
                horScrollview.scrollTo(offestX, 0)
            }
        })
    }

    /**
     * Rebuilds the table for the current reserveId and orderStatus; isShowDialog is passed through
     * to the presenter.
     */
    fun loadStoreOrderData(isShowDialog: Boolean = true) {
        preOrderPresenter.preAllStoreOrderAnalyseList(
            "https://erp.example/api/reserve/analysis/so/summary/",
            orderStatus,
            reserveId,
            isShowDialog
        ) {
            // Cleared before filling, so each response replaces the previous rows rather than
            // appending to them.
            mDataList.clear()
            var targetAmount = BigDecimal("0")
            var orderAmount = BigDecimal("0")
            var deposit = BigDecimal("0")
            for (data in it) {
                // The order of cells here fixes the column order: target, order amount, deposit,
                // status name, leader, area, rate.
                val rightMoveDatas = ArrayList<String>()
                rightMoveDatas.add(data.targetAmount)
                rightMoveDatas.add(data.orderAmount)
                rightMoveDatas.add(data.deposit)
                rightMoveDatas.add(data.orderStatusName)
                //soLeaderName 门店负责人参数
                rightMoveDatas.add(data.soLeaderName)
                //parentName 所属管理区域参数
                rightMoveDatas.add(data.parentName)
                rightMoveDatas.add(data.targetAmountRate)
                data.rightMoveDatas = rightMoveDatas
                mDataList.add(data)
                // Totals are summed in BigDecimal, and an empty value or '-' adds 0.00. Example:
                // target amounts '100', '-' and '25.5' sum to 125.5, shown as 125.50.
                targetAmount = targetAmount.add(
                    BigDecimal(
                        if (data.targetAmount.isNullOrEmpty() || data.targetAmount == "-")
                            "0.00"
                        else data.targetAmount
                    )
                )
                orderAmount = orderAmount.add(
                    BigDecimal(
                        if (data.orderAmount.isNullOrEmpty() || data.orderAmount == "-")
                            "0.00"
                        else data.orderAmount
                    )
                )
                deposit = deposit.add(
                    BigDecimal(
                        if (data.deposit.isNullOrEmpty() || data.deposit == "-")
                            "0.00"
                        else data.deposit
                    )
                )
            }
            recycler.notifyDataSetChanged()
            // The totals fill the first three columns; the remaining four stay blank, keeping
            // seven cells to match the header.
            bottomTabs.clear()
            bottomTabs.add(format.format(targetAmount).toString())
            bottomTabs.add(format.format(orderAmount).toString())
            bottomTabs.add(format.format(deposit).toString())
            bottomTabs.add("")
            bottomTabs.add("")
            bottomTabs.add("")
            bottomTabs.add("")
            // The totals row is hidden when the response contains no stores.
            if (mDataList.size > 0) {
                data_bottom.visibility = View.VISIBLE
            } else {
                data_bottom.visibility = View.GONE
            }
            recycler_bottom.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is handled here; a result without an Intent keeps the current filter
        // and skips the reload.
        data ?: return
        orderStatus = data.getStringExtra("status")!!
        loadStoreOrderData()
    }
}
