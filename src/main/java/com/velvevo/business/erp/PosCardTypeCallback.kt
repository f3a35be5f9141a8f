package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import org.json.JSONObject

/**
 * @param presenter [PosCashPresenter] 接口定义
 * @param onSuccessCallback [(needPwd: Boolean, code: String, codeType: Int) -> Unit]
 * @param activity 上下文
 * @param showLoading 显示加载中
 */
class PosCardTypeCallback(
    private val presenter: PosCashPresenter,
    private val onSuccessCallback: (needPwd: Boolean, code: String, codeType: Int) -> Unit,
    showLoading: Boolean = true,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("result") && result.optString("result") == "success") {
                // Without needPassword, the callback is skipped. A missing code or type arrives as
                // an empty string or 0.
                if (!result.isNull("needPassword")) {
                    onSuccessCallback(
                        result.optBoolean("needPassword"), //false 不需要密码, 不获取需要密码返回 默认false 即不需要密码
                        result.optString("code"), // 卡号
                        result.optInt("type") //类型
                    )
                }
            } else {
                // Non-success results show the result text in a dialog.
                createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
            }
        } catch (e: Exception) {
        }
    }
}
