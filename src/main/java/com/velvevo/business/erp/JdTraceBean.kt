/*
 * Holds one trace record of sender, receiver, package and status details as an immutable value
 * whose fields are all required and non-null.
 */
package com.velvevo.business.erp

/**
 * As a data class, equality, hashCode, copy and toString use every constructor field; amounts,
 * weight and times stay strings for callers to parse, while only deductionsAccountStatus and
 * requireAppend are Int.
 */
data class JdTraceBean(
    val code: String,
    val deductionsAccountStatus: Int,
    val status: String,
    val receiveRegion: String,
    val deductionsAccountAmount: String,
    val senderName: String,
    val senderRegion: String,
    val pickUpMethod: String,
    val receiveName: String,
    val guaranteeValueAmount: String,
    val createTime: String,
    val cancelTime: String,
    val statusName: String,
    val id: String,
    val packageCount: String,
    val deliveryCode: String,
    val senderMobile: String,
    val weight: String,
    val senderFullAddress: String,
    val receiveFullAddress: String,
    val pickMethod: String,
    val vloumn: String,
    val productDescription: String,
    val receiveMobile: String,
    val msg: String,
    val requireAppend: Int,
    val traceTime: String,
    val isUpdateSenderAddress: String,
    val senderRegionId: String,
    val senderAddress: String,
    val senderRegionDescription: String
)
