/*
 * Parses a hang order's productList into PosHangProductBean items and passes them to success.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONObject

class HangProductCallback(val presenter: PosCashPresenter, private val success: (MutableList<PosHangProductBean>) -> Unit, showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The callback fires only when productList is present and result is exactly "success";
        // otherwise nothing happens. Parse errors are not caught.
        if (!result.isNull("productList") && !result.isNull("result") && result.optString("result").equals("success")) {
            val dtToken = HangProductTypeToken()
            success.invoke(result.getJSONArray("productList").toString().generateList(dtToken.type))
        }
    }
}
