/*
 * Runs a two-step move of a pick sheet on the server. checkDcpickSheet sends a scanned turnover
 * box code to a GET endpoint. Only when the reply carries a non-null dcPickSheetCode does it hand
 * back that code and the holding-area code. moveDcpickSheet then sends that pick sheet code in a
 * PUT request. Both methods pass the presenter's activity and loadingView into
 * NetworkCallbackImpl, so the loading dialog and error handling come from the shared base.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.pre

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.NetworkRequestBodyType
import com.velvevo.pub.NetworkRequestMethod
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.erp.aiqin.aiqin.base.hjk_pda.PdaPresenter2
import org.json.JSONObject

class WaitingAreaPresenter :
        PdaPresenter2() {

        /**
         * 移位前扫描周转箱码（小票或小车码）进行校验，
         * 返回不为空时回调按单码和暂存区编码
         */
        fun checkDcpickSheet(isShowDialog: Boolean = true, turnoverBoxCode: String, successCallback: (dcPickSheetCode: String, holdingAreaCode: String) -> Unit) {
                // Only one parameter is sent, the turnover box code exactly as the caller passed
                // it.
                val map = HashMap<String, String>()
                map["turnoverBoxCode"] = turnoverBoxCode
                PUBLIC_NETWORK_MANAGER.get(this, "https://android.vendor.example/api/saledelivery/pick/dcpicksheet/formove", map, object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                        override fun successAny(result: JSONObject) {
                                super.successAny(result)
                                // isNull is true both for a missing key and for JSON null. In
                                // either case successCallback is skipped and the caller gets no
                                // signal, so a box with no pick sheet looks like nothing happened.
                                if (!result.isNull("dcPickSheetCode")) {
                                        val dcPickSheetCode = result.optString("dcPickSheetCode")
                                        // optString yields an empty string when holdingAreaCode is
                                        // absent, so the callback may receive "" for the area
                                        // while holding a real sheet code.
                                        val holdingAreaCode = result.optString("holdingAreaCode")
                                        successCallback(dcPickSheetCode, holdingAreaCode)
                                }
                        }
                })
        }

        /**
         * 移位前的校验成功后的按单码移位
         */
        fun moveDcpickSheet(isShowDialog: Boolean = true, dcPickSheetCode: String, successCallback: () -> Unit) {
                val map = HashMap<String, String>()
                map["dcPickSheetCode"] = dcPickSheetCode
                // The sheet code goes as a form-encoded body of a PUT, unlike the GET used by the
                // check step.
                PUBLIC_NETWORK_MANAGER.request(NetworkRequestMethod.NETWORK_REQUEST_PUT, NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM, this, "https://android.vendor.example/api/saledelivery/pick/dcpicksheet/move", map, callback = object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                        // Both success overrides end in successCallback and neither reads the
                        // response body, so the caller is told of success whichever of the two
                        // paths the callback takes.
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
}
