/*
 * Shows a paged list of purchase receipt sheets, requested with receiveStatus 0 and filtered by
 * one search condition picked from a popup: either supplier or receipt sheet code. The activity
 * owns mData, which the recycler adapter reads and the presenter callback fills through
 * processPagingData. search() resets the page counter and the list before reloading. In supplier
 * mode the text field is not typed into: tapping it opens SupplierListActivity, and the result
 * stores supplierId and shows the supplier name. In sheet-code mode, typed text, the Enter key,
 * the search button or a scanned value starts a search.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PurchaseReceiptBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PurchaseReceiptPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.initEditText
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners

/**
 * Receipt list screen built on ScannerActivity, so scanned codes arrive through callbackValue.
 */
class PurchaseReceiptActivity : ScannerActivity() {
    /**
     * Backing list shared by the adapter and the paging callback; search() clears it and
     * processPagingData receives it with each loaded page.
     */
    private val mData: ArrayList<PurchaseReceiptBean> = ArrayList()
    private val mPurchaseReceiptPresenter = PurchaseReceiptPresenter()

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "采购收货登记", isShowLoadingView = true)
        // The view must be attached before loadData calls the presenter, including the first load
        // that refreshFunc may start.
        mPurchaseReceiptPresenter.attachView(this)
        val recycler = findViewById<VelveVoRecyclerView>(R.id.recycler)
        initRecyclerView(recycler, adapter = object : CommonAdapter<PurchaseReceiptBean>(this@PurchaseReceiptActivity, R.layout.recycler_item_purchase_receipt, null, mData) {
            override fun convert(holder: ViewHolder?, bean: PurchaseReceiptBean?, position: Int) {
                holder!!.setText(R.id.tv_purchase_receipt_no, bean!!.receiveSheetCode)
                        .setText(R.id.tv_supplier_code, bean.supplierCode)
                        .setText(R.id.tv_supplier_name, bean.supplierName)
                        .setText(R.id.tv_create_time, bean.createTime)
                        .setText(R.id.tv_creator, bean.createEmpName)
                        .setText(com.erp.qiyu.saas.R.id.tv_status, bean.statusName)
                        .setItemOnClickListener(View.OnClickListener{
                            // Tapping a row opens the detail list for that sheet's receiveSheetId.
                            gotoPRReceiptDetailListActivity(this@PurchaseReceiptActivity, bean.receiveSheetId)
                        })
                holder.setOnClickListener(R.id.receive_confirm,object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        
                    }
                })

            }
        },refreshFunc = {
            loadData()
        })
        // Must run before the filter click listener below, because popupWindow is lateinit and is
        // only assigned here.
        initPopupWindow()
        findViewById<TextView>(R.id.pr_first_filter).setOnClickListener { v ->
            popupWindow.showAsDropDown(v, 0, 0)
            // content_bg is shown while the popup is open and hidden again by the popup's
            // dismissListener.
            findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
        }
        findViewById<EditText>(R.id.pr_first_content).setOnClickListener {
            // Only supplier mode opens the picker; in sheet-code mode the same field takes typed
            // input instead.
            if (pairFirst == "supplierId") {
                jumpNewPageForResult(this, SupplierListActivity::class.java, requestCode = PFA_REQUEST_CODE_SUPPLIER)
            }
        }
        findViewById<EditText>(R.id.pr_first_content).setEnterListeners{
            search()
        }
        findViewById<TextView>(R.id.search_tv).setOnClickListener {
            search()
        }
    }

    private fun search() {
        // loadData requests pageIndex + 1, so resetting to 0 makes the next request fetch page 1.
        pageIndex = 0
        mData.clear()
        loadData(true)
    }

    private lateinit var popupWindow: VelveVoPopupWindow
    private lateinit var popuList: LinkedHashMap<String, String>
    private fun initPopupWindow() {
        findViewById<TextView>(R.id.pr_first_filter).text = "供货单位"
        // Starts the field in supplier mode, matching the default value of pairFirst.
        findViewById<EditText>(R.id.pr_first_content).initEditText(false, false)
        initPopuList()
        popupWindow = initSortPopupWindow(context = this,
                layoutRes = R.layout.popup_window_recyclerview,
                list = popuList.toList(),
                mSelectedPosition = selectedPosition,
                click = object : PopupWindowClick {
                    override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                        findViewById<TextView>(R.id.pr_first_filter).text = name
                        // pairFirst holds the key of the chosen popuList entry and is sent to the
                        // presenter as searchCondition.
                        pairFirst = pair.first
                        // Clears text left over from the previous mode so it is not sent under the
                        // new condition.
                        findViewById<EditText>(R.id.pr_first_content).setText("")
                        if (pairFirst == "supplierId") {
                            findViewById<EditText>(R.id.pr_first_content).initEditText(false, false)
                        } else {
                            findViewById<EditText>(R.id.pr_first_content).initEditText(true, false)
                            // Drops the stored supplier, so switching back to supplier mode sends
                            // an empty condition until a new supplier is picked.
                            supplierId = ""
                            findViewById<EditText>(R.id.pr_first_content).requestFocus()
                        }
                    }
                },
                dismissListener = PopupWindow.OnDismissListener{
                    findViewById<View>(R.id.content_bg).visibility = View.GONE
                },
                isSelected = true)

    }

    private fun initPopuList() {
        // LinkedHashMap keeps insertion order, so position 0 in the popup is supplierId, which
        // matches the default selectedPosition 0 and pairFirst.
        popuList = LinkedHashMap()
        popuList["supplierId"] = "供货单位"
        popuList["receiveSheetCode"] = "采购收货单号"
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // In supplier mode the field only shows the supplier name, so the stored supplierId is
        // sent instead. After picking a supplier, the condition is its id, not the displayed text.
        var value = if (pairFirst == "supplierId") {
            supplierId
        } else {
            findViewById<EditText>(R.id.pr_first_content).text.trim().toString()
        }
        mPurchaseReceiptPresenter.purchaseReceiveList(
                isShowDialog = isShowDialog,
                searchCondition = pairFirst,
                condition = value,
                receiveStatus = 0,
                pageIndex = pageIndex + 1,
                recyclerView = findViewById(R.id.recycler)
        ) {
            val recycler = findViewById<VelveVoRecyclerView>(R.id.recycler)
            // The base class's processPagingData merges the returned page into mData and updates
            // the recycler.
            processPagingData(it, mData, recycler)
        }
    }

    private var pairFirst = "supplierId"
    private var selectedPosition = 0
    private var supplierId: String = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the supplier picker's result, and only when it returns an Intent.
        if (data != null && requestCode == PFA_REQUEST_CODE_SUPPLIER) {
            val supplierName = data.getStringExtra("supplierName")
            supplierId = data.getStringExtra("supplierId")!!
            findViewById<EditText>(R.id.pr_first_content).setText(supplierName)
        }
    }

    override fun callbackValue(value: String) {
        // Scans are ignored in supplier mode, where the field must hold a picked supplier, and
        // when the scanned value is empty.
        if (value.isNotEmpty() && pairFirst != "supplierId") {
            findViewById<EditText>(R.id.pr_first_content).text.apply {
                // Replaces, not appends to, the current text, so the search uses exactly the
                // scanned value.
                clear()
                append(value)
            }
            search()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_purchase_receipt
    }
}
