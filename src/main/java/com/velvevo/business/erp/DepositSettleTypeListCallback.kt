/*
 * Turns a settle-type reply into a mutable list of PosReturnSettleTypeBean, whether the server
 * answers with an object or an array.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray
import org.json.JSONObject

class DepositSettleTypeListCallback(val presenter: PosCashPresenter, val successCallback: (MutableList<PosReturnSettleTypeBean>) -> Unit, showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {

    /**
     * Neither path catches exceptions, so a parse failure propagates to the caller and
     * successCallback is not reached.
     */
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val type = DepositSettleTypeAnyTypeToken().type
        successCallback.invoke(result.toString().generateList(type))
    }

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        val type = DepositSettleTypeArrayTypeToken().type
        successCallback.invoke(result.toString().generateList(type))
    }
}
