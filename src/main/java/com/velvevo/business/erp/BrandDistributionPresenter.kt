/*
 * Builds string parameter maps for brand distribution requests, posts each one through
 * PUBLIC_NETWORK_MANAGER, and passes the parsed reply to the caller's lambda. Object replies
 * arrive in successAny and array replies in successArray. Each handler first calls its super
 * implementation, then turns the JSON back into a string and deserializes it with a Gson TypeToken
 * into a PageBean, a single bean or a list. The caller's lambda is invoked only from these success
 * handlers.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every method passes the presenter itself and the inherited activity to the network call.
 */
class BrandDistributionPresenter : BasePresenter<BrandDistributionView>() {


    /**
     * Requests one page of brands filtered by approval state. Paging values are sent as decimal
     * strings, so the defaults send pageIndex "1" and pageSize "20", and status is always included
     * under approveStatus.
     */
    fun loadBrandList(
        url:String,
        status: String = "",
        pageIndex: Int = 1,
        pageSize: Int = 20,
        isShowDialog:Boolean = true,
        successCallback: (PageBean<BrandDistributionBean>) -> Unit
    ) {
        val map: MutableMap<String, String> = HashMap()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        map["approveStatus"] = status
        PUBLIC_NETWORK_MANAGER.post(
            this, url, map,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // The anonymous TypeToken subclass keeps the full generic type
                    // PageBean<BrandDistributionBean>, which erasure would strip from a plain
                    // class literal, so Gson can build the nested item type.
                    val type = object : TypeToken<PageBean<BrandDistributionBean>>() {}.type
                    successCallback(generateEntity<PageBean<BrandDistributionBean>>(result.toString(), type))
                }
            })
    }

    /**
     * Because pageSize defaults to Int.MAX_VALUE, a call without a page size sends "2147483647"
     * and asks for all of brandId's change records on one page.
     */
    fun loadBrandAmountChangeList(
        url: String,
        brandId: String = "",
        pageIndex: Int = 1,
        pageSize: Int = Int.MAX_VALUE,
        isShowDialog:Boolean = true,
        successCallback: (PageBean<BrandAmountChangeBean>) -> Unit
    ){
        val map: MutableMap<String, String> = HashMap()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        map["brandId"] = brandId
        PUBLIC_NETWORK_MANAGER.post(
            this, url, map,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<PageBean<BrandAmountChangeBean>>() {}.type
                    successCallback(generateEntity<PageBean<BrandAmountChangeBean>>(result.toString(), type))
                }
            })
    }


    /**
     * Same request and parsing as loadBrandList, except the status filter is sent as
     * distributionStatus instead of approveStatus.
     */
    fun loadMyBrandList(
        url:String,
        status: String = "",
        pageIndex: Int = 1,
        pageSize: Int = 20,
        isShowDialog:Boolean = true,
        successCallback: (PageBean<BrandDistributionBean>) -> Unit
    ) {
        val map: MutableMap<String, String> = HashMap()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        map["distributionStatus"] = status
        PUBLIC_NETWORK_MANAGER.post(
            this, url, map,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<PageBean<BrandDistributionBean>>() {}.type
                    successCallback(generateEntity<PageBean<BrandDistributionBean>>(result.toString(), type))
                }
            })
    }

    /**
     * Fetches one brand by brandId and deserializes the whole reply object as a single
     * BrandDistributionBean, with no paging wrapper.
     */
    fun brandDetail(
        url: String,
        brandId: String = "",
        isShowDialog:Boolean = true,
        successCallback: (BrandDistributionBean) -> Unit
    ){
        val map: MutableMap<String, String> = HashMap()
        map["brandId"] = brandId
        PUBLIC_NETWORK_MANAGER.post(
            this, url, map,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<BrandDistributionBean>() {}.type
                    successCallback(generateEntity<BrandDistributionBean>(result.toString(), type))
                }
            })
    }

    /**
     * Always shows the dialog. Only the successArray override calls the callback, so the reply
     * must be a JSON array.
     */
    fun applyMonthAmount(
        url: String,
        brandId: String = "",
        successCallback: (List<BrandDistributionBean>) -> Unit
    ){
        val map: MutableMap<String, String> = HashMap()
        map["brandId"] = brandId
        PUBLIC_NETWORK_MANAGER.post(
            this, url, map,
            object : NetworkCallbackImpl(true, activity) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val type = object : TypeToken<List<BrandDistributionBean>>() {}.type
                    successCallback(generateList(result.toString(),type))
                }
            })
    }

    /**
     * Reads the deposit and monthly order amounts that sit next to the list in one object reply,
     * and passes all three to the callback.
     */
    fun changeMonthAmount(
        url: String,
        brandId: String = "",
        successCallback: (List<BrandDistributionBean>, deposit : String,monthAmount : String) -> Unit
    ){
        val map: MutableMap<String, String> = HashMap()
        map["brandId"] = brandId
        PUBLIC_NETWORK_MANAGER.post(
            this, url, map,
            object : NetworkCallbackImpl(true, activity) {
                override fun successAny(result:JSONObject){
                    super.successAny(result)
                    // Stays "0.00" when the key is missing or holds JSON null, since isNull is
                    // true in both cases. This keeps the callback from receiving the text "null"
                    // that optString would return.
                    var depositAmount = "0.00"
                    var monthlyOrderAmount = "0.00"
                    if (!result.isNull("currentDepositAmount")){
                        depositAmount = result.optString("currentDepositAmount")
                    }
                    if (!result.isNull("currentMonthlyOrderAmount")){
                        monthlyOrderAmount = result.optString("currentMonthlyOrderAmount")
                    }
                    // The callback fires only when list is present and not null; otherwise the
                    // amounts read above are discarded and the caller is never called back.
                    if (!result.isNull("list")){
                        val type = object : TypeToken<List<BrandDistributionBean>>() {}.type
                        successCallback(generateList(result.getJSONArray("list").toString(),type),depositAmount,monthlyOrderAmount)
                    }
                }
            })
    }


}
