package com.velvevo.business.erp

/**
 * All fields default to empty; id and isSelect stay mutable for toggling selection.
 */
data class RechargeSelectBean(
    var id: String = "",    //充值金额ID
    val name: String = "",  //充值金额名称
    val oriPrice: String = "",  //原价
    val price: String = "",//折后价格
    val diffPrice: String = "",    //差额
    val expireTime: String = "",   //充值金额有效期，单位月
    var isSelect: Boolean = false  //按钮选择状态
)
