/*
 * A function object that accepts a returnInfoBean and does nothing with it.
 */
package com.velvevo.business.erp

private object ReturnDetailEmptyHandler: (returnInfoBean) -> Unit {
    override fun invoke(bean: returnInfoBean) {
        // nothing
    }
}
