/*
 * Lists the line items of one purchase receiving sheet, whose id comes in the "receiveSheetId"
 * extra, and filters them by product barcode or product code. Search text comes from typing and
 * pressing enter, the search button, the hardware scanner callback or the camera scan screen's
 * result. Each of these resets the page index and reloads through the presenter, whose callback
 * merges the rows into mData. The popup picks which field key (pairFirst) the query is matched
 * against and shows or hides the scan icon. A "PR_Receipt_Success" notification empties and
 * reloads the list, and tapping a row opens the receipt screen for that item.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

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
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PurchaseReceiptDetailBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PurchaseReceiptPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.checkScanIsShow
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import com.erp.aiqin.aiqin.R

class PurchaseReceiptDetailListActivity : ScannerActivity() {
    /**
     * Maps the filter field key sent to the server to its label. Insertion order is kept, so the
     * popup shows barcode first, which matches selectedPosition 0.
     */
    private lateinit var popuList: LinkedHashMap<String, String>
    private lateinit var popupWindow: VelveVoPopupWindow

    /**
     * Index of the highlighted popup entry. Nothing here changes it, so the popup always opens
     * with barcode marked.
     */
    private var selectedPosition = 0
    private val mData = arrayListOf<PurchaseReceiptDetailBean>()
    private val mPurchaseReceiptPresenter = PurchaseReceiptPresenter()
    /**
     * The !! throws on first access if the extra is missing. The first access happens on the first
     * load or row bind.
     */
    val mReceiveSheetId by lazy {
        intent.getStringExtra("receiveSheetId")!!
    }
    /**
     * Starts as the barcode key to match the "商品条码" label set in initPopupWindow. Only a popup
     * click changes it.
     */
    private var pairFirst: String = "productBarCode"


    override fun initView(savedInstanceState: Bundle?) {
        toolbar(style = 1, title = "采购收货单明细", isShowLoadingView = true)
        mPurchaseReceiptPresenter.attachView(this)
        // The adapter binds straight from mData, the same list processPagingData fills, so the
        // rows shown are always that list.
        initRecyclerView(findViewById<VelveVoRecyclerView>(R.id.recycler), adapter = object : CommonAdapter<PurchaseReceiptDetailBean>(this@PurchaseReceiptDetailListActivity, R.layout.recycler_item_purchase_receipt_detail, null, mData) {
            override fun convert(holder: ViewHolder?, bean: PurchaseReceiptDetailBean?, position: Int) {
                holder!!.setText(R.id.tv_pro_code, bean!!.productCode)
                        .setText(R.id.tv_pro_bar_code, bean.productBarCode)
                        .setText(R.id.tv_pro_name, bean.productName)
                        .setText(com.erp.qiyu.saas.R.id.tv_status, bean.statusName)
                        .setTextColor(com.erp.qiyu.saas.R.id.tv_status, if (bean.statusName == "未登记") resources.getColor(R.color.red) else resources.getColor(R.color.green))
                        .setItemOnClickListener(View.OnClickListener { gotoPRReceiptActivity(this@PurchaseReceiptDetailListActivity, bean, mReceiveSheetId) })
            }
        }, isLoadMore = false, loadMoreFunc = { loadData() })
        initPopupWindow()

        val iv_scan = findViewById<ImageView>(R.id.iv_scan)
        // Whether the scan icon is shown depends on the chosen field key. It is checked again each
        // time the popup selection changes.
        iv_scan.checkScanIsShow(pairFirst)
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            ScanActivity.newInstance(this@PurchaseReceiptDetailListActivity)
        }

        // 筛选的点击事件
        findViewById<TextView>(R.id.pr_first_filter).setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            // content_bg acts as a dimmed backdrop while the popup is open. The popup's dismiss
            // listener hides it again.
            findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
        }
        findViewById<EditText>(R.id.pr_first_content).setEnterListeners {
            search()
        }
        findViewById<TextView>(R.id.search_tv).setOnClickListener { search() }
    }

    private fun search() {
        hideKeyboard(findViewById<EditText>(R.id.pr_first_content))
        // Resetting to 0 makes loadData request page 1, because it sends pageIndex + 1.
        pageIndex = 0
        loadData(true)
    }

    private fun initPopupWindow() {
        findViewById<TextView>(R.id.pr_first_filter).apply {
            text = "商品条码"
        }
        initPopuList()
        popupWindow = initSortPopupWindow(this, com.erp.aiqin.aiqin.R.layout.popup_window_recyclerview, popuList.toList(), selectedPosition,
                object : PopupWindowClick {
                    override fun click(pair: Pair<String, String>, name: String, pos: Any?) {
                        findViewById<TextView>(R.id.pr_first_filter).text = name
                        pairFirst = pair.first

                        // Clears the text so a value typed for one field is not sent under the
                        // other key. The list is not reloaded here, so it keeps the old results
                        // until the next search.
                        findViewById<EditText>(R.id.pr_first_content).setText("")

                        val iv_scan = findViewById<ImageView>(R.id.iv_scan)
                        iv_scan.checkScanIsShow(pairFirst)
                    }

                },
                PopupWindow.OnDismissListener {// 点击外部消失
                    findViewById<View>(R.id.content_bg).visibility = View.GONE
                }, 0, 0, true)
    }

    private fun initPopuList() {
        // Order matters: the first entry put in becomes popup position 0.
        popuList = linkedMapOf()
        popuList["productBarCode"] = "商品条码"
        popuList["productCode"] = "商品编号"
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_purchase_receipt
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // The query is trimmed before it is sent. The page number is pageIndex + 1, so after a
        // search (pageIndex 0) page 1 is requested. The result lambda hands the rows to
        // processPagingData along with mData.
        mPurchaseReceiptPresenter.purchaseReceiveDetailsList(isShowDialog, mReceiveSheetId, pairFirst, findViewById<EditText>(R.id.pr_first_content).text.trim().toString(), null, pageIndex + 1, 0
                , findViewById<VelveVoRecyclerView>(R.id.recycler), {
            processPagingData(it, mData, findViewById(R.id.recycler))
        }) {}
    }

    //业务通知
    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "PR_Receipt_Success" -> {
                //刷新
                pageIndex = 0
                // Unlike search(), the list is emptied right away, before the reload returns.
                mData.clear()
                loadData(true)
            }
        }
    }

    //Scanner回调
    override fun callbackValue(value: String) {
        // An empty scan is ignored, so it never starts a reload with a blank filter.
        if (value.isNotEmpty()) {
            // Replaces the current text in place on the Editable, then runs the same search as
            // manual entry.
            findViewById<EditText>(R.id.pr_first_content).text.apply {
                clear()
                append(value)
            }
            search()
        }
    }

    /**
     * 扫码页面返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // All three checks must pass. A cancelled scan or any other request code leaves the search
        // field unchanged.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == PFA_REQUEST_SCAN) {
            val result = data.getStringExtra("code")
            findViewById<EditText>(R.id.pr_first_content).setText(result)
            // Moves the cursor to the end of the inserted code.
            findViewById<EditText>(R.id.pr_first_content).setSelection(findViewById<EditText>(R.id.pr_first_content).text.toString().length)

            search()
        }
    }

}
