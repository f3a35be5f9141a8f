/*
 * Do-nothing lambda matching the type of PreOrdProListCallback's success parameter.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

internal object PreOrdProListNoOp: (PageBean<ProductBean>)->Unit{
    override fun invoke(it: PageBean<ProductBean>) {
    }
}
