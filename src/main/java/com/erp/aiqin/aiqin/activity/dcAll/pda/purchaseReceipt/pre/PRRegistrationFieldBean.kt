package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre

//收货注册必录/可录字段
data class PRRegistrationFieldBean(
    var fieldType: String = "",
    var fieldName: String = "",
    var isMust: Boolean = false,
    var name: String = "",
    var isManufacturerName: Boolean = false, //生厂厂家
    var isManufacturerNameIsMust: Boolean = false,
    var isOrigin: Boolean = false,//产地
    var isOriginIsMust: Boolean = false,
    var isProduceDate: Boolean = false,//生产日期
    var isProduceDateIsMust: Boolean = false,
    var isValidDate: Boolean = false,//有效期
    var isValidDateIsMust: Boolean = false,
    var isOwnerName: Boolean = false,//持证商
    var isOwnerNameIsMust: Boolean = false,
    var isApprovalNo: Boolean = false,//批准文号
    var isApprovalNoIsMust: Boolean = false,
    var isSaleAttributeId: Boolean = false,//在售属性规则
    var isSaleAttributeIdIsMust: Boolean = false,
    var isBatchCode: Boolean = false,//批次
    var isBatchCodeMust: Boolean = false //批次
)
