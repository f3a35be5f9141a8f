/*
 * Delivers settlement types as PosReturnSettleTypeBean items to successCallback, whether the
 * response arrives as a JSON object in successAny or as a JSON array in successArray. Each
 * override runs the base handling first, then passes the full response text and the same list type
 * to generateList.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class PosOrderSettleTypeListCallback(
    private val presenter: PosCashPresenter,
    private val successCallback: (list: MutableList<PosReturnSettleTypeBean>) -> Unit,
    isShowDialog: Boolean,
    activity: Activity?
) : NetworkCallbackImpl(isShowDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        successCallback(
            generateList(
                result.toString(),
                object : TypeToken<List<PosReturnSettleTypeBean>>() {}.type
            )
        )
    }

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        successCallback(
            generateList(
                result.toString(),
                object : TypeToken<List<PosReturnSettleTypeBean>>() {}.type
            )
        )
    }
}
