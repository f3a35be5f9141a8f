/*
 * Another no-op List<ProCategoryBean> callback; invoking it does nothing.
 */
package com.velvevo.business.erp

internal object ProCategoryAllEmptyListener : (List<ProCategoryBean>) -> Unit {

    override fun invoke(it: List<ProCategoryBean>) {

    }

}
