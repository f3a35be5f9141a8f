package com.velvevo.business.erp

/** Functional type, that return nothing */
internal class PreOrderLimitNumNoOp : () -> Unit {

    /**
     * Does nothing, for callers that must pass a () -> Unit.
     */
    override fun invoke() {
    }
}
