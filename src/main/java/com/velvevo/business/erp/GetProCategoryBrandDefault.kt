/*
 * Function object that takes a brand list and does nothing.
 */
package com.velvevo.business.erp

object GetProCategoryBrandDefault : (List<BrandBean>) -> Unit {
    override fun invoke(it: List<BrandBean>) {

    }
}
