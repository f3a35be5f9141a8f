/*
 * Shows a paged list of restocking tasks in one of three modes picked by the "status" intent
 * extra: "0" for taking stock down, "3" for putting it up, anything else for querying records. A
 * filter popup sets pairFirst to the field being searched, and a second popup fills stockAreaId
 * with either a stock-area id or a task status code. The text field, a camera scan result or a
 * hardware scan value all lead to search(), which restarts paging and calls loadData(). loadData()
 * turns pairFirst, stockAreaId and the typed text into the presenter request, and the rows come
 * back through processPagingData into mData.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.hideKeyboard
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean.RestockShelvesBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.pre.RestockShelvesPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.checkScanIsShow
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setFocuse
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.initEditText
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import kotlinx.android.synthetic.main.activity_restocking_the_shelves.*

/**
 * 补货 下架/上架/记录查询 列表页
 */
class RestockingTheShelvesActivity : ScannerActivity() {

    // Backing list shared with the adapter; processPagingData fills it and the refresh event
    // clears it.
    private val mData: ArrayList<RestockShelvesBean> = arrayListOf()
    private val mRestockShelvesPresenter = RestockShelvesPresenter()

    private lateinit var popupWindow: VelveVoPopupWindow
    private lateinit var popuList: LinkedHashMap<String, String>
    private lateinit var stockAreaPopupWindow: VelveVoPopupWindow
    private lateinit var stockAreaPopuList: LinkedHashMap<String, String>
    // Index passed to both sort popups; the default 2 matches the mode-specific third entry of
    // popuList, such as fromStockAreaId after productBarCode and productCode in mode "0".
    private var selectedPosition = 2

    private var pairFirst = ""//过滤第一个条件
    private var stockAreaId = ""//库区id

    private var status : String = ""
    private var mStatus = ""

    override fun initView(savedInstanceState: Bundle?) {
        // Throws if the caller did not supply the extra; the value fixes the mode for the whole
        // screen.
        status = intent.getStringExtra("status")!!
        toolbar(1, if (status == "0") {
                "补货下架"
            }else if (status == "3") {
                "补货上架"
            } else {
                "补货记录查询"
            }, isShowLoadingView = true)
        mRestockShelvesPresenter.attachView(this)
        initRecyclerView(recycler, adapter = object : CommonAdapter<RestockShelvesBean>(this, R.layout.recycler_item_restocking_the_shelves, null, mData) {
            override fun convert(viewHolder: ViewHolder?, item: RestockShelvesBean?, position: Int) {
                // Both arguments are forced non-null, so a null from the adapter throws here.
                viewHolder!!
                item!!
                viewHolder.setText(R.id.tv_pro_code, item.productCode)
                        .setText(R.id.tv_pro_bar_code, item.productBarCode)
                        .setText(R.id.tv_pro_name, item.productName)
                        .setText(R.id.tv_manufacturer, item.manufacturerName)
                        .setText(com.erp.qiyu.saas.R.id.tv_source_positions, item.fromCellCode)
                        .setText(com.erp.qiyu.saas.R.id.tv_target_position, item.toCellCode)
                        .setText(R.id.tv_createTime, item.createTime ?:"")
                        .setText(R.id.tv_create_empname, item.createEmpName ?: "")
                        .setText(com.erp.qiyu.saas.R.id.tv_status, item.statusName)
                        .setItemOnClickListener {
                            // Passes the screen mode along so the detail page knows whether it is
                            // taking stock down, putting it up or only viewing.
                            gotoRestockingTheShelvesDetailActivity(this@RestockingTheShelvesActivity, item, status)
                        }
                // Colour is set in both branches because recycled views would otherwise keep the
                // previous row's colour.
                if (item.toCellCodeGreen) {
                    viewHolder.setTextColorRes(com.erp.qiyu.saas.R.id.tv_target_position, R.color.green)
                } else {
                    viewHolder.setTextColorRes(com.erp.qiyu.saas.R.id.tv_target_position, R.color.tv_text_3)
                }
            }
        }, loadMoreFunc = { loadData() })
        initPopupWindow()
        // Builds the area popup with an empty list so the lateinit field is set; it is rebuilt
        // once data arrives.
        initStockAreaPopupWindow()
        // An empty status never happens for modes "0" and "3", so both always preload stock areas
        // without a dialog.
        if (status.isNotEmpty()){
            loadStockAreaList()
        }
        checkScanIsShow(iv_scan, pairFirst)
        iv_scan.setOnClickListener { ScanActivity.newInstance(this) }

        // For area filters the field acts as a picker; an empty list triggers a load with a
        // dialog, which then opens the popup.
        pr_first_content.setOnClickListener {
            when (pairFirst) {
                "fromStockAreaId","toStockAreaId"  -> {
                    if (stockAreaPopuList.size > 0) showStockAreaPopupWindow() else loadStockAreaList(true)
                }
                "status"  -> {
                   // For the status filter, a non-empty list is shown as it is; otherwise the
                   // three fixed status options are filled in and the popup is rebuilt before it
                   // is shown.
                   if (stockAreaPopuList.size > 0) {
                       showStockAreaPopupWindow()
                   } else {
                       initStockAreaPopuListData()
                       initStockAreaPopupWindow()
                       showStockAreaPopupWindow()
                   }
                }
            }
        }
        pr_first_filter.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }

        pr_first_content.setEnterListeners { search() }
        search_tv.setOnClickListener { search() }
    }

    private fun search() {
        hideKeyboard(pr_first_content)
        // Resets to the first page; loadData() requests pageIndex + 1, so page 1 is fetched.
        pageIndex = 0
        loadData(true)
    }

    /* 库区 弹窗 */
    private fun showStockAreaPopupWindow() {
        stockAreaPopupWindow.showAsDropDown(pr_first_content, 0, 0)
        content_bg.visibility = View.VISIBLE
    }

    /* 库区 弹窗 初始化  */
    private fun initStockAreaPopupWindow() {
        stockAreaPopupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, stockAreaPopuList.toList(), selectedPosition,
                object : PopupWindowClick { override fun click(key: Pair<String, String>, value: String, any: Any?) {
                    pr_first_content.setText(value)
                    // Holds the chosen key, which is a stock-area id or a status code depending on
                    // which list filled the popup.
                    stockAreaId = key.first
                } }, PopupWindow.OnDismissListener { content_bg.visibility = View.GONE }, -1, -2, true, false, false)
    }

    private fun initPopupWindow() {
        // Both maps are lateinit and must exist before the mode-specific entry is added and the
        // popups are built.
        initPopuList()
        initStockAreaPopuList()
        // Starts with false, the same value used for the area filters; the records mode later
        // switches it to true.
        initEditText(pr_first_content ,false)
        when (status) {
            "0" -> {
                pairFirst = "fromStockAreaId"
                pr_first_filter.text = "源仓位所属库区"
                popuList["fromStockAreaId"] = "源仓位所属库区"
            }
            "3" -> {
                pairFirst = "toStockAreaId"
                pr_first_filter.text = "目标仓位所属库区"
                popuList["toStockAreaId"] = "目标仓位所属库区"
            }
            else -> {
                pairFirst = "productBarCode"
                pr_first_filter.text = "商品条码"
                popuList["status"] = "状态"
                // Records mode starts on the barcode filter, which is entry 0 of popuList.
                selectedPosition = 0
                initEditText(this@RestockingTheShelvesActivity.pr_first_content ,true)
                this@RestockingTheShelvesActivity.pr_first_content.setFocuse()
            }
        }
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, popuList.toList(), selectedPosition,
                object : PopupWindowClick { override fun click(key: Pair<String, String>, value: String, any: Any?) {
                    pr_first_filter.text = value
                    pairFirst = key.first
                    // Switching fields clears the old input so that text meant for one field is
                    // not sent as another.
                    pr_first_content.setText("")
                    checkScanIsShow(iv_scan, pairFirst)
                    // Area and status keys are filled by the second popup, so the field gets
                    // false; text keys get true and the stored stockAreaId is cleared.
                    if (pairFirst == "fromStockAreaId" ||pairFirst == "toStockAreaId" ||pairFirst == "status" ) {
                        initEditText(pr_first_content ,false)
                    } else {
                        initEditText(pr_first_content ,true)
                        stockAreaId = ""
                        pr_first_content.requestFocus()
                    }
                } }, PopupWindow.OnDismissListener { content_bg.visibility = View.GONE }, -1, -2, true)
    }

    private fun initPopuList() {
        popuList = LinkedHashMap()
        popuList["productBarCode"] = "商品条码"
        popuList["productCode"] = "商品编号"
    }

    private fun initStockAreaPopuList() {
        stockAreaPopuList = LinkedHashMap()
    }
    private fun initStockAreaPopuListData() {
        stockAreaPopuList["0"] = "已生成"
        stockAreaPopuList["3"] = "已下架"
        stockAreaPopuList["5"] = "已上架"
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // The status filter sends an empty field name and value and moves the chosen code into the
        // status argument. For example, in records mode with status picked and "5" chosen, the
        // request carries "", "" and "5"; in mode "0" with a barcode typed, it carries
        // "productBarCode", the trimmed text and "0".
        mRestockShelvesPresenter.rePlenishmentList(isShowDialog, if (pairFirst != "status") pairFirst else "",
                if (pairFirst != "status")  {
                     if (pairFirst == "fromStockAreaId" || pairFirst == "toStockAreaId")
                        this.stockAreaId
                     else
                        this.pr_first_content.text.trim().toString()
                } else "",
                if (pairFirst == "status") this.stockAreaId else status,pageIndex + 1, recyclerView = recycler) {
            // Merges the returned page into mData and updates the recycler's paging state.
            processPagingData(it, mData, recycler)
        }
    }

    /* 加载 库区 数据 */
    private fun loadStockAreaList(isShowDialog: Boolean = false) {
        mRestockShelvesPresenter.stockAreaList(isShowDialog) {
                // Each label is the area code in full-width brackets followed by the name, keyed
                // by area id; a repeated id overwrites its earlier entry.
                it.forEach { stockAreaPopuList[it.stockAreaId] = "（" + it.stockAreaCode + "）" + it.stockAreaName }
                initStockAreaPopupWindow()
                // Only a user-triggered load, with the dialog shown, opens the popup; the silent
                // preload only fills the list.
                if (isShowDialog)
                    if (stockAreaPopuList.size > 0)
                        showStockAreaPopupWindow()
        }
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when(type){
            "NOTICE_PD_DOWN_UP_SHELVES_SUCCESS" -> {
                pageIndex = 0
                mData.clear()
                loadData()
            }
        }
    }

    override fun callbackValue(value: String) {
        // The scanned value is ignored while an area filter is active, because the field then
        // holds an area label, not a code.
        if (pairFirst == "fromStockAreaId" || pairFirst == "toStockAreaId") return
        // An empty scan is ignored; otherwise the field text is replaced and a new search starts.
        if (value.isNotEmpty()){
            pr_first_content.apply {
                text.clear()
                text.append(value)
            }
            search()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            PFA_REQUEST_SCAN -> {
                // Acts only on a successful camera scan that returned data; the code is read from
                // the "code" extra.
                if (Activity.RESULT_OK == resultCode && null != data) {
                    val result = data.getStringExtra("code")
                    pr_first_content.setText(result)
                    // Puts the cursor after the scanned text so that further typing appends to it.
                    pr_first_content.setSelection(pr_first_content.text.toString().length)
                    search()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_restocking_the_shelves
    }
}
