/*
 * A PDA screen that looks up a shipment by its logistics number, shows the shipment's details, and
 * then confirms the check before opening the detail screen. Input can come from typing and
 * pressing Enter, the search button, the scan activity's result or callbackValue, and every path
 * ends in searchs. A successful lookup fills the text views and stores dcShipmentId, which the
 * confirm button needs. A "PR_Inspection_Success" event clears the stored id and every field.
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
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.helper.addAsterisk
import kotlinx.android.synthetic.main.activity_inspection_member.*

class InspectionActivity : ScannerActivity() {
    private val mInspectionPresenter: InspectionPresenter = InspectionPresenter()
    // Stays empty until a lookup succeeds. While it is empty, confirm does nothing. The success
    // event resets it to empty.
    private var dcShipmentId = ""

    override fun getLayoutId() = R.layout.activity_inspection_member

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1,"验货出库（个人会员）")
        // Attaches the presenter before any listener is registered, so no request can start
        // without an attached view.
        mInspectionPresenter.attachView(this)

        addAsterisk(tv_turnover_carton_no)

        initListeners()
    }

    private fun initListeners() {
        search_tv.setOnClickListener { searchs() }

        tv_confirm.setOnClickListener {
            // Blocks confirming before a successful lookup has set the id.
            if (dcShipmentId.isEmpty()) return@setOnClickListener

            // Only when the check succeeds does the detail screen open, with the id passed in the
            // bundle under the key "dcShipmentId".
            mInspectionPresenter.shipmentCheck(dcShipmentId = dcShipmentId){
                val bundle = Bundle().apply {
                    putString("dcShipmentId",dcShipmentId)
                }
                jumpNewPage(this@InspectionActivity,InspectionDetailActivity::class.java,bundle)
            }

        }

        tv_cancel.setOnClickListener{ clickBack() }

        //去除空格
        et_logistics_no.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                // Rewrites the text only when trimming would change it. setText triggers
                // afterTextChanged again, but the second pass finds equal strings and stops. For
                // example, " AB12 " becomes "AB12" with the cursor at 4.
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

        //扫一扫获取信息
        iv_scan.setOnClickListener {
            ScanActivity.newInstance(this)
        }

        et_logistics_no.setEnterListeners { searchs() }
    }

    // Replaces the whole field with the scanned value, so a scan behaves like typed input followed
    // by a search.
    override fun callbackValue(value: String) {
        et_logistics_no.text.apply {
            clear()
            insert(0,value)
        }

        searchs()
    }

    private fun searchs(){
        // Input that is empty or only whitespace is rejected with a toast.
        if (et_logistics_no.text.toString().trim().isEmpty()){
            showToast("请输入电子面单号！")
            return
        }

        hideKeyboard(et_logistics_no)

        // Sends the trimmed text. The callback overwrites all four display fields and the stored
        // id with the new result.
        mInspectionPresenter.checkDcpickSheet(logisticsNo = et_logistics_no.text.toString().trim()){
            dcShipmentId = it.shipmentId
            tv_shipment_code.text = it.shipmentCode
            tv_receiver.text = it.receiver
            tv_mobile_phone.text = it.mobilePhone
            tv_full_address.text = it.fullAddress
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans or results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                PFA_REQUEST_SCAN ->{
                    val s = data.getStringExtra("code")
                    et_logistics_no.setText(s)
                    et_logistics_no.setSelection(et_logistics_no.text.toString().length)
                    searchs()
                }
            }
        }
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when(type) {
            "PR_Inspection_Success" -> {
                // Clears the id and every field so the next order starts blank and confirm stays
                // blocked until a new lookup.
                dcShipmentId = ""
                et_logistics_no.setText("")
                tv_shipment_code.text = ""
                tv_receiver.text = ""
                tv_mobile_phone.text = ""
                tv_full_address.text = ""
            }

        }
    }
}
