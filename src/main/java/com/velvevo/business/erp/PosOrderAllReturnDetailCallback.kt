/*
 * Handles a successful network response by turning its "list" array into PosOrdrProductDetailBean
 * items and its "orderInfo" object into a PosOrderInfoBean. It does both through generateList and
 * generateEntity, then passes the pair to successCallback. The show-dialog flag and the activity
 * go straight to NetworkCallbackImpl.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PosOrderAllReturnDetailCallback(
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
        // When "list" is absent or JSON null, successCallback is not invoked, so the caller
        // receives neither the list nor the order info.
        if (!result.isNull("list")) {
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
