/*
 * Handles moves out of temporary storage locks (parking positions) on the PDA: a paged, optionally
 * searched list of lock entries, and a form PUT that shifts a quantity from one lock entry to a
 * target cell code. Both methods fill a parameter map, send it through PUBLIC_NETWORK_MANAGER with
 * the activity and loadingView, and report back through a lambda. No state is kept between the
 * calls.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.pre

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.NetworkRequestBodyType
import com.velvevo.pub.NetworkRequestMethod
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean.ShiftParkBean
import com.erp.aiqin.aiqin.base.hjk_pda.PdaPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class ShiftingParkingPresenter : PdaPresenter2() {

    /**
     * 调整停车位 临时库位列表
     */
    fun dcStockLockList(
        isShowDialog: Boolean = false,
        searchCondition: String = "",
        searchValue: String = "",
        pageIndex: Int,
        pageSize: Int = 10,
        recyclerView: VelveVoRecyclerView? = null,
        successCallback: (PageBean<ShiftParkBean>) -> Unit
    ) {
        // Unlike the restock list, no status filter is sent; only paging and the optional search
        // pair go out.
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize

        // Both search values must be non-empty; a condition without a value is dropped rather than
        // sent half-filled.
        if (searchCondition.isNotEmpty() && searchValue.isNotEmpty()) {
            map["searchCondition"] = searchCondition
            map["searchValue"] = searchValue
        }

        PUBLIC_NETWORK_MANAGER.get(
                this,
                "https://android.erp.example/api/stockoperate/stockshift/dcstocklock/list",
                map,
                object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                    // An object payload is parsed into PageBean<ShiftParkBean> through a TypeToken
                    // so the generic item type survives erasure.
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        val type =
                            object : TypeToken<PageBean<ShiftParkBean>>() {}.type
                        successCallback(generateEntity(result.toString(), type))
                    }

                    // An array payload skips successCallback and only refreshes the recyclerView
                    // if one was given.
                    override fun successArray(result: JSONArray) {
                        super.successArray(result)
                        recyclerView?.notifyDataSetChanged()
                    }
                }
        )
    }


    /**
     * 临时库位移库
     */
    fun shiftPark(
        isShowDialog: Boolean = true,
        fromStockLockId: String,
        toStockCellCode: String,
        shiftQty: String,
        successCallback: () -> Unit
    ) {
        // shiftQty travels as the caller's string, so the server receives exactly what was typed.
        val map = HashMap<String, Any>()
        map["fromStockLockId"] = fromStockLockId
        map["toStockCellCode"] = toStockCellCode
        map["shiftQty"] = shiftQty

        // The move is sent as a form-encoded PUT to the shift endpoint.
        PUBLIC_NETWORK_MANAGER.request(
                NetworkRequestMethod.NETWORK_REQUEST_PUT,
                NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM,
                this,
                "https://android.erp.example/api/stockoperate/stockshift/dcstocklock/shift",
                map,
                callback = object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                    // The callback is wired to both the no-payload and the object-payload success
                    // hooks, so the caller hears back for either response shape.
                    override fun success() {
                        super.success()
                        successCallback()
                    }

                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        successCallback()
                    }
                }
        )
    }
}
