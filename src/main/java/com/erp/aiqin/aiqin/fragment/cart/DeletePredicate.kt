/*
 * Matches products with the same periodId and saleAttributeId as the product bound to the given
 * set view. A null view throws when tested.
 */
package com.erp.aiqin.aiqin.fragment.cart

import com.velvevo.business.erp.ProductBean
import java.util.function.Predicate

/**
 * 删除相同套系的view
 */
class DeletePredicate(private val proSeriseView: ProSeriseView?) : Predicate<ProductBean> {
    override fun test(selectBean: ProductBean): Boolean {
        return selectBean.periodId == proSeriseView!!.proBean.periodId && selectBean.saleAttributeId == proSeriseView!!.proBean.saleAttributeId
    }
}
