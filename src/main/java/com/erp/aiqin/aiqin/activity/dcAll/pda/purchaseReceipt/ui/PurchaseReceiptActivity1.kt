/*
 * Shows a paged list of purchase receipt sheets that can be searched either by a supplier picked
 * on another screen or by a typed receipt code. The popup filter sets pairFirst, and pairFirst
 * decides whether the text field opens the supplier picker or takes typed input, and which value
 * loadData sends to the presenter. Each search, scanned code or receipt-success event resets
 * pageIndex and clears mData before loading, so the list is rebuilt from page one. Later pages
 * come from the adapter's load-more callback.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PurchaseReceiptBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PurchaseReceiptPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.initEditText
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import kotlinx.android.synthetic.main.activity_purchase_receipt.*

class PurchaseReceiptActivity1 : ScannerActivity() {
    // Backing list shared by the adapter and processPagingData; it must be cleared before a fresh
    // load so the new first page is not appended to old rows.
    private val mData = arrayListOf<PurchaseReceiptBean>()

    private lateinit var popupWindow: VelveVoPopupWindow
    // Position 0 is the first popuList entry, "supplierId", which matches the default value of
    // pairFirst.
    private var selectedPosition = 0
    private lateinit var popuList: LinkedHashMap<String, String>

    private val mPurchaseReceiptPresenter = PurchaseReceiptPresenter()

    // Key of the active filter, either "supplierId" or "receiveSheetCode"; it is sent as the
    // filter field name in loadData.
    private var pairFirst = "supplierId"
    private var supplierId = "" //供应商id

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "采购收货登记", isShowLoadingView = true)
        mPurchaseReceiptPresenter.attachView(this)

        initRecyclerView(recycler, adapter = object :
            CommonAdapter<PurchaseReceiptBean>(this, R.layout.recycler_item_purchase_receipt, null, mData) {
            override fun convert(holder: ViewHolder?, bean: PurchaseReceiptBean?, position: Int) {
                holder!!.setText(R.id.tv_purchase_receipt_no, bean!!.receiveSheetCode)
                    .setText(R.id.tv_supplier_code, bean.supplierCode)
                    .setText(R.id.tv_supplier_name, bean.supplierName)
                    .setText(R.id.tv_create_time, bean.createTime)
                    .setText(R.id.tv_creator, bean.createEmpName)
                    .setText(com.erp.qiyu.saas.R.id.tv_status, bean.statusName)
                    .setItemOnClickListener(View.OnClickListener {
                        gotoPRReceiptDetailListActivity1(this@PurchaseReceiptActivity1, bean.receiveSheetId)
                    })
                holder.setOnClickListener(R.id.receive_confirm, View.OnClickListener {
                })
            }
        }, loadMoreFunc = { loadData() })
        initPopupWindow()

        pr_first_filter.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }
        pr_first_content.setOnClickListener {
            // Only supplier mode opens the picker; in receipt-code mode a tap just focuses the
            // field for typing.
            if (pairFirst == "supplierId") {
                jumpNewPageForResult(
                    this, SupplierListActivity::class.java, requestCode = PFA_REQUEST_CODE_SUPPLIER
                )
            }
        }

        pr_first_content.setEnterListeners { search() }
        search_tv.setOnClickListener {
            search()
        }
    }


    private fun search() {
        hideKeyboard(pr_first_content)
        // Starting at 0 makes loadData request page 1, because it sends pageIndex + 1.
        pageIndex = 0
        mData.clear()
        loadData(true)
    }

    private fun initPopupWindow() {
        pr_first_filter.text = "供货单位"
        // The field is set up with false in supplier mode and with true in receipt-code mode, in
        // step with the popup's click handler.
        pr_first_content.initEditText(false)
        initPopuList()
        popupWindow = initSortPopupWindow(this@PurchaseReceiptActivity1,
            R.layout.popup_window_recyclerview, popuList.toList(),
            selectedPosition, click = object : PopupWindowClick {
                override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                    pr_first_filter.text = name
                    pairFirst = pair.first
                    // Clearing the text on every mode switch keeps a supplier name from being sent
                    // as a receipt code.
                    pr_first_content.setText("")
                    if (pairFirst == "supplierId") {
                        pr_first_content.initEditText(false)
                    } else {
                        pr_first_content.initEditText(true)
                        // Leaving supplier mode drops the chosen supplier, so a later pick starts
                        // fresh.
                        supplierId = ""
                        pr_first_content.requestFocus()
                    }
                }
            }, dismissListener = PopupWindow.OnDismissListener {
                content_bg.visibility = View.GONE
            }, isSelected = true)
    }

    private fun initPopuList() {
        // A linked map keeps insertion order, so the popup lists the supplier entry first, at
        // index 0, which matches selectedPosition.
        popuList = linkedMapOf()
        popuList["supplierId"] = "供货单位"
        popuList["receiveSheetCode"] = "采购收货单号"
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // Example: in supplier mode with id "S1" this sends ("supplierId", "S1"); in code mode
        // with "  R9 " typed it sends ("receiveSheetCode", "R9"); the receive status is fixed at
        // 0.
        mPurchaseReceiptPresenter.purchaseReceiveList(isShowDialog,
            pairFirst,
            if (pairFirst == "supplierId") supplierId else pr_first_content.text.trim().toString(),
            receiveStatus = 0,
            pageIndex + 1,
            recyclerView = recycler) {
            processPagingData(it, mData, recycler)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result Intent is ignored, so the field and supplierId keep their old values.
        if (null != data) {
            when (requestCode) {
                PFA_REQUEST_CODE_SUPPLIER -> {
                    val supplier = data.getStringExtra("supplierName")
                    // The !! throws if the returned Intent lacks a supplierId extra.
                    supplierId = data.getStringExtra("supplierId")!!
                    pr_first_content.setText(supplier)
                }
            }
        }
    }

    override fun callbackValue(value: String) {
        // Values are ignored in supplier mode, because a supplier can only be chosen from the
        // picker.
        if (value.isNotEmpty() && pairFirst != "supplierId") {
            pr_first_content.text.also {
                it.clear()
                it.append(value)
            }
            search()
        }
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "PR_Receipt_Success", "PR_Receipt_confirm_Success" -> {
                pageIndex = 0
                mData.clear()
                // In code mode the field is emptied and refocused, ready for the next code.
                if (pairFirst != "supplierId") {
                    pr_first_content.setText("")
                    pr_first_content.isFocusableInTouchMode = true
                    pr_first_content.requestFocus()
                    pr_first_content.setSelection(pr_first_content.text.toString().length)
                }
                // The reload runs without a loading dialog.
                loadData(false)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_purchase_receipt
}
