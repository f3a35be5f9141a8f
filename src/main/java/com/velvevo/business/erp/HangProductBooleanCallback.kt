/*
 * Parses a successful productList reply into PosProduct objects, after rewriting each element's
 * integer isInputCode and isMemberProduct flags as JSON booleans.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray
import org.json.JSONObject

class HangProductBooleanCallback(val presenter: PosCashPresenter, private val success: (MutableList<PosProduct>) -> Unit, showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        if (!result.isNull("productList") && !result.isNull("result") && result.optString("result").equals("success")) {
            val jsonArray = result.getJSONArray("productList")
            val arrayNew = JSONArray()
            // Convert the 0/1 flags to booleans before parsing
            (0..jsonArray.length() - 1).forEach {
                // A non-object element throws ClassCastException, which is not caught here.
                // Elements are edited in place, so the reply's own array changes too.
                val jsonOne = jsonArray.get(it) as JSONObject
                val isInputCode = jsonOne.optInt("isInputCode")
                val isMemberProduct = jsonOne.optInt("isMemberProduct")
                jsonOne.remove("isInputCode")
                jsonOne.remove("isMemberProduct")
                jsonOne.put("isInputCode", isInputCode == 1)
                jsonOne.put("isMemberProduct", isMemberProduct == 1)
                arrayNew.put(jsonOne)
            }
            val dtToken = HangProductBooleanTypeToken()
            success.invoke(arrayNew.toString().generateList(dtToken.type))
        }
    }
}
