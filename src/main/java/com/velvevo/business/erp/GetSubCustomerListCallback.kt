/*
 * Decodes a paged sub-customer reply into PageBean<SubCustomerBean> for onSuccess; the target type
 * matches GetCustomerUserListCallback, and only successAny is overridden.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class GetSubCustomerListCallback(private val presenter: BeAllPresenter, private val onSuccess: (PageBean<SubCustomerBean>) -> Unit, showProgress: Boolean, activity: Activity) : NetworkCallbackImpl(showProgress, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // Captures the parameterized type so generateEntity gets SubCustomerBean, not an erased
        // element type.
        val type = object : TypeToken<PageBean<SubCustomerBean>>(){}.type
        onSuccess.invoke(generateEntity(result.toString(), type))
    }
}
