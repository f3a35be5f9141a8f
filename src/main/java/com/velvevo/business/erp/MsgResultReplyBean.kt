package com.velvevo.business.erp

/**
 * 回复内容的实体对应model
 */
data class MsgResultReplyBean(
        var createEmpName: String,// 创建人
        var createTime: String, // 创建时间
        var content: String,  // 回复内容
        var receiverDutyName: String //岗位名称
)
