/*
 * Sends three POST requests for scan-to-collect payments through the shared network manager: a
 * paged list with a total amount, creating a collection that returns a QR code URL and id, and
 * loading one record's detail. Each method fills a string map, posts it to the caller's URL with
 * an anonymous callback bound to this presenter and its activity, and passes parsed results to the
 * caller's lambda.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class ExternalPresenter : BasePresenter2() {
    /**
     *获取扫码收款列表
     */
    fun getExternalCollectionList(
        url: String,
        begDate: String,
        endDate: String,
        payType: String,
        receiverRemark: String,
        createEmpName: String,
        isPerson: String = "1",
        page: Int = 1,
        pageSize: Int = 20,
        isShowDialog: Boolean = true,
        success: (PageBean<ExternalBean>, String) -> Unit
    ) {
        val map = HashMap<String, String>()
        map["pageIndex"] = "$page"
        map["pageSize"] = "$pageSize"
        map["begDate"] = begDate
        map["endDate"] = endDate
        // Optional filters are left out of the request when empty rather than sent as blank
        // values.
        if (payType.isNotEmpty()) {
            map["payType"] = payType
        }
        if (receiverRemark.isNotEmpty()) {
            map["receiverRemark"] = receiverRemark
        }
        if (createEmpName.isNotEmpty()) {
            map["createEmpName"] = createEmpName
        }
        map["isPerson"] = isPerson
        // Status is fixed to "3" on every list call, so callers cannot request other statuses.
        map["payStatus"] = "3"
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object :
            NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // Stays "0.00" when extra or its totalChargeAmount is missing or JSON null, so the
                // callback always gets a string.
                var chargeAmount = "0.00"
                // Checking extra first keeps getJSONObject from throwing when the response has no
                // extra object.
                if (!result.isNull("extra") && !result.getJSONObject("extra").isNull("totalChargeAmount")) {
                    chargeAmount = result.getJSONObject("extra").optString("totalChargeAmount")
                }
                // The whole response is parsed as a page of ExternalBean, and the total goes out
                // as the second argument.
                success.invoke(
                    generateEntity(
                        result.toString(),
                        object : TypeToken<PageBean<ExternalBean>>() {}.getType()
                    ), chargeAmount
                )
            }
        })
    }

    /**
     * 扫码收款
     */
    fun getExternalAmount(
        url: String,
        amount: String,
        receiverRemark: String,
        success: (String, String) -> Unit,
        failure: (String) -> Unit = {}
    ) {
        val map = HashMap<String, String>()
        map["amount"] = amount
        map["receiverRemark"] = receiverRemark
        // The callback is built with false, so no loading dialog is requested here.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object :
            NetworkCallbackImpl(false, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // A missing or null qrcodeUrl or id becomes an empty string, so callers should
                // check for empty before showing a code.
                success.invoke(
                    if (!result.isNull("qrcodeUrl")) result.optString("qrcodeUrl") else "",
                    if (!result.isNull("id")) result.optString("id") else ""
                )
            }

            // Skips the base error handling: the dialog is dismissed and the server message goes
            // to failure, which does nothing by default.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                dismiss()
                failure.invoke(errorMsg)
            }
        })
    }

    /**
     *获取扫码收款详情
     */
    fun getExternalDetail(
        url: String,
        id: String,
        success: (ExternalBean) -> Unit
    ) {
        val map = HashMap<String, String>()
        map["id"] = id
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object :
            NetworkCallbackImpl(false, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The whole response object is parsed directly as one ExternalBean, not wrapped in
                // a page.
                success.invoke(
                    generateEntity(
                        result.toString(),
                        object : TypeToken<ExternalBean>() {}.getType()
                    )
                )
            }
        })
    }
}
