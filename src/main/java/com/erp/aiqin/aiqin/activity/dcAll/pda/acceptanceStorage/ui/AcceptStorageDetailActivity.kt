/*
 * Shows one entry-sheet line, passed in as string extras, and lets the user put it away by
 * entering a shelf position and a quantity. The position can be typed, filled by the base
 * scanner's callbackValue, or filled from the ScanActivity result in onActivityResult. Every entry
 * path trims the position before it is sent. Confirm hands the detail id and both fields to
 * PutawayPresenter. On success the screen returns RESULT_OK to whoever started it. The
 * numberIsFocus flag is shared between the quantity field's focus listener and callbackValue.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.pre.PutawayPresenter
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.helper.addAsterisk
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import kotlinx.android.synthetic.main.activity_accept_storage_detail.*

class AcceptStorageDetailActivity : ScannerActivity() {

    private val mEntrySheetId: String? by lazy { intent.getStringExtra("entrySheetId") }
    // Read from the intent in initDatas and sent as the line id with every confirm.
    var dcEntrySheetDetailId = ""
    // True while the quantity field has focus. It is set by that field's focus listener and read
    // by callbackValue.
    private var numberIsFocus = false
    val mPutawayPresenter = PutawayPresenter()

    override fun getLayoutId(): Int = R.layout.activity_accept_storage_detail

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "验收入库")
        // Attached once here; every confirm click set up in initListeners goes through this
        // presenter.
        mPutawayPresenter.attachView(this)
        addAsterisk(tv_shelves_positions)
        addAsterisk(tv_shelves_numbers)
        initDatas()
        initListeners()
    }

    override fun callbackValue(value: String) {
        // A scanned value replaces the whole position text and then moves focus to the quantity
        // field. While the quantity field has focus, the scan is ignored, so a scan cannot
        // overwrite the position mid-entry.
        if (!numberIsFocus) {
            et_shelves_positions.text.clear()
            et_shelves_positions.text.insert(0, value)
            et_shelves_numbers.isFocusable = true
            et_shelves_numbers.requestFocus()
        }
    }

    private fun initListeners() {
        tv_cancel.setOnClickListener { finish() }
        tv_confirm.setOnClickListener {
            // Both fields are sent trimmed but not checked for blanks here; for example " A01 " is
            // sent as "A01".
            mPutawayPresenter.putawayShelf(
                false,
                dcEntrySheetDetailId,
                et_shelves_positions.text.trim().toString(),
                et_shelves_numbers.text.trim().toString(),
                null
            ) { success ->
                notifyReceivers("put_away_Success")
                if (success) {
                    showToast("上架完毕！")
                    setResult(Activity.RESULT_OK, Intent())
                    clickBack()
                } else {
                    clickBack()
                }
            }
        }

        et_shelves_numbers.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                numberIsFocus = true
            } else {
                numberIsFocus = false
            }
        }
        et_shelves_positions.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Removes leading and trailing spaces and puts the cursor at the end; for example,
                // " A01 " becomes "A01" with the cursor at 3. The setText call fires this watcher
                // again, but the text is then already trimmed, so it stops after one pass.
                if (et_shelves_positions.text.toString() != et_shelves_positions.text.toString().trim()) {
                    et_shelves_positions.setText(et_shelves_positions.text.toString().trim())
                    et_shelves_positions.setSelection(et_shelves_positions.text.toString().length)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        iv_scan.setOnClickListener {
            ScanActivity.newInstance(this)
        }

        // Pressing Enter in the position field hands focus to the quantity field, the same step
        // callbackValue takes after a scan.
        et_shelves_positions.setEnterListeners {
            et_shelves_numbers.isFocusable = true
            et_shelves_numbers.requestFocus()
        }
    }

    private fun initDatas() {
        // Each lookup uses !!, which holds when the activity is started through
        // gotoAcceptStorageDetailActivityForResult, since that helper puts every key read here as
        // a non-null string.
        tv_storage_positions.text = intent.getStringExtra("dcEntryCellCode")!!
        dcEntrySheetDetailId = intent.getStringExtra("dcEntrySheetDetailId")!!
        tv_storage_numbers.text = intent.getStringExtra("entryQty")!!
        tv_recommended_shelf_space.text = intent.getStringExtra("shelfCellCode")!!
        tv_shelves_quantity.text = intent.getStringExtra("shelfedQty")!!
        tv_product_code.text = intent.getStringExtra("productCode")!!
        tv_product_barcode.text = intent.getStringExtra("productBarCode")!!
        tv_product_name.text = intent.getStringExtra("productName")!!
        tv_product_spec.text = intent.getStringExtra("spec")!!
        tv_product_unit.text = intent.getStringExtra("unit")!!
        tv_batch_number.text = intent.getStringExtra("batchCode")!!
        tv_production_date.text = intent.getStringExtra("produceDate")!!
        tv_unique_code.text = intent.getStringExtra("uniqueCode")!!
        tv_shelf_status.text = intent.getStringExtra("shelfStatusName")!!
        et_production_end_date.text = intent.getStringExtra("validDate")!!
        et_manufacturer.text = intent.getStringExtra("manufacturerName")!!
        et_place_of_origin.text = intent.getStringExtra("origin")!!
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK camera scan fills the position. The text watcher then trims it.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                PFA_REQUEST_SCAN -> {
                    val code = data.getStringExtra("code")
                    et_shelves_positions.setText(code)
                    et_shelves_positions.setSelection(et_shelves_positions.text.toString().length)
                }
            }
        }
    }
}
