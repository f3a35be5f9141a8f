/*
 * Success lambda that ignores the delivered page of selectable products, for callers needing none.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

internal object SelectProductListNoOp : (PageBean<NewGiftSelectProductBean>) -> Unit {
    override fun invoke(it: PageBean<NewGiftSelectProductBean>) {
    }
}
