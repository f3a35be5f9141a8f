/*
 * A singleton (MinApplyBean) -> Unit whose invoke ignores the bean it is given.
 */
package com.velvevo.business.erp

internal object MinAppApplyResultLambda : (MinApplyBean)->Unit {
    override fun invoke(it: MinApplyBean) {

    }
}
