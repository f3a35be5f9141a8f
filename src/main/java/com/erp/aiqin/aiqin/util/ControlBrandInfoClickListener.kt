/*
 * Handles a tap that applies for brand distribution. If the agreement state held in policySelect
 * is checked, a confirmation dialog is shown, and confirming sends the apply request with the
 * content's brandId. Its callback broadcasts "refresh_view". If the state is unchecked, only a
 * prompt dialog is shown and nothing is sent.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.ContentBean
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.notifyReceivers

import kotlin.jvm.internal.Ref

class ControlBrandInfoClickListener(private val policySelect: Ref.ObjectRef<VelveVoImageState>,
    private val context: Context,private val contentBean: ContentBean) : View.OnClickListener {
    override fun onClick(v: View) {
        if (policySelect.element.isIsCheck) {
            context.createMsgDialog("温馨提示", "您确定要申请分销吗？",confirm = object :
                View.OnClickListener{
                override fun onClick(v: View) {
                    applyBrand("https://app.example/api/distribution/brand/apply/", contentBean.brandId){
                        notifyReceivers("refresh_view")
                    }
                }


            })

        } else {
            context.createMsgDialog("温馨提示", "请阅读并勾选页面协议", false)
        }
    }
}
