/*
 * Moves a stock lot from its current storage cell to a target cell that the user types on the PDA.
 * Product, batch and source-cell details arrive as intent extras and are shown read-only, and the
 * lock id is kept to identify the lot. On confirm, the trimmed target cell and quantity go to
 * ShiftingParkingPresenter, and the callback broadcasts NOTICE_PD_SHIFT_PARK_SUCCESS and goes
 * back. initView attaches the presenter before the data and listeners are set up.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.pre.ShiftingParkingPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import com.erp.aiqin.aiqin.helper.addAsterisk
import kotlinx.android.synthetic.main.activity_shifting_parking.*

class ShiftingParkingActivity : PdaBaseActivity() {

    // Filled by initDatas from the "stockLockId" extra, and sent on confirm as the source lot.
    private var stockLockId: String = ""
    private val mShiftingParkingPresenter = ShiftingParkingPresenter()

    override fun getLayoutId() = R.layout.activity_shifting_parking

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "库存移库")
        mShiftingParkingPresenter.attachView(this)
        addAsterisk(tv_to_positions)
        addAsterisk(tv_numbers)
        initDatas()
        initListeners()
    }

    private fun initListeners() {
        tv_cancel.setOnClickListener { finish() }
        tv_confirm.setOnClickListener {
            // Both inputs are trimmed here even though the watcher already trims the target cell,
            // and the quantity is handed over as text without being parsed.
            mShiftingParkingPresenter.shiftPark(fromStockLockId = stockLockId,
                    toStockCellCode = et_to_positions.text.toString().trim(),
                    shiftQty = et_numbers.text.toString().trim()) {
                NOTICE_PD_SHIFT_PARK_SUCCESS.notifyReceivers()
                clickBack()
            }
        }
        et_to_positions.addTextChangedListener(object : TextWatcher {
            // Strips leading and trailing whitespace from the target position as it is typed
            override fun afterTextChanged(s: Editable) {
                // setText fires this watcher again, and this check ends that second pass: " A01 "
                // becomes "A01" once, and the cursor moves to its end at index 3.
                if (et_to_positions.text.toString() != et_to_positions.text.toString().trim()) {
                    et_to_positions.setText(et_to_positions.text.toString().trim())
                    et_to_positions.setSelection(et_to_positions.text.toString().length)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun initDatas() {
        // The !! throws if the extra is absent or null, so every caller must supply it.
        stockLockId = intent.getStringExtra("stockLockId")!!
        et_from_positions.text = intent.getStringExtra("stockCellCode")
        et_stock_numbers.text = intent.getStringExtra("stockQty")
        tv_product_code.text = intent.getStringExtra("productCode")
        tv_product_barcode.text = intent.getStringExtra("productBarCode")
        tv_product_name.text = intent.getStringExtra("productName")
        tv_product_spec.text = intent.getStringExtra("spec")
        tv_product_unit.text = intent.getStringExtra("unit")
        tv_batch_number.text = intent.getStringExtra("batchCode")
        tv_production_date.text = intent.getStringExtra("periodValue")
        tv_valid_date.text = intent.getStringExtra("validDate")
    }

}
