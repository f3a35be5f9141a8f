package com.erp.aiqin.aiqin.activity.mine.recharge

//跳转的启动参数
const val BUNDLE_RECHARGE_STATUS = "payStatus"
/**
 * 创建者姓名
 */
const val BUNDLE_RECHARGE_NAME = "creatUserName"
/**
 * 支付类型
 */
const val BUNDLE_RECHARGE_TYPE = "payType"
