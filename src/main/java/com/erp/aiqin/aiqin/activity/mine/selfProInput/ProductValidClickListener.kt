/*
 * On click, has the activity validate the product, passing a ProductValidJumpAction built from
 * this listener as the callback.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.view.View

/**
 * 检测条件是否合法，通过之后跳转到自录入商品分类列表界面
 */
class ProductValidClickListener (
    val activity: SelfProductInputActivity
) : View.OnClickListener{
    override fun onClick(p0: View?) {
        // 校验商品，通过后跳转
        activity.checkProductValid(ProductValidJumpAction(this))
    }
}
