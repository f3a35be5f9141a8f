/*
 * Handles the deposit password confirmation. A result equal to success runs the no-argument
 * success lambda, and any other result text appears in a message dialog. Exceptions, including the
 * one the !! raises for a null activity, are swallowed without feedback.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import org.json.JSONObject

/**
 *@Description :定金中台:确认密码
 *@Param :PosCashPresenter presenter, 请求的结果,boolean showLoading, activity
 */
class PosCashPresenterGetPosDepositPwdConfirmCallback(private val presenter: PosCashPresenter, private val success: () -> Unit, showLoading: Boolean, activity: Activity?) : NetworkCallbackImpl(showLoading, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if ((!result.isNull("result")) && result.optString("result").equals("success")) {
                success.invoke()
            } else {
                createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
            }
        } catch (e: Exception) {

        }
    }
}
