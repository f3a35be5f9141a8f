/*
 * Drives a handheld receiving screen for sale-return goods: a product code is looked up in one
 * receipt sheet, its details are shown, and a quantity and storage cell code are saved against the
 * matched detail line. Codes arrive from the hardware scanner through callbackValue, from
 * ScanActivity through onActivityResult, from the Enter key or from the search button, and all of
 * them end in addNumAndRefreshView. A successful lookup stores receiveSheetDetailId and moves
 * focus to the cell field. Saving needs a quantity, a cell code and that id. proIsFocus tracks
 * whether the product field has focus, and scan results are routed by it.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.content.Intent
import android.media.SoundPool
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PurchaseReceiptDetailBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.OrderPickPresenter
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.getSoundPool
import com.erp.aiqin.aiqin.util.playVoice
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import kotlinx.android.synthetic.main.activity_sale_return_detail.*

class SaleReturnDetailActivity : ScannerActivity() {

    private var isModify = false
    private var mCurrent: PurchaseReceiptDetailBean? = null
    // Created in initView, created again in checkPlayVoice if that runs first, and released in
    // onDestroy.
    lateinit var mSoundPool: SoundPool

    /** 获取收货单id */
    private val mReceiveSheetId by lazy { intent.getStringExtra("receiveSheetId")!! }

    override fun getLayoutId() = R.layout.activity_sale_return_detail

    // True while pr_first_content has focus. Hardware scans are only looked up when it is true,
    // and camera results go to the product field when it is true and to the cell field otherwise.
    private var proIsFocus = false
    private val mData = ArrayList<PurchaseReceiptDetailBean>()
    // Attached to this view at the start of initView, before any lookup or save can call it.
    val mOrderPickPresenter = OrderPickPresenter()
    private var pickSheetId = ""
    private var productId = ""
    private var taxPrice = ""
    private var productCode = ""
    private var productBarCode = ""
    private var productName = ""

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(3, "录入", "收货单明细")
        mOrderPickPresenter.attachView(this)
        toolbar_right.setOnClickListener { gotoSaleReturnInfoListActivity(this, mReceiveSheetId) }
        pr_first_content.setText("")
        pr_first_content.isFocusable = true
        pr_first_content.isFocusableInTouchMode = true

        // The product field is focused before the quantity check, so proIsFocus is already true
        // when the scan result comes back. Scanning is refused while the quantity is empty.
        iv_scan.setOnClickListener {
            // 开启扫码
            pr_first_content.setText("")
            pr_first_content.isFocusable = true
            pr_first_content.isFocusableInTouchMode = true
            pr_first_content.requestFocus()
            if (et_number.text.toString().isEmpty()) {
                showToast("数量不能为空")
                return@setOnClickListener
            }
            ScanActivity.newInstance(this, true)
        }

        // Focusing the cell field takes focus from the product field, which makes proIsFocus
        // false, so the returned code is written into cell_code.
        cell_code_scan.setOnClickListener {
            // 开启扫码
            cell_code.setText("")
            cell_code.isFocusable = true
            cell_code.isFocusableInTouchMode = true
            cell_code.requestFocus()
            ScanActivity.newInstance(this, true)
        }

        search_tv.setOnClickListener {
            if (et_number.text.toString().isEmpty()) {
                showToast("数量不能为空")
                return@setOnClickListener
            }
            addNumAndRefreshView(pr_first_content.text.toString())
        }

        // When checked, the quantity field is disabled and greyed, and the save-success callback
        // keeps its value for the next item.
        iv_number.setListener {
            et_number.isEnabled = !it
            if(it)
                number_check_cl.setBackgroundResource(R.drawable.shape_solid_f6f6f6_corners_3_stroke_dddddd)
            else
                number_check_cl.setBackgroundResource(R.drawable.shape_corner2_stroke_ddd)
        }

        // Same lock behaviour for the cell code field.
        iv_cell_code.setListener {
            cell_code.isEnabled = !it
            if(it)
                cell_code_cl.setBackgroundResource(R.drawable.shape_solid_f6f6f6_corners_3_stroke_dddddd)
            else
                cell_code_cl.setBackgroundResource(R.drawable.shape_corner2_stroke_ddd)
        }

        et_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only the exact text "0" is rejected. Text such as "00" passes this check.
                if (s.toString() == "0") {
                    et_number.setText("")
                    showToast("数量不能为0")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        tv_cancel.setOnClickListener {
            finish()
        }
        // The checks run in order: quantity, then cell code, then a completed product lookup.
        tv_save.setOnClickListener {
            if (et_number.text.toString().isEmpty()) {
                showToast("数量不能为空！")
                return@setOnClickListener
            }
            if(cell_code.text.toString().isEmpty()){
                showToast("入库仓位不能为空！")
                return@setOnClickListener
            }

            if (receiveSheetDetailId.isEmpty()) {
                showToast("请先查询商品！")
                return@setOnClickListener
            }

            // The success callback resets the form for the next product. The failure callback only
            // plays the voice with false.
            mOrderPickPresenter.saveSaleReturnPro(true, receiveSheetDetailId, et_number.text.toString() ,
                    cell_code.text.toString()
                , {
                    // Unchecked toggles clear their fields. Checked ones carry their value over.
                    if (!iv_number.isIsCheck) et_number.setText("")
                    if (!iv_cell_code.isIsCheck) cell_code.setText("")
                    // Clearing the id forces a new lookup before the next save can pass the check
                    // above.
                    receiveSheetDetailId = ""
                    tv_cell_code.text = ""
                    tv_product_barcode.text = ""
                    tv_product_name.text = ""
                    tv_return_qty.text = ""
                    tv_reg_qty.text = ""
                    pr_first_content.setText("")
                    pr_first_content.isFocusable = true
                    pr_first_content.isFocusableInTouchMode = true
                    pr_first_content.requestFocus()
                }, {
                    checkPlayVoice(false)
                })
        }

        // Pressing Enter in the product field runs the same lookup as the search button.
        pr_first_content.setEnterListeners {
            hideKeyboard(pr_first_content)
            addNumAndRefreshView(pr_first_content.text.toString())
        }

        mSoundPool = getSoundPool()

        pr_first_content.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                proIsFocus = true
            } else {
                proIsFocus = false
            }
        }
        // Initial focus on the product field, so the first hardware scan is looked up at once.
        pr_first_content.requestFocus()
    }

    /** pda 枪手返回值 */
    override fun callbackValue(value: String) {
        // Scanner values that arrive while the product field is unfocused are dropped here.
        if (proIsFocus) {
            addNumAndRefreshView(value)
        }
    }

    /** 扫码结果 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null && requestCode == PFA_REQUEST_SCAN) {
            if (proIsFocus) {
                // The !! throws if the result carries no "code" extra.
                val result = data.getStringExtra("code")!!
                pr_first_content.setText(result)
                pr_first_content.setSelection(result.length)
                addNumAndRefreshView(result)
            } else {
                val result = data.getStringExtra("code")
                cell_code.setText(result)
                cell_code.setSelection(result!!.length)
            }
        }
    }

    private fun showData() {
    }

    // Empty until a lookup succeeds, and reset to empty after each successful save.
    var receiveSheetDetailId = ""

    /** 查询商品 */
    private fun addNumAndRefreshView(code: String = "") {
        // Looks up code within this receipt sheet. On success it fills the detail views and stores
        // the detail id. On failure it puts the code back in the product field with the cursor at
        // the end, so it can be edited and retried.
        mOrderPickPresenter.saleCheckSheetNum(true, mReceiveSheetId, code, {
            checkPlayVoice()
            receiveSheetDetailId = it.receiveSheetDetailId
            tv_cell_code.setText(it.entryCellCode)
            tv_product_barcode.setText(it.productBarCode)
            tv_product_name.setText(it.productName)
            tv_return_qty.setText(it.returnQty)
            tv_reg_qty.setText(it.regQty)

            cell_code.setText(cell_code.text.toString())
            // After a match, focus moves to the cell field with the cursor at the end, ready for
            // the cell code to be entered next.
            cell_code.isFocusableInTouchMode = true
            cell_code.requestFocus()
            cell_code.setSelection(cell_code.text.length)
        }, {
            checkPlayVoice(false)
            pr_first_content.setText(code)
            pr_first_content.setSelection(pr_first_content.text.length)
        })
    }

    // Passes isPlayVoice through to playVoice. The failure paths call this with false, and
    // successful lookups use the default of true.
    fun checkPlayVoice(isPlayVoice:Boolean = true) {
        if (!this::mSoundPool.isInitialized) mSoundPool = getSoundPool()
        playVoice(mSoundPool, this,isPlayVoice)
    }

    override fun onDestroy() {
        // The pool is released only if it was ever created, before the superclass teardown runs.
        if (this::mSoundPool.isInitialized) {
            mSoundPool.release()
        }
        super.onDestroy()
    }
}
