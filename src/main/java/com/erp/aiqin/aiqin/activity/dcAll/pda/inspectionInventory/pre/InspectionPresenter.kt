/*
 * Wraps the warehouse PDA inspection endpoints so a screen can call each one with a single method.
 * Each method builds a parameter map with `also` and, inside `let`, passes it to
 * `PUBLIC_NETWORK_MANAGER` with an anonymous `NetworkCallbackImpl`. That callback is built from
 * the inherited `activity` and `loadingView` and honours `isShowDialog`. Successful object or
 * array bodies are turned back into JSON text and parsed by Gson into the bean types handed to the
 * caller's lambda. Two methods treat status 597 specially: they show a message dialog whose
 * confirm button invokes the caller's `requestAgain`.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre

import android.view.View
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.NetworkRequestBodyType
import com.velvevo.pub.NetworkRequestMethod
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.base.hjk_pda.PdaPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class InspectionPresenter : PdaPresenter2() {
    /**
     * 验货单校验
     */
    fun checkDcpickSheet(isShowDialog: Boolean = true
                         , logisticsNo: String
                         , successCallback: (data: InspectionBean) -> Unit) = hashMapOf<String, Any>().also {
        // `logisticsNo` is the only entry in the map, so it is the whole request input for this
        // lookup.
        it["logisticsNo"] = logisticsNo
    }.let {
        // The base `successAny` is called before parsing, so the shared callback handling runs
        // before the caller sees the bean.
        PUBLIC_NETWORK_MANAGER.get(this@InspectionPresenter, "https://android.warehouse.example/api/saledelivery/inspection/shipment/forlogisticsno/formember", it, object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The anonymous `TypeToken` subclass keeps the generic target type at runtime,
                // which Gson needs in order to build an `InspectionBean` rather than a plain map.
                val type = object : TypeToken<InspectionBean>() {}.type
                successCallback(result.toString().generateEntity(type))
            }
        })
    }

    /**
     * 验货订单详情
     */
    fun shipmentCheck(isShowDialog: Boolean = true
                      , dcShipmentId: String
                      , successCallback: (data: InspectionInfoBean) -> Unit = {}) = hashMapOf<String, Any>().also {
        // The shipment id comes from an earlier step; an empty string is sent unchanged, because
        // the code does no check.
        it["dcShipmentId"] = dcShipmentId
    }.let {
        PUBLIC_NETWORK_MANAGER.get(this@InspectionPresenter, "https://android.warehouse.example/api/saledelivery/inspection/dcshipment/details/formember", it, object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type = object : TypeToken<InspectionInfoBean>() {}.type
                successCallback(result.toString().generateEntity(type))
            }

        })
    }

    /**
     * 快递发货确认
     */
    fun shipmentConfirm(isShowDialog: Boolean = true
                        , shipmentId: String
                        , shipmentDetailForConfirmVOList: ArrayList<InspectionInfoDetailBean>
                        , successCallback: () -> Unit = {}) = hashMapOf<String, Any>().also {
        // The map mixes a string with a list, which is why this method uses `postJson` and not a
        // form post.
        it["shipmentId"] = shipmentId
        // Each `InspectionInfoDetailBean` is serialized as one element of this array field of the
        // JSON body.
        it["shipmentDetailForConfirmVOList"] = shipmentDetailForConfirmVOList
    }.let {
        PUBLIC_NETWORK_MANAGER.postJson(this@InspectionPresenter, "https://android.warehouse.example/api/saledelivery/inspection/shipment/confirm/formember", it, object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
            // The caller's lambda takes no data, so the body of an object response is not read.
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback()
            }

            // `success` is overridden as well, so `successCallback` also runs on the success path
            // that delivers no object body.
            override fun success() {
                super.success()
                successCallback()
            }
        })
    }

    /**
     * 拣货单确认发货
     */
    fun inspectionConfirm(isShowDialog: Boolean = true
                          , wavePlanId: String
                          , confirmSeed: Boolean = false
                          , successCallback: () -> Unit = {}
                          , requestAgain: () -> Unit = {}) = hashMapOf<String, Any>().also {
        it["wavePlanId"] = wavePlanId
        // The flag is added only when true, so the default call sends just `wavePlanId`. For
        // example, `inspectionConfirm(wavePlanId = "W1")` sends one key, while `confirmSeed =
        // true` also sends `confirmShortStock=true`.
        if (confirmSeed) it["confirmShortStock"] = confirmSeed
    }.let {
        // This request goes out as a PUT with a form-encoded body, unlike the GET and POST calls
        // around it.
        PUBLIC_NETWORK_MANAGER.request(NetworkRequestMethod.NETWORK_REQUEST_PUT, NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM, this@InspectionPresenter, "https://android.warehouse.example/api/saledelivery/inspection/waveplan/inspectionconfirm/formember", it, callback = object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback()
            }

            override fun success() {
                super.success()
                successCallback()
            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                // Status 597 skips the base error handling. `dismiss()` runs first, and then the
                // server's message is shown in a dialog.
                if (status == 597) {
                    dismiss()
                    // `requestAgain` runs only when the user taps confirm. `activity!!` throws if
                    // the presenter no longer holds an activity.
                    createMsgDialog(activity!!, "温馨提示", errorMsg, confirm = View.OnClickListener { requestAgain() })
                } else super.successError(result, errorMsg, status)
            }
        })
    }

    /**
     * 验货确认,获取播种商品数量
     */
    fun inspectionSeed(isShowDialog: Boolean = true
                       , wavePlanCode: String
                       , confirmSeed: Boolean = false
                       , successCallback: (data: InspectionSeedBean) -> Unit
                       , requestAgain: () -> Unit = {}
                       , failure: () -> Unit = {}) = hashMapOf<String, Any>().also {
        it["wavePlanCode"] = wavePlanCode
        // The key here is `confirmSeed`, while `inspectionConfirm` sends the same flag as
        // `confirmShortStock`. As there, false leaves the key out.
        if (confirmSeed) it["confirmSeed"] = confirmSeed
    }.let {
        PUBLIC_NETWORK_MANAGER.post(this@InspectionPresenter, "https://android.warehouse.example/api/saledelivery/inspection/beginseed/formember", it, object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type = object : TypeToken<InspectionSeedBean>() {}.type
                // `InspectionSeedBean` is shared with `inspectionProSearch` and both list methods,
                // so changing its fields affects all four responses.
                successCallback(result.toString().generateEntity(type))
            }

            // On any status other than 597, the base error handling runs and then `failure()`
            // runs. On 597, `failure` is not called, and the flow waits on the dialog.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                if (status == 597) {
                    dismiss()
                    createMsgDialog(activity!!, "温馨提示", errorMsg, confirm = View.OnClickListener { requestAgain() })
                } else {
                    super.successError(result, errorMsg, status)
                    failure()
                }
            }
        })
    }

    /**
     * 验货确认,查询商品
     */
    fun inspectionProSearch(isShowDialog: Boolean = true
                            , wavePlanId: String
                            , barCode: String
                            , successCallback: (data: InspectionSeedBean) -> Unit
                            , failure: () -> Unit = {}) = hashMapOf<String, Any>().also {
        it["wavePlanId"] = wavePlanId
        // Both ids go in the same PUT form body, so each scan is tied to its wave plan on the
        // server.
        it["barCode"] = barCode
    }.let {
        PUBLIC_NETWORK_MANAGER.request(NetworkRequestMethod.NETWORK_REQUEST_PUT, NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM, this@InspectionPresenter, "https://android.warehouse.example/api/saledelivery/inspection/scan/product/dealdata/formember", it, callback = object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type = object : TypeToken<InspectionSeedBean>() {}.type
                successCallback(result.toString().generateEntity(type))
            }

            // This method has no 597 branch, so every error status gets the base handling followed
            // by `failure()`.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                failure()
            }
        })
    }

    /**
     * 验货确认,验货缺货商品
     */
    fun inspectLackProduct(isShowDialog: Boolean = true
                           , wavePlanId: String
                           , successCallback: (data: MutableList<InspectionSeedBean>) -> Unit) = hashMapOf<String, Any>().also {
        it["wavePlanId"] = wavePlanId
    }.let {
        PUBLIC_NETWORK_MANAGER.get(this@InspectionPresenter, "https://android.warehouse.example/api/saledelivery/inspection/shortstock/details/formember", it, object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
            // This endpoint answers with a JSON array, so `successArray` is overridden instead of
            // `successAny`. An array response would skip the object handler.
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                val type = object : TypeToken<List<InspectionSeedBean>>() {}.type
                // `toMutableList()` gives the caller a list it can change, for example when
                // building an adapter, without touching the parsed result.
                successCallback(generateList<InspectionSeedBean>(result.toString(), type).toMutableList())
            }
        })
    }

    /**
     * 查询快递单列表
     */
    fun inspectLogisticsNo(isShowDialog: Boolean = true
                           , wavePlanId: String
                           , successCallback: (data: MutableList<InspectionSeedBean>) -> Unit) = hashMapOf<String, Any>().also {
        it["wavePlanId"] = wavePlanId
    }.let {
        PUBLIC_NETWORK_MANAGER.get(this@InspectionPresenter, "https://android.warehouse.example/api/saledelivery/inspection/sortcell/list/formember", it, object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
            // This has the same parsing path as `inspectLackProduct`, into the same element type.
            // Only the endpoint differs.
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                val type = object : TypeToken<List<InspectionSeedBean>>() {}.type
                successCallback(generateList<InspectionSeedBean>(result.toString(), type).toMutableList())
            }
        })
    }

}
