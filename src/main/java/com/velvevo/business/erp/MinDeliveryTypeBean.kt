/*
 * Mutable holder for the delivery flags and saleStatus that saveAllEdit copies into its request.
 * Every field defaults to an empty string.
 */
package com.velvevo.business.erp

data class MinDeliveryTypeBean(
        var supportPickUP: String="",
        var supportSO: String="",
        var supportDC: String="",
        var supportSupply: String="",
        var saleStatus:String=""
)
