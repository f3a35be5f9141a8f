/*
 * Holds one order message: ids, order code, delivery type, title, content, status and send time.
 */
package com.velvevo.business.erp

/**
 * Only sendTime lacks a default, so it must always be passed.
 */
data class MsgO2oOrderBean(
    var orderId: String = "",
    var deliveryType: String = "",
    var messageId: String = "",
    var orderCode: String = "",
    var title: String = "",
    var content: String = "",
    var status: String = "",
    var sendTime: String
)
