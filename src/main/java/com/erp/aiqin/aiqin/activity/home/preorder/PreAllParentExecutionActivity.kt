/*
 * Shows one row per region for the chosen presale activity, in a table whose seven numeric columns
 * scroll sideways together. Data flows in two steps: loadData fetches the activity list and fills
 * the picker popup, then loadStoreOrderData fetches the region rows for the picked reserveId and
 * orderStatus and computes the footer totals. The header, footer and every bound row share one
 * horizontal offset, offestX, which each scroll listener writes and re-applies to the cached row
 * holders. Tapping a header re-sorts mDataList by that column, and the filter screen's result
 * changes orderStatus and triggers a reload.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.initReservePopupWindow
import com.erp.aiqin.aiqin.view.MyHorizontalScrollView
import com.erp.qiyu.saas.R as SaasR
import kotlinx.android.synthetic.main.activity_pre_all_manager_execution.*
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Collections

/**
 * Serves as its own view for PreOrderPresenter, which calls back with fetched lists. The header,
 * row and footer adapters are built in doTimeTask, not in onCreate.
 */
class PreAllParentExecutionActivity : BaseActivity(), PreOrderView {
    //状态类型
    var orderStatus=""
    //预售活动id
    var reserveId="" //预售活动id
    private var soId: String? = null
    private var soName: String = ""
    /**
     * Attached to this activity in initData before the first request is sent.
     */
    private val preOrderPresenter = PreOrderPresenter()
    /**
     * Filled with eight "0.00" strings by initContentAdapter, because 0..7 is inclusive; each row
     * cell reads the bean's own rightMoveDatas instead.
     */
    private val rightMoveDatas= ArrayList<String>()

    private var popupWindow: VelveVoPopupWindow? = null
    /**
     * Holders for bound content rows, kept so their horizontal scroll views can be moved to
     * offestX. The contains check at bind time keeps a recycled holder from being added twice.
     */
    val mViewHolderList = ArrayList<ViewHolder>()
    private lateinit var mContentAdapter: CommonAdapter<PreOrderDataBean>
    private lateinit var mRightScrollAdapter: CommonAdapter<String>
    /**
     * Header cell holders; updateIvState walks them to reset every sort arrow before marking the
     * tapped one.
     */
    val mTopHolderList = ArrayList<ViewHolder>()
    /**
     * Formats with a three-digit grouping and two decimals, so 1234567.5 becomes "1,234,567.50".
     */
    var format = DecimalFormat("######,##0.00")//格式化设置
    private lateinit var mTopAdapter: CommonAdapter<String>
    /**
     * Takes a column number from 1 to 7, which is the header cell's adapter position plus one.
     * That number maps to regionSOQty, orderSOQty, targetAmount, orderAmount, deposit,
     * targetAmountRate and averageAmount, in that order. Each branch pairs a row's value, parsed
     * as a Double, with the row, then hands the pairs to sortAndUpdateData. isCheckShow true sorts
     * high to low.
     */
    protected fun updateIvState(imageState: VelveVoImageState?, position: Int, isCheckShow: Boolean) {
        //上
        for (topHolder: ViewHolder in mTopHolderList) {
            val ivState = topHolder.getView<VelveVoImageState>(R.id.scroll_iv)
            ivState.setNoCheckedDrawable(R.mipmap.data_up_down_default)
            ivState.setCheck(false)
        }
        // Only the tapped arrow gets the up drawable and the new check state; the loop above has
        // already set every header back to unchecked with the default drawable.
        imageState!!.setNoCheckedDrawable(R.mipmap.data_up)
        imageState.setCheck(isCheckShow)
        //下
        val list1 = ArrayList<Pair<Double, PreOrderDataBean>>()
        // Null, empty or "-" values count as 0.00, so such rows sort as if they held zero.
        if (position==1){
            for (regionSOQty in mDataList) {
                try {
                    val data = regionSOQty.regionSOQty
                    val info = if (!data.isNullOrEmpty()&&data != "-" )data.toDouble() else 0.00
                    list1.add(Pair(info, regionSOQty))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, list1)
        }else if (position==2){
            //orderSOQty
            for (orderSOQty in mDataList) {
                try {
                    val data = orderSOQty.orderSOQty
                    val info = if (!data.isNullOrEmpty()&&data != "-" )data.toDouble() else 0.00
                    list1.add(Pair(info, orderSOQty))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, list1)

        }else if (position==3){
            //targetAmount
            for (targetAmount in mDataList) {
                try {
                    val data = targetAmount.targetAmount
                    val info = if (!data.isNullOrEmpty()&&data != "-" )data.toDouble() else 0.00
                    list1.add(Pair(info, targetAmount))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, list1)
        }else if (position==4){
            //orderAmount
            for (orderAmount in mDataList) {
                try {
                    val data = orderAmount.orderAmount
                    val info = if (!data.isNullOrEmpty()&&data != "-" )data.toDouble() else 0.00
                    list1.add(Pair(info, orderAmount))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, list1)
        }else if (position==5){
            //deposit
            for (deposit in mDataList) {
                try {
                    val data = deposit.deposit
                    val info = if (!data.isNullOrEmpty()&&data != "-" )data.toDouble() else 0.00
                    list1.add(Pair(info, deposit))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, list1)
        }else if (position==6){
            //targetAmountRate
            for (targetAmountRate in mDataList) {
                // The rate column may carry a trailing percent sign, for example "85.5%". The sign
                // is removed from the bean itself before parsing, so "85.5%" sorts as 85.5.
                val data = targetAmountRate.targetAmountRate
                targetAmountRate.targetAmountRate=if (!data.isNullOrEmpty()&&data.contains("%")){
                    data.replace("%", "")
                }else{
                    data
                }
                try {
                    val rate = targetAmountRate.targetAmountRate
                    val info = if (!rate.isNullOrEmpty()&&rate != "-" )rate.toDouble() else 0.00
                    list1.add(Pair(info, targetAmountRate))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, list1)
        }else if (position==7){
            for (averageAmount in mDataList) {
                try {
                    val data = averageAmount.averageAmount
                    val  info= if (!data.isNullOrEmpty() && data != "-") data.toDouble() else 0.00
                    list1.add(Pair(info, averageAmount))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, list1)
        }
    }
    /**
     * Backing list of the content adapter. It is cleared and refilled in place by loading and by
     * sorting, so the adapter's reference to it stays valid.
     */
    private val mDataList = ArrayList<PreOrderDataBean>()
    /**
     * Rewrites mDataList in the sorted order of the pairs. Collections.sort is stable, so rows
     * with equal values keep their relative order.
     */
    private fun sortAndUpdateData(isCheckShow: Boolean, mapList: MutableList<Pair<Double, PreOrderDataBean> >) {
        // Descending when isCheckShow is true, ascending otherwise: values 3, 10, 1 come out as
        // 10, 3, 1 or as 1, 3, 10.
        Collections.sort(mapList, Comparator<Pair<Double, PreOrderDataBean>> { o01, o02 ->
            if (isCheckShow) {
                o02.first.compareTo(o01.first)
            } else {
                o01.first.compareTo(o02.first)
            }
        })
        mDataList.clear()
        for (pair:Pair<Double, PreOrderDataBean> in mapList) {
            mDataList.add(pair.second)
        }
        // Jumps back to the first row so the re-sorted list is seen from its top.
        recycler.recyclerView.scrollToPosition(0)
        recycler.notifyDataSetChanged()

        // Rows rebind after notifyDataSetChanged, so the shared offset is re-applied to every
        // cached row after a 5 ms delay, keeping the columns aligned with the header.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                for (holder in mViewHolderList) {
                    holder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview).scrollTo(offestX, 0)
                }
            }

        }, 5)
    }
    /**
     * Footer cell holders, collected at bind time in the same way as the row and header holders.
     */
    private val mBottomHolderList = ArrayList<ViewHolder>()
    private lateinit var mBottomAdapter: CommonAdapter<String>
    //值
    private val bottomTabs = ArrayList<String>()
    /**
     * The seven column titles, in the same order as each row's rightMoveDatas and the footer
     * totals.
     */
    private val topTabs = ArrayList<String>()
    /**
     * lateinit: it is assigned only in loadData's callback, and only when the activity list is not
     * empty.
     */
    private lateinit var reservePopupWindow: VelveVoPopupWindow
    /**
     * Sets up the click listeners before initData sends the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_all_manager_execution)
        toolbarStyle(18, "大区完成情况", isShadow = true)
        initListeners()
        initData()
    }
    /**
     * Attaching the presenter must come before loadData, because loadData goes through it.
     */
    private fun initData() {
        findViewById<TextView>(R.id.tv_left_title).text = "所属管理区域"

        preOrderPresenter.attachView(this)
        loadData()

    }

    private fun initListeners() {
        // Toggles the activity picker: if it is open, tapping closes it; if it is closed, tapping
        // opens it.
        findViewById<RelativeLayout>(R.id.pre_order_list_kind_rl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (reservePopupWindow.popupWindow.isShowing) {
                    reservePopupWindow.popupWindow.dismiss()
                } else {
                    showReservePopupWindow()
                }

            }
        })
        // Opens the filter screen for a result and passes the current status so that screen can
        // show it; onActivityResult reads the chosen status back.
        findViewById<TextView>(R.id.toolbar_right_filter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("from", "")
                bundle.putString("status", orderStatus)
                jumpNewPageForResult(this@PreAllParentExecutionActivity, PreAllDaraFilterActivity::class.java, bundle)
            }

        })
    }

    /**
     * Builds the header, footer and content adapters. initContentAdapter needs mDataList, and the
     * header and footer listeners write offestX.
     */
    override fun doTimeTask() {
        initTopAdapter()
        initBottomAdapter()
        initContentAdapter()
    }

    /**
     * Fetches the presale activity list. An empty list leaves the screen unchanged.
     */
    private fun loadData() {
         preOrderPresenter.preAllOrdActivity("https://app.example/api/reserve/analysis/reserve/list") {
            if (!it.isEmpty()) {
                if (pre_screen_rl.visibility == View.GONE) {
                    pre_screen_rl.visibility = View.VISIBLE
                }
                // Builds the picker from the fetched list. Picking an entry reloads the rows only
                // when its id differs from the current reserveId, so picking the same activity
                // again sends no request.
                reservePopupWindow = initReservePopupWindow(this@PreAllParentExecutionActivity, object : PopupWindowClick {
                    override fun click(key: Pair<String, String>, type: String, obj: Any?) {
                        if (reserveId != key.first) {
                            reserveId = key.first
                            val kind = key.second
                            pre_order_list_kind.text = kind
                            //抽取单独加载方法
                            loadStoreOrderData()
                        }
                    }
                }, object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        content_bg.visibility = View.GONE
                        pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pre_select_down), null)
                    }
                }, it)
                // With several activities the picker opens so the user can choose. With exactly
                // one, it is selected and loaded at once, and the arrow is set to point down.
                if (it.size > 1) {
                    //默认显示的选择活动
                    showReservePopupWindow()

                } else if (it.size == 1) {
                   reserveId = it[0].id
                    val kind = it[0].name
                    pre_order_list_kind.text = kind
                    loadStoreOrderData()

                    pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pre_select_down), null)
                }
            }
             }

    }

    /**
     * Drops the picker below the filter bar, turns the arrow up and shows content_bg behind it.
     * The popup's dismiss listener undoes the last two steps.
     */
    fun showReservePopupWindow() {
        reservePopupWindow.showAsDropDown(pre_screen_rl, 0, 0)
        pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pre_select_up), null)
        content_bg.visibility = View.VISIBLE
    }
    private fun initContentAdapter() {
        rightMoveDatas.clear()
        for (index in 0..7) {
            rightMoveDatas.add("0.00")
        }
        // Binds one region row. The left column shows regionName, and the right side is a
        // horizontal list built from the bean's rightMoveDatas.
        mContentAdapter = object : CommonAdapter<PreOrderDataBean>(this, R.layout.layout_item_pre_all_manager_excution_content, null, mDataList) {
            override fun convert(holder: ViewHolder?, t: PreOrderDataBean?, position: Int) {
                //这里是PopulateItem的样式
                if (position % 2 == 0) {
                    //偶数
                    holder!!.setBackgroundRes(SaasR.id.relativeLayout, R.color.white)
                } else {
                    // Even rows are white and odd rows light grey, giving alternating stripes.
                    holder!!.setBackgroundRes(SaasR.id.relativeLayout, R.color.color_f5f5f5)
                }
                holder.setText(SaasR.id.tv_left_title, t!!.regionName.toString())
                val horItemScrollview = holder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                if (!mViewHolderList.contains(holder)) {
                    mViewHolderList.add(holder)
                }
                //把行内的触摸事件传给表头和底部的横向滚动视图
                horItemScrollview.setEventListener(object : MyHorizontalScrollView.EventListener {
                    // Touches on a row's scroller are passed on to the header and footer
                    // scrollers. Their scroll listeners then update offestX and move every cached
                    // row.
                    override fun onEvent(event: MotionEvent?) {
                        findViewById<MyHorizontalScrollView>(R.id.horScrollview).onTouchEvent(event)
                        findViewById<MyHorizontalScrollView>(R.id.horScrollviewBottom).onTouchEvent(event)

                    }
                })
                // Runs once per layout pass: the listener removes itself first. isLayoutFinish on
                // the bean makes the row take the shared offset only the first time it is laid
                // out.
                horItemScrollview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        horItemScrollview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (!t.isLayoutFinish) {
                            horItemScrollview.scrollTo(offestX, 0)
                            t.isLayoutFinish = true
                        }

                    }
                })
                //contents右边recycleview
                val view = holder.getView<VelveVoRecyclerView>(R.id.rv_item_right)
                // Each bound row gets a new adapter over its own bean's list of seven values.
                // Index i here is the same column that updateIvState calls i + 1.
                mRightScrollAdapter = object : CommonAdapter<String>(this@PreAllParentExecutionActivity, R.layout.layout_item_pre_all_order_analyse_info_scroll, null, t.rightMoveDatas) {
                    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                        //这里是PopulateItem的样式
                        holder!!.setText(R.id.tv_right_scroll, t)
                        holder.setText(R.id.tv_right_scroll1, t)
                        // Target, order amount, deposit and per-store average are money columns.
                        // "-" is shown as is, null or empty as "0.00", and other values are
                        // formatted, so "12345.678" shows as "12,345.68".
                        if (position==2||position==3||position==4||position==6){
                            val  sou=if (!t.isNullOrEmpty()&&t == "-"){
                                t
                            }else{
                                format.format(BigDecimal(if (t.isNullOrEmpty()){"0.00"} else{t}))
                            }
                            holder.setText(R.id.tv_right_scroll1,sou)
                        }
                        else{
                            holder.setText(R.id.tv_right_scroll1,t)
                        }
                        // The two store counts and the rate use the plain text view, and the other
                        // columns use the formatted one.
                        if (position==0||position==1||position==5) {
                            holder.setVisible(R.id.tv_right_scroll,true)
                            holder.setVisible(R.id.tv_right_scroll1,false)
                            // The rate column gets a percent sign unless it already ends with one
                            // or is "-": "85.5" shows as "85.5%".
                            if (position==5){
                                if (!t.isNullOrEmpty() && t != "-") {
                                    holder.setText(R.id.tv_right_scroll, if (t.endsWith("%")) t else t + "%")
                                }
                            }

                        }else{
                            holder.setVisible(R.id.tv_right_scroll,false)
                            holder.setVisible(R.id.tv_right_scroll1,true)
                        }
                    }
                }
                view.recyclerView.layoutManager = LinearLayoutManager(this@PreAllParentExecutionActivity).apply { orientation = LinearLayoutManager.HORIZONTAL }
                view.recyclerView.setHasFixedSize(true)
                view.setAdapter(mRightScrollAdapter)
            }


        }

        // Pull-to-refresh and load-more both call loadStoreOrderData(false). That re-fetches the
        // whole region list for the current filters without the dialog.
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.setAdapter(mContentAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadStoreOrderData(false)
            }
        })

        recycler.setEnabled(true)
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadStoreOrderData(false)
            }
        })
        //内容滚动监听
        recycler.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Vertical scrolling brings new rows into view, so the shared horizontal offset is
            // applied to every cached row again.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                for (holder in mViewHolderList) {
                    holder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview).scrollTo(offestX, 0)
                }

            }
        })
    }

    /**
     * Seven empty strings give the footer its column slots before any totals arrive;
     * loadStoreOrderData later replaces them.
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
        // Uses the same column split as the rows: positions 0, 1 and 5 show the plain view and the
        // rest show the other one. Both views get the same text.
        mBottomAdapter = object : CommonAdapter<String>(this, R.layout.layout_item_pre_all_order_analyse_info_scroll, null, bottomTabs) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                //这里是PopulateItem的样式
                if (position==0||position==1||position==5) {
                    holder!!.setVisible(R.id.tv_right_scroll,true)
                    holder.setVisible(R.id.tv_right_scroll1,false)

                }else{
                    holder!!.setVisible(R.id.tv_right_scroll,false)
                    holder.setVisible(R.id.tv_right_scroll1,true)
                }
                holder.setText(R.id.tv_right_scroll,t)
                holder.setText(R.id.tv_right_scroll1,t)
                if (!mBottomHolderList.contains(holder)) {
                    mBottomHolderList.add(holder)
                }
            }
        }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler_bottom.recyclerView.layoutManager = layoutManager
        recycler_bottom.recyclerView.setHasFixedSize(true)
        recycler_bottom.isShowReturnTop = false
        recycler_bottom.setAdapter(mBottomAdapter)
        // Dragging the footer stores its x as offestX, moves all cached rows to it and scrolls the
        // header to match.
        horScrollviewBottom.setOnCustomScrollChangeListener(object : MyHorizontalScrollView.OnCustomScrollChangeListener {
            override fun onCustomScrollChange(listener: MyHorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                offestX = x
                for (holder in mViewHolderList) {
                    holder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview).scrollTo(offestX, 0)
                }

                horScrollview.scrollTo(offestX, 0)
            }

        })
    }
    /**
     * Loads region rows for the current orderStatus and reserveId. isShowDialog is passed to the
     * presenter and defaults to true for loads the user starts directly.
     */
    fun loadStoreOrderData(isShowDialog:Boolean=true) {
        preOrderPresenter.preAllStoreOrderAnalyseList("https://app.example/api/reserve/analysis/region/summary",orderStatus,reserveId,isShowDialog
        ) {
            // The list is replaced rather than appended, so every call starts from an empty table.
            mDataList.clear()
            var s1:BigDecimal=BigDecimal("0")
            var s2:BigDecimal=BigDecimal("0")
            var s3:BigDecimal=BigDecimal("0")
            var s4:BigDecimal=BigDecimal("0")
            var s5:BigDecimal=BigDecimal("0")
            // Each bean gets its seven column strings in header order, and the first five numbers
            // are added up with BigDecimal. Null, empty and "-" count as zero: counts "3" and "-"
            // give a total of 3.
            for (i in it) {
                val rightDatas = ArrayList<String>()
                rightDatas.add(i.regionSOQty)
                rightDatas.add(i.orderSOQty)
                rightDatas.add(i.targetAmount)
                rightDatas.add(i.orderAmount)
                rightDatas.add(i.deposit)
                rightDatas.add(i.targetAmountRate)
                rightDatas.add(i.averageAmount)
                i.rightMoveDatas=rightDatas
                mDataList.add(i)
                s1=s1.add(BigDecimal(if (!i.regionSOQty.isNullOrEmpty()&&i.regionSOQty!="-"){i.regionSOQty}else "0"))
                s2=s2.add(BigDecimal(if (!i.orderSOQty.isNullOrEmpty()&&i.orderSOQty!="-"){i.orderSOQty}else "0"))
                // Money totals use BigDecimal so the sums stay exact: "1000.5" plus "2000" gives
                // 3000.5, shown in the footer as "3,000.50".
                s3=s3.add(BigDecimal(if (!i.targetAmount.isNullOrEmpty()&&i.targetAmount!="-"){i.targetAmount}else "0.00"))
                s4=s4.add(BigDecimal(if (!i.orderAmount.isNullOrEmpty()&&i.orderAmount!="-"){i.orderAmount}else "0.00"))
                s5=s5.add(BigDecimal(if (!i.deposit.isNullOrEmpty()&&i.deposit!="-"){i.deposit}else "0.00"))
            }
            recycler.notifyDataSetChanged()
            // Store-count totals are shown unformatted. The three money totals are formatted, and
            // the rate and average columns get empty strings because no sum is computed for them.
            bottomTabs.clear()
            bottomTabs.add(s1.toString())
            bottomTabs.add(s2.toString())
            bottomTabs.add(format.format(s3).toString())
            bottomTabs.add(format.format(s4).toString())
            bottomTabs.add(format.format(s5).toString())
            bottomTabs.add("")
            bottomTabs.add("")
            recycler_bottom.notifyDataSetChanged()
            // The footer is hidden when the fetched list is empty.
            if (mDataList.size>0){
                data_bottom.visibility=View.VISIBLE
            }else{
                data_bottom.visibility=View.GONE
            }
        }
    }

    /**
     * Builds the seven sortable header cells. Each cell sends its position plus one to
     * updateIvState.
     */
    private fun initTopAdapter() {
        topTabs.clear()
        topTabs.add("负责门店数")
        topTabs.add("订货门店数")
        topTabs.add("订货指标")
        topTabs.add("订货金额")
        topTabs.add("订金")
        topTabs.add("指标完成比例")
        topTabs.add("店均")
        mTopAdapter = object : CommonAdapter<String>(this, R.layout.layout_item_info_title_scroll, null, topTabs) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                //这里是PopulateItem的样式
                //筛选区域
                val view = holder!!.getView<ConstraintLayout>(R.id.right_scroll_cl)
                val scrollIv = holder.getView<VelveVoImageState>(R.id.scroll_iv)
                //表头点击排序的监听
                view.setOnClickListener(object : View.OnClickListener {
                    // A tap on the cell flips the arrow's current check state, so each tap
                    // switches between descending and ascending.
                    override fun onClick(v: View?) {
                        updateIvState(scrollIv, (position + 1), !scrollIv.isIsCheck)
                    }

                })
                //三角形上下变化的监听
                scrollIv.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                    // Also re-sorts when the arrow itself reports a change, using the state it
                    // reports.
                    override fun onCheckedChanged(isCheckShow: Boolean) {
                        updateIvState(scrollIv, (position + 1), isCheckShow)
                    }
                })
                holder.setText(R.id.tv_right_scroll, t)
                // Holders are kept so updateIvState can reset every arrow.
                if (!mTopHolderList.contains(holder)) {
                    mTopHolderList.add(holder)
                }
            }
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler_title.recyclerView.layoutManager = layoutManager
        recycler_title.recyclerView.setHasFixedSize(true)
        recycler_title.isShowReturnTop = false
        recycler_title.setAdapter(mTopAdapter)

        // Dragging the header mirrors the footer listener: it stores x as offestX, moves the rows
        // and scrolls the footer to the same x.
        horScrollview.setOnCustomScrollChangeListener(object : MyHorizontalScrollView.OnCustomScrollChangeListener {
            override fun onCustomScrollChange(listener: MyHorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                offestX = x
                for (holder in mViewHolderList) {
                    holder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview).scrollTo(offestX, 0)
                }
                horScrollviewBottom.scrollTo(offestX, 0)
            }

        })
    }

    /**
     * Shared horizontal offset in pixels. It is written by the header and footer scroll listeners
     * and read whenever rows are realigned.
     */
    var offestX = 0
    /**
     * requestCode and resultCode are not checked; any returned intent with data updates
     * orderStatus and reloads the rows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null intent, as when the filter screen is left without a result, leaves the filters
        // and rows as they are.
        if (data == null) {
            return
        }
        val status = data.getStringExtra("status")

        // The "status" extra is read with !!, so the filter screen is expected to always put it in
        // its result.
        this.orderStatus = status!!
        loadStoreOrderData()


    }
}
