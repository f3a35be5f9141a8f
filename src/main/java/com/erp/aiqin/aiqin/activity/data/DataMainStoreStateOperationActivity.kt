/*
 * Shows an operating summary for a chosen date range as a refreshable list with one summary row
 * followed by data rows. onCreate attaches the presenter, initListeners fills the date presets and
 * applies the default one, and initData sets the header and binds the adapter before the first
 * load. The range lives only in the text of tv_date_start and tv_date_end in yyyy.MM.dd form, and
 * loadData reads it back at request time. Date presets, the two date pickers, pull-to-refresh and
 * a returned filter all end in loadData. loadData refills the shared list in place and notifies
 * the view.
 */
package com.erp.aiqin.aiqin.activity.data

import android.app.Dialog
import android.os.Bundle
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getDayBeforeYesterday
import com.velvevo.pub.util.getFirstDayInMonth
import com.velvevo.pub.util.getLastDayInMonth
import com.velvevo.pub.util.getSharedPreString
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
import kotlinx.android.synthetic.main.activity_data_main_store_state_operation.*
import java.text.DecimalFormat

// 门店状态经营
/** 1.数据详情页 (表格中的文字); 2.数据详情页 (表格数据列表展示)*/
const val DATA_STARE_VIEW_TYPE_INFO = 1
/**
 * loadData builds rows with the literal 1 for the summary row and 2 for each data row, which match
 * these two values.
 */
const val DATA_STARE_VIEW_TYPE_LIST = 2

/**
 * Implements DataView so that the attached DataPresenter can report back to this screen.
 */
class DataMainStoreStateOperationActivity : BaseActivity(), DataView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_main_store_state_operation)
        toolbarStyle(0, "分销机构经营总况", null, null, null, true)
        mDataPresenter.attachView(this)
        // The order matters. initListeners fills mDateList and calls changeDate(3), which writes
        // the date texts. initData then calls loadDataAndReset, which reads those texts, and the
        // presenter must already be attached by then.
        initListeners()
        initData()
    }

    private val mDataPresenter = DataPresenter()
    private var popuList: LinkedHashMap<String, String>? = null
    /**
     * This is a zero-based page counter, and the request sends pageIndex + 1, so 0 asks for page
     * 1.
     */
    var pageIndex: Int = 0
    private lateinit var adapter: DataStateRecyclerAdapter
    /**
     * The adapter holds this same list object. loadData therefore clears and refills it rather
     * than replacing it.
     */
    var list: ArrayList<DataRecyclerItemEntity> = ArrayList()

    private fun initListeners() {
        initPopupWindow()
        rb_date_choose.setOnClickListener {
            popupWindow.showAtLocation(rb_date_choose, Gravity.BOTTOM)
        }
        // This applies the default preset 3: the start comes from getDataLastMonth, the end is
        // yesterday, and the button shows mDateList[3]. It must run after initPopupWindow, because
        // mDateList is empty until then.
        changeDate(mDateListIndex)
        tv_date_start.setOnClickListener {
            // The callback acts only when the picked value differs from the shown text. It then
            // switches to custom mode: the button label is replaced, and isClickOther makes the
            // reload start again from the first page.
            createDatePickerDialog(this, "开始日期", true, tv_date_end.text.toString(), false, null, tv_date_start.text.toString(), null, object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    if (tv_date_start.text != msg) {
                        tv_date_start.text = msg
                        isClickOther = true
                        rb_date_choose.text = "自定义"
                        // No popup row has position -1, so no preset stays highlighted, and
                        // tapping any preset afterwards counts as a change.
                        mDateListIndex = -1
                        loadDataAndReset()
                    }
                }
            })
        }
        tv_date_end.setOnClickListener {
            // This mirrors the start-date picker: the same change check, switch to custom mode and
            // reload, applied to the end date.
            createDatePickerDialog(this, "结束日期", true, getCurrentDate(), true, tv_date_start.text.toString(), tv_date_end.text.toString(), null, object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    if (tv_date_end.text != msg) {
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

    /**
     * Sends the current filter ids and names so the filter screen can show them. The result comes
     * back through onActivityResult to loadFilterData, which reads the same fourteen keys.
     */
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
     * Once true, every loadDataAndReset sets pageIndex back to 0 before loading.
     */
    private var isClickOther: Boolean = false

    private val mDateList = ArrayList<String>()
    internal var mDateListIndex = 3// 0:昨日；1:前日；2:最近7天；3:最近一月；4:最近三个月；5:本月；6:上月；7:上上月
    /**
     * Copies R.array.dataDate into mDateList. Each array position must match a case in changeDate,
     * and the array supplies the label shown for it. Calling this again would append a second
     * copy.
     */
    private fun initPopupWindow() {
        val readArrayList = resources
        val arrays = readArrayList.getStringArray(R.array.dataDate)
        for (x in arrays.indices) {
            mDateList.add(arrays[x])
        }
        // When the popup closes, rb_date_choose is unchecked so the toggle no longer shows the
        // popup as open.
        popupWindow = object : VelveVoPopupWindow(this@DataMainStoreStateOperationActivity, R.layout.popup_window_recyclerview, WindowManager.LayoutParams.WRAP_CONTENT, 0, PopupWindow.OnDismissListener {
            rb_date_choose.isChecked = false
        }) {
            override fun initView(v: View) {
                val recyclerView = v.findViewById<RecyclerView>(R.id.recycler)
                val adapter = object : CommonAdapter<String>(context, R.layout.popup_window_recycler_item_text, null, mDateList) {
                    override fun convert(holder: ViewHolder?, t: String, position: Int) {
                        holder?.setText(R.id.text, t)
                        if (mDateListIndex == position) {
                            holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                        } else {
                            holder?.setTextColorRes(R.id.text, R.color.label_text)
                        }
                        holder?.setItemOnClickListener {
                            // The order of steps matters. changeDate writes the new date texts,
                            // isClickOther forces page 0, and loadDataAndReset then requests with
                            // both. notifyDataSetChanged moves the highlight, and a tap on the
                            // current row only dismisses.
                            if (mDateListIndex != position) {
                                changeDate(position)
                                isClickOther = true
                                loadDataAndReset()
                                notifyDataSetChanged()
                            }
                            popupWindow.dismiss()
                        }
                    }
                }
                recyclerView.layoutManager = LinearLayoutManager(this@DataMainStoreStateOperationActivity)
                recyclerView.addItemDecoration(LineLinearLayoutDecoration(32f, 32f))
                recyclerView.adapter = adapter
            }
        }
    }

    /**
     * Writes the start and end text for a preset, then updates the button label and
     * mDateListIndex. The position must be a valid index of mDateList, and the when covers 0 to 7.
     * For example, 6 gives the first and last day of month -1, and 7 does the same for month -2.
     */
    internal fun changeDate(position: Int) {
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
                tv_date_end.text = parseDateToString(null, "yyyy.MM.dd")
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
        rb_date_choose.text = mDateList[position]
        mDateListIndex = position
    }

    private lateinit var popupWindow: VelveVoPopupWindow
    /**
     * The page resets only when isClickOther is set. The dialog is shown by default, and
     * pull-to-refresh passes false.
     */
    private fun loadDataAndReset(isShowDialog: Boolean = true) {
        if (isClickOther) {
            pageIndex = 0
        }
        loadData(isShowDialog)
    }

    private var soId = ""
    private var soName = ""
    private var parentId = ""
    private var parentName = ""
    private var fsoPropertyId = ""
    private var fsoPropertyName = ""
    private var districtId = ""
    private var districtName = ""
    private var categoryId = ""
    private var categoryName = ""
    private var salePerformanceId = ""
    private var salePerformanceName = ""
    private var soGroupId = ""
    private var soGroupName = ""
    private var dateType = "1"
    private var valueType = "1"
    private var sort = ""
    private var no = ""
    private var filterContent = ""

    /**
     * Dots in the date texts are replaced with dashes, so yyyy.MM.dd becomes yyyy-MM-dd for the
     * request.
     */
    fun loadData(isShowDialog: Boolean) {
        val dateBegin = tv_date_start.text.toString().replace(".", "-")
        val dateEnd = tv_date_end.text.toString().replace(".", "-")
        mDataPresenter.getDataStateList(isShowDialog, dateBegin, dateEnd, pageIndex + 1) {
            // The list is cleared inside the callback, not before the request, so the old rows
            // stay visible until a reply arrives.
            list.clear()

            // The summary row is always first, even for an empty reply. Each returned item then
            // adds one type-2 row, so 3 items give 4 rows.
            list.add(DataRecyclerItemEntity(1, 0, "合计",""))

            it.forEach { it1 ->
                list.add(DataRecyclerItemEntity(2, 0, "列表",it1))
            }

            recycler.notifyDataSetChanged()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned data is applied, whatever the request or result code.
        data?.let {
            loadFilterData(data)
        }
    }

    private var isShowSort: Boolean = false
    /**
     * This pattern groups thousands and keeps two decimals, so 1234567.5 formats as 1,234,567.50.
     */
    var format = DecimalFormat("######,##0.00")
    private var id_2: String = ""

    private fun initData() {


        id_2 = getSharedPreString("sp_store_id", "")
        // For the stored store id equal to this fixed value, the filter button is shown and soId
        // stays blank. Any other store gets no filter or store switch, soId is set to its own id,
        // and the header uses a different name key.
        if (id_2 == "1001576085070235518") {
            toolbar_right_filter.visibility = View.VISIBLE
            toolbar_right_filter.setOnClickListener { gotoFilter() }
            filter_content.text = "${getSharedPreString("store_code", "")} ${getSharedPreString("store_first_name", "")}"
            soId = ""
        } else {
            toolbar_right_filter.visibility = View.GONE

            store_change.visibility = View.GONE

            filter_content.text = "${getSharedPreString("store_code", "")} ${getSharedPreString("sp_store_name", "")}"
            soId = id_2
        }

        adapter = DataStateRecyclerAdapter(this, list, PUBLIC_IMAGE_LOADER, recycler)
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.adapter = adapter
        recycler.isEnabled = true
        // Pull-to-refresh reloads without the loading dialog.
        recycler.setOnRefreshListener {
            loadDataAndReset(false)
        }
        loadDataAndReset()
    }

    private fun loadFilterData(intent: Intent) {
        // Every one of the fourteen extras must be present, because each !! throws on a missing
        // key.
        soId = intent.getStringExtra("soId")!!
        soName = intent.getStringExtra("soName")!!
        parentId = intent.getStringExtra("parentId")!!
        parentName = intent.getStringExtra("parentName")!!
        fsoPropertyId = intent.getStringExtra("fsoPropertyId")!!
        fsoPropertyName = intent.getStringExtra("fsoPropertyName")!!
        districtId = intent.getStringExtra("districtId")!!
        districtName = intent.getStringExtra("districtName")!!
        categoryId = intent.getStringExtra("categoryId")!!
        categoryName = intent.getStringExtra("categoryName")!!
        salePerformanceId = intent.getStringExtra("salePerformanceId")!!
        salePerformanceName = intent.getStringExtra("salePerformanceName")!!
        soGroupId = intent.getStringExtra("soGroupId")!!
        soGroupName = intent.getStringExtra("soGroupName")!!

        // num counts the non-empty ids, content keeps the labeled text of the last one found, and
        // filterContent joins the names with a trailing slash.
        filterContent = ""
        var num = 0
        var content: String = ""
        if (soId.isNotEmpty()) {num++
            content = "分销机构：$soName"
            filterContent += "$soName/"
        }
        if (parentId.isNotEmpty()) {num++
            content = "所属管理区域：$parentName"
            filterContent += "$parentName/"
        }
        if (fsoPropertyId.isNotEmpty()) {num++
            content = "属性：$fsoPropertyName"
            filterContent += "$fsoPropertyName/"
        }
        if (districtId.isNotEmpty()) {num++
            content = "城市级别：$districtName"
            filterContent += "$districtName/"
        }
        if (categoryId.isNotEmpty()) {num++
            content = "分销机构类别：$categoryName"
            filterContent += "$categoryName/"
        }
        if (salePerformanceId.isNotEmpty()) {num++
            content = "业绩级别：$salePerformanceName"
            filterContent += "$salePerformanceName/"
        }
        if (soGroupId.isNotEmpty()) {num++
            content = "自定义分组：$soGroupName"
            filterContent += "$soGroupName/"
        }

        // With no filter set, the header goes back to the same default text that initData shows.
        if(num == 0){
            if (id_2 == "1001576085070235518") {
                filter_content.text = "${getSharedPreString("store_code", "")} ${getSharedPreString("store_first_name", "")}"
            } else {
                filter_content.text = "${getSharedPreString("store_code", "")} ${getSharedPreString("sp_store_name", "")}"
            }
        }else if (num == 1) {
            filter_content.text = content
        } else if (num > 1) {
            // For two or more filters the last slash is cut off, so the names A and B become A/B/
            // and then A/B.
            filterContent = filterContent.substring(0, filterContent.lastIndexOf("/"))
            filter_content.text = filterContent
        }


        // A returned filter always restarts at the first page and shows the dialog, whatever
        // isClickOther holds.
        pageIndex = 0
        loadData(true)
    }


}
