/*
 * A do-nothing lambda taking a PageBean<GiftImageBean> and ignoring it.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

internal object GetGiftImageListNoop: (PageBean<GiftImageBean>) -> Unit {
    override fun invoke(it: PageBean<GiftImageBean>) {

    }
}
