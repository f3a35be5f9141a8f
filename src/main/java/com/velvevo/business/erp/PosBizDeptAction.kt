/*
 * A no-argument function object whose invoke does nothing.
 */
package com.velvevo.business.erp

object PosBizDeptAction : () -> Unit {
    override fun invoke() {
    }
}
