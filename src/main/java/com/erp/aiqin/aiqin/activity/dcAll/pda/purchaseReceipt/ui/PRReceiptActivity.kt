/*
 * Shows one purchase-receipt line on a scanner screen: gotoPRReceiptActivity packs a detail bean's
 * fields into intent extras, and showData reads them back into the views and into fields. The
 * register button opens the registration screen with those saved ids. When a "PR_Receipt_Success"
 * event reaches receive, the label switches to the modify wording and loadDataInfo asks the
 * presenter for the line again to refresh its quantities.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.os.Bundle
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PurchaseReceiptDetailBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PurchaseReceiptPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import kotlinx.android.synthetic.main.activity_pr_receipt.*
import android.content.Context
import android.content.Intent

class PRReceiptActivity : ScannerActivity() {

    private var mIsRefresh = false
    private val mData = arrayListOf<PurchaseReceiptDetailBean>()
    private var mCurrent: PurchaseReceiptDetailBean? = null
    private val mPurchaseReceiptPresenter = PurchaseReceiptPresenter()
    override fun getLayoutId(): Int = R.layout.activity_pr_receipt
    /**
     * These strings start empty and are filled by showData, so the register button and
     * loadDataInfo only carry real ids after initView has run.
     */
    private var receiveSheetDetailId = ""
    private var receiveSheetId = ""
    private var productId = ""
    private var taxPrice = ""
    private var productCode = ""
    private var productName = ""
    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1,"收货")
        // The presenter is attached here, before any click or event can trigger a request through
        // it.
        mPurchaseReceiptPresenter.attachView(this)
        tv_register.setOnClickListener {
            gotoPRRegistrationActivity(this,receiveSheetDetailId,productId,productCode,productName,taxPrice)
        }
        tv_cancel.setOnClickListener {
            finish()
        }
        showData()
    }

    fun loadDataInfo(isShowDialog: Boolean = true){
        // receiveSheetDetailId is sent as matCode, and the request asks for the page after
        // pageIndex.
        mPurchaseReceiptPresenter.purchaseReceiveDetailsList(isShowDialog,receiveSheetId = receiveSheetId,receiveSheetDetailId = receiveSheetDetailId,pageIndex = pageIndex + 1,successCallback = {page ->
            run {
                // Only the first entry of the returned page is shown. An empty page leaves the
                // views as they already were.
                if(page.datas.size>0){
                    val bean = page.datas[0]
                    tv_product_code.text = bean.productCode
                    tv_product_barcode.text = bean.productBarCode
                    tv_product_name.text = bean.productName
                    tv_product_spec.text = bean.spec
                    tv_product_unit.text = bean.unit
                    tv_entry_type.text=bean.entryTypeName
                    tv_order_number.text=bean.qty
                    tv_quantity_received.text=bean.receivedQty
                    tv_quantity_receive.text=bean.receiveQty
                }
            }
        }, failure = {})
    }

    // Fills the views from the intent extras; status 0 means the item has not been registered yet
    private fun showData(){
        // These six extras use non-null assertions, so starting the screen without any of them
        // throws. The remaining extras may be null and just leave their view blank.
        productCode = intent.getStringExtra("productCode")!!
        productName = intent.getStringExtra("productName")!!
        receiveSheetId = intent.getStringExtra("receiveSheetId")!!
        receiveSheetDetailId = intent.getStringExtra("receiveSheetDetailId")!!
        productId = intent.getStringExtra("productId")!!
        taxPrice=intent.getStringExtra("taxPrice")!!
        tv_product_code.text = productCode
        tv_product_barcode.text = intent.getStringExtra("productBarCode")
        tv_product_name.text = productName
        tv_product_spec.text = intent.getStringExtra("spec")
        tv_product_unit.text = intent.getStringExtra("unit")
        tv_entry_type.text=intent.getStringExtra("entryTypeName")
        tv_order_number.text=intent.getStringExtra("qty")
        tv_quantity_received.text=intent.getStringExtra("receivedQty")
        tv_quantity_receive.text=intent.getStringExtra("receiveQty")
        // A missing status extra reads as the default 0 and gets the first-time label.
        if(intent.getIntExtra("status",0)==0){
            tv_register.text = "登记"
        }else{
            tv_register.text = "修改登记"
        }
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when(type){
            "PR_Receipt_Success"->{
                tv_register.text = "修改登记"
                loadDataInfo(false)
            }
        }
    }

    override fun callbackValue(value: String) {}
}

/**
 * The extra keys must match the ones showData reads. For example, "receiveSheetDetailId" here
 * becomes the id passed on by the register button.
 */
fun gotoPRReceiptActivity(context: Context, pr: PurchaseReceiptDetailBean, receiveSheetId: String) {
    val intent = Intent(context, PRReceiptActivity::class.java)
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
        putExtra("status", pr.status)
        putExtra("productId", pr.productId)
        // taxPrice is always sent as an empty string. That still passes the non-null assertion in
        // showData and is forwarded unchanged to the registration screen.
        putExtra("taxPrice", "")
    }
    context.startActivity(intent)
}
