/*
 * Shows a paged list of stock-by-location records, filtered by one field picked in a popup
 * (product barcode, product code or stock cell code) plus a typed or scanned value. The popup
 * writes the chosen field key into pairFirst, which every request reads. A search resets
 * pageIndex, empties mData and calls loadData. loadData asks the presenter for page pageIndex + 1,
 * and processPagingData merges the result into mData, which the adapter displays. Scanned codes
 * arrive through callbackValue or through onActivityResult from ScanActivity; both fill the input
 * box and start a search, and a "shift_park_Success" message reloads the list from the first page.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.hideKeyboard
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.bean.StockAnalyBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.pre.StockAnalyPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.checkScanIsShow
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setFocuse
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners

/**
 * 仓位库存查询
 */
class StockAnalyListActivity : ScannerActivity() {

    /**
     * Backing list shared by the adapter and processPagingData; it is cleared before each fresh
     * search so rows from different filters never mix.
     */
    private val mData = ArrayList<StockAnalyBean>()

    private val mEntrySheetId: String? by lazy {
        intent.getStringExtra("entrySheetId")

    }

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "仓位库存查询", isShowLoadingView = true)
        // The presenter is attached before any loadData call can reach it.
        mStockAnalyPresenter.attachView(this)
        val mRecyclerView = findViewById<VelveVoRecyclerView>(R.id.recycler)
        val adapter = object : CommonAdapter<StockAnalyBean>(this@StockAnalyListActivity, R.layout.recycler_item_stock_analy_detail, null, mData) {
            override fun convert(holder: ViewHolder?, bean: StockAnalyBean?, position: Int) {
                // Binds one StockAnalyBean per row; tapping the row opens the detail screen for
                // that same bean.
                holder!!.setText(R.id.tv_pro_code, bean!!.productCode)
                        .setText(R.id.tv_pro_bar_code, bean.productBarCode)
                        .setText(R.id.tv_pro_name, bean.productName)
                        .setText(R.id.tv_manufacturer, bean.manufacturerName)
                        .setText(R.id.tv_stock_cellcode, bean.stockCellCode)
                        .setText(com.erp.qiyu.saas.R.id.tv_stock_qty, bean.stockQty)
                        .setText(R.id.tv_stock_distqty, bean.distQty)
                        .setItemOnClickListener {
                            gotoStockAnalyDetailActivity(this@StockAnalyListActivity, bean)
                        }


            }

        }
        // Load-more calls loadData without resetting pageIndex or mData, so the next page is
        // appended to what is already shown.
        initRecyclerView(mRecyclerView, adapter = adapter, loadMoreFunc = {
            loadData()
        })
        // Assigns the lateinit popupWindow before the filter click handler below can use it.
        initPopupWindow()
        //筛选
        findViewById<TextView>(R.id.pr_first_filter).setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            // The background dim shown here is hidden again by the popup's dismiss listener.
            findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
        }
        //查询按钮
        findViewById<TextView>(R.id.search_tv).setOnClickListener {
            search()

        }
        // Scan icon visibility follows the current filter key; it is checked again when the filter
        // changes.
        checkScanIsShow(findViewById<ImageView>(R.id.iv_scan), pairFirst)
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            ScanActivity.newInstance(this)
        }
        //搜索框回车
        findViewById<EditText>(R.id.pr_first_content).setEnterListeners { search() }

        //设置输入框的焦点
        findViewById<EditText>(R.id.pr_first_content).setFocuse()

    }


    override fun getLayoutId()=R.layout.activity_stock_analy_detail_list

    // popwindows 享元控件
    private lateinit var popupWindow: VelveVoPopupWindow

    private fun initPopupWindow() {
        //默认筛选条件
        findViewById<TextView>(R.id.pr_first_filter).text = "商品条码"
        //初始化筛选工作
        initPopuList()
        // popuList.toList() yields (key, label) pairs in insertion order; selectedPosition 0
        // matches the default label "商品条码" and the default key productBarCode.
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, popuList.toList(), selectedPosition, object : PopupWindowClick {
            override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                findViewById<TextView>(R.id.pr_first_filter).text = name
                // The new key becomes the field sent with every later request; the input is
                // cleared so an old value is not sent with the new field.
                pairFirst = pair.first
                findViewById<EditText>(R.id.pr_first_content).setText("")
                checkScanIsShow(findViewById<ImageView>(R.id.iv_scan), pairFirst)

            }
        }, PopupWindow.OnDismissListener {
            findViewById<View>(R.id.content_bg).visibility = View.GONE
        }, isSelected = true)
    }


    private var selectedPosition = 0


    private lateinit var popuList: LinkedHashMap<String, String>
    /**
     * Must equal the first key in popuList and agree with the default label set in
     * initPopupWindow.
     */
    private var pairFirst = "productBarCode"

    /**
     * LinkedHashMap keeps insertion order, which sets the order of choices in the popup.
     */
    private fun initPopuList() {
        popuList = LinkedHashMap()
        popuList["productBarCode"] = "商品条码"
        popuList["productCode"] = "商品编号"
        popuList["stockCellCode"] = "仓位号"
    }

    private fun search() {
        hideKeyboard(findViewById<EditText>(R.id.pr_first_content))
        // With pageIndex 0 and an empty list, the request below asks for page 1 and replaces the
        // results.
        pageIndex = 0
        mData.clear()
        loadData(true)
    }

    private val mStockAnalyPresenter = StockAnalyPresenter()
    /**
     * 加载数据
     * @param isShowDialog 是否显示加载框
     */
    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // Sends the field key, the trimmed input text and page pageIndex + 1; for example, right
        // after a search pageIndex is 0, so page 1 is requested.
        mStockAnalyPresenter.dcStockAnalyList(isShowDialog,
                pairFirst,
                findViewById<EditText>(R.id.pr_first_content).text.trim().toString(),
                pageIndex + 1,
                recyclerView = findViewById<VelveVoRecyclerView>(R.id.recycler)) {
            processPagingData(it, mData, findViewById<VelveVoRecyclerView>(R.id.recycler))
        }
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
        //{挂单操作/转移挂单} 成功
            "shift_park_Success" -> {
                //加载数据
                pageIndex = 0
                mData.clear()
                loadData()
            }
        }
    }

    override fun callbackValue(value: String) {
        // An empty value is ignored, so the current text and list stay as they are.
        if (value.isNotEmpty()) {
            val text = findViewById<EditText>(R.id.pr_first_content).text
            // Clearing and then appending replaces the text and leaves the cursor at its end.
            text.clear()
            text.append(value)
            search()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on an OK result that carries data from the scan request.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == PFA_REQUEST_SCAN) {
            val code = data.getStringExtra("code")
            findViewById<EditText>(R.id.pr_first_content).setText(code)
            //光标移动到末尾
            findViewById<EditText>(R.id.pr_first_content).setSelection(findViewById<EditText>(R.id.pr_first_content).text.toString().length)
            search()
        }
    }

}
