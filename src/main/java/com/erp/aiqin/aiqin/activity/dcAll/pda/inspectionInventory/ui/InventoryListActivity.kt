/*
 * Shows the list of products already counted for one sub inventory sheet. InventoryPresenter loads
 * it page by page into mData, which backs the recycler adapter. Each query is built from a search
 * mode chosen in a popup (barcode/code or cell code) and the text in pr_first_content. The Enter
 * key, the search button, a scanner callback, a scan-activity result and a "shift_park_Success"
 * event all lead to the same reset-and-reload path.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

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
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.bean.InventoryProductBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre.InventoryPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setFocuse
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import kotlinx.android.synthetic.main.activity_inventory_pda_list.*

/**
 * 盘点模块 已盘列表 的页面
 */
class InventoryListActivity:ScannerActivity(){

    // Backing list shared by the adapter and processPagingData. It is cleared before each fresh
    // search so that a new query replaces the old rows instead of adding to them.
    private val mData = ArrayList<InventoryProductBean>()

    //mSheetSubId 子盘点单 id 用于请求 商品列表的时候使用
    private val mSheetSubId: String? by lazy { intent.getStringExtra("mSheetSubId") }

    // Attached to this activity in initView before the first getData call.
    private val mInventoryPresenter = InventoryPresenter()

    override fun getLayoutId(): Int = R.layout.activity_inventory_pda_list


    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1,"已盘列表",isShowLoadingView = false)
        mInventoryPresenter.attachView(this)
        initRecyclerView(recycler,

            adapter = object : CommonAdapter<InventoryProductBean>(this, R.layout.recycler_item_inventory_pda_list, null, mData) {
                override fun convert(holder: ViewHolder?, item: InventoryProductBean?, position: Int) {
                    // The non-null assertions assume the adapter never binds a null holder or
                    // item; a null here throws.
                    holder!!.setText(R.id.tv_pro_code, item!!.productCode)
                            .setText(R.id.tv_pro_bar_code,item.productBarCode)
                            .setText(R.id.tv_pro_name,item.productName)
                            .setText(R.id.tv_stock_cellcode,item.cellCode)
                            .setText(com.erp.qiyu.saas.R.id.tv_stock_qty,item.inputedQty)
                            .setText(R.id.input_time, item.inputTime)
                            .setText(R.id.input_name, item.inputEmpName)
                }
            }, isLoadMore = false, loadMoreFunc = { getData() }, isRefresh = true, refreshFunc = { getData(false) })
            // The first load shows the loading dialog, while pull-to-refresh calls getData(false)
            // and does not.
            getData(true)
        initPopupWindow()
        // Opens the search-mode popup under the filter label and shows content_bg; the popup's
        // dismiss listener hides content_bg again.
        pr_first_filter.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility=View.VISIBLE
        }
        iv_scan.setOnClickListener {
            //跳转扫码界面
            ScanActivity.newInstance(this@InventoryListActivity)
        }
        iv_scan.setOnClickListener {
            ScanActivity.newInstance(this@InventoryListActivity)
        }
        pr_first_content.setEnterListeners {
            search()
        }
        search_tv.setOnClickListener {
            search()
        }
        pr_first_content.setFocuse()
        //修改空数据提示布局
        recycler.emptyView.visibility=View.VISIBLE
    }

    // Sets pageIndex to 0 so that getData asks for page 1, and empties mData before fetching.
    private fun search() {
        hideKeyboard(pr_first_content)
        pageIndex = 0
        mData.clear()
        getData(true)
    }

    //筛选部分
    private lateinit var popuList: LinkedHashMap<String, String>

    private var selectedPosition = 0
    private lateinit var popupWindow: VelveVoPopupWindow
    private fun initPopupWindow() {
        iv_scan.visibility = View.VISIBLE
        pr_first_filter.text = "商品条码/编号"
        initPopuList()
        // popuList.toList() keeps insertion order, so position 0 (selectedPosition) is the barCode
        // entry. Picking an entry updates the label, stores its key in pairFirst and clears the
        // input, but it does not start a search.
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, popuList.toList(), selectedPosition, object : PopupWindowClick {
            override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                pr_first_filter.text = name
                pairFirst = pair.first
                pr_first_content.setText("")
            }
        }, PopupWindow.OnDismissListener {
            content_bg.visibility = View.GONE
        }, 0, 0, true)
    }

    // Keys are the field names sent as pairFirst; values are the labels shown in the popup.
    private fun initPopuList() {
        popuList = LinkedHashMap()
        popuList.put("barCode", "商品条码/编号")
        popuList.put("cellCode", "仓位号")
    }

    fun getData(isShowDialog: Boolean = false) {
        // mSheetSubId!! throws if the intent had no "mSheetSubId" extra. The page sent is
        // pageIndex+1, so right after search() it is 1, and the trimmed input text is the query.
        mInventoryPresenter.getInventoryList(isShowDialog,mSheetSubId!!,pairFirst,pr_first_content.text.trim().toString(),pageIndex+1,0,recycler){
            processPagingData(it,mData,recycler)
        }
    }

    // Defaults to the first popup entry, which matches the label set in initPopupWindow.
    private var pairFirst: String = "barCode"

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "shift_park_Success" -> {
                // The same reload from page 1 as search(), but the keyboard is not hidden.
                pageIndex = 0
                mData.clear()
                getData(true)
            }
        }
    }

    override fun callbackValue(value: String) {
        // Empty values are ignored; any other value replaces the input text and is searched at
        // once.
        if (value.length > 0) {
            pr_first_content.text.run {
                clear()
                append(value)
            }
            search()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Runs only for a successful PFA_REQUEST_SCAN result that has data. Its "code"
                // extra fills the input, the cursor moves to the end, and a search runs.
                if (requestCode == PFA_REQUEST_SCAN) {
                    val result = data.getStringExtra("code")
                    pr_first_content.setText(result)
                    pr_first_content.setSelection(pr_first_content.text.toString().length)
                    search()
                }
            }
        }
    }
}
