/*
 * Callback that opens SelfCategorySelecytActivity for a result, started from the activity held by
 * the given ProductValidClickListener.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import com.velvevo.pub.util.jumpNewPageForResult

/**
 * 跳转到自录入分类选择页面
 */
class ProductValidJumpAction (private val listener: ProductValidClickListener): () -> Unit {
    override fun invoke() {
        jumpNewPageForResult(listener.activity, SelfCategorySelecytActivity::class.java, null,1, 0)
    }
}
