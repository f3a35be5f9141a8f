/*
 * Wraps the purchase pre-receipt HTTP endpoints used by a PDA screen. Each method builds a
 * parameter map, sends it through PUBLIC_NETWORK_MANAGER with this presenter as owner, and passes
 * the parsed result to a lambda supplied by the caller. NetworkCallbackImpl routes each response
 * to successAny for a JSON object, successArray for an array, success for a bodyless reply, or to
 * successError or fail on failure. Each method overrides only the branches it expects, and parses
 * with Gson TypeToken types passed to generateEntity or generateList.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM
import com.velvevo.pub.NetworkRequestMethod.NETWORK_REQUEST_PUT
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationItemBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PurchaseReceiptBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PurchaseReceiptDetailBean
import com.erp.aiqin.aiqin.base.hjk_pda.PdaPresenter2
import com.google.gson.reflect.TypeToken

import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity and loadingView handed to every callback below are inherited from PdaPresenter2.
 */
class PurchaseReceiptPresenter : PdaPresenter2() {
    /**
     * 获取采购预收货单列表
     */
    fun purchaseReceiveList(
        isShowDialog: Boolean = false,
        searchCondition: String = "",
        condition: String = "",
        receiveStatus: Int,
        pageIndex: Int,
        pageSize: Int = 10,
        recyclerView: VelveVoRecyclerView? = null,
        successCallback: (PageBean<PurchaseReceiptBean>) -> Unit
    ) {
        // The receive status is sent under the key "status". searchCondition is used as the key
        // itself: searchCondition "a" with condition "b" adds a=b, and if either one is empty,
        // only paging and status are sent.
        val map = hashMapOf<String,Any>("pageIndex" to pageIndex, "pageSize" to pageSize, "status" to receiveStatus)
        if(searchCondition.isNotEmpty()&&condition.isNotEmpty()){
            map[searchCondition] = condition
        }
        PUBLIC_NETWORK_MANAGER.get(this,"https://app.example/api/purchase/receivemanage/receivesheet/list",map,object :NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The anonymous TypeToken subclass keeps the generic PageBean argument at runtime
                // so Gson can build the right element type.
                val type = object : TypeToken<PageBean<PurchaseReceiptBean>>() {}.type
                successCallback(generateEntity(result.toString(), type))
            }

            // An array reply never reaches successCallback; the only effect is that the optional
            // list is redrawn.
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                recyclerView?.notifyDataSetChanged()
            }
        })
    }

    /**
     * 获取采购预收货单商品列表
     */
    fun purchaseReceiveDetailsList(
        isShowDialog: Boolean = false,
        receiveSheetId:String = "",
        searchCondition: String = "",
        searchValue: String = "",
        receiveSheetDetailId:String?="",
        pageIndex: Int,
        pageSize: Int = 10,
        recyclerView: VelveVoRecyclerView? = null,
        successCallback: (PageBean<PurchaseReceiptDetailBean>) -> Unit,
        failure: () -> Unit
    ) {
        val map = hashMapOf<String,Any>("pageIndex" to pageIndex, "pageSize" to pageSize,
            "receiveSheetId" to receiveSheetId)
        // isNullOrEmpty covers both an explicit null and the empty default, and the smart cast
        // lets the value go into the non-null map.
        if(!receiveSheetDetailId.isNullOrEmpty()){
            map["receiveSheetDetailId"] = receiveSheetDetailId
        }
        // Unlike purchaseReceiveList, the search uses the fixed keys searchCondition and
        // searchValue, and the pair is sent together or not at all.
        if(searchCondition.isNotEmpty()&&searchValue.isNotEmpty()){
            map["searchCondition"] = searchCondition
            map["searchValue"] = searchValue
        }

        PUBLIC_NETWORK_MANAGER.get(this,"https://app.example/api/purchase/receivemanage/receivesheet/detail/list",map,object :NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type = object : TypeToken<PageBean<PurchaseReceiptDetailBean>>() {}.type
                successCallback(generateEntity(result.toString(), type))
            }

            override fun successArray(result: JSONArray) {
                super.successArray(result)
                recyclerView?.notifyDataSetChanged()
            }

            // failure runs only for server-reported errors; fail is not overridden here, so a
            // transport failure does not reach failure.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                failure()
            }
        })
    }

    /**
     * 采购预收货单商品确认收货
     */
    fun purchaseReceiveDetailsListConfirm(
        isShowDialog: Boolean = false,
        receiveSheetId:String="",
        successCallback: () -> Unit
    ) {
        val map = hashMapOf<String,Any>("receiveSheetId" to receiveSheetId)
        // Sends a PUT with a form body. callback is passed by name because default parameters sit
        // between the map and it.
        PUBLIC_NETWORK_MANAGER.request(NETWORK_REQUEST_PUT, NETWORK_REQUEST_BODY_FORM, this, "https://app.example/api/purchase/receivemanage/receivesheet/confirm",map,callback = object :NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView){
            // successCallback is wired to both the object-body path and the bodyless path, so the
            // caller hears of a confirmation whichever way the server replies.
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback()
            }

            override fun success() {
                super.success()
                successCallback()
            }
        })
    }
    /**
     * 采购预收货单商品明细
     */
    fun purchaseReceiveDetail(
        isShowDialog: Boolean = false,
        receiveSheetId:String,
        successCallback: (List<PurchaseReceiptDetailBean>) -> Unit
    ) {
        val map = hashMapOf<String,Any>("receiveSheetId" to receiveSheetId)
        PUBLIC_NETWORK_MANAGER.get(this,"https://app.example/api/purchase/receivesheet/details",map,object :NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // If detailList is missing or is not an array, optJSONArray returns null and
                // successCallback is never called.
                result.optJSONArray("detailList")?.let {
                    val type = object : TypeToken<List<PurchaseReceiptDetailBean>>() {}.type
                    successCallback(generateList(it.toString(), type))
                }
            }
        })
    }

    /**
     * 采购预收货单确认
     */
    fun savePurchaseReceive(
        isShowDialog: Boolean = true,
        receiveSheetId:String,successCallback: () -> Unit
    ) {
        val map = hashMapOf<String,Any>("receiveSheetId" to receiveSheetId)
        // Uses a different confirm path from purchaseReceiveDetailsListConfirm. Only success() is
        // overridden, so a reply with an object body does not trigger successCallback.
        PUBLIC_NETWORK_MANAGER.request(NETWORK_REQUEST_PUT, NETWORK_REQUEST_BODY_FORM, this, "https://app.example/api/purchase/receivesheet/confirm",map,callback = object :NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
            override fun success() {
                super.success()
                successCallback()
            }
        })
    }

    /**
     * pda登记明细字段集合
     */
    fun prRegistrationColllist(
        isShowDialog: Boolean = false,
        receiveSheetDetailId:String,
        successCallback: (List<PRRegistrationFieldBean>) -> Unit,
        failure: () -> Unit
    ) {
        val map = hashMapOf<String,Any>("receiveSheetDetailId" to receiveSheetDetailId)
        PUBLIC_NETWORK_MANAGER.get(this,"https://app.example/api/purchase/receivemanage/receivereg/collist",map,object :NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView){
            // The column list is expected as a top-level array; an object reply is not handled.
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                val type = object : TypeToken<List<PRRegistrationFieldBean>>() {}.type
                successCallback(generateList(result.toString(), type))
            }

            // Server errors and transport failures (fail below) both lead to the same failure
            // lambda, so the caller can reset its state either way.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                failure()
            }

            override fun fail(t: Throwable?) {
                super.fail(t)
                failure()
            }
        })
    }
    /**
     * pda登记明细列表
     */
    fun prRegistrationList(
        isShowDialog: Boolean = false,
        receiveSheetDetailId:String,
        successCallback: (PRRegistrationBean) -> Unit,
        failure: () -> Unit = {}
    ) {
        val map = hashMapOf<String,Any>("receiveSheetDetailId" to receiveSheetDetailId)
        PUBLIC_NETWORK_MANAGER.get(this,"https://app.example/api/purchase/receivemanage/receivereg/list",map,object :NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView){
            // The whole response object is parsed into a single PRRegistrationBean rather than a
            // page.
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type = object : TypeToken<PRRegistrationBean>() {}.type
                successCallback(generateEntity(result.toString(), type))
            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                failure()
            }

            override fun fail(t: Throwable?) {
                super.fail(t)
                failure()
            }
        })
    }

    /**
     * 保存登记信息
     */
    fun savePrRegistrationList(
        isShowDialog: Boolean = true,
        receiveSheetDetailId:String,
        detailList:ArrayList<PRRegistrationItemBean>,
        successCallback: () -> Unit,
        failure: () -> Unit
    ) {
        // detailList is put in as the list object itself, and postJson serializes it as part of
        // the JSON body.
        val params = hashMapOf<String,Any>(
            "receiveSheetDetailId" to receiveSheetDetailId,
            "detailList" to detailList
        )
        // Logs the full outgoing parameters, including every registration item.
        LogUtil_d("params",params.toString())
        // No loadingView is passed here, unlike the other requests.
        PUBLIC_NETWORK_MANAGER.postJson(this, "https://app.example/api/purchase/receivemanage/receivereg", params,object :NetworkCallbackImpl(isShowDialog, activity) {
            override fun success() {
                super.success()
                successCallback()
            }

            // super.successError is deliberately not called, so this method shows its own message
            // dialog in place of the base handling.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                // Server messages can carry HTML line breaks; "a<br>b" is shown as two lines, "a"
                // and "b".
                val msg = if(errorMsg.contains("<br>")) {
                    errorMsg.replace("<br>","\n")
                } else errorMsg
                // activity!! throws if the presenter has no activity at the moment the error
                // arrives.
                createMsgDialog(activity!!,"温馨提示",msg)
                // With the super handler skipped, dismiss() is the only base-class call made on
                // this path, and it runs before failure().
                dismiss()
                failure()
            }

        })
    }

    /**
     * 获取保质期
     */
    fun getValidityDate(
        produceDate: String,
        productId:String,
        isShowDialog: Boolean = false,
        successCallback: (String) -> Unit
    ) {
        // Both the product and its production date are needed for the server to compute the
        // shelf-life date.
        val map = hashMapOf<String,Any>("productId" to productId,
            "produceDate" to produceDate)
        PUBLIC_NETWORK_MANAGER.get(this,"https://app.example/api/purchase/receivemanage/validate",map,object :NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // isNull is true for a missing key or a JSON null. Checking it first yields ""
                // where optString alone would give the text "null" for a JSON null.
                successCallback(if(result.isNull("validate"))"" else result.optString("validate"))
            }
        })
    }
}
