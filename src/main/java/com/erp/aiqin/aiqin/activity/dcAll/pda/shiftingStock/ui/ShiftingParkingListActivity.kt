/*
 * A paged, searchable list of stock records with one search field, where each row opens its
 * shifting detail screen. A popup sets which field is searched by storing its key in pairFirst.
 * The typed value comes from the keyboard, the search button, a hardware scan via callbackValue,
 * or a camera scan result. Each search resets pageIndex, clears mData and asks the presenter's
 * dcStockLockList for the next page, and processPagingData merges the result into the recycler. A
 * "shift_park_Success" event reloads the list from the first page.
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
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean.ShiftParkBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.pre.ShiftingParkingPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.checkScanIsShow
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setFocuse
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.setEnterListeners
import kotlinx.android.synthetic.main.activity_shifting_parking_detail_list.*

/**
 * 库存锁定列表页
 */
class ShiftingParkingListActivity : ScannerActivity() {

    private val entrySheetId: String? by lazy { intent.getStringExtra("entrySheetId") }
    // Passed to the popup as the initially selected option; index 0 is productBarCode, which
    // matches the default pairFirst and the label set in initPopupWindow.
    private var selectedPosition: Int = 0
    private val mData = ArrayList<ShiftParkBean>()          //移库列表数据集合
    private val mShiftingParkingPresenter = ShiftingParkingPresenter()          //移库列表数据
    // Sent as searchCondition; a popup click replaces it with one of the popuList keys.
    private var pairFirst = "productBarCode"          //库存锁定搜索参数第一个
    // LinkedHashMap keeps insertion order, so the popup lists options in the order initPopuList
    // adds them.
    private lateinit var popuList: LinkedHashMap<String, String>
    private lateinit var popupWindow: VelveVoPopupWindow

    override fun getLayoutId(): Int = R.layout.activity_shifting_parking_detail_list

    override fun initView(savedInstanceState: Bundle?) {
        //base view基础设置
        toolbar(1, "库存移库", isShowLoadingView = false)
        // Attached before any getData call so the presenter has this view when results arrive.
        mShiftingParkingPresenter.attachView(this)
        //库地详情界面初始化
        initRecyclerView(recycler, adapter = object : CommonAdapter<ShiftParkBean>(this, R.layout.recycler_item_shiftling_parking_detail, null, mData) {
            override fun convert(holder: ViewHolder?, bean: ShiftParkBean?, position: Int) {
                // Rows with a null or empty batchCode show "-" instead of a blank cell.
                holder!!.setText(R.id.tv_pro_code, bean!!.productCode)
                        .setText(R.id.tv_pro_bar_code, bean.productBarCode)
                        .setText(R.id.tv_pro_name, bean.productName)
                        .setText(R.id.tv_stock_cellcode, bean.stockCellCode)
                        .setText(com.erp.qiyu.saas.R.id.tv_stock_qty, bean.stockQty)
                        .setText(R.id.tv_batch_code, if (bean.batchCode.isNullOrEmpty()) "-" else bean.batchCode)
                        .setItemOnClickListener(View.OnClickListener {
                            // Passes the clicked row's bean to the detail screen.
                            gotoShiftParkDetailActivity(this@ShiftingParkingListActivity, bean)
                        })
            }
        }, loadMoreFunc = { getData() })
        //筛选popupWindow设置
        initPopupWindow()
        //筛选框点击效果设置
        pr_first_filter.setOnClickListener {
            // content_bg dims the list while the popup is open; the dismiss listener hides it
            // again.
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }
        // Shows or hides the scan icon for the current search field.
        checkScanIsShow(iv_scan, pairFirst)
        iv_scan.setOnClickListener { ScanActivity.newInstance(this) }
        checkScanIsShow(iv_scan, pairFirst)
        iv_scan.setOnClickListener { ScanActivity.newInstance(this) }
        //设置键盘回车搜索
        setEnterListeners(pr_first_content) { search() }
        search_tv.setOnClickListener {
            search()
        }
        pr_first_content.setFocuse()
        // No data is loaded until the first search, so the empty view starts visible.
        recycler.emptyView.visibility = View.VISIBLE
    }

    /**
     * 搜索
     */
    private fun search() {
        hideKeyboard(pr_first_content)
        // Reset to 0 because getData requests pageIndex + 1, so a new search always asks for page
        // 1.
        pageIndex = 0
        // Cleared first so results from the earlier query are not mixed with the new ones.
        mData.clear()
        getData(true)
    }

    /**
     * 筛选分类popupWindow初始化函数
     */
    private fun initPopupWindow() {
        pr_first_filter.text = "商品条码"
        initPopuList()
        // popuList.toList() gives (key, label) pairs, so pair.first in the click handler is the
        // search key and name is its label.
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, popuList.toList(), selectedPosition,
                object : PopupWindowClick {
                    override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                        pr_first_filter.text = name
                        pairFirst = pair.first
                        // Clears the value typed for the previous field and updates the scan icon
                        // for the new one.
                        pr_first_content.setText("")
                        checkScanIsShow(iv_scan, pairFirst)
                    }
                }, object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                content_bg.visibility = View.GONE
            }
        }, isSelected = true)
    }

    /**
     * 筛选内容初始化函数
     */
    private fun initPopuList() {
        popuList = LinkedHashMap<String, String>()
        popuList["productBarCode"] = "商品条码"
        popuList["productCode"] = "商品编号"
        popuList["stockCellCode"] = "仓位号"
    }

    /**
     * 库存锁定列表数据获取
     * @param isShowDialog Boolean
     */
    fun getData(isShowDialog: Boolean = false) {
        // The value is trimmed before sending; for example, after search() with pageIndex 0 it
        // requests page 1 with the chosen key and the trimmed text.
        mShiftingParkingPresenter.dcStockLockList(isShowDialog = isShowDialog, searchCondition = pairFirst, searchValue = pr_first_content.text.trim().toString(), pageIndex = pageIndex + 1, recyclerView = recycler) { it ->
            processPagingData(it, mData, recycler)
        }
    }


    override fun callbackValue(value: String) {
        // An empty scanner value is ignored; otherwise it replaces the field text and starts a new
        // search.
        if (value.isNotEmpty()) {
            pr_first_content.let {
                it.text.let {
                    it.clear()
                    it.append(value)
                }
            }
            search()
        }
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "shift_park_Success" -> {
                pageIndex = 0
                mData.clear()
                getData(true)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result that carries data and comes from a scan request fills the field, moves
        // the cursor to the end and searches.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == PFA_REQUEST_SCAN) {
                val str = data.getStringExtra("code")
                pr_first_content.setText(str)
                pr_first_content.setSelection(pr_first_content.text.toString().length)
                search()
            }
        }
    }
}
