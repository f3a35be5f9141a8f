package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

/**
 * @param presenter [PosCashPresenter] 接口定义
 * @param onSuccess 回调函数
 * @param showLoading 显示加载中
 * @param activity 上下文
 */
class AddMemberCallback(
    private val presenter: PosCashPresenter,
    private val onSuccess: () -> Unit,
    showLoading: Boolean = true,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject)  {
        super.successAny(result)
        // 注册成功
        onSuccess()
    }

    /**
     * Both success paths call onSuccess, so registration completion is reported whichever of the
     * two the base class uses.
     */
    override fun success() {
        super.success()
        onSuccess()
    }
}
