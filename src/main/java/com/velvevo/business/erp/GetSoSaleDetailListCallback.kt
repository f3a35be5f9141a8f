/*
 * Parses an array response into SoSaleDetailBean items for successCallback; after an error status
 * or a thrown failure it runs the no-argument failure lambda, and a caller can pass
 * GetSoSaleDetailListAction there to do nothing.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray
import org.json.JSONObject

open class GetSoSaleDetailListCallback(
    private val presenter:DataPresenter,
    private val successCallback:(List<SoSaleDetailBean>) -> Unit,
    private val failure:()->Unit,
    private val isShowDialog: Boolean,
    isShowDialogAgain: Boolean,
    activity: Activity
):NetworkCallbackImpl(isShowDialogAgain,activity) {

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        val type = GetSoSaleDetailListTypeToken().type
        successCallback(result.toString().generateList<SoSaleDetailBean>(type))
    }
    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        // failure takes no arguments, so errorMsg and status reach only the base handler.
        super.successError(result, errorMsg, status)
        failure()
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        failure()
    }
}
