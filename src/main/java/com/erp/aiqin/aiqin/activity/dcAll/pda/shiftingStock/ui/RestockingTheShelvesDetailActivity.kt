/*
 * Shows one replenishment record and lets the user confirm taking the goods down from, or putting
 * them up onto, a shelf. gotoRestockingTheShelvesDetailActivity packs the bean into string extras,
 * and initDatas reads them back. The status extra ("0", "3" or anything else) sets the title, the
 * starting quantity and whether the screen can be edited. When uniqueCodeManageType is "1", unique
 * codes are gathered in inputUniqueCodeList from typed input or the scan screen, with duplicates
 * rejected, and they are joined on confirm. A successful confirm broadcasts the shelving notice,
 * goes back and shows a toast.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.ui

import android.content.Context
import android.content.Intent
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean.RestockShelvesBean
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.pre.RestockShelvesPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.inputUniqueCodeDialog
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.initEditText
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.helper.addAsterisk
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import kotlinx.android.synthetic.main.activity_restocking_the_shelves_detail.*
import java.math.BigDecimal

/**
 * Every bean field is put as a string with null turned into "", so the !! reads in initDatas find
 * a value when the screen is launched from here. The status comes from the parameter, not the
 * bean.
 */
fun gotoRestockingTheShelvesDetailActivity(
    context: Context,
    pr: RestockShelvesBean,
    status: String
) {
    context.startActivity(Intent(context, RestockingTheShelvesDetailActivity::class.java).apply {
        putExtra("status", status)
        putExtra("replenishmentId", pr.replenishmentId ?: "")
        putExtra("fromCellCode", pr.fromCellCode ?: "")
        putExtra("toCellCode", pr.toCellCode ?: "")
        putExtra("planQty", pr.planQty ?: "")
        putExtra("realQty", pr.realQty ?: "")
        putExtra("productCode", pr.productCode ?: "")
        putExtra("productBarCode", pr.productBarCode ?: "")
        putExtra("productName", pr.productName ?: "")
        putExtra("spec", pr.spec ?: "")
        putExtra("unit", pr.unit ?: "")
        putExtra("impInclQty", pr.impInclQty ?: "")
        putExtra("batchCode", pr.batchCode ?: "")
        putExtra("manufacturerName", pr.manufacturerName ?: "")
        putExtra("periodValue", pr.periodValue ?: "")
        putExtra("uniqueCode", pr.uniqueCode ?: "")
        putExtra("uniqueCodeManageType", pr.uniqueCodeManageType ?: "")
        putExtra("statusName", pr.statusName ?: "")
    })
}

/**
 * Same text as the literal passed to notifyReceivers after a successful confirm.
 */
const val NOTICE_PD_DOWN_UP_SHELVES_SUCCESS = "NOTICE_PD_DOWN_UP_SHELVES_SUCCESS"

/**
 * 补货上下架
 * status
 * 0：补货下架 3：补货上架 空：查询
 */
class RestockingTheShelvesDetailActivity : ScannerActivity() {
    /**
     * "0" means down-shelving, "3" means up-shelving, and any other value gives a read-only query.
     * It is read with !!, so the extra must be present.
     */
    private var status = ""
    private var replenishmentId = ""
    private var uniqueCodeManageType = ""
    /**
     * True unless the target position field has focus; callbackValue ignores scanner input while
     * it is true.
     */
    private var numberIsFocus = true
    private val mRestockShelvesPresenter = RestockShelvesPresenter()
    /**
     * Codes already on the record, separated by newlines.
     */
    var showUniqueCode = ""
    /**
     * Codes entered on this screen; checkSameUniqueCode keeps them free of duplicates.
     */
    var inputUniqueCodeList: ArrayList<String> = arrayListOf()

    override fun initView(savedInstanceState: Bundle?) {

        status = intent.getStringExtra("status")!!
        toolbar(
            1, when (status) {
                "0" -> "补货下架"
                "3" -> "补货上架"
                else -> "补货记录查询"
            }
        )
        mRestockShelvesPresenter.attachView(this)
        addAsterisk(tv_target_position)
        addAsterisk(tv_actual_replenishment_quantity)
        // Listeners are attached before initDatas, so its requestFocus on the quantity field also
        // sets numberIsFocus.
        initListeners()
        initDatas()
    }

    private fun initListeners() {
        tv_cancel.setOnClickListener {
            finish()
        }
        tv_confirm.setOnClickListener {
            // Both values are sent as trimmed text.
            var toCellCode = et_target_position.text.trim().toString()
            var realQty = et_actual_replenishment_quantity.text.trim().toString()
            var uniqueCode = ""
            // Only type "1" requires at least one code. Each code is followed by a newline, so
            // ["A","B"] becomes "A\nB\n".
            if (uniqueCodeManageType.isNotEmpty() && uniqueCodeManageType == "1") {
                if (inputUniqueCodeList.size <= 0) {
                    showToast("请录入唯一码！")
                    return@setOnClickListener
                }
                for (item in inputUniqueCodeList) {
                    uniqueCode += item + "\n"
                }
                upAndDownPlenishmentList(toCellCode, realQty, uniqueCode)

            } else {
                upAndDownPlenishmentList(toCellCode, realQty, "")
            }
        }
        /**
         * 去除两端空格
         */
        et_target_position.addTextChangedListener(object : TextWatcher {
            // Replaces text that has outer spaces with its trimmed form and puts the cursor at the
            // end, so "  A12 " becomes "A12". The setText call triggers this watcher again, but
            // the text is then already trimmed, so nothing changes.
            override fun afterTextChanged(s: Editable?) {
                val s1 = et_target_position.text.toString()
                val s2 = et_target_position.text.toString()
                if (s1 != s2.trim()) {
                    et_target_position.run {
                        setText(text.toString().trim())
                        setSelection(text.toString().length)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // These two listeners keep numberIsFocus as the opposite of the target field's focus.
        et_actual_replenishment_quantity.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    numberIsFocus = true
                } else {
                    numberIsFocus = false
                }
            }
        et_target_position.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    numberIsFocus = false
                } else {
                    numberIsFocus = true
                }
            }
        // Pressing enter in the target position moves focus to the quantity field.
        et_target_position.setEnterListeners {
            et_actual_replenishment_quantity.run {
                isFocusable = true
                requestFocus() //获取焦点 光标出现
            }
        }

        unique_scan.setOnClickListener {
            // Request code 120 is matched in onActivityResult to add a unique code.
            ScanActivity.newInstance(this, requestCode = 120)
        }
    }

    /**
     * 上下架
     */
    private fun upAndDownPlenishmentList(toCellCode: String, realQty: String, uniqueCode: String) {
        mRestockShelvesPresenter.upAndDownPlenishmentList(
            true,
            status,
            replenishmentId,
            toCellCode,
            realQty,
            uniqueCode
        ) {
            // Other screens listening for this notice are told before this screen goes back.
            notifyReceivers("NOTICE_PD_DOWN_UP_SHELVES_SUCCESS")
            clickBack()
            showToast("操作成功！")
        }
    }

    /**
     * 扫描返回
     */
    override fun callbackValue(value: String) {
        // A scan fills the target position only while it has focus. Focus then moves to the
        // quantity field, which sets numberIsFocus to true, so a second scan is ignored.
        if (!numberIsFocus) {
            et_target_position.text.run {
                clear()
                insert(0, value)
            }
            et_actual_replenishment_quantity.run {
                isFocusable = true
                requestFocus() //获取焦点 光标出现
            }
        }
    }

    private fun initDatas() {
        replenishmentId = intent.getStringExtra("replenishmentId")!!
        tv_source_positions.text = intent.getStringExtra("fromCellCode")!!
        et_target_position.setText(intent.getStringExtra("toCellCode")!!)
        tv_planned_replenishment_quantity.text = intent.getStringExtra("planQty")!!
        // Down-shelving starts with an empty quantity, up-shelving starts with the planned
        // quantity, and query mode shows the real quantity.
        if (status == "0") {
            et_actual_replenishment_quantity.setText("")
        } else if (status == "3") {
            et_actual_replenishment_quantity.setText(intent.getStringExtra("planQty")!!)
        } else {
            et_actual_replenishment_quantity.setText(intent.getStringExtra("realQty"))
        }
        // An empty status hides scanning and confirm and makes both inputs non-editable.
        if (status.isEmpty()) {
            rl_scan.visibility = View.GONE
            tv_confirm.visibility = View.GONE
            et_target_position.run {
                initEditText(this, false)
            }
            et_actual_replenishment_quantity.run {
                initEditText(this, false)
            }
            et_target_position.setBackgroundResource(R.drawable.shape_solid_f6f6f6_corners_3_stroke_dddddd)
            et_actual_replenishment_quantity.setBackgroundResource(R.drawable.shape_solid_f6f6f6_corners_3_stroke_dddddd)
        } else {
            // The cursor goes to the end of the prefilled quantity, and that field takes focus.
            et_actual_replenishment_quantity.setSelection(et_actual_replenishment_quantity.text.toString().length)
            et_actual_replenishment_quantity.run {
                isFocusable = true
                requestFocus() //获取焦点 光标出现
            }
        }
        tv_product_code.text = intent.getStringExtra("productCode")
        tv_product_barcode.text = intent.getStringExtra("productBarCode")
        tv_product_name.text = intent.getStringExtra("productName")
        tv_product_spec.text = intent.getStringExtra("spec")
        tv_product_unit.text = intent.getStringExtra("unit")
        tv_impincl_qty.text = intent.getStringExtra("impInclQty")
        tv_manufacturerName.text = intent.getStringExtra("manufacturerName")
        tv_batch_number.text = intent.getStringExtra("batchCode")
        tv_production_date.text = intent.getStringExtra("periodValue")
        showUniqueCode = intent.getStringExtra("uniqueCode")!!
        tv_status.text = intent.getStringExtra("statusName")!!

        uniqueCodeManageType = intent.getStringExtra("uniqueCodeManageType")!!
        // The unique code entry row is shown only for type "1".
        if (uniqueCodeManageType.isNotEmpty() && uniqueCodeManageType == "1") {
            unique_code_ll.visibility = View.VISIBLE
            cl_unique_code.visibility = View.GONE
        } else {
            unique_code_ll.visibility = View.GONE
            cl_unique_code.visibility = View.GONE
            cl_input_unique_code.visibility = View.GONE
        }

        // split always yields at least one element, so "A\nB" shows 2 and an empty string shows 1.
        var showUniqueCodeList = showUniqueCode.split("\n")
        if (showUniqueCodeList.isNotEmpty()) {
            show_unique_code_num.text = "" + showUniqueCodeList.size
        }
        var list: ArrayList<String> = arrayListOf()
        list.addAll(showUniqueCodeList)
        cl_unique_code.setOnClickListener {
            inputUniqueCodeDialog(list, false)
        }
        unique_add.setOnClickListener {
            // The typed code is used as is; empty and duplicate codes are rejected with a toast.
            var code = unique_code_num.text.toString()
            if (code.isEmpty()) {
                showToast("录入的唯一码不能为空！")
                return@setOnClickListener
            }
            if (checkSameUniqueCode(code)) {
                showToast("此唯一码已经录入！")
                return@setOnClickListener
            }
            inputUniqueCodeList.add(code)
            updateInputCodeNum()
            showToast("添加成功")
        }
        // The dialog's callback refreshes the count and quantity after the list is edited.
        cl_input_unique_code.setOnClickListener {
            inputUniqueCodeDialog(inputUniqueCodeList) {
                updateInputCodeNum()
            }
        }
    }

    /**
     * 检查是否有相同的唯一码
     */
    private fun checkSameUniqueCode(uniqueCode: String?): Boolean {
        // Comparison is exact and case-sensitive, so "abc" and "ABC" count as different codes.
        var isSame = false
        for (item in inputUniqueCodeList) {
            if (uniqueCode.equals(item, false)) {
                isSame = true
            }
        }
        return isSame
    }

    /**
     * Shows the code count and raises the quantity to at least that count. For example, with 3
     * codes, "2" or an empty field becomes "3", while "5" is left alone.
     */
    fun updateInputCodeNum() {
        input_unique_code_num.text = "" + inputUniqueCodeList.size

        var realQty = et_actual_replenishment_quantity.text.toString()
        if (realQty.isEmpty() || BigDecimal(realQty).compareTo(BigDecimal(inputUniqueCodeList.size)) == -1) {
            et_actual_replenishment_quantity.setText("" + inputUniqueCodeList.size)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && data != null) {
            when (requestCode) {
                //唯一码录入
                120 -> {
                    // A scanned code passes the same duplicate check as a typed one.
                    var code = data.getStringExtra("code")!!
                    if (checkSameUniqueCode(code)) {
                        showToast("此唯一码已经录入！")
                        return
                    }
                    inputUniqueCodeList.add(code)
                    updateInputCodeNum()
                    showToast("添加成功")
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_restocking_the_shelves_detail
}
