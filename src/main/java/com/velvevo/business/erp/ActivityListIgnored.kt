/*
 * Singleton no-op handler for a page of ActivityBean results, which drops the page.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

object ActivityListIgnored : (PageBean<ActivityBean>) -> Unit {

    override fun invoke(it: PageBean<ActivityBean>) {
        //忽略
    }

}
