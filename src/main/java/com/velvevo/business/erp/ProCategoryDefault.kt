/*
 * Function object that takes a category list and ignores it.
 */
package com.velvevo.business.erp

object ProCategoryDefault : (List<ProCategoryBean>) -> Unit {
    override fun invoke(it: List<ProCategoryBean>) {

    }
}
