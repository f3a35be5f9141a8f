/*
 * Converts the "list" array of a success response into an ArrayList of PosDepositOrderDetail and
 * passes it to successCallback. When "list" is missing or null, or reading or converting throws,
 * the callback is not called.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PosOrderDetailListCallback(
    private val presenter: PosCashPresenter,
    private val successCallback: (
        list: ArrayList<PosDepositOrderDetail>
    ) -> Unit,
    isShowDialog:Boolean,
    activity: Activity?
) : NetworkCallbackImpl(isShowDialog,activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("list")) {
                // The cast requires generateList to return an ArrayList; otherwise the exception
                // lands in the catch.
                val subList = generateList<PosDepositOrderDetail>(
                    result.getJSONArray("list").toString(),
                    object : TypeToken<List<PosDepositOrderDetail>>() {}.type
                ) as ArrayList<PosDepositOrderDetail>
                successCallback(subList)
            }
        } catch (e: Exception) {

        }
    }
}
