/*
 * Holds one pre-order activity's fields in an immutable data class; equals, hashCode and copy use
 * all twelve constructor values.
 */
package com.velvevo.business.erp

/**
 * Dates, times, ids and totalCount stay as raw strings and are never parsed here. productNum,
 * status and depositDeductType are Ints, and depositDeductTypeName is stored separately with
 * nothing linking it to its Int.
 */
data class PreOrdActivityBean(val code: String,
                              val begDate: String,
                              val endDate: String,
                              val createTime: String,
                              val name: String,
                              val description: String,
                              val id: String,
                              val productNum: Int,
                              val depositDeductTypeName: String,
                              val totalCount: String,
                              val status: Int,
                              val depositDeductType: Int )
