/*
 * Fetches and moves shelf stock for the PDA shift-stock screens through the shared network
 * manager, with each call wrapping its handling in a NetworkCallbackImpl built from the
 * presenter's activity and loadingView. Results are not stored here; they are parsed and handed
 * straight to the caller's lambdas. A typical flow reads the staging cell code, lists locked stock
 * for up- or down-shelving, then moves a quantity to a target cell.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.pre

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.NetworkRequestBodyType
import com.velvevo.pub.NetworkRequestMethod
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean.GoodsShelvesBean
import com.erp.aiqin.aiqin.base.hjk_pda.PdaPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class GoodsShelvesPresenter : PdaPresenter2() {
    /**获取货架列表*/
    fun goodShelvesList(isShowDialog: Boolean = false, isDownShelves: Boolean = false, searchCondition: String = "", searchValue: String = "", stockCellCode: String = "", pageIndex: Int, pageSize: Int = 10, recyclerView: VelveVoRecyclerView? = null, successCallback: (PageBean<GoodsShelvesBean>) -> Unit, failure: () -> Unit) {
        // pageIndex and pageSize are always sent, while the filters are added only when non-empty,
        // so the server sees no key rather than a blank one.
        val hashMap = hashMapOf<String, Any>().apply {
            put("pageIndex", pageIndex)
            put("pageSize", pageSize)
            if (stockCellCode.isNotEmpty()){
                put("stockCellCode",stockCellCode)//货位编码
            }
            // Both parts are needed: a condition with an empty value (or the reverse) sends
            // neither key, so the list comes back unfiltered.
            if (searchCondition.isNotEmpty() && searchValue.isNotEmpty()){
                put("searchCondition",searchCondition)//搜索条件
                put("searchValue",searchValue)//搜索值
            }
        }
        // isDownShelves only switches the endpoint; the query parameters are the same for both.
        val path:String  = if (isDownShelves) "/stockoperate/transfershelf/downshelf/dcstocklock/list" else "/stockoperate/transfershelf/upshelf/dcstocklock/list"
        PUBLIC_NETWORK_MANAGER.get(this, "https://android.erp-service.example/api$path",hashMap,object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The anonymous TypeToken subclass keeps the generic argument at runtime so Gson
                // can build PageBean<GoodsShelvesBean> rather than a raw map.
                val type = object : TypeToken<PageBean<GoodsShelvesBean>>(){}.type
                val bean:PageBean<GoodsShelvesBean> = generateEntity(result.toString(), type)
                successCallback(bean)
            }

            // An array reply does not reach successCallback; it only refreshes the optional list
            // view.
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                recyclerView?.notifyDataSetChanged()
            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                failure()
            }

        })
    }

    /**获取暂存区货位号*/
    fun loadStockCell(isShowDialog: Boolean = false,  successCallback: (code:String) -> Unit, failure: () -> Unit) {
        PUBLIC_NETWORK_MANAGER.get(this, "https://android.erp-service.example/api/stockoperate/transfershelf/transfertempcell",null,object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // isNull is true when the key is missing or JSON null, and in that case neither
                // callback runs.
                if (!result.isNull("transferTempCellCode")){
                    val code = result.optString("transferTempCellCode")
                    successCallback(code)
                }
            }
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                failure()
            }
        })
    }

    //转移暂存品
    fun shiftPark(isShowDialog: Boolean = true, fromStockLockId: String, toStockCellCode: String, shiftQty: String, successCallback: () -> Unit){
        // Every value, including the quantity, is sent as a string.
        val hashMap = hashMapOf(
                Pair("fromStockLockId",fromStockLockId),
                Pair("toStockCellCode",toStockCellCode),
                Pair("shiftQty",shiftQty))
        // Sent as a PUT with a form body, unlike the two GET lookups above.
        PUBLIC_NETWORK_MANAGER.request(NetworkRequestMethod.NETWORK_REQUEST_PUT,NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM,this,"https://android.erp-service.example/api/stockoperate/transfershelf/dcstocklock/transfer",hashMap,callback = object : NetworkCallbackImpl(isShowDialog,activity,loadingView = loadingView){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback()
            }

            // Both success paths notify the caller; no failure lambda is taken, so errors never
            // reach the caller.
            override fun success() {
                super.success()
                successCallback()
            }
        })
    }
}
