/*
 * Puts a brand distribution application behind the policy checkbox. When policy_select is checked,
 * a confirm dialog opens; confirming calls applyBrand with the product's brandId. The applyBrand
 * callback broadcasts "refresh_view", which Product1Activity.receive handles by reloading the
 * detail. When the box is unchecked, the listener only shows a message asking the user to read and
 * tick the agreement.
 */
package com.erp.aiqin.aiqin.activity

import android.view.View
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.applyBrand

// 政策确认
internal class PolicyConfirmClickListener(private val activity: Product1Activity, private val productBean: ProductBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        val policySelect = activity.findViewById<VelveVoImageState>(R.id.policy_select)
        if (policySelect.isIsCheck) {
            createMsgDialog(activity, "温馨提示", "您确定要申请分销吗？", false,
                    null, View.OnClickListener {
                applyBrand("https://erp-api.example/api/distribution/brand/apply/", productBean.brandId) {
                    notifyReceivers("refresh_view")
                }
            })
        } else {
            createMsgDialog(activity, "温馨提示", "请阅读并勾选页面协议", false)
        }
    }
}
