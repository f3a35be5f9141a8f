/*
 * No-op callback for a List<ProCategoryBean>; the list is ignored.
 */
package com.velvevo.business.erp

internal object ProCategory1EmptyListener : (List<ProCategoryBean>) -> Unit {

    override fun invoke(it: List<ProCategoryBean>) {

    }

}
