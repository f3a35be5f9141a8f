/*
 * Wraps the shared toast helper. Every type is shown the same way, as a plain toast of msg.
 */
package com.erp.aiqin.aiqin.util


/**
 * 带类型的提示（类型见 ToastMakeText.ToastType）
 */
object CustomToast {
    fun showToast(msg: String, type: ToastMakeText.ToastType) {
        com.velvevo.pub.util.showToast(msg)
    }
}

class ToastMakeText {
    /**
     * 提示类型
     */
    enum class ToastType {
        ERROR
    }
}
