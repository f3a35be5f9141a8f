/*
 * Shows a sales list for distribution organizations, one row per SoBean with three formatted value
 * columns and three rank columns, loaded through DataPresenter.getSaleSnalyzeDetail. Every query
 * sends the current filter ids, the date tab (dateType) and the metric picked in the popup
 * (valueType). Each load clears and refills mDataList from the response. Column-header taps then
 * reorder mDataList in place by rank, and the floating button only toggles whether the rank
 * columns are drawn. The filter screen is opened for a result, and onActivityResult copies its
 * extras into the filter fields before reloading.
 */
package com.erp.aiqin.aiqin.activity.data

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.SoBean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.view.FloatDragView
import kotlinx.android.synthetic.main.activity_data_sale_info_list.*

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Collections

/**
 * @Describe:数据报表   分销机构销售详情  列表
 */
class DataSaleInfoListActivity : BaseActivity(), DataView {
    private var isClickOther = false
    /**
     * Toggled by the floating button and read in convert, so flipping it plus notifyDataSetChanged
     * shows or hides every rank column.
     */
    private var isShowSort = false
    private lateinit var mAdapter: CommonAdapter<SoBean>
    private var mDataFilterIndex: Int = 0
    private var filterPopupWindow: VelveVoPopupWindow? = null
    /**
     * Attached in onCreate before initData, because initData issues the first query whose callback
     * updates this view.
     */
    private val mDataPresenter = DataPresenter()

    /**
     * Backing list for the adapter; as a val it is never reassigned, so loads and sorts clear and
     * refill it and then notify the recycler.
     */
    private val mDataList = ArrayList<SoBean>()
    private val mDateList = ArrayList<String>()
    private val mFilterList = ArrayList<String>()
    private var mDateListIndex: Int = 4

    /**
     * Each id/name pair below is set from the filter screen's result, sent back to it by
     * gotoFilter, and the ids go into every query.
     */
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
    /**
     * One of "1".."4", set by the four date tabs; "1" matches rb_data1 being checked at start.
     */
    private var dateType = "1"
    /**
     * Key into popuList; "4" (transaction count) makes convert show raw integers instead of money
     * formatting.
     */
    private var valueType = "1"//排序的类型
    /**
     * sort and no are sent with every query and are only ever set back to empty by
     * loadDataAndReset.
     */
    private var sort = ""
    private var no = ""
    /**
     * Slash-joined names of the active filters, built in loadFilterData.
     */
    private var filterContent: String = ""
    private lateinit var sortImageView: ImageView
    /**
     * Grouped with two decimals, e.g. 1234567.5 becomes "1,234,567.50" and 0 becomes "0.00".
     */
    var format = DecimalFormat("######,##0.00")
    /**
     * 查询列表数据的排序类型选择
     */
    private lateinit var popuList: LinkedHashMap<String, String>
    private lateinit var popupWindow: VelveVoPopupWindow
    /**
     * Shown in the filter bar while no filter is active.
     */
    private var storeTotalCount = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_sale_info_list)
        toolbarStyle(18, "分销机构销售详情", dataComments = getString(R.string.data_comments))
        mDataPresenter.attachView(this)

        initData()

        initListeners()
    }

    private fun initData() {
         // Default is empty, in which case the bar reads the label with no number before "个".
         storeTotalCount = getSharedPreString("store_numbers", "")
        val filter_content = findViewById<TextView>(R.id.filter_content)
        filter_content.text = "已关联分销机构：$storeTotalCount" + "个"
        // convert fills one row; it reads isShowSort and valueType at bind time, so changing
        // either only needs a redraw.
        mAdapter = object : CommonAdapter<SoBean>(this, R.layout.recycler_item_data_info, null, mDataList) {
            override fun convert(holder: ViewHolder?, t: SoBean?, position: Int) {
                // Code and name are shown on two lines of the same cell.
                holder!!.setText(R.id.item_name, t!!.soCode +"\n"+t.soName)
                //当报表为频次报表时则显示为整数
                if (valueType == "4") {
                    // Null or empty values show as "0"; anything else is shown unchanged.
                    holder.setText(com.erp.qiyu.saas.R.id.item_data1, if (t.value1.isNullOrEmpty()) "0" else t.value1)
                    holder.setText(com.erp.qiyu.saas.R.id.item_data2, if (t.value2.isNullOrEmpty()) "0" else t.value2)
                    holder.setText(com.erp.qiyu.saas.R.id.item_data3, if (t.value3.isNullOrEmpty()) "0" else t.value3)
                } else {
                    //非空且为"-"时原样显示，否则格式化
                    holder.setText(com.erp.qiyu.saas.R.id.item_data1,if(t.value1.isNullOrEmpty()||t.value1 != "-") format.format(BigDecimal(if (t.value1.isNullOrEmpty()) "0.00" else t.value1))
                    else t.value1)
                    // Example: null becomes "0.00", "-" stays "-", and "1234.5" is parsed as
                    // BigDecimal and shown as "1,234.50".
                    holder.setText(com.erp.qiyu.saas.R.id.item_data2, if(t.value2.isNullOrEmpty()||t.value2 != "-")format.format(BigDecimal(if (t.value2.isNullOrEmpty()) "0.00" else t.value2))
                    else t.value2)

                    holder.setText(com.erp.qiyu.saas.R.id.item_data3, if(t.value3.isNullOrEmpty()||t.value3 != "-")format.format(BigDecimal(if (t.value3.isNullOrEmpty()) "0.00" else t.value3))
                    else t.value3)
                }
                // Rank columns show "0" when the rank is null or empty.
                holder.setText(R.id.item_sort1, if(t.no1.isNullOrEmpty()) "0" else t.no1.toString() )
                holder.setText(R.id.item_sort2, if(t.no2.isNullOrEmpty()) "0" else t.no2.toString() )
                holder.setText(R.id.item_sort3, if(t.no3.isNullOrEmpty()) "0" else t.no3.toString() )
                if (isShowSort){
                    holder.setVisible(R.id.item_sort1, true)
                    holder.setVisible(R.id.item_sort2, true)
                    holder.setVisible(R.id.item_sort3, true)
                }else{
                    holder.setVisible(R.id.item_sort1, false)
                    holder.setVisible(R.id.item_sort2, false)
                    holder.setVisible(R.id.item_sort3, false)
                }
                // Zebra striping by adapter position: even rows white, odd rows gray.
                if (position % 2 == 0) {
                    holder.setBackgroundRes(R.id.data_cl, R.color.white)
                } else {
                    holder.setBackgroundRes(R.id.data_cl, R.color.customer_gray_5)
                }
            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(16f, 16f, false,
                R.color.color_dddddd))
        // Load-more and pull-to-refresh both reload without a dialog and reset sort, no and the
        // column icons. Each load clears mDataList and refills it from soList, so nothing is
        // appended.
        recycler.setAdapter(mAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadDataAndReset(false)
            }
        })
        recycler.isEnabled = true
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                loadDataAndReset(false)
            }
        })
        //加载数据
        loadDataAndReset()
        // Draggable floating button; each click flips isShowSort, swaps its icon and redraws all
        // rows.
        sortImageView = FloatDragView.addFloatDragView(this, relativeLayout, R.mipmap.shade_sort, false, View.OnClickListener {
            isShowSort = !isShowSort
            showImageView(isShowSort)
            recycler.notifyDataSetChanged()
        })
        // Starts with the hidden-rank icon to match isShowSort being false.
        showImageView(false)
        initPopupWindow()
    }

    private fun showImageView(isShowSort: Boolean) {
        if (isShowSort){
            sortImageView.setImageResource(R.mipmap.show_sort)
        }else{
            sortImageView.setImageResource(R.mipmap.shade_sort)
        }
    }

    private fun initListeners() {
        // Matches the default dateType of "1".
        rb_data1.isChecked = true
        //筛选筛选 popupwindow
        filter_all.setOnClickListener {
            // The metric popup drops below the filter bar; content_bg is shown as a backdrop and
            // hidden again by the popup's dismiss listener.
            val filterBottomDirection = popupWindow
            filterBottomDirection.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }

        //排序 。状态变化 事件
        data_cl1.setOnClickListener {
            //1 显示隐藏变化
            updateImageView(data_iv1, "1", !data_iv1.isIsCheck)
        }
        // A header tap passes the inverse of the icon's current state, so repeated taps alternate
        // between ascending and descending.
        data_cl2.setOnClickListener { updateImageView(data_iv2, "2", !data_iv2.isIsCheck) }
        data_cl3.setOnClickListener { updateImageView(data_iv3, "3", !data_iv3.isIsCheck) }

        // Check changes coming from the icon itself take the same path as header taps.
        data_iv1?.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(check: Boolean) {
                updateImageView(data_iv1, "1", check)
            }
        })
        data_iv2?.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(check: Boolean) {
                updateImageView(data_iv2, "2", check)
            }
        })
        data_iv3?.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(check: Boolean) {
                updateImageView(data_iv3, "3", check)
            }
        })
        // Each date tab sets dateType and reloads with a dialog, which also resets sort, no and
        // the header icons.
        rb_data1.setOnClickListener {
            dateType = "1"
            loadDataAndReset()
        }
        rb_data2.setOnClickListener {
            dateType = "2"
            loadDataAndReset()
        }
        rb_data3.setOnClickListener {
            dateType = "3"
            loadDataAndReset()
        }
        rb_data4.setOnClickListener {
            dateType = "4"
            loadDataAndReset()
        }
        // Both entry points open the same filter screen.
        store_change.setOnClickListener {
            gotoFilter()
        }
        toolbar_right_filter.setOnClickListener {
            gotoFilter()
        }
    }

    /**
     * Sends the current ids and names so the filter screen can start from the active selection;
     * its result comes back through onActivityResult.
     */
    private fun gotoFilter() {
        //机构查询相关数据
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
     * 根据条件筛选并排序 。设置数据
     */
    private fun updateImageView(ivImage: VelveVoImageState?, type: String, isCheckShow: Boolean) {
        //先更新所有 为默认
        (findViewById<View>(R.id.data_iv1) as VelveVoImageState).setNoCheckedDrawable(R.mipmap.data_up_down_default)
        (findViewById<View>(R.id.data_iv2) as VelveVoImageState).setNoCheckedDrawable(R.mipmap.data_up_down_default)
        (findViewById<View>(R.id.data_iv3) as VelveVoImageState).setNoCheckedDrawable(R.mipmap.data_up_down_default)
        (findViewById<View>(R.id.data_iv1) as VelveVoImageState).setCheck(false)
        (findViewById<View>(R.id.data_iv2) as VelveVoImageState).setCheck(false)
        (findViewById<View>(R.id.data_iv3) as VelveVoImageState).setCheck(false)
        //2.然后再更新当前的
        ivImage!!.setNoCheckedDrawable(R.mipmap.data_up)

        // The check state chosen here is the sort direction: true sorts ascending, false
        // descending.
        ivImage.setCheck(isCheckShow)

        //过滤 并排序
        val mapList = ArrayList<Pair<Double, SoBean>>()
        // Sorting uses the rank fields no1..no3, not the displayed values, and only reorders the
        // rows already loaded.
        if (type == "1") {
            for (data in mDataList) {
                try {
                    // Null, empty or "-" rank counts as 0.0, so such rows gather at one end; e.g.
                    // no1 "3" becomes 3.0. The parsed value is also stored on the bean.
                    data.valueSort1 = if ((!data.no1.isNullOrEmpty()&&data.no1 != "-")) data.no1.toDouble() else 0.0
                    mapList.add(Pair(data.valueSort1!!.toDouble(), data))
                } catch (e: Exception) {

                }

            }
            sortAndUpdateData(isCheckShow, mapList)
        } else if (type == "2") {
            for (data in mDataList) {
                try {
                    data.valueSort2 = if ((!data.no2.isNullOrEmpty() && data.no2 != "-" )) data.no2.toDouble() else 0.0
                    mapList.add(Pair(data.valueSort2!!.toDouble(), data))

                } catch (e: Exception) {

                }

            }
            sortAndUpdateData(isCheckShow, mapList)
        } else if (type == "3") {
            for (data in mDataList) {
                try {
                    data.valueSort3 = if ((!data.no3.isNullOrEmpty() && data.no3 != "-")) data.no3.toDouble() else 0.0
                    mapList.add(Pair(data.valueSort3!!.toDouble(), data))
                } catch (e: Exception) {

                }

            }
            sortAndUpdateData(isCheckShow, mapList)
        }
    }

    private fun sortAndUpdateData(isCheckShow: Boolean, mapList: List<Pair<Double, SoBean>>) {
        // Collections.sort is stable, so equal ranks keep their previous order; e.g. ranks 3,1,2
        // become 1,2,3 ascending or 3,2,1 descending.
        Collections.sort<Pair<Double, SoBean>>(mapList) { o1, o2 ->
            if (isCheckShow) {
                return@sort o1.first.compareTo(o2.first)  // 升序
            } else {
                return@sort o2.first.compareTo(o1.first)  //降序
            }
        }
        // Safe to clear first because mapList holds its own references to the same beans.
        mDataList.clear()
        mapList.mapTo(mDataList) { it.second }
        // Jumps to the top so the first row of the new order is visible.
        recycler.recyclerView.scrollToPosition(0)
        recycler.notifyDataSetChanged()
    }

    private fun initPopupWindow() {
        // Initial label matches the default valueType "1".
        filter_info.text = "销售额"
        initPopuList()
        popupWindow =
                initSortPopupWindow(
                        this, R.layout.popup_window_recyclerview, popuList.toList(), 0,
                        object : PopupWindowClick {
                            override fun click(pop: Pair<String, String>, name: String, any: Any?) {
                                filter_info.text = name
                                // Picking the already active metric only updates the label; a
                                // different one reloads and resets the header sort state.
                                if (valueType != pop.first) {
                                    valueType = pop.first
                                    loadDataAndReset(true)
                                }
                            }
                        },
                        PopupWindow.OnDismissListener { content_bg.visibility = View.GONE },
                        isDefaultTextColor = R.color.tv_text_3)
    }

    private fun initPopuList() {
        // LinkedHashMap keeps insertion order, so popuList.toList() gives the popup its entries in
        // key order "1" to "4".
        popuList = LinkedHashMap()
        popuList["1"] = "销售额"
        popuList["2"] = "毛利额"
        popuList["3"] = "客单价"
        popuList["4"] = "成交笔数"
    }

    /**
     * 重置查询条件
     */
    private fun loadDataAndReset(
        isShowDialog: Boolean = true,
        isResetNoSort: Boolean = true
    ) {
        // No caller in this class passes the second argument, so every call here resets sort, no
        // and all three header icons.
        if (isResetNoSort) {
            sort = ""
            no = ""
            (findViewById<View>(R.id.data_iv1) as VelveVoImageState).setNoCheckedDrawable(R.mipmap.data_up_down_default)
            (findViewById<View>(R.id.data_iv2) as VelveVoImageState).setNoCheckedDrawable(R.mipmap.data_up_down_default)
            (findViewById<View>(R.id.data_iv3) as VelveVoImageState).setNoCheckedDrawable(R.mipmap.data_up_down_default)
            (findViewById<View>(R.id.data_iv1) as VelveVoImageState).setCheck(false)
            (findViewById<View>(R.id.data_iv2) as VelveVoImageState).setCheck(false)
            (findViewById<View>(R.id.data_iv3) as VelveVoImageState).setCheck(false)
        }
        loadData(isShowDialog)
    }


    /**
     * 查询数据总入口
     */
    fun loadData(isShowDialog: Boolean) {
        // Sends the current filter ids, date tab, metric and sort fields. loadFilterData calls
        // this directly, so a filter change leaves the header icons as they were.
        mDataPresenter.getSaleSnalyzeDetail(
            isShowDialog,
            soId,
            soGroupId,
            dateType,
            valueType,
            sort,
            no,
            parentId,
            fsoPropertyId,
            districtId,
            categoryId,
            salePerformanceId,

            successCallback = {

                //根据不同查询条件 ，查询并显示相关数据
                val soList = it.soList

                if (soList == null || soList.size == 0) {
                    // An empty or missing list clears the rows and hides the column header.
                    mDataList.clear()
                    data_title.visibility = View.GONE
                    recycler.notifyDataSetChanged()
                } else {
                    data_title.visibility = View.VISIBLE
                    // Header column titles come from the response's dateList; null titles are
                    // shown as empty.
                    item_data1.text = it.dateList.data1 ?: ""
                    item_data2.text = it.dateList.data2 ?: ""
                    item_data3.text = it.dateList.data3 ?: ""
                    mDataList.clear()
                    if (soList.size > 0){
                        data_title.visibility = View.VISIBLE
                    } else {
                        data_title.visibility = View.GONE
                    }
                    mDataList.addAll(soList)
                    recycler.notifyDataSetChanged()
                }
            }
        )
        // Runs right after the request is issued and does not wait for the success callback.
        recycler.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-null result reloads, whatever the request or result code.
        if (data != null) {
            loadFilterData(data)
        }
    }

    /**
     * soId   soName  fsoPropertyId   fsoPropertyName   districtId    districtName
     * categoryId   categoryName   salePerformanceId   salePerformanceName
     * parentId  parentName
     * soGroupId   soGroupName 群组名称
     */
    private fun loadFilterData(intent: Intent) {
        // Every extra must be present; a missing one makes the !! throw.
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
        // This local shadows the field: the local keeps only the last active filter's "label：name"
        // text, while the field collects every active name followed by "/".
        var filterContent  = ""
        this.filterContent = ""
        var filterCount = 0
        if (!soId.isNullOrEmpty()) {
            filterCount++
            filterContent = "分销机构：$soName"
            this.filterContent = soName+"/"
        }
        if (!parentId.isNullOrEmpty()) {
            filterCount++
            filterContent = "所属管理区域：$parentName"
            this.filterContent += parentName+"/"
        }
        if (!fsoPropertyId.isNullOrEmpty()) {
            filterCount++
            filterContent = "属性：$fsoPropertyName"
            this.filterContent += fsoPropertyName+"/"
        }
        if (!districtId.isNullOrEmpty()) {
            filterCount++
            filterContent = "城市级别：$districtName"
            this.filterContent += districtName+"/"
        }
        if (!categoryId.isNullOrEmpty()) {
            filterCount++
            filterContent = "分销机构类别：$categoryName"
            this.filterContent += categoryName+"/"
        }
        if (!salePerformanceId.isNullOrEmpty()) {
            filterCount++
            filterContent = "业绩级别：$salePerformanceName"
            this.filterContent += salePerformanceName+"/"
        }
        if (!soGroupId.isNullOrEmpty()) {
            filterCount++
            filterContent = "自定义分组：$soGroupName"
            this.filterContent += soGroupName+"/"
        }
        // No filter shows the total count; one filter shows its labelled text; several show the
        // joined names, e.g. "A/B/" trimmed at the last slash to "A/B".
        if (filterCount == 0) {
            filter_content.text = "已关联分销机构：$storeTotalCount" + "个"
        } else if (filterCount == 1) {
            filter_content.text = filterContent
        } else if (filterCount > 1) {
            this.filterContent = this.filterContent.substring(0,this.filterContent.lastIndexOf("/"))
            filter_content.text = this.filterContent
        }
        // Reloads with a dialog using the new ids; sort and no keep their current values.
        loadData(true)

    }

}
