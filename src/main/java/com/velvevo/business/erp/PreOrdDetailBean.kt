/*
 * Holds one record as immutable values: amounts, counts and the creation time are strings rather
 * than numbers, while status and depositDeductType are integers, each paired with a separate name
 * string.
 */
package com.velvevo.business.erp

/**
 * As a data class, it gets equals, hashCode, copy and componentN functions over all twenty
 * properties; none is nullable, so every field must be supplied.
 */
data class PreOrdDetailBean(val code: String,
                            val imgUrls: List<String>,
                            val description: String,
                            val depositDeductTypeName: String,
                            val totalCount: String,
                            val depositDeductType: Int,
                            val totalAmount: String,
                            val targetReserveAmount: String,
                            val retailAmount: String,
                            val createTime: String,
                            val totalDepositAmount: String,
                            val availableBalance: String,
                            val statusName: String,
                            val id: String,
                            val reserveName: String,
                            val soName: String,
                            val createEmpName: String,
                            val reserveCode: String,
                            val reserveId: String,
                            val status: Int)
