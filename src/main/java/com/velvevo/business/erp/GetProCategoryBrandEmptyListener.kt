package com.velvevo.business.erp

/**
 * No-op brand-list callback; the received brands are ignored.
 */
object GetProCategoryBrandEmptyListener : (List<BrandBean>) -> Unit {
    override fun invoke(it: List<BrandBean>) {

    }
}
