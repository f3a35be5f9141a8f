/*
 * Fetches one page of the subcustomer select list and hands the parsed page to the caller. The
 * request goes through the shared network manager. An object response is parsed into a PageBean
 * and passed to successCallback, while an array response only refreshes the optional recycler
 * view.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.hjk_pda.PdaPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**供销商*/
class SubcustomerPresenter : PdaPresenter2() {
    /**
     * pageSize defaults to 20, and pageIndex is sent exactly as given.
     */
    fun subcustomerList(isShowDialog: Boolean = false,
                    searchCondition: String,
                    searchValue: String,
                    pageIndex: Int,
                    pageSize: Int = 20,
                    recyclerView: VelveVoRecyclerView? = null,
                    successCallback: (PageBean<SubcustomerBean>) -> Unit) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        // Search filters are sent only when both condition and value are non-empty, so an empty
        // value in either one requests an unfiltered page.
        if (searchCondition.isNotEmpty()&&searchValue.isNotEmpty()) {
            map["searchCondition"] = searchCondition
            map["searchValue"] = searchValue
        }
        PUBLIC_NETWORK_MANAGER.get(
                this, "https://android.warehouse.example/api/selectlist/subcustomer/list",
                map,
                object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        // The TypeToken subclass keeps the generic PageBean<SubcustomerBean> type
                        // through erasure, so the JSON can be parsed into it.
                        val entityType = object : TypeToken<PageBean<SubcustomerBean>>() {}.type
                        successCallback(generateEntity(result.toString(), entityType))
                    }

                    override fun successArray(result: JSONArray) {
                        super.successArray(result)
                        // An array result never reaches successCallback; it only notifies the
                        // recycler view, and only when one was passed.
                        recyclerView?.notifyDataSetChanged()
                    }
                }
        )
    }
}
