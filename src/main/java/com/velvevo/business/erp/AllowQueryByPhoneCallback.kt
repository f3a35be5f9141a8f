/*
 * Reports whether phone lookup is allowed, passing onSuccess the allowQueryByPhone flag from the
 * response; a missing or null flag counts as false.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

/**
 *  @param presenter [PosCashPresenter]
 *  @param onSuccess
 *  @param activity [Activity] 上下文
 *  @param showLoading [Boolean] 显示加载中
 */
class AllowQueryByPhoneCallback(
    private val presenter: PosCashPresenter,
    private val onSuccess: (allow: Boolean) -> Unit,
    showLoading: Boolean = true,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val allowQueryByPhone =
            if (result.isNull("allowQueryByPhone")) false else result.optBoolean("allowQueryByPhone")
        onSuccess(allowQueryByPhone)
    }
}
