/*
 * Converts the whole success response object, not a nested field, into one
 * PosReturnPickupDetailBean through generateEntity and hands it to successCallback, without first
 * checking for any field.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PosOrderPickupDetailCallback(
    private val presenter: PosCashPresenter,
    private val successCallback: (
        orderInfo: PosReturnPickupDetailBean
    ) -> Unit,
    isShowDialog: Boolean,
    activity: Activity?
) : NetworkCallbackImpl(isShowDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val objEntityType = object : TypeToken<PosReturnPickupDetailBean>() {}.type
        successCallback(
            generateEntity(result.toString(), objEntityType)
        )
    }
}
