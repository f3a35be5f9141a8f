/*
 * Declares the callback pair that reports an add-to-cart failure or success message.
 */
package com.erp.aiqin.aiqin.util

/**
 * 加入购物车结果的回调
 */
interface CartPresenterViewListener {
    interface JoinCartListener {
        fun showFailPop(msg: String)
        fun showSuccessPop(msg: String)
    }
}
