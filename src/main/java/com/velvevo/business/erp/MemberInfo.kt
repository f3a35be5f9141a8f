/*
 * Groups a member's order time and recipient contact details with soFavorites and soFirstOrder,
 * all strings.
 */
package com.velvevo.business.erp

data class MemberInfo(
        val o2oApOrderTime: String,
        val recipientMobilePhone: String,
        val recipientName: String,
        val recipientAddress: String,
        val soFavorites: String,
        val soFirstOrder: String
)
