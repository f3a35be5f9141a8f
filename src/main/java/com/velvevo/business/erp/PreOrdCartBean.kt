/*
 * Immutable data class holding four quantity counts, all stored as strings.
 */
package com.velvevo.business.erp

data class PreOrdCartBean( val saveQty: String,
                           val orderQty: String,
                           val sendQty: String,
                           val totalCount: String)
