/*
 * Function object that takes a category list and ignores it, an empty success callback.
 */
package com.velvevo.business.erp

object GetCategoryDefault : (List<ProCategoryBean>) -> Unit {
    override fun invoke(it: List<ProCategoryBean>) {

    }
}
