/*
 * Contract for screens that switch between loading, content and an error message.
 */
package com.erp.aiqin.aiqin.base

//loadingView基础方法
interface ILoadingView {
    fun isShowing(): Boolean

    fun showLoadingView()

    fun showContent()

    fun showNetworkError(msg: String = "服务异常")
}
