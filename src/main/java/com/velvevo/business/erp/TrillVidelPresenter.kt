/*
 * Requests a sales summary, a paged order list and one order's details by posting to fixed
 * endpoints through the shared network manager, with this presenter as the owner. Each method
 * builds an optional parameter map and passes the presenter's activity and a dialog flag into a
 * NetworkCallbackImpl. On success, its successAny runs the base handling first, then reads or
 * parses the JSON and hands the result to the caller's lambda.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class TrillVidelPresenter : BasePresenter2() {

    fun getCurrentAmountData(
        isShowDialog: Boolean = false,
        successCallback: (saleAmount: String, commissionAmount: String) -> Unit
    ) {
        PUBLIC_NETWORK_MANAGER.post(
                this,
                "https://erp-api.example/api/dy/order/saleinfo",
                null,
                object : NetworkCallbackImpl(isShowDialog, activity) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        // The callback fires only when saleAmount is present and non-null, so a
                        // response without it triggers no callback at all. A missing
                        // commissionAmount comes through as optString's empty string.
                        if (!result.isNull("saleAmount")) {
                            val saleAmount = result.optString("saleAmount")
                            val commissionAmount = result.optString("commissionAmount")
                            successCallback.invoke(saleAmount, commissionAmount)
                        }
                    }
                }
        )
    }

    fun getTrillOrderList(
        pageIndex: Int,
        startTime: String = "",
        endTime: String = "",
        isShowDialog: Boolean = true,
        successCallback: (bean: PageBean<TrillOrderBean>) -> Unit
    ) {
        val map = HashMap<String, Any>()

        // Blank dates are left out of the request rather than sent as empty strings, so "" leaves
        // that side of the range open.
        if (startTime.isNotEmpty()) {
            map["startTime"] = startTime
        }
        if (endTime.isNotEmpty()) {
            map["endTime"] = endTime
        }

        map["pageIndex"] = pageIndex
        map["pageIndex"] = pageIndex
        // The page size is fixed at 20 and sent as a string, while pageIndex is sent as an Int.
        map["pageSize"] = "20"
        PUBLIC_NETWORK_MANAGER.post(
                this,
                "https://erp-api.example/api/dy/order/orderlist",
                map,
                object : NetworkCallbackImpl(isShowDialog, activity) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        // The anonymous TypeToken subclass keeps the generic argument
                        // TrillOrderBean at runtime. The whole response is re-serialised and
                        // parsed into a PageBean with that type.
                        val type = object : TypeToken<PageBean<TrillOrderBean>>() {}.type
                        val json = result.toString()
                        successCallback.invoke(json.generateEntity(type))
                    }
                }
        )
    }

    fun getTrillOrderInfo(
        orderId: String,
        pageIndex: Int,
        isShowDialog: Boolean = true,
        successCallback: (bean: TrillOrderBean) -> Unit
    ) {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        map["pageIndex"] = pageIndex
        map["pageSize"] = "20"
        PUBLIC_NETWORK_MANAGER.post(
                this,
                "https://erp-api.example/api/dy/order/orderinfo",
                map,
                object : NetworkCallbackImpl(true, activity) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        // The whole response object is parsed as a single TrillOrderBean.
                        val type = object : TypeToken<TrillOrderBean>() {}.type
                        val json = result.toString()
                        successCallback.invoke(json.generateEntity(type))
                    }

                }
        )
    }
}
