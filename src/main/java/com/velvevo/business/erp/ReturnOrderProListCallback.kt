/*
 * Reads a return count and a list of ProductBean from a server object, then passes both to the
 * success lambda. "returnNum" is read as a string with a default. "detailArr" is deserialized
 * through generateList using ReturnOrderProListTypeToken.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONObject

internal class ReturnOrderProListCallback constructor(
        private val presenter: MinAppPresenter,
        private val success: (String, List<ProductBean>) -> Unit,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val obj = result.optJSONArray("detailArr")
        val typeToken = ReturnOrderProListTypeToken().type
        // "0" is kept when the key is absent or explicitly null.
        var returnNum: String = "0"
        // isNull is true for both a missing key and a JSON null. So {"returnNum":null} still
        // yields "0", while {"returnNum":3} yields "3".
        if (!result.isNull("returnNum")) {
            returnNum = result.optString("returnNum")
        }
        success.invoke(returnNum, generateList(obj.toString(), typeToken))
    }
}
