/*
 * Same as SpecialCartSelectNoOp1: a () -> Unit whose invoke has an empty body.
 */
package com.velvevo.business.erp

class SpecialCartSelectNoOp2 : () -> Unit {
    override fun invoke() {
    }
}
