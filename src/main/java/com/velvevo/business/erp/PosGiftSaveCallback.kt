/*
 * Handles a gift save response. On success it replaces the shared posParamsOrderDetail list with
 * the parsed posOrderDetail products and passes a list parsed from the same array to the success
 * lambda. A non-success result, an exception in successAny, successError and fail each broadcast
 * "notify_pos_cart_dialog" through notifyReceivers so listeners can react.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateList
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.base.posParamsOrderDetail

import org.json.JSONObject

class PosGiftSaveCallback(
        private val presenter: PosCashPresenter
        , private val success: (MutableList<PosProduct>) -> Unit
        , private val isShowDialog : Boolean
        , showProgress: Boolean
        , activity: Activity
) : NetworkCallbackImpl(showProgress,activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        LogUtil_d("posHangUp","=========successAny1:")
        try {
            // All three conditions must hold: posOrderDetail present, result present, and result
            // equal to "success".
            if (!result.isNull("posOrderDetail") && !result.isNull("result") &&  result.optString("result") == "success"){
                val typeToken = GiftSaveTypeToken().type
                // Clearing before adding leaves the shared list holding only this response's
                // products.
                posParamsOrderDetail.clear()
                val posProductList = generateList<PosProduct>(result.getJSONArray("posOrderDetail").toString(), typeToken)
                posParamsOrderDetail.addAll(posProductList)
                // The lambda's list is parsed a second time from the same array rather than
                // reusing posProductList.
                success.invoke(
                        generateList<PosProduct>(
                                result.getJSONArray("posOrderDetail").toString(),
                                typeToken
                        )
                )
            }else{
                createMsgDialog(activity!!,"温馨提示",result.optString("result"),false)
                notifyReceivers("notify_pos_cart_dialog")
            }
        }catch (e : Exception){ notifyReceivers("notify_pos_cart_dialog")}
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        // The base error handling runs before the broadcast.
        super.successError(result, errorMsg, status)
        notifyReceivers("notify_pos_cart_dialog")

    }

    override fun fail(throwable: Throwable?) {
        super.fail(throwable)
        notifyReceivers("notify_pos_cart_dialog")
    }
}
