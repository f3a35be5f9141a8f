package com.velvevo.business.erp

/**
 * 会员 (member list of the POS card dialog): the name shown and the id its cards are loaded by.
 */
data class PosMemberBean(
    var memberId: String = "",
    var memberName: String = ""
)
