/*
 * Lists goods for a stock-shifting shelving task, in down-shelving or up-shelving mode as chosen
 * by the "isDownShelves" intent extra. At start it asks the presenter for the stock cell code. If
 * that code is empty, it shows a toast and leaves the screen. Searches combine the field key
 * picked in the popup (pairFirst) with the typed, camera-scanned or scanner-delivered text, reset
 * paging to the first page and reload through loadDataList. A "GoodsShelvesSuccess" notice reloads
 * the list the same way. Tapping a row opens the detail screen with the screen's mode and stock
 * cell code.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean.GoodsShelvesBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.pre.GoodsShelvesPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createNetworkDialogs
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.checkScanIsShow
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import kotlinx.android.synthetic.main.activity_goods_shelves.*

class GoodsShelvesListActivity : ScannerActivity() {
    // Backing list handed to the adapter; it is cleared before every first-page reload and
    // refilled by processPagingData.
    private val mData = arrayListOf<GoodsShelvesBean>()
    private val mGoodsShelvesPresenter = GoodsShelvesPresenter()

    // Chooses the title, whether the stock cell filter is offered, and whether stockCellCode goes
    // into the list request.
    var isDownShelves = false
    // Empty until loadDataForStockCell's callback fills it.
    var stockCellCode = ""

    private lateinit var popupWindow: VelveVoPopupWindow
    private lateinit var popuList: LinkedHashMap<String, String>

    private var dialog: Dialog? = null
    private var selectedPosition = 0
    // Key of the selected filter in popuList; it starts as "productBarCode" to match the "商品条码"
    // label set in initPopupWindow.
    private var pairFirst = "productBarCode"

    override fun initView(savedInstanceState: Bundle?) {
        isDownShelves = intent.getBooleanExtra("isDownShelves", false)
        toolbar(1, if (isDownShelves) "调货下架" else "调货上架")

        mGoodsShelvesPresenter.attachView(this)
        val recycler = findViewById<VelveVoRecyclerView>(R.id.recycler)
        initRecyclerView(recycler, adapter = object :
            CommonAdapter<GoodsShelvesBean>(
                this@GoodsShelvesListActivity,
                R.layout.recycler_item_goods_shelves, null, mData
            ) {
            override fun convert(
                viewHolder: ViewHolder?,
                bean: GoodsShelvesBean?,
                position: Int
            ) {
                // A null stock cell code on the bean is shown as blank text.
                viewHolder!!.setText(R.id.tv_pro_code, bean!!.productCode)
                    .setText(R.id.tv_pro_bar_code, bean.productBarCode)
                    .setText(R.id.tv_pro_name, bean.productName)
                    .setText(
                        R.id.tv_subordinate_positions,
                        bean.stockCellCode ?: ""
                    )
                    .setText(com.erp.qiyu.saas.R.id.tv_inventory_quantity, bean.stockQty)
                    .setItemOnClickListener {
                        // Each row passes the screen-level mode and stockCellCode, not the bean's
                        // own cell code.
                        gotoGoodsShelvesDetailActivity(
                            this@GoodsShelvesListActivity,
                            bean,
                            isDownShelves,
                            stockCellCode
                        )
                    }
            }

        }, isLoadMore = false, loadMoreFunc = { loadDataList() })

        // popupWindow is lateinit, so it must be built here before the filter button can be
        // clicked.
        initPopupWindow()
        dialog = createNetworkDialogs()
        iv_scan.checkScanIsShow(pairFirst)
        iv_scan.setOnClickListener { ScanActivity.newInstance(this) }
        pr_first_filter.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            // The background stays visible while the popup is open; the popup's dismiss listener
            // hides it again.
            content_bg.visibility = View.VISIBLE
        }

        search_tv.setOnClickListener { search() }
        pr_first_content.setEnterListeners { search() }

        // Only the stock cell is fetched at start; the list stays empty until a search or a
        // success notice.
        loadDataForStockCell()
    }

    private fun search() {
        hideKeyboard(pr_first_content)
        // loadDataList requests pageIndex + 1, so resetting to 0 asks for page 1.
        pageIndex = 0
        mData.clear()
        loadDataList(true)
    }

    private fun loadDataForStockCell() {
        mGoodsShelvesPresenter.loadStockCell(false, {
            stockCellCode = it
            // The empty view is shown because no list data has been loaded yet.
            recycler.emptyView.visibility = View.VISIBLE
            if (stockCellCode.isEmpty()) {
                showToast("未获取到调货临时仓位！")
                clickBack()
            }
        }, {
            // The second callback only dismisses the network dialog if it is showing.
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
        })
    }

    private fun initPopupWindow() {
        pr_first_filter.text = "商品条码"
        initPopuList()
        popupWindow = initSortPopupWindow(
            this,
            R.layout.popup_window_recyclerview,
            popuList.toList(),
            selectedPosition,
            object : PopupWindowClick {
                override fun click(pair: Pair<String, String>, name: String, item: Any?) {
                    pr_first_filter.text = name
                    pairFirst = pair.first
                    // Switching fields clears the old text so it is not searched under the new
                    // key, and the scan icon is checked again for that key.
                    pr_first_content.setText("")
                    iv_scan.checkScanIsShow(pairFirst)
                }
            },
            PopupWindow.OnDismissListener { content_bg.visibility = View.GONE },
            -1,
            -2,
            true)
    }

    private fun initPopuList() {
        // A linked map keeps insertion order, so the popup lists bar code, then product code, then
        // stock cell in down mode, and selectedPosition 0 is bar code.
        popuList = linkedMapOf()
        popuList["productBarCode"] = "商品条码"
        popuList["productCode"] = "商品编号"
        if (isDownShelves) {
            popuList["stockCellCode"] = "仓位号"
        }
    }

    private fun loadDataList(isShowDialog: Boolean = false) {
        // The search text is trimmed. Down-shelving sends an empty stock cell, and up-shelving
        // sends the fetched one.
        mGoodsShelvesPresenter.goodShelvesList(
            isShowDialog,
            isDownShelves,
            pairFirst,
            pr_first_content.text.trim().toString(),
            if (isDownShelves) "" else stockCellCode,
            pageIndex + 1,
            0,
            recycler,
            {
                // Both the success and failure callbacks close the dialog when it is showing.
                processPagingData(it, mData, recycler)
                if (dialog != null && dialog!!.isShowing) {
                    dialog?.dismiss()
                }
            }, {
                if (dialog != null && dialog!!.isShowing) {
                    dialog?.dismiss()
                }
            })
    }

    override fun receive(type: String, item: Any?) {
        super.receive(type, item)
        when (type) {
            "GoodsShelvesSuccess" -> {
                // Reloads page 1 without a dialog and keeps the current filter and text.
                pageIndex = 0
                mData.clear()
                loadDataList()
            }
        }
    }

    override fun callbackValue(value: String) {
        // Empty scanner values are ignored; otherwise the value replaces the search text and a
        // search runs.
        if (value.isNotEmpty()) {
            pr_first_content.text.clear()
            pr_first_content.text.append(value)
            search()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // The cursor is moved to the end of the scanned code before searching.
                PFA_REQUEST_SCAN -> {
                    val code = data.getStringExtra("code")
                    pr_first_content.setText(code)
                    pr_first_content.setSelection(pr_first_content.text.toString().length)
                    search()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_shelves
    }
}
