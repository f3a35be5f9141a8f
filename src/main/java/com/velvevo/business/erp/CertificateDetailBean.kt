/*
 * Holds one certificate entry; isSelect starts false and is the only field that can change.
 */
package com.velvevo.business.erp

data class CertificateDetailBean(
    val encrypted_code: String,
    val title: String,
    var isSelect: Boolean = false,
    val skuId: String,
    val marketPrice: String
)
