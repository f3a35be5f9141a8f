/*
 * Runs the seeding-style outbound inspection screen. The operator first enters or scans a
 * logistics number, and `InspectionPresenter` loads the wave plan header for it. The returned
 * `wavePlanId` is stored and then gates product lookups, the two detail pages and the final
 * confirm. A product lookup shows that item's details and then silently reloads the header, so the
 * counts stay current. Input arrives in three ways: typing plus Enter, results from
 * `ScanActivity`, or `callbackValue`, which uses `productIsFocus` to choose the target field.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre.InspectionPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.helper.addAsterisk
import kotlinx.android.synthetic.main.activity_inspection_seed.*

/**
 * 验货出库（播种）
 */
class InspectionSeedActivity : ScannerActivity() {
    // Attached to this view in `initView`. Every lookup goes through it, and results come back
    // through the lambdas passed to each call.
    private val mInspectionPresenter = InspectionPresenter()
    // An empty value means no header is loaded. Only a successful `searchs` sets it and only a
    // successful confirm clears it. Product search, confirm and both detail pages refuse to run
    // while it is empty.
    private var wavePlanId = ""

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "验货出库（播种）")
        // The presenter is attached before `initListeners`, so no click can reach it unattached.
        mInspectionPresenter.attachView(this)
        addAsterisk(tv_turnover_carton_no)

        initListeners()
    }

    private fun initListeners() {
        search_tv.setOnClickListener { searchs() }
        pro_search_tv.setOnClickListener { searchPro() }
        // Both detail pages get only the wave plan id, under the key "wavePlanId".
        inspection_no_cl.setOnClickListener {
            if (wavePlanId.isEmpty()) {
                showToast("波次计划不能为空！")
                return@setOnClickListener
            }
            Bundle().run {
                putString("wavePlanId", wavePlanId)
                jumpNewPage(InspectionSeedLackActivity::class.java, this)
            }
        }
        order_list_cl.setOnClickListener {
            if (wavePlanId.isEmpty()) {
                showToast("波次计划不能为空！")
                return@setOnClickListener
            }
            Bundle().run {
                putString("wavePlanId", wavePlanId)
                jumpNewPage(InspectionSeedLogisticsActivity::class.java, this)
            }
        }
        tv_confirm.setOnClickListener {
            inspectionConfirm()
        }
        tv_cancel.setOnClickListener { clickBack() }
        // Calling `setText` here fires the watcher again, but on that second pass the text already
        // equals its trimmed form, so there is no loop. For example, " AB1 " becomes "AB1" with
        // the cursor at 3.
        et_logistics_no.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //去除首尾空格
                if (et_logistics_no.text.toString() != et_logistics_no.text.toString().trim()) {
                    et_logistics_no.setText(et_logistics_no.text.toString().trim())
                    et_logistics_no.setSelection(et_logistics_no.text.toString().length)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        iv_scan.setOnClickListener {
            // Request codes 1 and 2 are matched in `onActivityResult`: 1 fills the logistics field
            // and any other code fills the product field.
            ScanActivity.newInstance(this, false, 1)
        }
        pro_scan.setOnClickListener {
            ScanActivity.newInstance(this, false, 2)
        }

        // Gaining focus sets `true` and losing it sets `false`. The logistics listener below does
        // the opposite, so `productIsFocus` holds whatever the last focus event wrote.
        product_input_et.setOnFocusChangeListener { v, isfocus ->
            productIsFocus = if (isfocus) {
                //true商品；false物流单号
                true
            } else {
                false
            }
        }
        et_logistics_no.setOnFocusChangeListener { v, isfocus ->
            productIsFocus = if (isfocus) {
                //true商品；false物流单号
                false
            } else {
                true
            }
        }

        //监听回车按钮
        et_logistics_no.setEnterListeners {
            searchs()
        }
        product_input_et.setEnterListeners {
            searchPro()
        }
    }

    /**
     * 通过物流单号
     */
    private fun searchs(isAgainConfirm: Boolean = false, isShowDialog: Boolean = true) {
        // The check uses the trimmed text, so input made only of spaces is rejected.
        if (et_logistics_no.text.toString().trim().isEmpty()) {
            showToast("波次计划不能为空！")
            return
        }
        hideKeyboard(et_logistics_no)
        // `isAgainConfirm` is `true` only on the re-run that the presenter triggers through the
        // second lambda.
        mInspectionPresenter.inspectionSeed(
            isShowDialog,
            et_logistics_no.text.toString().trim(),
            isAgainConfirm,
            {
                // After a header loads, focus moves to the product input. Its focus listener then
                // sets `productIsFocus`, so the next hardware scan is treated as a product.
                wavePlanId = it.wavePlanId
                order_qty.text = it.totalShipmentQty
                pro_qty.text = it.totalProductQty
                inspection_ok_qty.text = it.inspectedQty
                inspection_no_qty.text = it.unInspectedQty
                product_input_et.setText("")
                product_input_et.requestFocus()
                product_input_et.setSelection(product_input_et.text.length)
            },
            {
                //再次回调
                searchs(true)
            },
            {
                // The third lambda only empties the logistics input, leaving any header already
                // shown in place.
                et_logistics_no.setText("")
                et_logistics_no.setSelection(et_logistics_no.text.toString().length)
            }
        )
    }

    /**
     * 通过商品
     */
    private fun searchPro() {
        if (wavePlanId.isEmpty()) {
            showToast("波次计划不能为空！")
            return
        }
        if (product_input_et.text.toString().trim().isEmpty()) {
            showToast("商品输入不能为空！")
            return
        }
        hideKeyboard(product_input_et)
        // On success, the product fields are filled and `searchs` is called with no dialog, using
        // whatever is still in the logistics input. That refresh also clears the product input and
        // returns focus to it.
        mInspectionPresenter.inspectionProSearch(
            wavePlanId = wavePlanId,
            barCode = product_input_et.text.toString().trim(),
            successCallback = {
                product_input_et.setText("")
                product_input_et.setSelection(product_input_et.text.length)
                pro_code.text = it.productCode
                pro_bar_code.text = it.productBarCode
                pro_name.text = it.productName
                pro_cell_code.text = it.sortCellCode
                logistics_no.text = it.logisticsNo
                //查自身单头
                searchs(isShowDialog = false)
            },
            failure = {
                product_input_et.setText("")
                product_input_et.setSelection(product_input_et.text.length)
            }
        )
    }

    /**
     * 点击操作
     */
    private fun inspectionConfirm(isAgainConfirm: Boolean = false) {
        if (wavePlanId.isEmpty()) {
            showToast("波次计划不能为空！")
            return
        }
        // If the presenter calls `requestAgain`, this method runs again with `confirmSeed` set to
        // `true`.
        mInspectionPresenter.inspectionConfirm(
            wavePlanId = wavePlanId,
            confirmSeed = isAgainConfirm,
            successCallback = {
                //提交成功
                wavePlanId = ""
                order_qty.text = ""
                pro_qty.text = ""
                inspection_ok_qty.text = ""
                inspection_no_qty.text = ""
                product_input_et.setText("")
                pro_code.text = ""
                pro_bar_code.text = ""
                pro_name.text = ""
                pro_cell_code.text = ""
                logistics_no.text = ""

                et_logistics_no.setText("")
                et_logistics_no.requestFocus()
                et_logistics_no.setSelection(et_logistics_no.text.length)
            },
            requestAgain = {
                inspectionConfirm(true)
            }
        )
    }

    // Starts as `false`, so scans that arrive before any focus change go to the logistics number.
    private var productIsFocus = false
    // Overrides the `ScannerActivity` hook. The scanned value replaces the chosen field's text and
    // immediately starts the matching search.
    override fun callbackValue(value: String) {
        //根据当前光标判断扫码内容是物流单号还是商品
        if (!productIsFocus) {
            //物流单号
            et_logistics_no.text.run {
                clear()
                insert(0, value)
            }
            searchs()
        } else {
            //商品
            product_input_et.text.run {
                clear()
                insert(0, value)
            }
            searchPro()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are cancelled or carry no intent are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val code = data.getStringExtra("code")
            // Only request code 1 targets the logistics number; code 2 from the product scan
            // button falls to the else branch.
            if (requestCode == 1) {
                et_logistics_no.setText(code)
                et_logistics_no.setSelection(et_logistics_no.text.toString().length)
                searchs()
            } else {
                product_input_et.setText(code)
                product_input_et.setSelection(product_input_et.text.toString().length)
                searchPro()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_inspection_seed
}
