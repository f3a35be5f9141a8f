/*
 * Converts a JSON array of gift descriptions into a List<SubGiftBean> through generateList and
 * passes it to onSuccess; only successArray is overridden, so object-shaped replies never reach
 * onSuccess.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONArray

class GetGiftDescriptionCallback(private val presenter: BeAllPresenter, private val onSuccess: (List<SubGiftBean>) -> Unit, showProgress: Boolean, activity: Activity) : NetworkCallbackImpl(showProgress, activity) {
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        val type = object : TypeToken<List<SubGiftBean>>() {}.type
        onSuccess.invoke(generateList(result.toString(), type))
    }
}
