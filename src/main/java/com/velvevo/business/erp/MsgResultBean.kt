package com.velvevo.business.erp

/**
 * 消息审批界面实体
 */
data class MsgResultBean(
        var receiverName: String,// 审批人
        var firstViewTime: String,// 首次查看时间
        var receiverEmpStatusName: String,
        var receiverDutyName: String,
        var modifyTime: String,// 修改时间
        var isShowProcessOption: Boolean,// 是否显示审核筛选
        var instanceStatus: String,// 代办状态
        var opinion: String,// 理由
        var opinionType: String,// 审核理由
        var id: String,// 记录对应的id
        var replyList: List<MsgResultReplyBean> = arrayListOf(),// 回复记录
        var fileType: String

)
