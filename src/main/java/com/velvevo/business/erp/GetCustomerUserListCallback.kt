/*
 * Parses a paged customer-user response into PageBean<SubCustomerBean> and hands it to onSuccess;
 * only successAny is overridden, so other success paths keep the base behaviour.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class GetCustomerUserListCallback(private val presenter: BeAllPresenter, private val onSuccess: (PageBean<SubCustomerBean>) -> Unit, showProgress: Boolean, activity: Activity) : NetworkCallbackImpl(showProgress, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The Gson TypeToken keeps the generic argument that erasure would drop.
        val type = object : TypeToken<PageBean<SubCustomerBean>>(){}.type
        onSuccess.invoke(generateEntity(result.toString(), type))
    }
}
