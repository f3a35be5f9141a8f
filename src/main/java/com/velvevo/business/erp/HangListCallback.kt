/*
 * Parses a hang list reply into PosHangBean items plus one PosHangDataBean summary and hands both
 * to success. This happens only when posHangSimpleInfo is present and result equals "success".
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import org.json.JSONObject

class HangListCallback(val presenter: PosCashPresenter, private val success: (MutableList<PosHangBean>, PosHangDataBean) -> Unit, private val isShowDialog: Boolean, showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("posHangSimpleInfo")) {
                if (!result.isNull("result") && result.optString("result").equals("success")) {
                    val dataListDtToken = HangDataTypeToken()
                    val dtToken = HangListTypeToken()
                    val jsonArr = result.optJSONArray("posHangSimpleInfo")
                    // optJSONArray yields null when posHangSimpleInfo is not an array, so success
                    // then receives an empty list alongside the summary.
                    if (jsonArr == null) {
                        // getJSONObject throws if dataList is missing; the catch then drops the
                        // reply without calling success.
                        success.invoke(ArrayList(), result.getJSONObject("dataList").toString().generateEntity(dataListDtToken.type))
                    } else {
                        success.invoke(jsonArr.toString().generateList(dtToken.type), result.getJSONObject("dataList").toString().generateEntity(dataListDtToken.type))
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
