/*
 * Success lambda that ignores the delivered NewGiftBean page, for callers needing none.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

internal object NewGiftListNoOp : (PageBean<NewGiftBean>) -> Unit {
    override fun invoke(it: PageBean<NewGiftBean>) {
    }
}
