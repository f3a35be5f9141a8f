/*
 * Wraps four picking-area requests for the PDA screens: list parent areas, look up the pick sheet
 * waiting to be bound in a parent area, bind a pick sheet to a turnover box, and re-push by
 * turnover box. Each method builds its query or form parameters and sends them through
 * PUBLIC_NETWORK_MANAGER with an anonymous NetworkCallbackImpl built from the inherited activity
 * and loadingView. Every override calls super first so the base callback's own handling runs, then
 * forwards the result to the caller's lambda, parsed with Gson where a result is passed. The
 * methods keep no state between calls.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.pre

import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.NetworkRequestBodyType
import com.velvevo.pub.NetworkRequestMethod
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.bean.ElecChosenBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.bean.ForBindBean
import com.erp.aiqin.aiqin.base.hjk_pda.PdaPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class ElecChosenPresenter : PdaPresenter2() {

    /*获取父区域列表
    * */
    fun electronicChosenList(isShowDialog: Boolean = false, successCallback: (list: MutableList<ElecChosenBean>) -> Unit) {
        // No parameters are sent, and the loading dialog is off by default here, unlike in the
        // other three methods. Only an array response reaches successCallback; any other success
        // shape is left to the base callback.
        PUBLIC_NETWORK_MANAGER.get(this, "https://api.pda.example/api/saledelivery/pick/parentarea/list", null, object : NetworkCallbackImpl(isShowDialog, activity, null, loadingView) {
            override fun successArray(result: org.json.JSONArray) {
                super.successArray(result)
                // A response array of three area objects becomes a mutable list of three
                // ElecChosenBean items for the caller.
                successCallback(generateList<ElecChosenBean>(result.toString(), object : TypeToken<List<ElecChosenBean>>() {}.type).toMutableList())
            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                // Errors are only logged here; successCallback is not called, so the caller gets
                // nothing back on this path.
                Log.d("electronicChosenList", "=============errorMsg:"+errorMsg)
            }
        })
    }

    /*按父区域查询待绑定的拣货单
    * */
    fun checkForbind(isShowDialog: Boolean = true, parentAreaId:String, successCallback: (forBindBean: ForBindBean) -> Unit) {
        var params = hashMapOf<String, String>(
                "parentAreaId" to parentAreaId
        )
        PUBLIC_NETWORK_MANAGER.get(this, "https://api.pda.example/api/saledelivery/pick/dcpicksheet/forbind", params, object : NetworkCallbackImpl(isShowDialog, activity, null, loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The object body is parsed into a single ForBindBean and passed on.
                successCallback(generateEntity(result.toString(), object : TypeToken<ForBindBean?>() {}.type))
            }
        })
    }

    /*拣货单绑定周转箱
    * */
    fun bindPickSeetId(isShowDialog: Boolean = true, dcPickSheetId:String, turnoverBoxCode: String, successCallback: () -> Unit) {
        var params = hashMapOf(
                "dcPickSheetId" to dcPickSheetId,
                "turnoverBoxCode" to turnoverBoxCode
        )
        // Sent as a PUT with a form body; both successAny and success forward to successCallback,
        // so the caller is notified whether the server answers with an object or with a bare
        // success.
        PUBLIC_NETWORK_MANAGER.request(NetworkRequestMethod.NETWORK_REQUEST_PUT, NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM,this, "https://api.pda.example/api/saledelivery/pick/dcpicksheet/bind", params, callback = object : NetworkCallbackImpl(isShowDialog, activity, null, loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                object : TypeToken<ForBindBean?>() {}.type
                successCallback()
            }

            override fun success() {
                super.success()
                successCallback()
            }
        })
    }

    /*按周转箱重新推送
    * */
    fun reSendNum(isShowDialog: Boolean = true
                  , turnoverBoxCode:String
                  , successCallback: () -> Unit
                  , failure: () -> Unit = {}) {
        var params = hashMapOf<String, String>(
                "turnoverBoxCode" to turnoverBoxCode
        )
        PUBLIC_NETWORK_MANAGER.request(NetworkRequestMethod.NETWORK_REQUEST_PUT, NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM, this, "https://api.pda.example/api/saledelivery/pick/dcpicksheet/patch", params, callback = object : NetworkCallbackImpl(isShowDialog, activity, null, loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback()
            }

            override fun success() {
                super.success()
                successCallback()
            }

            // Only errors delivered through successError reach failure, which does nothing unless
            // the caller supplies one.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                failure()
            }
        })
    }
}
