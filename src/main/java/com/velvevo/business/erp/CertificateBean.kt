/*
 * Pairs a verify token and order id with a mutable list of certificate details, empty by default.
 */
package com.velvevo.business.erp

import java.util.ArrayList

data class CertificateBean(
    val verifyToken: String,
    val orderId: String,
    val certificatePrepareDetails: ArrayList<CertificateDetailBean> = arrayListOf()
)
