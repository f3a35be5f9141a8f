/*
 * Shows the result of a unique-code lookup. The queried code string is always shown. If the intent
 * carries an OCBean, its fields fill the result group; otherwise the empty-state group is shown.
 */
package com.erp.aiqin.aiqin.activity.mine.onlycode

import android.os.Bundle
import android.view.View
import com.velvevo.business.erp.OCBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_oc_result.*

const val BUNDLE_OC_BEAN="oc_bean"
/**
 * OCScanActivity uses this key both for its returned result and for the extras it sends to this
 * page.
 */
const val BUNDLE_OC_VALUE="oc_value"

class OCResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oc_result)
        toolbarStyle(1, "查询结果", null, null, null, true)
        val value = intent.getStringExtra(BUNDLE_OC_VALUE)
        oc_value.text = value
        val ocBean = intent.getParcelableExtra<OCBean>(BUNDLE_OC_BEAN)
        // The bean is null when the sender put a null bean or left the extra out. Only one of the
        // two groups is made visible here.
        if (ocBean == null) {
            group_null.visibility = View.VISIBLE
        } else {
            group_result.visibility = View.VISIBLE
            pro_code.text = ocBean.productCode
            pro_name.text = ocBean.productName
            pro_dc.text = ocBean.dcName
            pro_buyer.text = ocBean.fsoName
            pro_time.text = ocBean.createTime
            pro_send_code.text = ocBean.orderCode
        }
    }
}
