/*
 * Shows one purchase-receipt line item on a scanner screen so its receipt can be registered.
 * gotoPRReceiptActivity1 copies the item's fields from a PurchaseReceiptDetailBean into Intent
 * extras, and showData reads them back during initView to fill the text views. initView attaches
 * the presenter before any load. When a NOTICE_PR_RECEIPT_SUCCESS notice reaches receive, the
 * button switches to the modify label and loadDataInfo fetches the detail again, overwriting the
 * views with the first returned row.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PurchaseReceiptDetailBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PurchaseReceiptPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import kotlinx.android.synthetic.main.activity_pr_receipt.*

const val NOTICE_PR_RECEIPT_SUCCESS = "PR_Receipt_Success"

/**
 * Each key here must match the key showData reads; eight of them are read back with getStringExtra
 * and !!, so a missing, null or non-String value for those keys makes the activity throw on start.
 */
fun gotoPRReceiptActivity1(context: Context, pr: PurchaseReceiptDetailBean, receiveSheetId: String) {
    val intent = Intent(context, PRReceiptActivity1::class.java)
    with(intent) {
        putExtra("receiveSheetId", receiveSheetId)
        putExtra("receiveSheetDetailId", pr.receiveSheetDetailId)
        putExtra("productCode", pr.productCode)
        putExtra("productBarCode", pr.productBarCode)
        putExtra("productName", pr.productName)
        putExtra("spec", pr.spec)
        putExtra("unit", pr.unit)
        putExtra("entryTypeName", pr.entryTypeName)
        putExtra("qty", pr.qty)
        putExtra("receivedQty", pr.receivedQty)
        putExtra("receiveQty", pr.receiveQty)
        putExtra("checkQty", pr.checkQty)
        putExtra("rejectQty", pr.rejectQty)
        // Read back with getIntExtra defaulting to 0, so it only affects the button label if it is
        // stored as an Int.
        putExtra("status", pr.status)
        putExtra("productId", pr.productId)
        // Sent as an empty string, so taxPrice in the activity is empty whenever it is opened
        // through this helper.
        putExtra("taxPrice", "")
    }
    context.startActivity(intent)
}

class PRReceiptActivity1 : ScannerActivity() {

    private var mIsRefresh = false
    private val mData = ArrayList<PurchaseReceiptDetailBean>() // 采购入库
    private var mCurrent: PurchaseReceiptDetailBean? = null
    private val mPurchaseReceiptPresenter = PurchaseReceiptPresenter()
    private var receiveSheetDetailId = ""
    private var receiveSheetId = ""
    private var productId = ""
    private var taxPrice = ""
    private var productCode = ""
    private var productName = ""
    private var receivedQty = ""
    private var receiveQty = ""

    override fun getLayoutId() = R.layout.activity_pr_receipt

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "收货")
        mPurchaseReceiptPresenter.attachView(this)
        tv_register.setOnClickListener {
        }
        tv_cancel.setOnClickListener {
            finish()
        }
        showData()
    }

    fun loadDataInfo(isShowDialog: Boolean = true) {
        // Uses the sheet and detail ids taken from the intent, and asks for the page after the
        // base class's pageIndex.
        mPurchaseReceiptPresenter.purchaseReceiveDetailsList(isShowDialog = isShowDialog, receiveSheetId = receiveSheetId, receiveSheetDetailId = receiveSheetDetailId, pageIndex = pageIndex + 1, successCallback = {
            if (it.datas.size > 0){
                val bean = it.datas[0]
                tv_product_code.text = bean.productCode
                tv_product_barcode.text = bean.productBarCode
                tv_product_name.text = bean.productName
                tv_product_spec.text = bean.spec
                tv_product_unit.text = bean.unit
                tv_entry_type.text = bean.entryTypeName
                tv_order_number.text = bean.qty
                tv_quantity_received.text = bean.receivedQty
                tv_quantity_receive.text = bean.receiveQty
            }
        }, failure = {

        })
    }

    private fun showData() {
        // getStringExtra returns null for an absent key or a non-String value, and !! then throws,
        // so the launcher must supply every one of these eight keys as a String.
        productCode = intent.getStringExtra("productCode")!!
        productName = intent.getStringExtra("productName")!!
        receiveSheetId = intent.getStringExtra("receiveSheetId")!!
        receiveSheetDetailId = intent.getStringExtra("receiveSheetDetailId")!!
        productId = intent.getStringExtra("productId")!!
        taxPrice = intent.getStringExtra("taxPrice")!!
        receivedQty = intent.getStringExtra("receivedQty")!!
        receiveQty = intent.getStringExtra("receiveQty")!!

        tv_product_code.text = productCode
        tv_product_barcode.text = intent.getStringExtra("productBarCode")
        tv_product_name.text = productName
        tv_product_spec.text = intent.getStringExtra("spec")
        tv_product_unit.text = intent.getStringExtra("unit")
        tv_entry_type.text = intent.getStringExtra("entryTypeName")
        tv_order_number.text = intent.getStringExtra("qty")
        tv_quantity_received.text = receivedQty
        tv_quantity_receive.text = receiveQty
        // A status of 0, or no status extra, shows the register label; any other value, for
        // example 1, shows the modify label for a line already registered.
        if (intent.getIntExtra("status", 0) == 0) {
            tv_register.text = "登记"
        } else {
            tv_register.text = "修改登记"
        }

    }


    override fun callbackValue(value: String) {
    }


    override  fun receive(type: String, any: Any?) {
        // The base class handles the notice first; only NOTICE_PR_RECEIPT_SUCCESS is acted on
        // here, and other types are ignored.
        super.receive(type, any)
        when (type) {
            NOTICE_PR_RECEIPT_SUCCESS -> {
                tv_register.text = "修改登记"
                // Reloads with the loading dialog shown, so the views show the quantities saved on
                // the server.
                loadDataInfo()
            }
        }
    }
}
