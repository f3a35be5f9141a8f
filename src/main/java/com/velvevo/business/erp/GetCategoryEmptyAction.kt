package com.velvevo.business.erp

/**
 * No-op () -> Unit; a shared singleton with no effect when called.
 */
object GetCategoryEmptyAction : () -> Unit {
    override fun invoke() {

    }
}
