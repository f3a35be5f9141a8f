/*
 * Wraps the HTTP calls behind pick-sheet and sale-return receiving screens in one presenter. Every
 * method follows the same path: it puts its arguments into a string-keyed map, sends that map
 * through PUBLIC_NETWORK_MANAGER as a GET, a POST or a form-encoded PUT, and answers through an
 * anonymous NetworkCallbackImpl. That callback turns the JSON reply into a bean with
 * generateEntity and a Gson TypeToken, or just signals completion, before calling the caller's
 * lambdas. The presenter keeps no fields of its own, so no call order is enforced here, and every
 * request is tied to this presenter and the activity it returns from getActivity().
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre

import android.util.Log
import android.view.View
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.NetworkRequestBodyType
import com.velvevo.pub.NetworkRequestMethod
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui.OrderPickDetailActivity
import com.erp.aiqin.aiqin.base.hjk_pda.PdaPresenter2
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.createMsgDialog1
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * 拣货单
 */
class OrderPickPresenter : PdaPresenter2() {

    /**
     * Fetches one page of pick sheets filtered by status and freeze flag. A JSON object reply is
     * parsed into a PageBean of OrderPickBean and passed to successCallback. A JSON array reply
     * only refreshes the optional recycler view. Server-reported errors reach the caller through
     * failure.
     */
    fun getPickList(isShowDialog: Boolean = false, pickSheetCode: String? = "", status: String = "", pageIndex: Int, pageSize: Int = 10, freezeFlag: Boolean = false, recyclerView: VelveVoRecyclerView? = null, successCallback: (PageBean<OrderPickBean>) -> Unit, failure: () -> Unit) {
        val map = hashMapOf<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        map["status"] = status
        map["freezeFlag"] = freezeFlag
        // The code filter is sent only when pickSheetCode is non-null and non-empty, so the
        // default "" lists all codes. The status parameter, by contrast, is always sent, even when
        // it is empty.
        if (!pickSheetCode.isNullOrEmpty())
            map["pickSheetCode"] = pickSheetCode
        PUBLIC_NETWORK_MANAGER.get(this, "https://erp-api.example/api/saledelivery/pick/pda/picksheet/list",
                map, object : NetworkCallbackImpl(isShowDialog, getActivity()) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
               // The anonymous TypeToken subclass keeps the generic argument
               // PageBean<OrderPickBean> at runtime, which Gson needs to build the nested list
               // items as OrderPickBean.
               successCallback(result.toString().generateEntity(object : TypeToken<PageBean<OrderPickBean>>() {}.type))
            }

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

    //获取拣货单详情
    fun getPickDetailList(isShowDialog: Boolean = false, pickSheetId: String = "", successCallback: (ArrayList<OrderPickBean>) -> Unit) {
        val map = hashMapOf<String, Any>()
        map["pickSheetId"] = pickSheetId
        PUBLIC_NETWORK_MANAGER.get(this, "https://erp-api.example/api/saledelivery/pick/pda/picksheet/detail/list",
                map, object : NetworkCallbackImpl(isShowDialog, getActivity()) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback(result.toString().generateEntity(object : TypeToken<ArrayList<OrderPickBean>>() {}.type))
            }

            override fun successArray(result: JSONArray) {
                super.successArray(result)
                successCallback(result.toString().generateEntity(object : TypeToken<ArrayList<OrderPickBean>>() {}.type))
            }

        })
    }

    //查询拣货单详情
    fun getPickSheetDetail(isShowDialog: Boolean = true, pickSheetId: String = "", successCallback: (OrderPickBean) -> Unit) {
        val map = hashMapOf<String, Any>()
        map["pickSheetId"] = pickSheetId
        PUBLIC_NETWORK_MANAGER.get(this, "https://erp-api.example/api/saledelivery/pick/pda/picksheet/detail",
                map, object : NetworkCallbackImpl(isShowDialog, getActivity()) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                Log.d("getPickSheetDetail", "====result:${result}")
                successCallback(result.toString().generateEntity(object : TypeToken<OrderPickBean>() {}.type))
            }
        })
    }

    /**
     * 绑定转运周转箱
     * @param pickSheetId   拣货单id
     * @param autoAssign   是否自动分配拣货任务
     * @param turnoverBoxCode    周转箱编码
     */
    fun bindPickSheet(isShowDialog: Boolean = true, pickSheetId: String, autoAssign: Boolean, turnoverBoxCode: String, successCallback: () -> Unit) {
        val map = hashMapOf<String, Any>()
        map["pickSheetId"] = pickSheetId
        map["turnoverBoxCode"] = turnoverBoxCode
        map["autoAssign"] = autoAssign
        PUBLIC_NETWORK_MANAGER.request(NetworkRequestMethod.NETWORK_REQUEST_PUT, NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM, this,
                "https://erp-api.example/api/saledelivery/pick/pda/picksheet/bind",
                map, callback = object : NetworkCallbackImpl(isShowDialog, getActivity()) {
            override fun success() {
                super.success()
                successCallback()
            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback()
            }

        })
    }

    //商品收货
    fun saveSaleReturnPro(isShowDialog: Boolean = true, receiveSheetDetailId: String = "", qty: String = "", entryCellCode: String = "", successCallback: () -> Unit, failure: () -> Unit) {
        val map = hashMapOf<String, Any>()
        map["receiveSheetDetailId"] = receiveSheetDetailId
        map["qty"] = qty
        map["entryCellCode"] = entryCellCode
        PUBLIC_NETWORK_MANAGER.post(this, "https://erp-api.example/api/salereturn/receivemanage/input/product",
                map, object : NetworkCallbackImpl(isShowDialog, getActivity()) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback()
            }

            override fun success() {
                super.success()
                successCallback()

            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                failure()
            }
        })
    }


    //检查销退商品
    fun saleCheckSheetNum(isShowDialog: Boolean = true, mReceiveSheetId: String = "", barCode: String = "", successCallback: (SaleReturnDetailBean) -> Unit, failure: () -> Unit) {
        val map = hashMapOf<String, Any>()
        map["receiveSheetId"] = mReceiveSheetId
        map["barCode"] = barCode
        PUBLIC_NETWORK_MANAGER.get(this, "https://erp-api.example/api/salereturn/receivemanage/check/product",
                map, object : NetworkCallbackImpl(isShowDialog, getActivity()) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback(result.toString().generateEntity(object : TypeToken<SaleReturnDetailBean>() {}.type))
            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                failure()
            }
        })
    }

    /**
     * 校验拣货商品  通过条码查询信息
     */
    fun checkProCell(isShowDialog: Boolean = false, pickSheetId: String = "", productBarCode: String = "", cellCode: String = "",
                     activity: OrderPickDetailActivity,
                     successCallback: (OrderPickBean) -> Unit, failure: () -> Unit) {
        val map = hashMapOf<String, Any>()
        map["pickSheetId"] = pickSheetId
        map["productBarCode"] = productBarCode
        map["cellCode"] = cellCode
        PUBLIC_NETWORK_MANAGER.get(this, "https://erp-api.example/api/saledelivery/pick/pda/scan/product",
                map, object : NetworkCallbackImpl(false, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback(result.toString().generateEntity(object : TypeToken<OrderPickBean>() {}.type))
            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                // This override does not call super. It calls dismiss(), closes the activity's own
                // dialog, and plays the negative voice cue before showing the message box with the
                // server's errorMsg.
                dismiss()
                Log.d("checkProCell", "===errorMsg:${errorMsg}")
                activity.dialog?.dismiss()
                activity.checkPlayVoice(false)
                createMsgDialog1(
                        activity, "温馨提示", errorMsg, false, null, null, null,
                        View.OnClickListener {
                            // failure runs only when the user taps the message dialog's button,
                            // not when the error arrives.
                            failure()
                        })
            }

            override fun fail(t: Throwable?) {
                // On a transport failure the dialog is closed and the negative cue plays, but
                // failure is not invoked and no message box is shown.
                super.fail(t)
                Log.d("checkProCell", "===errorMsg.t:${t}")
                activity.dialog?.dismiss()
                activity.checkPlayVoice(false)

            }

        })
    }


    //新增拣货单实际拣货数量
    fun AddPickSheetNum(isShowDialog: Boolean = false, pickSheetDetailId: String = "", realPickQty: String = "", successCallback: (Boolean) -> Unit, failure: () -> Unit) {
        val map = hashMapOf<String, Any>()
        map["pickSheetDetailId"] = pickSheetDetailId
        map["realPickQty"] = realPickQty
        PUBLIC_NETWORK_MANAGER.request(NetworkRequestMethod.NETWORK_REQUEST_PUT, NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM, this,
                "https://erp-api.example/api/saledelivery/pick/pda/picksheet/detail/realpickqty/add",
                map, callback = object : NetworkCallbackImpl(isShowDialog, getActivity()) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // isNull is true both when autoFinish is missing and when it is JSON null, so
                // those cases report false. For example, {"autoFinish":true} yields true, while {}
                // and {"autoFinish":null} yield false.
                if (!result.isNull("autoFinish")) {
                    successCallback(result.optBoolean("autoFinish"))
                } else {
                    successCallback(false)
                }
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

    //修改拣货单实际拣货数量
    fun modifyPickSheetNum(isShowDialog: Boolean = true, pickSheetDetailId: String = "", realPickQty: String = "", successCallback: () -> Unit) {
        val map = hashMapOf<String, Any>()
        map["pickSheetDetailId"] = pickSheetDetailId
        map["realPickQty"] = realPickQty
        PUBLIC_NETWORK_MANAGER.request(NetworkRequestMethod.NETWORK_REQUEST_PUT, NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM, this,
                "https://erp-api.example/api/saledelivery/pick/pda/picksheet/detail/realpickqty/update",
                map, callback = object : NetworkCallbackImpl(isShowDialog, getActivity()) {
            override fun success() {
                super.success()
                successCallback()
            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback()
            }

        })
    }

    //完成拣货单明细
    fun finishPickSheet(isShowDialog: Boolean = true, pickSheetDetailId: String = "", successCallback: () -> Unit) {
        val map = hashMapOf<String, Any>()
        map["pickSheetDetailId"] = pickSheetDetailId
        PUBLIC_NETWORK_MANAGER.request(NetworkRequestMethod.NETWORK_REQUEST_PUT, NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM, this,
                "https://erp-api.example/api/saledelivery/pick/pda/picksheet/detail/finish",
                map, callback = object : NetworkCallbackImpl(isShowDialog, getActivity()) {
            override fun success() {
                super.success()
                successCallback()
            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback()
            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                // On a server error the message is only logged under the checkProCell tag, so the
                // caller gets no callback in that case.
                super.successError(result, errorMsg, status)
                Log.d("checkProCell", "===errorMsg.finishPickSheet:${errorMsg}")
            }
        })
    }

    //完成拣货单
    fun finishPickSheetAll(isShowDialog: Boolean = true, pickSheetId: String = "", successCallback: () -> Unit) {
        val map = hashMapOf<String, Any>()
        map["pickSheetId"] = pickSheetId
        PUBLIC_NETWORK_MANAGER.request(NetworkRequestMethod.NETWORK_REQUEST_PUT, NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM, this,
                "https://erp-api.example/api/saledelivery/pick/pda/picksheet/finish",
                map, callback = object : NetworkCallbackImpl(isShowDialog, getActivity()) {
            override fun success() {
                super.success()
                successCallback()
            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback()
            }

        })
    }


}
