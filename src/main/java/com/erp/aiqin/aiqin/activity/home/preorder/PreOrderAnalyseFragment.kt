/*
 * Shows a pre-order summary as a frozen-left-column table: a header row of four metric titles, one
 * row per item whose metric cells scroll sideways, and a footer of totals. The Type argument picks
 * the summary type sent to the server; for type "0" a popup lets the user choose the category
 * level, and each choice reloads the data. Header, footer and every row scroll horizontally in
 * step through the shared offset offestX, which the header and footer scroll listeners write and
 * each bound row reads. Tapping a header cell sorts mDataList by that column, flipping direction
 * on each tap, and redraws the table. Each load refills mDataList from the presenter's callback
 * and recomputes the footer's quantity and amount totals.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.PopupWindow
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
import com.velvevo.business.erp.MetaAnalyseBean
import com.velvevo.business.erp.PreOrderDataBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.pub.VelveVoFragment
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.initPreSortPopupWindow
import com.erp.aiqin.aiqin.view.MyHorizontalScrollView
import com.erp.aiqin.aiqin.view.MyHorizontalScrollView.OnCustomScrollChangeListener

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Collections

/**
 * Table screen for one summary type; receives its data through the callback passed to
 * PreOrderPresenter.preAllOrderAnalyseList, which onAttach registers this view with.
 */
class PreOrderAnalyseFragment : VelveVoFragment(), PreOrderView {
    /**
     * Set only for type "0", where it holds the four category levels; when null, no sort popup is
     * built.
     */
    private var linkedHashMap: LinkedHashMap<String, String>? = null
    private lateinit var mContentAdapter: CommonAdapter<PreOrderDataBean>
    private lateinit var mRightScrollAdapter: CommonAdapter<String>
    /**
     * Current horizontal offset shared by header, footer and all rows; any scroll listener that
     * moves one of them copies its x here so rows bound later can catch up.
     */
    var offestX = 0
    private lateinit var mTopAdapter: CommonAdapter<String>
    private lateinit var mBottomAdapter: CommonAdapter<String>
    private lateinit var popupWindow: VelveVoPopupWindow
    /**
     * Popup entry highlighted at first; 1 matches the "二级" label set for type "0".
     */
    private var selectedPosition: Int = 0
    private val preOrderPresenter = PreOrderPresenter()
    /**
     * This class only reads orderStatus, soId and reserveId, passing them with every summary
     * request.
     */
    var orderStatus = ""
    var soId = ""
    private var reserveName = ""
    var reserveId = ""
    /**
     * Summary type sent to the server; loadData derives it again from type and the sort label on
     * each call.
     */
    private var sumType = "2"
    var type = ""
    private val list = ArrayList<MetaAnalyseBean>()
    var categoryLinkedHashMap: LinkedHashMap<String, String> = LinkedHashMap()
    var otherLinkedHashMap: LinkedHashMap<String, String> = LinkedHashMap()
    private val rightMoveDatas = ArrayList<String>()
    /**
     * Every row holder bound so far, kept once each so the scroll listeners and sortAndUpdateData
     * can move all rows to offestX.
     */
    val mViewHolderList = ArrayList<ViewHolder>()
    /**
     * Two decimals with thousands grouping, e.g. 1234.5 becomes "1,234.50".
     */
    var format = DecimalFormat("######,##0.00")
    /**
     * Header holders, so updateIvState can reset every sort icon before marking the tapped one.
     */
    val mTopHolderList = ArrayList<ViewHolder>()
    private val topTabs = ArrayList<String>()
    /**
     * Rows shown by the content adapter; reordered in place by sorting and refilled in place by
     * loadData, so the adapter's list reference stays valid.
     */
    private val mDataList = ArrayList<PreOrderDataBean>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        preOrderPresenter.attachView(this)
        // The !! makes a missing "Type" argument throw here, before any view exists.
        type = arguments!!.getString("Type")!!
    }

    // Category levels keyed by the summary type sent to the server
    private fun initCategoryLinkList(): LinkedHashMap<String, String> {
        // Clearing first leaves exactly these four entries, in this order, each time loadData
        // rebuilds the map, so a label's index + 1 equals its key.
        categoryLinkedHashMap.clear()
        categoryLinkedHashMap["1"] = "一级"
        categoryLinkedHashMap["2"] = "二级"
        categoryLinkedHashMap["3"] = "三级"
        categoryLinkedHashMap["4"] = "末级"
        return categoryLinkedHashMap
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pre_order_analyse, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only type "0" gets the category filter, defaulting to level 2 so that label, sumType and
        // selectedPosition agree.
        if (type == "0") {
            sumType = "2"
            requireView().findViewById<ConstraintLayout>(R.id.filter_cl).visibility = View.VISIBLE
            linkedHashMap = initCategoryLinkList()
            requireView().findViewById<TextView>(R.id.tv_sort_name).text = "二级"
            selectedPosition = 1
        } else {
            // Map the tab type to the server's summary type
            sumType = when (type) {
                "1" -> "5"
                "2" -> "6"
                "3" -> "7"
                "4" -> "8"
                else -> "9"
            }
            requireView().findViewById<ConstraintLayout>(R.id.filter_cl).visibility = View.GONE
        }
        // Types "1" and "5" label the left column as a name only, matching the rows, which then
        // show the name without the code.
        if (type == "1" || type == "5") {
            requireView().findViewById<TextView>(R.id.tv_left_title).text = "名称"
        }
        // apply runs only when the category map exists, so popupWindow is set only for type "0",
        // the only case where filter_cl is visible and can be clicked.
        linkedHashMap?.apply {
            popupWindow = initPreSortPopupWindow(
                    activity,
                    R.layout.popup_window_recyclerview,
                    toList(),
                    selectedPosition,
                    object : PopupWindowClick {
                        override fun click(item: Pair<String, String>, name: String, any: Any?) {
                            // Choosing the entry already shown does nothing, unless the list has a
                            // single entry, in which case it always reloads.
                            if (requireView().findViewById<TextView>(R.id.tv_sort_name).text != name || size == 1) {
                                requireView().findViewById<TextView>(R.id.tv_sort_name).text = name
                                // loadData then derives sumType from the new label's position;
                                // since keys "1".."4" follow the label order, both give the same
                                // value.
                                sumType = item.first
                                loadData()
                            }
                        }
                    },
                    PopupWindow.OnDismissListener {
                        // Hides the dim background that the filter click shows together with the
                        // popup.
                        requireView().findViewById<View>(R.id.content_bg).visibility = View.GONE
                    }
            )
        }
        initTopAdapter()
        initBottomAdapter()
        initContentAdapter()
        // Opens the level popup below the filter bar and dims the content until the popup is
        // dismissed.
        requireView().findViewById<ConstraintLayout>(R.id.filter_cl).setOnClickListener { v ->
            popupWindow.showAsDropDown(v, 0, 0)
            requireView().findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initContentAdapter() {
        rightMoveDatas.clear()
        for (i in 0..4){
            rightMoveDatas.add("0.00")
        }
        mContentAdapter = object : CommonAdapter<PreOrderDataBean>(
            activity,
            R.layout.layout_item_pre_all_order_analyse_content,
            null,
            mDataList) {
            override fun convert(holder: ViewHolder?, t: PreOrderDataBean?, p: Int) {
                // Alternating row shading: even positions white, odd positions light grey.
                if (p % 2 == 0) {
                    holder!!.setBackgroundRes(com.erp.qiyu.saas.R.id.relativeLayout, R.color.white)
                } else {
                    holder!!.setBackgroundRes(com.erp.qiyu.saas.R.id.relativeLayout, R.color.color_f5f5f5)
                }

                // Other types show the code above the name, joined by a line break.
                if (type != "1" && type != "5") {
                    holder.setText(com.erp.qiyu.saas.R.id.tv_left_title, "${t!!.code}\n${t.name}")
                } else {
                    holder.setText(com.erp.qiyu.saas.R.id.tv_left_title, "${t!!.name}")
                }
                val mHorizontalScrollView = holder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                // A recycled holder is bound many times, so the contains check keeps each holder
                // listed once.
                if (!mViewHolderList.contains(holder)) {
                    mViewHolderList.add(holder)
                }
                // Forward row touches to the header and footer scroll views
                mHorizontalScrollView.setEventListener(object : MyHorizontalScrollView.EventListener {
                    override fun onEvent(event: MotionEvent?) {
                        // Driving the header and footer with the row's touches makes their
                        // listeners update offestX and scroll every other row, so dragging any row
                        // moves the whole table.
                        requireView().findViewById<MyHorizontalScrollView>(R.id.horScrollview).onTouchEvent(event)
                        requireView().findViewById<MyHorizontalScrollView>(R.id.horScrollviewBottom).onTouchEvent(event)
                    }
                })

                // Runs once per layout pass and then unregisters; only a bean's first layout jumps
                // the row to offestX, and the isLayoutFinish flag stops later binds of that bean
                // from repeating it.
                mHorizontalScrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (!t.isLayoutFinish) {
                            mHorizontalScrollView.scrollTo(offestX, 0)
                            t.isLayoutFinish = true
                        }
                        mHorizontalScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })

                val mRecyclerView = holder.getView<VelveVoRecyclerView>(R.id.rv_item_right)
                val mManager = LinearLayoutManager(activity)
                mManager.orientation = LinearLayoutManager.HORIZONTAL
                // A fresh cell adapter is built on every bind, over the four strings loadData
                // stored for this bean in the same order as the header: quantity, amount, quantity
                // rate, amount rate.
                mRightScrollAdapter = object : CommonAdapter<String>(activity, R.layout.layout_item_pre_all_order_analyse_info_scroll, null, t.rightMoveDatas) {
                    @SuppressLint("SetTextI18n")
                    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                        holder!!.setText(R.id.tv_right_scroll, t)
                        holder.setText(R.id.tv_right_scroll1, t)
                        // Only the amount cell gets number formatting: empty becomes "0.00", "-"
                        // is kept as it is, and "1234.5" becomes "1,234.50".
                        if (position == 1){
                            var imountStr = ""
                            imountStr = if (t.isNullOrEmpty()){
                                format.format(BigDecimal("0.00"))
                            }else{
                                if (t != "-"){
                                    format.format(BigDecimal(t))
                                }else{ t }
                            }
                            holder.setText(R.id.tv_right_scroll1, imountStr)
                        }else{
                            holder.setText(R.id.tv_right_scroll1, t)
                        }
                        // Rate cells use the other text view and gain a percent sign only when
                        // missing, e.g. "12.5" shows as "12.5%"; empty or "-" keep the raw text
                        // set above.
                        if (position == 2 || position == 3) {
                            holder.setVisible(R.id.tv_right_scroll, true)
                            holder.setVisible(R.id.tv_right_scroll1, false)
                            if (!t.isNullOrEmpty() && t != "-"){
                                holder.setText(R.id.tv_right_scroll, if (t.endsWith("%")) t else "$t%")
                            }
                        } else {
                            holder.setVisible(R.id.tv_right_scroll, false)
                            holder.setVisible(R.id.tv_right_scroll1, true)
                        }
                    }
                }
                mRecyclerView.recyclerView.layoutManager = mManager
                mRecyclerView.recyclerView.setHasFixedSize(true)
                mRecyclerView.setAdapter(mRightScrollAdapter)
            }
        }

        // Pulling to refresh and the callback passed with setAdapter both reload without the
        // loading dialog.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager =
                LinearLayoutManager(activity)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(mContentAdapter) {
            loadData(false)
        }
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener {

            loadData(false)
        }
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            // Recycled rows can come back holding another item's offset, so every vertical scroll
            // re-applies offestX to all known rows.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                for (holder in mViewHolderList) {
                    val mHorizontalScrollView = holder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                    // Keep every row at the shared horizontal offset
                    mHorizontalScrollView.scrollTo(offestX,0)
                }
            }
        })
    }

    /**
     * Header titles in the same column order as each row's cells, so header position + 1 is the
     * sort column number used by updateIvState.
     */
    private fun initTopAdapter() {
        topTabs.clear()
        topTabs.add("订货数量")
        topTabs.add("订货金额")
        topTabs.add("数量占比")
        topTabs.add("金额占比")

        mTopAdapter = object : CommonAdapter<String>(activity,
            R.layout.layout_item_info_title_scroll,
            null,
            topTabs){
            override fun convert(holder: ViewHolder?, t: String?, pos: Int) {
                val mRightScrollCL = holder!!.getView<ConstraintLayout>(R.id.right_scroll_cl)
                val mScrollIV = holder.getView<VelveVoImageState>(R.id.scroll_iv)
                // Tapping the cell toggles the icon's current state; tapping the icon passes the
                // state it reports, and both sort by this column.
                mRightScrollCL.setOnClickListener {
                    updateIvState(mScrollIV, pos + 1, !mScrollIV.isIsCheck)
                }
                mScrollIV.setListener {
                    updateIvState(mScrollIV, pos + 1, it)
                }
                holder.setText(R.id.tv_right_scroll, t)
                if (!mTopHolderList.contains(holder)) {
                    mTopHolderList.add(holder)
                }
            }

        }

        val mManager = LinearLayoutManager(activity)
        mManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler_title).recyclerView.layoutManager =
                mManager
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler_title).recyclerView.setHasFixedSize(true)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler_title).isShowReturnTop = false
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler_title).setAdapter(mTopAdapter)
        // Dragging the header stores the offset and moves every row and the footer with it; the
        // footer's own listener then receives the same x, so the offset does not change.
        requireView().findViewById<MyHorizontalScrollView>(R.id.horScrollview).setOnCustomScrollChangeListener(object : OnCustomScrollChangeListener{
            override fun onCustomScrollChange(
                listener: MyHorizontalScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                offestX = scrollX
                for (holder in mViewHolderList) {
                    val mHorizontalScrollView = holder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                    mHorizontalScrollView.scrollTo(scrollX,0)
                }
                requireView().findViewById<MyHorizontalScrollView>(R.id.horScrollviewBottom).scrollTo(scrollX,0)
            }
        })
    }

    /**
     * Sorts mDataList by the 1-based column position, descending when isCheckShow is true and
     * ascending when false; empty or "-" values count as 0.0. Every header icon is first reset to
     * the neutral drawable, so only the tapped column shows a direction.
     */
    fun updateIvState(imageState: VelveVoImageState?, position: Int, isCheckShow: Boolean) {
        mTopHolderList.forEach {
            val mScrollIV = it.getView<VelveVoImageState>(R.id.scroll_iv)
            mScrollIV.setNoCheckedDrawable(R.mipmap.data_up_down_default)
            mScrollIV.setCheck(false)
        }
        // The tapped icon swaps its unchecked drawable, so both of its states show a direction
        // instead of the neutral image.
        imageState!!.setNoCheckedDrawable(R.mipmap.data_up)
        imageState.setCheck(isCheckShow)
        when {
            position == 1 -> {
                val list = ArrayList<Pair<Double, PreOrderDataBean>>()
                mDataList.forEach {
                    try {
                        // Columns 1 and 2 parse the raw quantity or amount strings, e.g. "15"
                        // sorts as 15.0 and "-" as 0.0.
                        val orderN = if (it.orderQty.isNullOrEmpty() || it.orderQty == "-") 0.00 else it.orderQty.toDouble()
                        list.add(Pair(orderN, it))
                    } catch (e: Exception) { }
                }
                sortAndUpdateData(isCheckShow, list)
            }
            position == 2 -> {
                val list = ArrayList<Pair<Double, PreOrderDataBean>>()

                mDataList.forEach {
                    try {
                        val orderN = if (it.orderAmount.isNullOrEmpty() || it.orderAmount == "-") 0.00 else it.orderAmount.toDouble()
                        list.add(Pair(orderN, it))
                    } catch (e: Exception) { }
                }
                sortAndUpdateData(isCheckShow, list)
            }
            position == 3 -> {
                val list = ArrayList<Pair<Double, PreOrderDataBean>>()
                mDataList.forEach {
                    // Rates may arrive as "12.5%", so the sign is stripped and written back to the
                    // bean before parsing; the cell still shows its percent sign because it reads
                    // the strings saved at load time and adds % when absent.
                    it.qtyRate = if (it.qtyRate.isNullOrEmpty() || !it.qtyRate.contains("%")) it.qtyRate else it.qtyRate.replace("%", "")
                    try {
                        val quantityRate = if (it.qtyRate.isNullOrEmpty() || it.qtyRate == "-") 0.00 else it.qtyRate.toDouble()
                        list.add(Pair(quantityRate, it))
                    } catch (e: Exception) { }
                }
                sortAndUpdateData(isCheckShow, list)
            }
            position == 4 -> {
                val list = ArrayList<Pair<Double, PreOrderDataBean>>()
                mDataList.forEach {
                    it.amountRate = if (it.amountRate.isNullOrEmpty() || !it.amountRate.contains("%")) it.amountRate else it.amountRate.replace("%", "")
                    try {
                        val amountRate = if (it.amountRate.isNullOrEmpty() || it.amountRate == "-") 0.00 else it.amountRate.toDouble()
                        list.add(Pair(amountRate, it))
                    } catch (e: Exception) { }
                }
                sortAndUpdateData(isCheckShow, list)
            }
        }
    }

    /**
     * Orders the pairs by their number and rebuilds mDataList from them, so the table shows
     * exactly the rows in mapList.
     */
    private fun sortAndUpdateData(
        isCheckShow: Boolean,
        mapList: MutableList<Pair<Double, PreOrderDataBean>>
    ) {
        // Collections.sort is stable, so equal values keep their current relative order; e.g. 3,
        // 10, 7 become 10, 7, 3 when checked and 3, 7, 10 when not.
        Collections.sort<Pair<Double, PreOrderDataBean>>(mapList,
            object : Comparator<Pair<Double, PreOrderDataBean>> {
                override fun compare(o1: Pair<Double, PreOrderDataBean>, o2: Pair<Double, PreOrderDataBean>): Int {
                    return if (isCheckShow) {
                        o2.first.compareTo(o1.first)
                    } else {
                        o1.first.compareTo(o2.first)
                    }
                }
            })
        // Clearing and refilling the same list keeps the content adapter's reference valid.
        mDataList.clear()
        mapList.forEach {
            mDataList.add(it.second)
        }
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.scrollToPosition(0)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        // Posted after a 5 ms delay so rows rebound by notifyDataSetChanged exist before they are
        // moved to the shared offset.
        Handler().postDelayed({
            for (holder in mViewHolderList) {
                val mHorizontalScrollView = holder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                mHorizontalScrollView.scrollTo(offestX, 0)
            }
        }, 5)
    }

    @SuppressLint("SetTextI18n")
    private fun initBottomAdapter() {
        // Four empty cells until the first load fills the totals, so the footer lines up with the
        // header from the start.
        bottomTabs.clear()
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        // Footer cells always use the plain text view in a fixed colour, including for the rate
        // columns.
        mBottomAdapter = object : CommonAdapter<String>(activity, R.layout.layout_item_pre_all_order_analyse_info_scroll, null, bottomTabs){
            override fun convert(holder: ViewHolder?, t: String?, p: Int) {
                holder!!.setVisible(R.id.tv_right_scroll, false)
                holder.setVisible(R.id.tv_right_scroll1, true)
                holder.setText(R.id.tv_right_scroll1, t)
                holder.setTextColorRes(R.id.tv_right_scroll1, R.color.tv_text_3)
                if (!mBottomHolderList.contains(holder)) {
                    mBottomHolderList.add(holder)
                }
            }
        }
        val mManager = LinearLayoutManager(activity)
        mManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).recyclerView.layoutManager =
                mManager
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).recyclerView.setHasFixedSize(true)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).isShowReturnTop = false
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).setAdapter(mBottomAdapter)
        requireView().findViewById<MyHorizontalScrollView>(R.id.horScrollviewBottom).setOnCustomScrollChangeListener(object : OnCustomScrollChangeListener{
            override fun onCustomScrollChange(
                listener: MyHorizontalScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Mirror of the header listener: a footer drag moves every row and the header to
                // the same offset.
                offestX = scrollX
                for (holder in mViewHolderList) {
                    val mHorizontalScrollView = holder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                    mHorizontalScrollView.scrollTo(scrollX,0)
                }
                requireView().findViewById<MyHorizontalScrollView>(R.id.horScrollview).scrollTo(scrollX,0)
            }

        })
    }

    private val mBottomHolderList = ArrayList<ViewHolder>()
    /**
     * Footer cell values: quantity total, amount total, then two blanks for the rate columns.
     */
    private val bottomTabs = ArrayList<String>()
    @SuppressLint("SetTextI18n")
    fun loadData(isShowDialog: Boolean = true) {
        // Types "1" to "4" map to summary types "5" to "8"; any other type, "0" included, starts
        // from "9".
        sumType = when (type) {
            "1" -> "5"
            "2" -> "6"
            "3" -> "7"
            "4" -> "8"
            else -> "9"
        }
        if (type == "0"){
            // The category level follows the selected sort name (1-based)
            val linkedHashMap = initCategoryLinkList()
            for (itemValue in linkedHashMap.values.toTypedArray()) {
                if (requireView().findViewById<TextView>(R.id.tv_sort_name) != null) {
                    if (requireView().findViewById<TextView>(R.id.tv_sort_name).text.toString() == itemValue) {
                        // For type "0" the level is the label's 1-based index, e.g. "末级" at index
                        // 3 gives "4"; a label matching no entry leaves "9".
                        sumType = (linkedHashMap.values.toTypedArray().indexOf(itemValue) + 1).toString()
                    }
                }else{
                    sumType = "2"
                }
            }
        }
        // The lambda runs with the returned beans and rebuilds all table state from them.
        preOrderPresenter.preAllOrderAnalyseList(
            "https://erp.example/api/reserve/analysis/reserveorder/summary",
            orderStatus,
            reserveId,
            soId,
            sumType,
            isShowDialog){
            mDataList.clear()
            var totalOrderQty = BigDecimal("0")
            var totalOrderAmount = BigDecimal("0")
            // Each bean gets its cell strings in header column order, which the row adapter and
            // its position checks depend on.
            it.forEach { i ->
                val rightMoveDatas = ArrayList<String>()
                rightMoveDatas.add(i.orderQty)
                rightMoveDatas.add(i.orderAmount)
                rightMoveDatas.add(i.qtyRate)
                rightMoveDatas.add(i.amountRate)
                i.rightMoveDatas = rightMoveDatas
                mDataList.add(i)
                // Totals use BigDecimal to avoid rounding drift, counting empty or "-" as zero;
                // e.g. "2", "-" and "3.5" sum to 5.5, shown as "5.50".
                val orderQty = if (i.orderQty.isNullOrEmpty() || i.orderQty == "-") "0.00" else i.orderQty
                totalOrderQty = totalOrderQty.add(BigDecimal(orderQty))
                val orderAmount = if (i.orderAmount.isNullOrEmpty() || i.orderAmount == "-") "0.00" else i.orderAmount
                totalOrderAmount = totalOrderAmount.add(BigDecimal(orderAmount))
            }

            requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()

            // Only quantity and amount get totals; the rate columns stay blank.
            bottomTabs.clear()
            bottomTabs.add(format.format(totalOrderQty))
            bottomTabs.add(format.format(totalOrderAmount))
            bottomTabs.add("")
            bottomTabs.add("")

            requireView().findViewById<VelveVoRecyclerView>(R.id.recycler_bottom).notifyDataSetChanged()
            // The footer is shown only when at least one row came back.
            if (0 < mDataList.size) {
                requireView().findViewById<LinearLayout>(R.id.data_bottom).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.data_bottom).visibility = View.GONE
            }
        }
    }
}
