/*
 * Handles a successful return-confirmation response: it reads an optional "newUUID" string,
 * converts the "dataList" array into PosOrderReturnConfirmBean items and the "soorderInfo" object
 * into a PosReturnSoOrderInfoBean, then hands all three to successCallback. Only isShowProgress
 * and the activity reach NetworkCallbackImpl, while isShowDialog is kept as a field.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PosOrderConfirmDetailCallback(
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
        // A missing or JSON-null "newUUID" becomes an empty string, so the callback receives a
        // non-null String whenever it runs.
        val newUUID = if (!result.isNull("newUUID")) {
            result.optString("newUUID")
        } else {
            ""
        }
        val objEntityType =
            object : TypeToken<PosReturnSoOrderInfoBean>() {}.type
        val subList: MutableList<PosOrderReturnConfirmBean> = mutableListOf()
        // Without "dataList" the callback is skipped, even if "newUUID" or "soorderInfo" are
        // present.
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
