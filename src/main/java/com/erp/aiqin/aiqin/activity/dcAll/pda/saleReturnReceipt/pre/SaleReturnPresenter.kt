/*
 * Issues the HTTP calls behind the sale-return receiving screens: paging receive sheets and their
 * detail lines, confirming a sheet, loading and saving registration rows for one detail record,
 * and looking up a validity date. Each method fills a HashMap of parameters, passes it with this
 * presenter to PUBLIC_NETWORK_MANAGER, and supplies an anonymous NetworkCallbackImpl. Overridden
 * hooks on that callback parse the JSON into beans with Gson TypeTokens and hand the typed result
 * to the caller's lambda. The class keeps no state of its own. It reads getActivity() and
 * loadingView from PdaPresenter2 for every callback, except the registration save, which passes no
 * loadingView.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre

import android.util.Log
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.NetworkRequestBodyType
import com.velvevo.pub.NetworkRequestMethod
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationItemBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PurchaseReceiptDetailBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PRRegistrationFieldBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.bean.SaleReturnReceiptBean
import com.erp.aiqin.aiqin.base.hjk_pda.PdaPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

/**
 * Extends PdaPresenter2, which supplies the getActivity() and loadingView used by each request
 * callback here.
 */
class SaleReturnPresenter : PdaPresenter2() {


    /**
     * Requests one page of receive sheets, filtered by receiving status, and delivers the parsed
     * page through successCallback.
     */
    fun saleReturnList(
        isShowDialog: Boolean = false,
        searchCondition: String = "",
        condition: String = "",
        receiveStatus: Int,
        pageIndex: Int,
        pageSize: Int = 10,
        recyclerView: VelveVoRecyclerView? = null,
        successCallback: (body: PageBean<SaleReturnReceiptBean>) -> Unit) {
        val params = hashMapOf<String, Any>()
        params["pageIndex"] = pageIndex
        params["pageSize"] = pageSize
        // The receiveStatus argument is sent under the key status, so the request carries
        // pageIndex, pageSize and status.
        params["status"] = receiveStatus
        // the search condition itself is used as the parameter name
        if (searchCondition.isNotEmpty() && condition.isNotEmpty()) {
            params.set(searchCondition, condition)
        }
        // Example: searchCondition "sheetCode" with condition "A1" adds sheetCode=A1 to the query.
        // If either string is empty, no filter key is added.
        PUBLIC_NETWORK_MANAGER.get(
            this, "https://backend.example/api/salereturn/receivemanage/receivesheet/list",
            params,
            object :
                NetworkCallbackImpl(isShowDialog, getActivity(), loadingView = loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    Log.d("saleReturnList","===========result:${result.toString()}")
                    // The anonymous TypeToken subclass keeps the generic argument
                    // SaleReturnReceiptBean at runtime, so Gson can build a typed PageBean from
                    // the whole result object.
                    val entity = generateEntity<PageBean<SaleReturnReceiptBean>>(
                        result.toString(),
                        object :
                            TypeToken<PageBean<SaleReturnReceiptBean>>() {}.getType()
                    )
                    successCallback(entity)
                }

                // An array result only refreshes the optional recyclerView. successCallback is not
                // invoked on this path.
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    recyclerView?.notifyDataSetChanged()
                }
            }
        )
    }
    /**
     * 退货清单列表---退货收货单详情
     */
    fun getSaleReturnDetailsList(
        isShowDialog: Boolean = false,
        receiveSheetId: String = "",
        searchCondition: String = "",
        searchValue: String = "",
        receiveSheetDetailId: String?="",//详情记录id
        pageIndex: Int,
        pageSize: Int = 10,
        recyclerView: VelveVoRecyclerView? = null,
        successCallback: (body: PageBean<SaleReturnReceiptBean>) -> Unit ,
        failure: () -> Unit
    ) {
        // Requests one page of detail lines for a receive sheet. Unlike saleReturnList, the search
        // uses the fixed keys searchCondition and searchValue, and both must be non-empty to be
        // sent.
        val params = hashMapOf<String, Any>()
        params["pageIndex"] = pageIndex
        params["pageSize"] = pageSize
        params["receiveSheetId"] = receiveSheetId
        // isNullOrEmpty lets Kotlin smart-cast the nullable id to String, so it can go into the
        // map of Any. Both null and "" leave the key out.
        if(!receiveSheetDetailId.isNullOrEmpty()){//详情记录id
            params["receiveSheetDetailId"] = receiveSheetDetailId
        }
        if (searchCondition.isNotEmpty() && searchValue.isNotEmpty()) {
            params.set("searchCondition", searchCondition)
            params.set("searchValue", searchValue)
        }
        PUBLIC_NETWORK_MANAGER.get(this,
            "https://backend.example/api/salereturn/receivemanage/receivesheet/detail/list",
            params,object:
                NetworkCallbackImpl(isShowDialog, getActivity(), loadingView = loadingView) {

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val entity = generateEntity<PageBean<SaleReturnReceiptBean>>(
                        result.toString(),
                        object :
                            TypeToken<PageBean<SaleReturnReceiptBean>>() {}.getType()
                    )
                    successCallback(entity)
                }


                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    recyclerView?.notifyDataSetChanged()
                }

                // The default error handling runs first, then the caller's failure lambda is
                // called.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }
            }
        )


    }
    /**
     * 退货清单列表-------退货清单单据确认
     */
    fun purchaseReceiveDetailsListConfirm(
        isShowDialog: Boolean = false,
        receiveSheetId: String = "",
        successCallback: () -> Unit) {
        // Sends the sheet id as a form-encoded PUT to the sale-return entry confirm endpoint.
        val params = hashMapOf<String, Any>()
        params["receiveSheetId"] = receiveSheetId
        PUBLIC_NETWORK_MANAGER.request(
            NetworkRequestMethod.NETWORK_REQUEST_PUT,
            NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM,
            this, "https://backend.example/api/salereturn/receivemanage/entry/confirm",
            params,
            callback = object :
                NetworkCallbackImpl(isShowDialog, getActivity(), loadingView = loadingView) {
                // Both the successAny and success overrides call the same no-argument
                // successCallback.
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
     * 查询收货单详情
     */
    fun purchaseReceiveDetail(
        isShowDialog: Boolean = false,
        receiveSheetId: String,
        successCallback: (list: List<PurchaseReceiptDetailBean>) -> Unit
    ) {
        // Fetches the details of a receive sheet from a purchase endpoint and returns only its
        // detailList array.
        val params = hashMapOf<String, Any>()
        params["receiveSheetId"] = receiveSheetId

        PUBLIC_NETWORK_MANAGER.get(
            this, "https://backend.example/api/purchase/receivesheet/details",
            params,
            object :
                NetworkCallbackImpl(isShowDialog, getActivity(), loadingView = loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // optJSONArray yields null when detailList is missing or is not an array. In
                    // that case successCallback is never called, and the caller gets no notice.
                    val detailList = result.optJSONArray("detailList")
                    if (detailList != null) {
                        val entity = generateList<PurchaseReceiptDetailBean>(
                            detailList.toString(),
                            object :
                                TypeToken<List<PurchaseReceiptDetailBean>>() {}.getType()
                        )
                        successCallback(entity)
                    }

                }
            }
        )
    }

    /**
     * 确认收货单
     */
    fun savePurchaseReceive(
        isShowDialog: Boolean = true,
        receiveSheetId: String,
        successCallback: () -> Unit
    ) {
        // Confirms a receive sheet through a purchase endpoint with a form-encoded PUT. Its dialog
        // flag defaults to true, unlike the list queries.
        val params = hashMapOf<String, Any>()

        params["receiveSheetId"] = receiveSheetId

        PUBLIC_NETWORK_MANAGER.request(
            NetworkRequestMethod.NETWORK_REQUEST_PUT,
            NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM,
            this, "https://backend.example/api/purchase/receivesheet/confirm",
            params,
            callback = object :
                NetworkCallbackImpl(isShowDialog, getActivity(), loadingView = loadingView) {
                override fun success() {
                    super.success()
                    successCallback()
                }
            }
        )
    }

    /**
     * Loads the column definitions for registering one detail record. The server result is
     * expected as a JSON array.
     */
    fun prRegistrationColllist(
        isShowDialog: Boolean = false,
        receiveSheetDetailId: String,
        successCallback: (list: List<PRRegistrationFieldBean>) -> Unit,
        failure: () -> Unit
    ) {
        val params = hashMapOf<String, Any>()
        params["receiveSheetDetailId"] = receiveSheetDetailId

        PUBLIC_NETWORK_MANAGER.get(
            this, "https://backend.example/api/salereturn/receivemanage/receivereg/collist",
            params,
            object :
                NetworkCallbackImpl(isShowDialog, getActivity(), loadingView = loadingView) {
                // Each array element becomes a PRRegistrationFieldBean, and the whole list is
                // passed to successCallback in one call.
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val entity = generateList<PRRegistrationFieldBean>(
                        result.toString(),
                        object :
                            TypeToken<List<PRRegistrationFieldBean>>() {}.getType()
                    )
                    successCallback(entity)
                }

                // Both a server-reported error and a transport failure (fail) end in the same
                // failure lambda, so the caller can clear its pending UI either way.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }

                override fun fail(t: Throwable?) {
                    super.fail(t)
                    failure()
                }
            }
        )
    }

    /**
     * Loads the current registration data for one detail record as a single PRRegistrationBean.
     * failure defaults to a no-op, so callers may omit it.
     */
    fun prRegistrationList(
        isShowDialog: Boolean = false,
        receiveSheetDetailId: String,
        successCallback: (bean: PRRegistrationBean) -> Unit,
        failure: () -> Unit = {}
    ) {
        val params = hashMapOf<String, Any>()
        params["receiveSheetDetailId"] = receiveSheetDetailId

        PUBLIC_NETWORK_MANAGER.get(
            this, "https://backend.example/api/salereturn/receivemanage/receivereg/list",
            params,
            object :
                NetworkCallbackImpl(isShowDialog, getActivity(), loadingView = loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)

                    // The full result object is mapped onto PRRegistrationBean, not a nested
                    // field.
                    val entity = generateEntity<PRRegistrationBean>(
                        result.toString(),
                        object :
                            TypeToken<PRRegistrationBean>() {}.getType()
                    )
                    successCallback(entity)
                }

                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }

                override fun fail(t: Throwable?) {
                    super.fail(t)
                    failure()
                }
            }
        )
    }

    /**
     * Posts the edited registration rows for a detail record as a JSON body, with the list nested
     * under detailList.
     */
    fun savePrRegistrationList(
        isShowDialog: Boolean = true,
        receiveSheetDetailId: String,
        detailList: ArrayList<PRRegistrationItemBean>,
        successCallback: () -> Unit,
        failure: () -> Unit
    ) {
        val params = hashMapOf<String, Any>()
        params.set("receiveSheetDetailId", receiveSheetDetailId)
        params.set("detailList", detailList)

        // Logs the parameter map, including the string form of every PRRegistrationItemBean.
        LogUtil_d("params", params.toString())


        PUBLIC_NETWORK_MANAGER.postJson(
            this, "https://backend.example/api/salereturn/receivemanage/receivereg",
            params,
            object :
                NetworkCallbackImpl(isShowDialog, getActivity()) {
                override fun success() {
                    super.success()
                    successCallback()
                }

                // shows the server message in a dialog instead of the default error handling
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    // This override does not call super.successError; all error handling is done
                    // by the steps below.
                    var msg = errorMsg
                    // Example: the message "row 1 invalid<br>row 2 invalid" is shown on two lines,
                    // "row 1 invalid" and "row 2 invalid".
                    if (errorMsg.contains("<br>")) {
                        msg = errorMsg.replace("<br>", "\n")
                    }
                    createMsgDialog(getActivity()!!, "温馨提示", msg)


                    // dismiss() runs after the dialog is created and before failure() reports back
                    // to the caller.
                    dismiss()
                    failure()
                }
            }
        )

    }

    /**
     * Asks the server for the validity date that follows from a production date for one product,
     * and returns it as a string.
     */
    fun getValidityDate(
        produceDate: String,
        productId: String,
        isShowDialog: Boolean = false,
        successCallback: (content: String) -> Unit
    ) {
        val params = hashMapOf<String, Any>()
        params.set("productId", productId)
        params.set("produceDate", produceDate)



        PUBLIC_NETWORK_MANAGER.get(
            this, "https://backend.example/api/purchase/receivemanage/validate",
            params,
            object :
                NetworkCallbackImpl(isShowDialog, getActivity(), loadingView = loadingView) {

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // isNull is true both when the validate key is missing and when it holds JSON
                    // null. Either way the callback gets "" instead of the text null that
                    // optString would return for a JSON null.
                    val content = if (result.isNull("validate")) "" else result.optString("validate")
                    successCallback(content)
                }
            })

    }

}
