/*
 * Holds the unread counts for each message category plus an overall total, each kept as a mutable
 * String rather than a number.
 */
package com.velvevo.business.erp

data class UnReadMsgBean(
        // 所有未读数
        var unReadTotal: String,
        // 消息未读数
        var messageUnReadTotal: String,
        // 到货通知
        var arrivalNoticeUnReadTotal: String,
        // 协同工作未读数
        var collaborateUnreadTotal: String,
        // 平台公告未读数
        var newsUnreadTotal: String,
        // 系统消息
        var noticeUnreadTotal: String,
        // O2O商城未读数
        var o2oMessageUnReadTotal: String
)
