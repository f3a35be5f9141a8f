/*
 * Wraps the server calls used by the PDA replenishment shelving screens: a paged list of
 * replenishment tasks filtered by status, a PUT that takes stock down or puts it up on shelves,
 * and a list of stock areas. Each method builds a parameter map, passes it to
 * PUBLIC_NETWORK_MANAGER with this presenter, the activity and the loadingView, and hands parsed
 * results back through the caller's lambda. The presenter keeps no state between calls, so the
 * caller decides what to call and in what order.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.pre

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.NetworkRequestBodyType
import com.velvevo.pub.NetworkRequestMethod
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean.RestockShelvesBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean.stockAreaBean
import com.erp.aiqin.aiqin.base.hjk_pda.PdaPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * 商品上下架
 */
class RestockShelvesPresenter : PdaPresenter2() {


    /**
     * 商品上下架列表
     */
    fun rePlenishmentList(
        isShowDialog: Boolean = false,
        searchCondition: String = "",
        searchValue: String = "",
        status: String,
        pageIndex: Int,
        pageSize: Int = 10,
        recyclerView: VelveVoRecyclerView? = null,
        successCallback: (PageBean<RestockShelvesBean>) -> Unit
    ) {
        // pageIndex and status are always sent as given; pageSize falls back to 10 when the caller
        // omits it.
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        map["status"] = status

        // The search pair is sent only when both halves are non-empty; for example searchCondition
        // "code" with an empty searchValue sends neither key, so the server gets an unfiltered
        // list for that status.
        if (searchCondition.isNotEmpty() && searchValue.isNotEmpty()) {
            map["searchCondition"] = searchCondition
            map["searchValue"] = searchValue
        }

        PUBLIC_NETWORK_MANAGER.get(
                this,
                "https://android.erp.example/api/stockoperate/replenishmentshelf/replenishment/list",
                map,
                object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                    // An object payload is read as a page; the TypeToken subclass keeps the
                    // generic PageBean<RestockShelvesBean> type at runtime so Gson can build the
                    // nested items.
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        val type =
                            object : TypeToken<PageBean<RestockShelvesBean>>() {}.type
                        successCallback(generateEntity(result.toString(), type))
                    }

                    // An array payload never reaches successCallback; it only refreshes the
                    // optional recyclerView, and does nothing when none was passed.
                    override fun successArray(result: JSONArray) {
                        super.successArray(result)
                        recyclerView?.notifyDataSetChanged()
                    }
                }
        )
    }

    /**
     * 商品上下架
     */
    fun upAndDownPlenishmentList(
        isShowDialog: Boolean = true,
        status: String = "",
        replenishmentId: String = "",
        toCellCode: String = "",
        realQty: String,
        uniqueCode: String,
        successCallback: () -> Unit
    ) {
        // replenishmentId and toCellCode default to empty strings and are still sent when empty,
        // while uniqueCode is left out entirely when it is empty.
        val map = HashMap<String, Any>()
        map["replenishmentId"] = replenishmentId
        map["toCellCode"] = toCellCode
        map["realQty"] = realQty
        if (uniqueCode.isNotEmpty()) map["uniqueCode"] = uniqueCode

        // status "0" 为下架，其余为上架
        val url = when (status) {
            "0" -> "/stockoperate/replenishmentshelf/replenishment/downshelf"
            else -> "/stockoperate/replenishmentshelf/replenishment/upshelf"
        }

        // The path chosen above is appended to the API base and sent as a form-encoded PUT; for
        // example status "1" or the default "" both go to the upshelf path.
        PUBLIC_NETWORK_MANAGER.request(
                NetworkRequestMethod.NETWORK_REQUEST_PUT,
                NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM,
                this,
            "https://android.erp.example/api$url",
                map,
                callback = object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                    // successCallback is hooked both here and in success() below, so the caller is
                    // notified whether the response carries an object or no payload.
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        successCallback()
                    }


                    override fun success() {
                        super.success()
                        successCallback()
                    }

                }
        )
    }


    /**
     * 库区列表
     */
    fun stockAreaList(
        isShowDialog: Boolean = false,
        successCallback: (List<stockAreaBean>) -> Unit
    ) {


        // No query parameters are sent, so the server returns every stock area it exposes for this
        // endpoint.
        PUBLIC_NETWORK_MANAGER.get(
                this,
                "https://android.erp.example/api/stockoperate/replenishmentshelf/stockarea/list",
                null,
                object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                    // Only an array response is parsed and delivered; because no object handler is
                    // overridden here, an object-shaped reply never reaches successCallback.
                    override fun successArray(result: JSONArray) {
                        super.successArray(result)
                        val type =
                            object : TypeToken<List<stockAreaBean>>() {}.type
                        successCallback(generateList(result.toString(), type))
                    }
                }
        )
    }
}
