/*
 * Shows a salesperson commission list for a chosen date range, with two totals and column sorting
 * done on the device. Loading goes through loadDataAndReset into loadData, which reads the two
 * date text views and asks DataPresenter for rows. Its callback replaces mDataList, fills the
 * derived sort keys and totals, and redraws the recycler. The date range comes either from the
 * popup list, whose position is held in mDateListIndex and applied by changeDate, or from the two
 * date pickers, which set that index to -1. Tapping a column header sorts the rows already in
 * mDataList by that column's key and clears the other headers.
 */
package com.erp.aiqin.aiqin.activity.data.salerCommission

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.SalerCommissionBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getDayBeforeYesterday
import com.velvevo.pub.util.getFirstDayInMonth
import com.velvevo.pub.util.getLastDayInMonth
import com.velvevo.pub.util.getLastMonth
import com.velvevo.pub.util.getLastThreeMonths
import com.velvevo.pub.util.getLastWeek
import com.velvevo.pub.util.getYesterday
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog

import kotlinx.android.synthetic.main.activity_saler_commission_list.*

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.LinkedHashMap

/**
 * 销售员提成
 */
class SalerCommissionListActivity : BaseActivity(), DataView {

    /**
     * Attached to this activity in onCreate before any load; its list request hands rows back
     * through the callback in loadData.
     */
    private val mDataPresenter: DataPresenter =
        DataPresenter()

    /**
     * Backing list shared by the row adapter, both sort methods and loadData; it is only cleared
     * and refilled in place, so the adapter keeps reading the same list object.
     */
    private val mDataList = ArrayList<SalerCommissionBean>()

    private lateinit var mAdapter: CommonAdapter<SalerCommissionBean>

    /**
     * Reset to zero by loadDataAndReset whenever isClickOther is set.
     */
    var pageIndex = 0

    private var popuList: LinkedHashMap<String, String>? = null

    private lateinit var popupWindow: VelveVoPopupWindow

    internal val mDateList = ArrayList<String>()
    /**
     * Index 3 selects the near-one-month branch of changeDate: start from getLastMonth, end today.
     * -1 marks a custom range from the date pickers and matches no popup row.
     */
    internal var mDateListIndex = 3 // 默认选中时间

    private var soId: String = ""
    private var soName: String = ""
    private var parentId: String = ""
    private var parentName: String = ""
    private var fsoPropertyId: String = ""
    private var fsoPropertyName: String = ""
    private var districtId: String = ""
    private var districtName: String = ""
    private var categoryId: String = ""
    private var categoryName: String = ""
    private var salePerformanceId: String = ""
    private var salePerformanceName: String = ""
    private var soGroupId: String = ""
    private var soGroupName: String = ""

    private var dateType: String = "1"
    private var valueType: String = "1"
    private var sort: String = ""
    private var no: String = ""
    private var filterContent: String = ""

    /**
     * Set by every date change and by pull-to-refresh; while true, loadDataAndReset puts pageIndex
     * back to zero.
     */
    internal var isClickOther = false

    private var isShowSort: Boolean = false
    /**
     * Groups thousands with commas and always shows two decimals, e.g. 1234567.5 becomes
     * 1,234,567.50; DecimalFormat rounds half-even by default, so 0.125 shows as 0.12.
     */
    var format = DecimalFormat("######,##0.00");

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saler_commission_list)
        toolbarStyle(0, "销售员提成", null, null, null, true)
        // The view is attached before initListeners and initData, since initData ends with a load
        // that calls the presenter.
        mDataPresenter.attachView(this)
        // initListeners fills mDateList and the two date fields through changeDate, and the first
        // load in initData reads those fields, so this call must come first.
        initListeners()
        initData()
    }

    /**
     * Builds the row adapter over mDataList and wires load-more and pull-to-refresh to reload
     * without a dialog. It ends with a first load that shows a dialog and clears sort and no.
     */
    private fun initData() {
        mAdapter = object : CommonAdapter<SalerCommissionBean>(
            this, R.layout.recycler_item_saler_commission_list, null, mDataList
        ) {
            override fun convert(holder: ViewHolder?, t: SalerCommissionBean?, position: Int) {
                holder!!.setText(R.id.item_code, t!!.bizFormCode ?: "")
                holder.setText(R.id.item_name, t.bizTime ?: "")
                holder.setText(R.id.item_sale_num, t.saleAmount ?: "")
                holder.setText(R.id.item_store_num, t.commissionAmount ?: "")
                // Commission text is blue only when it parses to zero or more; negative values,
                // "-", null and empty all show red.
                if (!t.commissionAmount.isNullOrEmpty()) {
                    if (t.commissionAmount != "-") {
                        if (t.commissionAmount.toDouble() >= 0) {
                            holder.setTextColorRes(R.id.item_store_num, R.color.color_1EB9FF)
                        } else {
                            holder.setTextColorRes(R.id.item_store_num, R.color.color_E22B41)
                        }
                    } else {
                        holder.setTextColorRes(R.id.item_store_num, R.color.color_E22B41)
                    }
                } else {
                    holder.setTextColorRes(R.id.item_store_num, R.color.color_E22B41)
                }

                // Alternates row backgrounds, white for even positions and gray for odd, based on
                // the current order, so the stripes are recomputed after each sort.
                if(position %2 == 0){
                    holder.setBackgroundRes(R.id.data_cl, R.color.white)
                }else{
                    holder.setBackgroundRes(R.id.data_cl, R.color.customer_gray_5)
                }

                // 设置点击事件
                holder.setItemOnClickListener{
                    // Passes the row's fields as strings to the detail page; null becomes empty
                    // text, so every key is present.
                    val bundle = Bundle()
                    bundle.putString("soId", t.soId ?: "")
                    bundle.putString("bizFormId", t.bizFormId ?: "")
                    bundle.putString("bizFormCode", t.bizFormCode ?: "")
                    bundle.putString("bizTypeName", t.bizTypeName ?: "")
                    bundle.putString("memberName", t.memberName ?: "")
                    bundle.putString("qty", t.qty ?: "")
                    bundle.putString("saleAmount", t.saleAmount ?: "")
                    bundle.putString("commissionAmount", t.commissionAmount ?: "")
                    // 详情
                    jumpNewPage(this@SalerCommissionListActivity, SalerCommissionListDetailActivity::class.java, bundle)
                }
            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        // 设置分割线
        recycler.recyclerView.addItemDecoration(
            LineLinearLayoutDecoration(
                16f,
                16f, false, R.color.color_dddddd
            )
        )
        // Load-more reloads through loadDataAndReset without a dialog and keeps sort and no.
        recycler.setAdapter(mAdapter, LoadMoreWrapper.OnLoadMoreListener {
            // 加载更多
            loadDataAndReset(false, false)
        })
        // 下拉刷新是否可用
        recycler.isEnabled = true
        // 下拉刷新监听
        recycler.setOnRefreshListener {
            // Marks the refresh as a reset so pageIndex returns to zero before the reload.
            isClickOther = true
            loadDataAndReset(false, false)
        }

        loadDataAndReset()
    }

    @SuppressLint("SetTextI18n")
    private fun initListeners() {
        // The popup must be built first, because changeDate below reads the labels that
        // initPopupWindow loads into mDateList.
        initPopupWindow()

        // Tapping a header cell flips that arrow's current state and sorts by its column: 0 time,
        // 1 sale amount, 2 commission.
        data_cl0.setOnClickListener(View.OnClickListener {
            updateImageView(data_iv0, "0", !data_iv0.isIsCheck)
        })
        data_cl1.setOnClickListener(View.OnClickListener {
            updateImageView(data_iv1, "1", !data_iv1.isIsCheck)
        })
        data_cl2.setOnClickListener(View.OnClickListener {
            updateImageView(data_iv2, "2", !data_iv2.isIsCheck)
        })

        // The arrow views report their own new state, which goes straight to the same sort.
        data_iv0?.setListener { updateImageView(data_iv0, "0", it) }
        data_iv1?.setListener { updateImageView(data_iv1, "1", it) }
        data_iv2?.setListener { updateImageView(data_iv2, "2", it) }

        // 时间选择
        rb_date_choose.setOnClickListener {
            popupWindow.showAtLocation(rb_date_choose, Gravity.BOTTOM)
        }
        // 默认日期范围
        changeDate(mDateListIndex)
        // 日期选择
        tv_date_start.setOnClickListener {
            // 弹出日期选择
            createDatePickerDialog(this,"开始日期",true,tv_date_end.text.toString(),false,"",tv_date_start.text.toString(),"",object : InputClickListener{
                override fun onClick(msg: String,dialog:Dialog) {
                    // Only a changed date triggers a reload. Setting the index to -1 clears the
                    // popup highlight, so any later popup choice differs from it and counts as a
                    // change.
                    if (tv_date_start.text != msg) {
                        tv_date_start.text = msg
                        isClickOther = true
                        // 状态切换
                        rb_date_choose.text = "自定义"
                        mDateListIndex = -1
                        loadDataAndReset()
                    }
                }
            })
        }
        // 日期选择
        tv_date_end.setOnClickListener {
            // 弹出日期选择
            createDatePickerDialog(this,"结束日期",true,getCurrentDate(),true,tv_date_start.text.toString(),tv_date_end.text.toString(),"",object : InputClickListener{
                override fun onClick(msg: String,dialog:Dialog) {
                    // Works like the start picker: a new end date switches the label to custom,
                    // clears the preset index and reloads from page zero.
                    if (tv_date_end.text != msg) {
                        tv_date_end.text = msg
                        isClickOther = true
                        // 状态切换
                        rb_date_choose.text = "自定义"
                        mDateListIndex = -1
                        loadDataAndReset()
                    }
                }
            })
        }

        // 提示信息
        cl_sale_amount_total.setOnClickListener(View.OnClickListener {
            createMsgDialog(
                this, "温馨提示", "销售金额根据商品提成价格计算得到，是线下销售金额-线下退货金额+线上销售金额-线上退货金额的合计。" +
                        " \n\n备注： \n1.本金额是否包含优惠券、积分、储值卡支付金额取决于提成方式的设置。 \n2.线下业务包括POS销售、POS退货、直接寄存和寄存退款4类业务。 \n3.线上业务包括门店配送、门店自提、总部配送和厂商直送4类业务。",
                false
            )
        })
        cl_commission_amount_total.setOnClickListener(View.OnClickListener {
            createMsgDialog(
                this, "温馨提示", "提成金额是包括线下、线上业务的总提成金额。 \n\n备注： \n1.线下业务包括POS销售、POS退货、直接寄存和寄存退款4类业务。 \n2.线上业务包括门店配送、门店自提、总部配送和厂商直送4类业务。",
                false
            )
        })
    }

    /**
     * Resets all three headers to the neutral arrow, marks the chosen one, then sorts the loaded
     * rows by that column. Type 0 keys on bizTimeSort, 1 on saleAmountSort, any other value on
     * commissionAmountSort. A row whose pair throws while being built is left out of the rebuilt
     * list.
     */
    private fun updateImageView(imageState: VelveVoImageState?, type: String, isCheckShow: Boolean) {
        data_iv0.setNoCheckedDrawable(R.mipmap.data_up_down_default)
        data_iv1.setNoCheckedDrawable(R.mipmap.data_up_down_default)
        data_iv2.setNoCheckedDrawable(R.mipmap.data_up_down_default)
        data_iv0.setCheck(false)
        data_iv1.setCheck(false)
        data_iv2.setCheck(false)

        // Only the chosen header gets the up-arrow drawable and the requested check state; that
        // check state also picks the sort direction.
        imageState!!.setNoCheckedDrawable(R.mipmap.data_up1)
        imageState.setCheck(isCheckShow)

        val mapList: MutableMap<Double, SalerCommissionBean> = LinkedHashMap()
        val list: MutableList<Pair<Double, SalerCommissionBean>> = ArrayList<Pair<Double, SalerCommissionBean>>()
        val listStr: MutableList<Pair<Long, SalerCommissionBean>> = ArrayList<Pair<Long, SalerCommissionBean>>()
        if (type.equals("0")) {// 时间
            // 转换成排序用的list
            for (t in mDataList){
                try {
                    listStr.add(Pair(t.bizTimeSort, t))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateDataStr(isCheckShow, listStr)
        } else if (type.equals("1")) {// 销售金额
            // 转换成排序用的list
            for (t in mDataList){
                try {
                    list.add(Pair(t.saleAmountSort, t))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, list)
        } else {// 提成金额
            // 转换成排序用的list
            for (t in mDataList){
                try {
                    list.add(Pair(t.commissionAmountSort, t))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isCheckShow, list)
        }
    }

    /**
     * Sorts the time pairs, then refills mDataList with their beans in the new order. With
     * isCheckShow true the larger key comes first: keys 5 and 9 give 9, 5, while false gives 5, 9.
     * Collections.sort is stable, so rows with equal keys keep their previous relative order, e.g.
     * all rows without a time (key 0).
     */
    private fun sortAndUpdateDataStr(isCheckShow: Boolean, mapList: MutableList<Pair<Long, SalerCommissionBean>>) {
        Collections.sort(mapList, object : Comparator<Pair<Long, SalerCommissionBean?>?> {
            override fun compare(
                o1: Pair<Long, SalerCommissionBean?>?,
                o2: Pair<Long, SalerCommissionBean?>?
            ): Int {
                return if (isCheckShow) {
                    if (o2?.first!! < o1?.first!!) {
                        -1
                    } else if (o2.first == o1.first) {
                        0
                    } else {
                        1
                    }
                } else {
                    if (o1?.first!! < o2?.first!!) {
                        -1
                    } else if (o1.first == o2.first) {
                        0
                    } else {
                        1
                    }
                }
            }
        })
        this.mDataList.clear()
        // 把排序后的数据放回列表
        for (one in mapList){
            mDataList.add(one.second)
        }
        // Jumps back to the first row so the new head of the order is visible when the adapter
        // redraws.
        recycler.recyclerView.scrollToPosition(0)
        this.recycler.notifyDataSetChanged()
    }

    /**
     * Same flow as sortAndUpdateDataStr but for Double keys, using Double.compareTo. Rows whose
     * amount was missing or "-" carry 0.0, so they land between negative and positive amounts.
     */
    private fun sortAndUpdateData(isCheckShow: Boolean, mapList: MutableList<Pair<Double, SalerCommissionBean>>) {
        Collections.sort(mapList, object : Comparator<Pair<Double, SalerCommissionBean?>?> {
            override fun compare(
                o1: Pair<Double, SalerCommissionBean?>?,
                o2: Pair<Double, SalerCommissionBean?>?
            ): Int {
                return if (isCheckShow) {
                    o2?.first!!.compareTo(o1?.first!!)
                } else {
                    o1?.first!!.compareTo(o2?.first!!)
                }
            }
        })
        this.mDataList.clear()
        // 把排序后的数据放回列表
        for (one in mapList){
            mDataList.add(one.second)
        }
        recycler.recyclerView.scrollToPosition(0)
        this.recycler.notifyDataSetChanged()
    }

    /**
     * Loads the preset range labels from resources into mDateList, then builds the popup that
     * lists them.
     */
    private fun initPopupWindow() {
        val dateArr = resources.getStringArray(R.array.dataDate)
        for (s in dateArr) {
            mDateList.add(s)
        }
        popupWindow = object : VelveVoPopupWindow(
            this,
            R.layout.popup_window_recyclerview, 0, 0,
            object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    // Unchecks the date button whenever the popup closes, whether a row was chosen
                    // or not.
                    rb_date_choose.isChecked = false
                }
            }
        ) {
            override fun initView(view: View) {
                val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
                val adapter: CommonAdapter<String> = object : CommonAdapter<String>(
                    context, R.layout.popup_window_recycler_item_text,
                    null, mDateList
                ) {
                    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                        holder?.setText(R.id.text, t)
                        // Highlights the row whose position equals mDateListIndex; after a custom
                        // pick the index is -1, so no row is highlighted.
                        if (mDateListIndex == position) {
                            holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                        } else {
                            holder?.setTextColorRes(R.id.text, R.color.label_text)
                        }
                        holder?.setItemOnClickListener {
                            // Choosing the current preset only closes the popup. A new one updates
                            // the dates, reloads from page zero and redraws the popup so the
                            // highlight moves.
                            if (mDateListIndex != position) {
                                // 切换样式
                                changeDate(position)
                                isClickOther = true
                                // 加载数据
                                loadDataAndReset()
                                notifyDataSetChanged()
                            }
                            popupWindow.dismiss()
                        }
                    }
                }
                recyclerView.layoutManager = LinearLayoutManager(this@SalerCommissionListActivity)
                // 设置分割线
                recyclerView.addItemDecoration(
                    LineLinearLayoutDecoration(
                        32f,
                        32f
                    )
                )
                recyclerView.adapter = adapter
            }
        }
    }

    /**
     * Sets both date fields in yyyy.MM.dd form for a preset position, then sets the button label
     * from mDateList and stores the index. Positions 0 and 1 are single days, 2 to 5 end today,
     * and 6 and 7 cover the whole previous and second-previous months. Any other position leaves
     * the dates unchanged but still reads mDateList at that position, so it must be a valid index
     * there.
     */
    internal fun changeDate(position: Int) {
        when (position) {
            0 -> {// 昨天
                tv_date_start.text = getYesterday("yyyy.MM.dd")
                tv_date_end.text = getYesterday("yyyy.MM.dd")
            }
            1 -> {// 前天
                tv_date_start.text = getDayBeforeYesterday("yyyy.MM.dd")
                tv_date_end.text = getDayBeforeYesterday("yyyy.MM.dd")
            }
            2 -> {// 近一周
                tv_date_start.text = getLastWeek("yyyy.MM.dd")
                tv_date_end.text = parseDateToString(Date(), "yyyy.MM.dd")
            }
            3 -> {// 近一个月
                tv_date_start.text = getLastMonth("yyyy.MM.dd")
                tv_date_end.text = parseDateToString(Date(), "yyyy.MM.dd")
            }
            4 -> {// 近三个月
                tv_date_start.text = getLastThreeMonths("yyyy.MM.dd")
                tv_date_end.text = parseDateToString(Date(), "yyyy.MM.dd")
            }
            5 -> {// 本月
                tv_date_start.text = getFirstDayInMonth(0, "yyyy.MM.dd")
                tv_date_end.text = parseDateToString(Date(), "yyyy.MM.dd")
            }
            6 -> {// 上月
                tv_date_start.text = getFirstDayInMonth(-1, "yyyy.MM.dd")
                tv_date_end.text = getLastDayInMonth(-1, "yyyy.MM.dd")
            }
            7 -> {// 上上月
                tv_date_start.text = getFirstDayInMonth(-2, "yyyy.MM.dd")
                tv_date_end.text = getLastDayInMonth(-2, "yyyy.MM.dd")
            }
            else -> {
            }
        }
        rb_date_choose.text = mDateList[position]
        // 赋值
        mDateListIndex = position
    }

    /**
     * The defaults give a full reset: the dialog is shown and sort and no are cleared. pageIndex
     * goes to zero only while isClickOther is set.
     */
    private fun loadDataAndReset(isShowDialog: Boolean = true, isResetNoSort: Boolean = true) {
        if (isResetNoSort) {
            sort = ""
            no = ""
        }
        if (isClickOther) {
            pageIndex = 0
        }
        loadData(isShowDialog)
    }

    fun loadData(isShowDialog: Boolean) {
        // New rows arrive in server order, so every sort header is cleared before the request.
        data_iv0.setNoCheckedDrawable(R.mipmap.data_up_down_default)
        data_iv1.setNoCheckedDrawable(R.mipmap.data_up_down_default)
        data_iv2.setNoCheckedDrawable(R.mipmap.data_up_down_default)
        data_iv0.setCheck(false)
        data_iv1.setCheck(false)
        data_iv2.setCheck(false)

        // The fields show dots and the request gets dashes, so yyyy.MM.dd text becomes yyyy-MM-dd.
        var startDate = tv_date_start.text.toString().replace(".", "-")
        var endDate = tv_date_end.text.toString().replace(".", "-")

        mDataPresenter.getSalerCommissionList(isShowDialog,startDate,endDate,{ result ->
            mDataList.clear()
            mDataList.addAll(result)
            var saleAmountAll = BigDecimal("0")
            var commissionAmountAll = BigDecimal("0")
            mDataList.forEach {
                // bizTimeSort must be computed before bizTime is rewritten below, because
                // parseDate needs the original text with its space. A missing or "-" time gives 0,
                // so such rows come first in ascending order.
                it.bizTimeSort = if (!it.bizTime.isNullOrEmpty() && it.bizTime != "-") {
                    parseDate(it.bizTime).time
                } else {
                    0
                }
                // Date and time separated by a space are split onto two lines; this changes only
                // the displayed text.
                it.bizTime = if (!it.bizTime.isNullOrEmpty() && it.bizTime != "-"  && it.bizTime.contains(" ")) {
                    it.bizTime.replace(" ","\n")
                } else {
                    it.bizTime
                }

                // A missing or "-" amount gets 0.0 as its sort key.
                it.saleAmountSort = if (!it.saleAmount.isNullOrEmpty() && it.saleAmount != "-") {
                    it.saleAmount.toDouble()
                } else {
                    0.00
                }
                // 排序用
                it.commissionAmountSort = if (!it.commissionAmount.isNullOrEmpty() && it.commissionAmount != "-") {
                    it.commissionAmount.toDouble()
                } else {
                    0.00
                }
                // 合计用
                var saleAmount = if (!it.saleAmount.isNullOrEmpty() && it.saleAmount != "-") {
                    it.saleAmount
                } else {
                    "0.00"
                }
                saleAmountAll = saleAmountAll.add(BigDecimal(saleAmount))
                // 合计用
                var commission = if (!it.commissionAmount.isNullOrEmpty() && it.commissionAmount != "-") {
                    it.commissionAmount
                } else {
                    "0.00"
                }
                commissionAmountAll = commissionAmountAll.add(BigDecimal(commission))
                LogUtil_d("loadData", "===bizTimeSort:" + it.bizTimeSort)
            }
            // Both totals are formatted with format before the list is redrawn.
            sale_amount_total.setText(format.format(saleAmountAll).toString())
            commission_amount_total.setText(format.format(commissionAmountAll).toString())
            recycler.notifyDataSetChanged()

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that carries an Intent reloads with a dialog, whatever the request or result
        // code; sort, no and pageIndex are left as they are.
        if(data != null){
            loadData(true)
        }
    }
}
