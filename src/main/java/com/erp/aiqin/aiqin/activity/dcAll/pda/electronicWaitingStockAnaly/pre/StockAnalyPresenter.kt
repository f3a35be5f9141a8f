/*
 * Loads one page of stock cell details for a list screen. dcStockAnalyList puts paging and
 * optional search values into a query map, sends a GET through PUBLIC_NETWORK_MANAGER, and passes
 * the parsed page to the caller.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.pre

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.bean.StockAnalyBean
import com.erp.aiqin.aiqin.base.hjk_pda.PdaPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class StockAnalyPresenter : PdaPresenter2() {

    /*库存货位明细分页列表，检索条件与检索值都不为空时才带上
    * */
    fun dcStockAnalyList(isShowDialog: Boolean = false
                         , searchCondition: String = ""
                         , searchValue: String = ""
                         , pageIndex: Int
                         , pageSize: Int = 10
                         , recyclerView: VelveVoRecyclerView? = null
                         , successCallback: (pageBean: PageBean<StockAnalyBean>) -> Unit) {
        // Values are typed Any because the paging fields are Ints while the search fields are
        // Strings.
        var params = HashMap<String, Any>()
        params["pageIndex"] = pageIndex
        params["pageSize"] = pageSize
        // The search pair is sent only together: a condition with an empty value, or the reverse,
        // drops both and requests an unfiltered page.
        if (searchCondition.isNotEmpty() && searchValue.isNotEmpty()) {
            params["searchCondition"] = searchCondition
            params["searchValue"] = searchValue
        }
        PUBLIC_NETWORK_MANAGER.get(this, "https://api.pda.example/api/stockmanage/dcstockcelldetail/list", params, object : NetworkCallbackImpl(isShowDialog, activity, null, loadingView) {
            // An array response never reaches successCallback; it only refreshes the given
            // recycler view, and does nothing more when none was passed.
            override fun successArray(result: org.json.JSONArray) {
                super.successArray(result)
                recyclerView?.notifyDataSetChanged()
            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback(generateEntity(result.toString(), object : TypeToken<PageBean<StockAnalyBean>?>() {}.type))
            }
        })
    }
}
