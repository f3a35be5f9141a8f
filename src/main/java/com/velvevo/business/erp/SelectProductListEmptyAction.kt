/*
 * Singleton callback that takes a page of NewGiftSelectProductBean and ignores it.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

internal object SelectProductListEmptyAction : (PageBean<NewGiftSelectProductBean>) -> Unit {
    override fun invoke(it: PageBean<NewGiftSelectProductBean>) {
    }
}
