/*
 * Converts a successful JSON array response into a List of DeliveryTypeBean and passes it to
 * onSuccess; it overrides successArray rather than successAny because the body is an array.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.json.JSONArray
import org.json.JSONException

class DeliveryTypeListCallback(
    private val presenter: MinAppPresenter,
    private val onSuccess: (List<DeliveryTypeBean>) -> Unit,
    private val isShowDialog: Boolean,
    showLoading: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    @Throws(JSONException::class)
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        // TypeToken keeps the element type List<DeliveryTypeBean> intact past erasure, so
        // generateList knows what to build.
        val type: Type = object : TypeToken<List<DeliveryTypeBean>>() {}.type
        val resultObject = generateList<DeliveryTypeBean>(result.toString(),type)
        onSuccess.invoke(resultObject)
    }

}
