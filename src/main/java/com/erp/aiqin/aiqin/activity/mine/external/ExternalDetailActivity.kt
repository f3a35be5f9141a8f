/*
 * Shows one collection record: initData attaches the presenter, reads the id from the launching
 * Intent and calls loadData, whose callback copies fields of the returned ExternalBean into the
 * matching text views.
 */
package com.erp.aiqin.aiqin.activity.mine.external

import android.os.Bundle
import android.widget.TextView
import com.velvevo.business.erp.ExternalBean
import com.velvevo.business.erp.ExternalPresenter
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

class ExternalDetailActivity : BaseActivity() {
    private val mExternalPresenter = ExternalPresenter()
    private var externalId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_external_detail)
        toolbarStyle(0, "收款详情")
        initData()
    }

    private fun initData() {
        mExternalPresenter.attachView(this)
        // A missing "id" extra throws NullPointerException and ends onCreate; gotoExternalDetail
        // is a caller that supplies this extra.
        externalId = intent.getStringExtra("id") ?: throw NullPointerException()
        loadData()
    }

    private fun loadData(isShowDialog:Boolean = true) {
        // The callback null-checks each findViewById result with ?., so a view missing from the
        // layout is skipped rather than throwing.
        mExternalPresenter.getExternalDetail(
            "https://erp-host.example/api/account/recharge/detail",
            externalId
        ){ it: ExternalBean ->
            findViewById<TextView>(R.id.external_amount)?.text = it.chargeAmount
            findViewById<TextView>(R.id.external_status)?.text = it.payStatusName
            findViewById<TextView>(R.id.external_amount_user)?.text = it.createEmpName
            findViewById<TextView>(R.id.external_pay_type)?.text = it.payType
            findViewById<TextView>(R.id.external_description)?.text = it.receiverRemark
            findViewById<TextView>(R.id.external_time)?.text = it.payTime
            findViewById<TextView>(R.id.external_code)?.text = it.code
        }
    }
}
