package com.erp.aiqin.aiqin.activity.mine.pos

/**
 * These are shared extra keys. Whoever writes an extra and whoever reads it must use the identical
 * string, or the value is lost.
 */
const val BUNDLE_POS_MEMBER_CODE: String = "memberCode"//会员名称
const val BUNDLE_POS_ORDERCOE: String = "orderCode"//订单号
const val BUNDLE_POS_BIZ_ORDER_BIZTYPE: String = "bizType"//单据类型
const val BUNDLE_POS_SALE_EMPCODE: String = "saleEmpCode" // 业务员工编码
const val BUNDLE_POS_BIZ_ORDER_SOURCEIDS = "bizOrderSourceIds" //  单据来源
const val BUNDLE_POS_BIZ_ORDER_SOURCE_NAME = "bizOrderSourceName" //  单据来源名称
const val BUNDLE_POS_BIZ_ORDER_CATEGORYIDS = "bizOrderCategoryIds" //   单据种类
const val BUNDLE_POS_BIZ_ORDER_CATEGORY_NAME = "bizOrderCategoryName" // 单据种类名称
const val BUNDLE_POS_BEGDATE: String = "begDate" // 开始日期
const val BUNDLE_POS_ENDDATE: String = "endDate" // 结束日期
