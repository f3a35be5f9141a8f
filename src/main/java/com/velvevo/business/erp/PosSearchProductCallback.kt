/*
 * Parses the dataList array of a product search reply into PosSearchProduct objects and passes the
 * list to success. A reply without dataList produces no call.
 */
package com.velvevo.business.erp

import android.app.Activity
import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PosSearchProductCallback(private val presenter: PosCashPresenter,
                               private val success: (MutableList<PosSearchProduct>) -> Unit,
                               isShowDialog: Boolean, activity: Activity?)
    : NetworkCallbackImpl(isShowDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        Log.d("PosCashPresenter", "=====result:" + result.toString())
        if (!result.isNull("dataList")) {
            val type = object : TypeToken<List<PosSearchProduct>>() {

            }.type
            // There is no try block, so a JSONException from getJSONArray, when dataList is not an
            // array, propagates out of this method.
            val list = generateList<PosSearchProduct>(result.getJSONArray("dataList").toString(), type)
            success.invoke(list)
        }
    }

}
