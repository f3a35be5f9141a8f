/*
 * Handles a negative-stock check response. A "success" result calls onSuccess directly. Anything
 * else broadcasts "notify_pos_cart_dialog" and shows the result text in a dialog. With status 1,
 * the dialog's click listener still calls onSuccess, so the user can go on after reading it; other
 * statuses only show the message. successError and fail send the same broadcast, and so does any
 * exception thrown while handling.
 */
package com.velvevo.business.erp

import android.app.Activity
import android.view.View
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.notifyReceivers
import org.json.JSONObject

/**
 * @param presenter [PosCashPresenter]
 * @param onSuccess  负库存检查 满足条件回调函数
 * @param showLoading 显示加载中
 * @param activity 上下文
 */
class NegativeCheckCallback(
    private val presenter: PosCashPresenter,
    private val onSuccess: () -> Unit,
    private val isShowDialog: Boolean = true,
    showLoading: Boolean = true,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        LogUtil_d("posHangUp", "=========successAny1:")
        try {
            if (!result.isNull("result") && result.optString("result") == "success") {
                // 数值类型均无问题,可以执行下一步
                onSuccess()
            } else {
                // 发送通知，关闭dialog
                notifyReceivers("notify_pos_cart_dialog")
                if (!result.isNull("status") && result.optInt("status") == 1) {
                    createMsgDialog(
                        activity!!,
                        "温馨提示",
                        result.optString("result"),
                        false,
                        null,
                        View.OnClickListener { onSuccess() })

                } else {
                    createMsgDialog(
                        activity!!,
                        "温馨提示",
                        result.optString("result"),
                        false
                    )
                }
            }
        } catch (e: Exception) {
            notifyReceivers(
                "notify_pos_cart_dialog"
            )
        }
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        notifyReceivers(
            "notify_pos_cart_dialog"
        )
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        notifyReceivers(
            "notify_pos_cart_dialog"
        )
    }
}
