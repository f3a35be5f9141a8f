/*
 * Handles a pick-up return save response. On a "success" result it parses returnInfo into a
 * PosReturnPickUpSettleInfo through PickUpReturnSaveTypeToken and passes it to successCallback.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateEntity

import org.json.JSONObject

class PickUpReturnSaveCallback(
        private val presenter: PosCashPresenter
        , private val successCallback: (settleList: PosReturnPickUpSettleInfo) -> Unit
        , showProgress: Boolean
        , activity: Activity
) : NetworkCallbackImpl(showProgress,activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("result") &&  result.optString("result") == "success"){

                // successCallback receives the parsed returnInfo object. A non-success result
                // shows a dialog instead, and exceptions also show a dialog with no callback.
                successCallback.invoke(generateEntity(
                        result.optJSONObject("returnInfo").toString()
                        , PickUpReturnSaveTypeToken().type)
                )

            }else{
                // The dialog shows the raw result string as its message.
                createMsgDialog(activity!!,"温馨提示",result.optString("result"),false)
            }
        }catch (e : Exception){
            // The exception's toString is shown when the exception has no message.
            createMsgDialog(activity!!,"温馨提示",e.message ?: e.toString(),false)
        }

    }

}
