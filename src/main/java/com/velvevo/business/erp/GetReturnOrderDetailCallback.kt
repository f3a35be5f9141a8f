/*
 * Deserializes a return order detail object into SubReturnOrderDetailBean and delivers it to
 * onSuccess after the base handling.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class GetReturnOrderDetailCallback(private val presenter: BeAllPresenter, private val onSuccess: (SubReturnOrderDetailBean) -> Unit, showProgress: Boolean, activity: Activity) : NetworkCallbackImpl(showProgress, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The result is turned back into a JSON string because generateEntity takes text plus a
        // Type.
        val type = object : TypeToken<SubReturnOrderDetailBean>() {}.type
        onSuccess.invoke(generateEntity(result.toString(), type))
    }
}
