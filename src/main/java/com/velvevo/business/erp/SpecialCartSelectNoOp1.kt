/*
 * Function object whose invoke does nothing, usable wherever an empty () -> Unit is needed.
 */
package com.velvevo.business.erp

class SpecialCartSelectNoOp1 : () -> Unit {
    override fun invoke() {
    }
}
