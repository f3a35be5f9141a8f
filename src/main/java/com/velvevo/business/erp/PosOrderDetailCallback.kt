/*
 * Turns an order-detail success response into data for successCallback: the "list" array becomes
 * PosOrdrProductDetailBean items and the "orderInfo" object becomes a PosOrderInfoBean. Both are
 * produced through generateList and generateEntity with Gson TypeTokens, and the flag and activity
 * are forwarded to NetworkCallbackImpl.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PosOrderDetailCallback(
    private val presenter: PosCashPresenter,
    private val successCallback: (
        subList: MutableList<PosOrdrProductDetailBean>,
        orderInfo: PosOrderInfoBean
    ) -> Unit,
    isShowDialog: Boolean,
    activity: Activity?
) : NetworkCallbackImpl(isShowDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val objEntityType = object : TypeToken<PosOrderInfoBean>() {}.type
        val subList: MutableList<PosOrdrProductDetailBean> = mutableListOf()
        // The callback fires only when "list" exists and is not JSON null, and "orderInfo" is read
        // only in that case.
        if (!result.isNull(("list"))) {
            successCallback(
                generateList(
                    result.getJSONArray("list").toString(),
                    object : TypeToken<List<PosOrdrProductDetailBean>>() {}.type
                ),
                generateEntity(result.optJSONObject("orderInfo").toString(), objEntityType)
            )
        }
    }
}
