/*
 * Singleton no-op handler for a page of SelectProductBean results, which drops the page.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

object SelectProductListIgnored : (PageBean<SelectProductBean>) -> Unit {

    override fun invoke(it: PageBean<SelectProductBean>) {
        //忽略
    }

}
