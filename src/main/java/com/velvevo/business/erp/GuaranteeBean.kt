/*
 * Holds four amount-related strings, all mutable and defaulting to empty, so the bean can be built
 * with no arguments.
 */
package com.velvevo.business.erp

data class GuaranteeBean(
        var guaranteeValueAmount: String = "",
        var amount: String = "",
        var guaranteeValue: String = "",
        var baseAmount: String = "",
)
