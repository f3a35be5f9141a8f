/*
 * Handles a successful pickup-confirmation response: it reads an optional "newUUID" string,
 * converts the "dataList" array into PosOrderReturnConfirmBean items and the "soorderInfo" object
 * into a PosReturnSoOrderInfoBean, then hands all three to successCallback. The base
 * NetworkCallbackImpl gets isShowProgress and the activity, while isShowDialog stays a separate
 * field.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PosOrderPickupConfirmDetailCallback(
    private val presenter: PosCashPresenter,
    private val successCallback: (
        newUUID: String,
        subList: MutableList<PosOrderReturnConfirmBean>,
        orderInfo: PosReturnSoOrderInfoBean
    ) -> Unit,
    private val isShowDialog: Boolean,
    isShowProgress: Boolean,
    activity: Activity?
) : NetworkCallbackImpl(isShowProgress, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // A missing or JSON-null "newUUID" is replaced by an empty string, so the callback always
        // gets a String value.
        val newUUID = if (!result.isNull("newUUID")) {
            result.optString("newUUID")
        } else {
            ""
        }
        val objEntityType =
            object : TypeToken<PosReturnSoOrderInfoBean>() {}.type
        val subList: MutableList<PosOrderReturnConfirmBean> = mutableListOf()
        // Without a non-null "dataList" nothing is delivered, whatever else the response contains.
        if (!result.isNull("dataList")) {
            successCallback(
                newUUID,
                generateList(
                    result.getJSONArray("dataList").toString(),
                    object : TypeToken<List<PosOrderReturnConfirmBean>>() {}.type
                ),
                generateEntity(result.optJSONObject("soorderInfo").toString(), objEntityType)
            )
        }
    }
}
