/*
 * Turns a successful JSON object response into an ActivityInfoBean and hands it to the onSuccess
 * function given at construction, while showLoading and activity go straight to
 * NetworkCallbackImpl.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.json.JSONException
import org.json.JSONObject

class ActivityInfoCallback(
    private val presenter: MinAppPresenter,
    private val onSuccess: (ActivityInfoBean) -> Unit,
    private val isShowDialog: Boolean,
    showLoading: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    @Throws(JSONException::class)
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The anonymous TypeToken subclass keeps the target type available at runtime for
        // generateEntity.
        val type: Type = object : TypeToken<ActivityInfoBean>() {}.type
        val resultObject = generateEntity<ActivityInfoBean>(result.toString(),type)
        onSuccess.invoke(resultObject)
    }

}
