/*
 * Success action that takes a page of GiftImageBean and does nothing.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

internal object NewGiftPresenterGetGiftImageListNoOp : (PageBean<GiftImageBean>) -> Unit {
    override fun invoke(p1: PageBean<GiftImageBean>) {
    }

}
