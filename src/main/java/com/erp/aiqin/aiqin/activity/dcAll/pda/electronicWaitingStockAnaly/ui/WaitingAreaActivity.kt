/*
 * Runs a PDA screen that looks up a turnover box code and shows the pick sheet code and waiting
 * area returned by the presenter. It then asks the presenter to move that pick sheet. The box code
 * can come from typing plus Enter, the search button, the hardware scanner callback, or the camera
 * scan result. dcPickSheetCode is the state shared between search and confirm: search clears it
 * and only its success callback fills it, and confirm reads it.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.pre.WaitingAreaPresenter
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.helper.addAsterisk
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import kotlinx.android.synthetic.main.activity_waiting_area.*

class WaitingAreaActivity : ScannerActivity() {
    private val mWaitingAreaPresenter = WaitingAreaPresenter()
    override fun getLayoutId(): Int {
        return R.layout.activity_waiting_area
    }


    override fun initView(savedInstanceState: Bundle?) {
        toolbar(style = 1, title = "移至发货待验区")
        // Attaching here, before initListeners, means the presenter has its view before any click
        // can call it.
        mWaitingAreaPresenter.attachView(this)

        addAsterisk(tv_turnover_carton_no!!)
        initListeners()
    }


    // An empty value means there is no current successful lookup, so confirm refuses to send.
    private var dcPickSheetCode = ""

    private fun initListeners() {

        //查询
        search_tv.setOnClickListener {
            searchs()
        }

        tv_confirm!!.setOnClickListener {
            // Sends the sheet code from the last successful search. Nothing is sent until a search
            // has succeeded. After success, every field is cleared so the next box starts fresh.
            if (dcPickSheetCode.isEmpty()) {
                showToast("请先查询周转箱号！")
                return@setOnClickListener
            }
            mWaitingAreaPresenter.moveDcpickSheet(dcPickSheetCode = dcPickSheetCode) {
                dcPickSheetCode = ""
                et_turnover_carton_no.setText("")
                et_turnover_carton_no.isFocusable = true
                tv_pick_seetcode.setText("")
                tv_waiting_area.setText("")
                showToast("操作成功！")
            }

        }

        tv_cancel!!.setOnClickListener {
            clickBack()
        }
        //设置输入限制
        et_turnover_carton_no.addTextChangedListener(object : TextWatcher {


            override fun afterTextChanged(p0: Editable?) {
                // Rewrites only when trimming changes the text, because setText fires
                // afterTextChanged again. On that second pass the text already matches, so the
                // loop stops. For example, " A12 " becomes "A12" and the cursor moves to position
                // 3.
                if (et_turnover_carton_no.text.toString() != et_turnover_carton_no.text.toString().trim()) {
                    et_turnover_carton_no.setText(et_turnover_carton_no.text.toString().trim())
                    et_turnover_carton_no.setSelection(et_turnover_carton_no.text.toString().length)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        iv_scan.setOnClickListener { ScanActivity.newInstance(this) }
        et_turnover_carton_no.setEnterListeners {
            searchs()
        }

    }

    // Scanner input replaces the whole field rather than appending, then searches at once.
    override fun callbackValue(value: String) {
        et_turnover_carton_no.text.apply {
            clear()
            insert(0, value)
        }
        searchs()

    }


    private fun searchs() {
        if (et_turnover_carton_no.text.toString().trim().isEmpty()) {
            showToast("请输入周转箱号！")
            return
        }
        hideKeyboard(et_turnover_carton_no)
        // Clearing before the request means a failed lookup leaves no code from an earlier box for
        // confirm to send.
        dcPickSheetCode = ""
        tv_pick_seetcode.setText("")
        tv_waiting_area.setText("")
        // The trimmed code is sent, and on success t1 is the pick sheet code and t2 the waiting
        // area.
        mWaitingAreaPresenter.checkDcpickSheet(turnoverBoxCode = et_turnover_carton_no.text.toString().trim()) { t1, t2 ->
            dcPickSheetCode = t1
            tv_pick_seetcode.setText(t1)
            tv_waiting_area.setText(t2)

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed scans leave the field untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Unlike callbackValue, a camera scan only fills the field, and the user still has to
            // search.
            PFA_REQUEST_SCAN -> {
                if (data != null) {
                    val string = data.getStringExtra("code")
                    et_turnover_carton_no.setText(string)
                    et_turnover_carton_no.setSelection(et_turnover_carton_no.text.toString().length)
                }
            }
        }
    }

}
