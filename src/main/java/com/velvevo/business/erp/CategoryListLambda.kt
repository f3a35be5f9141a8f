/*
 * A do-nothing (List<CategoryBean>) -> Unit, for callers that want no reaction.
 */
package com.velvevo.business.erp

internal object CategoryListLambda : (List<CategoryBean>)->Unit {
    override fun invoke(it: List<CategoryBean>) {

    }
}
