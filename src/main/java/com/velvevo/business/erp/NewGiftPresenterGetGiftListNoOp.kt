/*
 * Success action that receives a page of NewGiftBean and ignores it.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

internal object NewGiftPresenterGetGiftListNoOp : (PageBean<NewGiftBean>) -> Unit {
    override fun invoke(p1: PageBean<NewGiftBean>) {
    }

}
