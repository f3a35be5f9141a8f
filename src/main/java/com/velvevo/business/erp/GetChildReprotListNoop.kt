/*
 * A do-nothing lambda taking a PageBean<NewGiftBean> and ignoring it.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

internal object GetChildReprotListNoop: (PageBean<NewGiftBean>) -> Unit {
    override fun invoke(it: PageBean<NewGiftBean>) {

    }
}
