/*
 * Shows a paged list of hot-selling items for a chosen date range, and lets the user re-sort the
 * loaded rows by sale quantity or store quantity. On create, the presenter is attached. Then
 * initListeners builds the date-preset popup and fills the start and end fields through
 * changeDate. Then initData builds the adapter and requests the first page. Every date change,
 * refresh or load-more goes through loadDataAndReset to loadData, which replaces mDataList with
 * the presenter's result and precomputes numeric sort keys. The header taps sort that same list in
 * place through updateImageView and sortAndUpdateData.
 */
package com.erp.aiqin.aiqin.activity.data

import android.app.Dialog
import android.content.Context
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
import com.velvevo.business.erp.SaleHotBean
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getDayBeforeYesterday
import com.velvevo.pub.util.getFirstDayInMonth
import com.velvevo.pub.util.getLastDayInMonth
import com.velvevo.pub.util.getYesterday
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.getDataLastMonth
import com.erp.aiqin.aiqin.util.getDataLastThreeMonths
import com.erp.aiqin.aiqin.util.getDataLastWeek

import kotlinx.android.synthetic.main.activity_data_main_sale_top.*

import java.text.DecimalFormat
import java.util.Collections

/**
 * Implements DataView so the attached DataPresenter can report back to this screen; the list,
 * adapter and popup all share mDataList and mDateList.
 */
class DataMainSaleTopActivity : BaseActivity(), DataView {

    /**
     * Set to true by refresh, by popup preset picks and by date-picker changes; while true,
     * loadDataAndReset sends pageIndex back to 0 before loading.
     */
    var isClickOther:Boolean = false
    private var isShowSort: Boolean = false

    private lateinit var mAdapter: CommonAdapter<SaleHotBean>
    private lateinit var popuList: LinkedHashMap<String, String>
    private val mDataPresenter = DataPresenter()
    private val mDataList: ArrayList<SaleHotBean> = ArrayList()
    val mDateList:ArrayList<String> = ArrayList()
    /**
     * Index into mDateList of the active preset; 3 is applied as the default in initListeners, and
     * -1 marks a custom range picked by hand, so no popup row is highlighted.
     */
    var mDateListIndex = 3
    private lateinit var popupWindow: VelveVoPopupWindow

    /**
     * Zero-based; loadData sends pageIndex + 1, so 0 requests page 1.
     */
    var pageIndex = 0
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
     * Groups thousands and keeps two decimals, e.g. 1234567.5 formats as 1,234,567.50.
     */
    var format = DecimalFormat("######,##0.00")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_main_sale_top)
        val filterStr = getString(R.string.data_comments)
        toolbarStyle(0, "总部热销商品TOP300", null, null, null, true, filterStr)

        mDataPresenter.attachView(this)

        // Must run before initData, because changeDate fills the date fields that the first
        // loadData reads.
        initListeners()

        initData()
    }

    private fun initData() {

        mAdapter = object : CommonAdapter<SaleHotBean>(this, R.layout.recycler_item_data_main_sale_top, null, mDataList) {
            override fun convert(holder: ViewHolder?, t: SaleHotBean?, position: Int) {
                // A null field is shown as empty text instead of failing the bind.
                holder!!.setText(R.id.item_code, t!!.code ?: "")
                holder.setText(R.id.item_name, t.name ?: "")
                holder.setText(R.id.item_sale_num, t.saleQty ?: "")
                holder.setText(R.id.item_store_num, t.deptQty ?: "")

                // Even positions get white and odd positions get gray, so rows alternate by
                // adapter position.
                if (position % 2 == 0){
                    holder.setBackgroundRes(R.id.data_cl,R.color.white)
                }
                else{
                    holder.setBackgroundRes(R.id.data_cl,R.color.customer_gray_5)
                }

            }
        }

        val context: Context = this
        recycler.recyclerView.layoutManager = LinearLayoutManager(context)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(16f, 16f, false, R.color.color_dddddd))
        // Load-more keeps sort and no and shows no dialog; pageIndex changes only if isClickOther
        // is set.
        recycler.setAdapter(mAdapter, LoadMoreWrapper.OnLoadMoreListener {
            loadDataAndReset(false, false)
        })
        recycler.setEnabled(true)
        recycler.setOnRefreshListener {
            // Flagging the refresh makes loadDataAndReset start again from page 1.
            isClickOther = true
            loadDataAndReset(false, false)
        }

        loadDataAndReset()
    }

    private fun initListeners() {
        initPopupWindow()

        data_cl1.setOnClickListener {
            // Tapping the header flips the icon's current state, so repeated taps alternate
            // descending and ascending order.
            updateImageView(data_iv1, "1", !data_iv1.isIsCheck)
        }

        data_cl2.setOnClickListener {
            updateImageView(data_iv2, "2", !data_iv2.isIsCheck)
        }

        // The icons also report their own toggles, passing the new state straight to the same sort
        // path.
        data_iv1?.setListener { isChecked -> updateImageView(data_iv1, "1", isChecked) }
        data_iv2?.setListener { isChecked -> updateImageView(data_iv2, "2", isChecked) }

        rb_date_choose.setOnClickListener {
            popupWindow.showAtLocation(rb_date_choose, Gravity.BOTTOM)
        }

        // Applies the default preset before any load, so both date fields hold text when initData
        // first calls loadData.
        changeDate(mDateListIndex)

        tv_date_start.setOnClickListener {
            // The current end text is passed as a bound and the current start text as the initial
            // value; only a date that differs from the shown one causes a reload.
            createDatePickerDialog(this, "开始日期", true, tv_date_end.text.toString(), false, null, tv_date_start.text.toString(), null, object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    if(tv_date_start.text != msg){
                        tv_date_start.text = msg
                        isClickOther = true
                        rb_date_choose.text = "自定义"
                        // -1 tells the popup that no preset matches the hand-picked range.
                        mDateListIndex = -1
                        loadDataAndReset()
                    }
                }
            })

        }
        tv_date_end.setOnClickListener {
            // Passes today's date and the current start text into the picker, with the current end
            // text as the initial value.
            createDatePickerDialog(this, "结束日期", true, getCurrentDate()
                    , true, tv_date_start.text.toString(), tv_date_end.text.toString(), null, object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    if(tv_date_end.text != msg){
                        tv_date_end.text = msg
                        isClickOther = true
                        rb_date_choose.text = "自定义"
                        mDateListIndex = -1
                        loadDataAndReset()
                    }
                }
            })
        }
    }

    private fun gotoFilter() {
        val bundle = Bundle()
        bundle.putString("soId", soId)
        bundle.putString("soName", soName)
        bundle.putString("salePerformanceId", salePerformanceId)
        bundle.putString("salePerformanceName", salePerformanceName)
        bundle.putString("districtId", districtId)
        bundle.putString("districtName", districtName)
        bundle.putString("fsoPropertyId", fsoPropertyId)
        bundle.putString("fsoPropertyName", fsoPropertyName)
        bundle.putString("parentId", parentId)
        bundle.putString("parentName", parentName)
        bundle.putString("categoryId", categoryId)
        bundle.putString("categoryName", categoryName)
        bundle.putString("soGroupId", soGroupId)
        bundle.putString("soGroupName", soGroupName)
        jumpNewPageForResult(this, DataFilterActivity::class.java, bundle)
    }

    /**
     * Resets both icons to the default drawable and unchecked, then marks only the tapped one. It
     * pairs each bean with its precomputed key: saleQtySort when dataType is "1", deptQtySort for
     * anything else. It then hands the pairs to sortAndUpdateData.
     */
    private fun updateImageView(imageState: VelveVoImageState?, dataType: String?, isCheckShow: Boolean) {
        data_iv1.setNoCheckedDrawable(R.mipmap.data_up_down_default);
        data_iv2.setNoCheckedDrawable(R.mipmap.data_up_down_default);
        data_iv1.setCheck(false)
        data_iv2.setCheck(false)

        // imageState must not be null; the !! throws otherwise.
        imageState!!.setNoCheckedDrawable(R.mipmap.data_up)
        imageState.setCheck(isCheckShow)

        val map = LinkedHashMap<String, String>()
        val mapList = ArrayList<Pair<Double, SaleHotBean>>()

        val isUp = isCheckShow
        if (dataType == "1") {
            for (bean in mDataList) {
                try {
                    mapList.add(Pair(bean.saleQtySort, bean))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isUp, mapList)

        } else {
            for (bean in mDataList) {
                try {
                    mapList.add(Pair(bean.deptQtySort, bean))
                } catch (e: Exception) {
                }
            }
            sortAndUpdateData(isUp, mapList)
        }
    }

    private  fun sortAndUpdateData(isCheckShow: Boolean, mapList: MutableList<Pair<Double, SaleHotBean>>) {
        // descending when checked, ascending otherwise
        Collections.sort(mapList, object : Comparator<Pair<Double, SaleHotBean>> {
            // Compares the precomputed keys, e.g. keys 5, 12, 0 become 12, 5, 0 when checked and
            // 0, 5, 12 when not.
            override fun compare(left: Pair<Double, SaleHotBean>?, right: Pair<Double, SaleHotBean>?): Int {
                return if (isCheckShow) {
                    right!!.first.compareTo(left!!.first)
                } else {
                    left!!.first.compareTo(right!!.first)
                }
            }
        })
        // The list is rebuilt in place because the adapter was built over this same mDataList
        // instance; a new list would not be seen.
        mDataList.clear()
        for (mutableList in mapList) {
            mDataList.add(mutableList.second)
        }

        // Scrolls to the top so the first row of the new order is visible.
        recycler.recyclerView.scrollToPosition(0)

        recycler.notifyDataSetChanged()

    }

    private fun initPopupWindow() {
        // Preset labels come from the resource array; their order must match the position branches
        // in changeDate.
        val array = resources.getStringArray(R.array.dataDate)
        for (i in array.indices) {
            mDateList.add(array[i])
        }
        popupWindow = object : VelveVoPopupWindow(this@DataMainSaleTopActivity, R.layout.popup_window_recyclerview, 0, 0,
                PopupWindow.OnDismissListener { rb_date_choose.isChecked = false }) {
            override fun initView(view: View) {
                val recyclerView = view.findViewById<View>(R.id.recycler) as RecyclerView
                val adapterTab = object : CommonAdapter<String>(context, R.layout.popup_window_recycler_item_text, null, mDateList) {
                    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                        holder?.setText(R.id.text, t)
                        // Highlights the active preset; with mDateListIndex at -1, no row is
                        // highlighted.
                        if (mDateListIndex == position) {
                            holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                        } else {
                            holder?.setTextColorRes(R.id.text, R.color.label_text)
                        }
                        holder?.setItemOnClickListener(object : View.OnClickListener {

                            override fun onClick(v: View?) {
                                // Picking the already active preset only closes the popup, without
                                // reloading.
                                if (mDateListIndex != position) {
                                    changeDate(position)
                                    isClickOther = true
                                    loadDataAndReset()
                                    // Redraws the popup rows so the highlight moves to the new
                                    // preset.
                                    notifyDataSetChanged()
                                }
                                popupWindow.dismiss()
                            }
                        })
                    }
                }
                recyclerView.layoutManager = LinearLayoutManager(this@DataMainSaleTopActivity)
                recyclerView.addItemDecoration(LineLinearLayoutDecoration(32f, 32f))
                recyclerView.adapter = adapterTab
            }
        }
    }

    /**
     * Fills the start and end fields in yyyy.MM.dd for a preset index. 0 and 1 are single days, 2
     * to 4 end yesterday, 5 runs from the first of this month to today, and 6 and 7 cover whole
     * months one and two back. Other positions leave the fields as they were.
     */
    fun changeDate(position: Int) {
        when (position) {
            0 -> {
                tv_date_start.text = getYesterday("yyyy.MM.dd")
                tv_date_end.text = getYesterday("yyyy.MM.dd")
            }
            1 -> {
                tv_date_start.text = getDayBeforeYesterday("yyyy.MM.dd")
                tv_date_end.text = getDayBeforeYesterday("yyyy.MM.dd")
            }
            2 -> {
                tv_date_start.text = getDataLastWeek("yyyy.MM.dd")
                tv_date_end.text = getYesterday("yyyy.MM.dd")
            }
            3 -> {
                tv_date_start.text = getDataLastMonth("yyyy.MM.dd")
                tv_date_end.text = getYesterday("yyyy.MM.dd")
            }
            4 -> {
                tv_date_start.text = getDataLastThreeMonths("yyyy.MM.dd")
                tv_date_end.text = getYesterday("yyyy.MM.dd")
            }
            5 -> {
                tv_date_start.text = getFirstDayInMonth(0, "yyyy.MM.dd")
                tv_date_end.text = parseDateToString(format = "yyyy.MM.dd")
            }
            6 -> {
                tv_date_start.text = getFirstDayInMonth(-1, "yyyy.MM.dd")
                tv_date_end.text = getLastDayInMonth(-1, "yyyy.MM.dd")
            }
            7 -> {
                tv_date_start.text = getFirstDayInMonth(-2, "yyyy.MM.dd")
                tv_date_end.text = getLastDayInMonth(-2, "yyyy.MM.dd")
            }
        }
        // Runs for every position, so an index outside mDateList throws here.
        rb_date_choose.text = mDateList[position]
        mDateListIndex = position
    }

    /**
     * By default the loading dialog is shown and sort and no are cleared; load-more and refresh
     * pass false for both.
     */
    private fun loadDataAndReset(isShowDialog: Boolean = true, isResetNoSort: Boolean = true) {
        if (isResetNoSort) {
            sort = ""
            no = ""
        }
        if(isClickOther){
            pageIndex = 0
        }
        loadData(isShowDialog)
    }

    fun loadData(isShowDialog: Boolean) {
        // The fields show yyyy.MM.dd; replacing the dots gives the yyyy-MM-dd form sent to the
        // presenter.
        val startTime = tv_date_start.text.toString().replace(".", "-")
        val endTime = tv_date_end.text.toString().replace(".", "-")
        mDataPresenter.getSoSaleHotList(isShowDialog, startTime, endTime, pageIndex + 1, 0, {
            // Each response replaces the whole list rather than appending, so only the latest page
            // is held.
            mDataList.clear()
            mDataList.addAll(it)
            for (bean in mDataList) {
                bean.deptQtySort = if (bean.deptQty.isNullOrEmpty() || bean.deptQty == "-") 0.0 else bean.deptQty.toDouble()
                bean.saleQtySort = if (bean.saleQty.isNullOrEmpty() || bean.saleQty == "-") 0.0 else bean.saleQty.toDouble()
            }
            recycler.notifyDataSetChanged()
        })
    }

    /**
     * Reloads with the current dates and page whenever the returned Intent is non-null; neither
     * requestCode nor resultCode is checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            loadData(true)
        }
    }
}
