/*
 * Shows one stock-lock entry's product and source-cell details from intent extras and lets the
 * operator move a quantity of it to another cell, in shelving-down or shelving-up mode. initView
 * reads the mode flag first, since the title and initDatas depend on it, then attaches the
 * presenter, fills the fields and wires the listeners. Confirm sends the stored stockLockId and
 * the trimmed target cell and quantity to the presenter's shiftPark, whose callback broadcasts
 * NOTICE_PD_GOODS_SHELVES_SUCCESS and goes back.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.pre.GoodsShelvesPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.initEditText
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import com.erp.aiqin.aiqin.helper.addAsterisk
import kotlinx.android.synthetic.main.activity_goods_shelves_detail.*

class GoodsShelvesDetailActivity : PdaBaseActivity() {

    override fun getLayoutId() = R.layout.activity_goods_shelves_detail

    // Set once from the launching intent; false (shelving up) when the extra is missing.
    private var isDownShelves = false
    // Filled in initDatas and sent as fromStockLockId on confirm.
    var stockLockId = ""

    val mGoodsShelvesPresenter = GoodsShelvesPresenter()

    override fun initView(savedInstanceState: Bundle?) {
        isDownShelves = intent.getBooleanExtra("isDownShelves", false)

        toolbar(1, if (isDownShelves) "调货下架" else "调货上架")
        mGoodsShelvesPresenter.attachView(this)
        addAsterisk(tv_transferred_to_positions_key)
        addAsterisk(tv_cargo_quantity_key)

        initDatas()
        initListeners()
    }

    private fun initListeners() {
        tv_cancel.setOnClickListener {
            finish()
        }

        tv_confirm.setOnClickListener {
            // Both inputs are trimmed and sent as strings, so the quantity is not parsed or
            // checked here.
            mGoodsShelvesPresenter.shiftPark(fromStockLockId = stockLockId, toStockCellCode = et_transferred_to_positions.text.trim().toString(), shiftQty = et_cargo_quantity.text.trim().toString()) {
                notifyReceivers(NOTICE_PD_GOODS_SHELVES_SUCCESS)
                clickBack()
            }
        }

        et_transferred_to_positions.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // pre and cur read the same text, so the check below is true exactly when the text
                // has leading or trailing whitespace, e.g. " A01 ".
                val pre = et_transferred_to_positions.text.toString()
                val cur = et_transferred_to_positions.text.toString()
                if(cur != pre.trim()) {
                    // Replacing the text fires this watcher again, but the trimmed text no longer
                    // differs, so it stops after one pass; the cursor is then put at the end.
                    et_transferred_to_positions.setText(et_transferred_to_positions.text.toString().trim())
                    et_transferred_to_positions.setSelection(et_transferred_to_positions.text.toString().length)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

    }

    private fun initDatas() {
        // Throws if the extra is absent or null.
        stockLockId = intent.getStringExtra("stockLockId")!!

        tv_bring_up_position.text = intent.getStringExtra("stockCellCode")

        tv_inventory_quantity.text = intent.getStringExtra("stockQty")

        if (isDownShelves) {
            // In shelving-down mode the target cell comes prefilled from the caller, and the field
            // is restyled and passed to initEditText with false.
            et_transferred_to_positions.setText(intent.getStringExtra("transferredToStockCellCode"))
            et_transferred_to_positions.setBackgroundResource(R.drawable.shape_solid_f6f6f6_corners_3_stroke_dddddd)
            et_transferred_to_positions.initEditText(false)
        }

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
