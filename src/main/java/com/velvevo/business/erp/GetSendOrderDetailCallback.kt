/*
 * Reads a send order detail reply into SubOrderSendDetailBean and forwards it to onSuccess,
 * running the base successAny first so its handling comes before the caller's.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class GetSendOrderDetailCallback(private val presenter: BeAllPresenter, private val onSuccess: (SubOrderSendDetailBean) -> Unit, showProgress: Boolean, activity: Activity) : NetworkCallbackImpl(showProgress, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // Type token for the plain, non-generic detail bean.
        val type = object : TypeToken<SubOrderSendDetailBean>() {}.type
        onSuccess.invoke(generateEntity(result.toString(), type))
    }
}
