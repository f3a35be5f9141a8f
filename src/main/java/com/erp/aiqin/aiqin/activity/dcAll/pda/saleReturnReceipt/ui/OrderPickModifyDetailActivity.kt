/*
 * Shows one pick-sheet detail line passed in by intent extras and lets the user change its real
 * pick quantity. initView attaches the presenter, wires cancel and save, then fills the views from
 * the extras. Save sends the detail id and the typed quantity, and the presenter's callback
 * broadcasts a notice and leaves the screen.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.os.Bundle
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PurchaseReceiptDetailBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.OrderPickPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import kotlinx.android.synthetic.main.activity_order_pick_detail_modify.*

class OrderPickModifyDetailActivity : PdaBaseActivity() {

    private var mCurrent: PurchaseReceiptDetailBean? = null

    private var mIsRefresh = false

    private val mData = arrayListOf<PurchaseReceiptDetailBean>()

    internal val mOrderPickPresenter = OrderPickPresenter()
    // Filled by showData from the extras. The save handler reads it only when clicked, so
    // registering the listener before showData runs still sends the loaded id.
    internal var pickSheetDetailId = ""
    private var pickSheetId = ""
    private var productId = ""
    private var taxPrice = ""
    private var productCode = ""
    private var productBarCode = ""
    private var productName = ""


    override fun getLayoutId(): Int = R.layout.activity_order_pick_detail_modify
    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "拣货")
        // The presenter is attached before any click can call modifyPickSheetNum.
        mOrderPickPresenter.attachView(this)
        tv_cancel.setOnClickListener {
            finish()
        }
        tv_save.setOnClickListener {
            // Only emptiness is checked; any other text, such as "0", goes to the presenter as
            // typed.
            if (tv_real_pick_qty.text.toString().isEmpty()) {
                showToast("实际分拣数量不能为空")
            } else {
                // the presenter's leading flag keeps its default value
                mOrderPickPresenter.modifyPickSheetNum(pickSheetDetailId = pickSheetDetailId, realPickQty = tv_real_pick_qty.text.toString()) {
                    notifyReceivers("NOTICE_PICK_DETAIL_MODIFY_SUCCESS")
                    clickBack()
                }
            }
        }
        showData()
    }

    private fun showData() {
            // The !! throws if an extra is missing. gotoOrderPickModifyDetailActivity puts every
            // key read here, using "" for null fields.
            pickSheetDetailId = intent.getStringExtra("pickSheetDetailId")!!
            pickSheetId = intent.getStringExtra("pickSheetId")!!
            productCode = intent.getStringExtra("productCode")!!
            productBarCode = intent.getStringExtra("productBarCode")!!
            productName = intent.getStringExtra("productName")!!
            tv_product_code.text = productCode
            tv_product_barcode.text = intent.getStringExtra("productBarCode")
            tv_product_name.text = productName
            tv_product_spec.text = intent.getStringExtra("spec")
            tv_product_unit.text = intent.getStringExtra("unit")
            tv_cell_code.text = intent.getStringExtra("cellCode")
            tv_plan_pick_qty.text = intent.getStringExtra("planPickQty")
            // The editable quantity is pre-filled, so saving without an edit resends the current
            // value.
            tv_real_pick_qty.setText(intent!!.getStringExtra("realPickQty"))
    }
}
