/*
 * Calls onSuccessCallback for every response the base class delivers to successAny, without
 * reading its content. Other outcomes go only to the inherited handlers.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

/**
 * 唯一码校验
 *
 * @param onSuccessCallback 回调成功
 * @param activity 上下文
 * @param showLoading 显示加载中
 */
class UniqueCodeCallback(
    private val presenter: PosCashPresenter,
    private val onSuccessCallback: () -> Unit,
    showLoading: Boolean = true,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        onSuccessCallback()
    }

}
