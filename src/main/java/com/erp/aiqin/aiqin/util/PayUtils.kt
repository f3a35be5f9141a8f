/*
 * Starts a WeChat payment from an order's RechargeBean after checking that WeChat is installed.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velvevo.business.erp.RechargeBean
import com.velvevo.pub.util.showToast

/**
 * 调起微信支付：用下单接口返回的参数（RechargeBean）发 PayReq
 */
class PayUtils(private val activity: Activity) {

    fun wXPayPay(bean: RechargeBean) {
        if (!isAppInstalled(activity, "com.tencent.mm")) {
            showToast("请先安装微信")
            return
        }
        val api = WXAPIFactory.createWXAPI(activity, bean.appId, false)
        // The API is registered under the bean's appId before sending. The PayReq fields are
        // copied unchanged, since the sign is computed over them.
        api.registerApp(bean.appId)
        val req = PayReq()
        req.appId = bean.appId
        req.partnerId = bean.partnerId
        req.prepayId = bean.prepayId
        req.nonceStr = bean.nonceStr
        req.timeStamp = bean.timeStamp
        req.packageValue = bean.packageValue
        req.sign = bean.sign
        api.sendReq(req)
    }
}
