/*
 * Parses a successful JSON object response as a PageBean of ActivityBean items and passes that
 * page to onSuccess, forwarding the loading flag and activity to NetworkCallbackImpl.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.json.JSONException
import org.json.JSONObject

class ActivityListCallback(
    private val presenter: MinAppPresenter,
    private val onSuccess: (PageBean<ActivityBean>) -> Unit,
    private val isShowDialog: Boolean,
    showLoading: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    @Throws(JSONException::class)
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // TypeToken captures the nested generic PageBean<ActivityBean>, which a plain class
        // reference would lose to type erasure.
        val type: Type = object : TypeToken<PageBean<ActivityBean>>() {}.type
        val resultObject = generateEntity<PageBean<ActivityBean>>(result.toString(),type)
        onSuccess.invoke(resultObject)
    }

}
