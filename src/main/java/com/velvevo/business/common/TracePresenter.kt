/*
 * Sends trace POST requests for an order or sub-order and hands the parsed JSON reply to the
 * attached TraceView. Each method builds a string parameter map and posts it through
 * PUBLIC_NETWORK_MANAGER with a NetworkCallbackImpl bound to the presenter's activity. In
 * successAny it picks a Gson TypeToken and calls one TraceView callback. Both list methods parse
 * the same dataList array but route it by the isSub flag, so one endpoint can return either
 * directories or detail rows.
 */
package com.velvevo.business.common

import com.velvevo.business.erp.ProductBean
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.lang.reflect.Type

class TracePresenter : BasePresenter<TraceView>() {

    /**
     * This differs from getTraceList only in how it reads a missing isSub: optBoolean yields
     * false, so a reply without the flag goes to getTraceListMsg as detail rows.
     */
    fun getTraceDirList(url: String, orderId: String, isShowDialog: Boolean = true) {
        val map = hashMapOf("orderId" to orderId)
        PUBLIC_NETWORK_MANAGER.post(
            this,
            url,
            map,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val array = result.optJSONArray("dataList")
                    // "isSub" tells whether dataList holds sub-order directories or trace details
                    if (result.optBoolean("isSub")) {
                        // The anonymous TypeToken subclass keeps the generic element type at
                        // runtime, which a plain List class literal would lose.
                        val type: Type = object : TypeToken<List<TraceDirBean>>() {}.type
                        mvpView.getTraceDirListSuccess(generateList(array.toString(), type))
                    } else {
                        val type: Type = object : TypeToken<List<TDetailBean>>() {}.type
                        mvpView.getTraceListMsg(generateList(array.toString(), type))
                    }
                }
            })
    }

    fun getTraceList(url: String, orderId: String, isShowDialog: Boolean = true) {
        val map = hashMapOf("orderId" to orderId)
        PUBLIC_NETWORK_MANAGER.post(
            this,
            url,
            map,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val array = result.optJSONArray("dataList")
                    // A missing "isSub" is treated like a sub-order list
                    if (result.isNull("isSub") || result.optBoolean("isSub")) {
                        val type: Type = object : TypeToken<List<TraceBean>>() {}.type
                        mvpView.getTraceListSuccess(generateList(array.toString(), type))
                    } else {
                        val type: Type = object : TypeToken<List<TDetailBean>>() {}.type
                        mvpView.getTraceListMsg(generateList(array.toString(), type))
                    }
                }
            })
    }

    fun getTraceSubOrderDetail(
        url: String,
        subOrderId: String,
        pageIndex: Int = 1,
        isShowDialog: Boolean = true
    ) {
        // Request values are strings, so pageIndex is converted; it defaults to 1 for the first
        // page.
        val map = hashMapOf("pageIndex" to pageIndex.toString(), "subOrderId" to subOrderId)
        PUBLIC_NETWORK_MANAGER.post(
            this,
            url,
            map,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type: Type = object : TypeToken<PageBean<ProductBean>>() {}.type
                    // Unlike the list calls, this parses the whole reply object as the page rather
                    // than a dataList field.
                    mvpView.getTraceSubOrderDetailSuccess(generateEntity(result.toString(), type))
                }
            })
    }
}
