/*
 * Both prompts show the message as the same plain toast.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.pub.util.showToast

/**
 * 加入购物车失败的提示
 */
fun showFar(msg: String) {
    showToast(msg)
}

/**
 * 加入购物车成功的提示
 */
fun showSuccess(msg: String) {
    showToast(msg)
}
