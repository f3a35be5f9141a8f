/*
 * Holds one scan-to-collect payment record entirely as strings; ExternalPresenter builds it from
 * the response JSON for both list pages and single-record detail.
 */
package com.velvevo.business.erp

data class ExternalBean(
    val imgUrl: String,//商品图片
    val payerHeadImgUrl: String,//付款人头像
    val id: String,
    val code: String,
    val soCode: String,
    val createEmpName: String,//创建人
    val createTime: String,
    val payStatus: String,
    val payTime: String,
    val payerName: String,
    val payType: String,
    val chargeAmount: String, //收款金额
    val receiverRemark: String, //商品
    val payStatusName: String,
    val qrcodeUrl: String,//收款二维码
)
