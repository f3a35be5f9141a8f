/*
 * Holds one brand's distribution record as plain data: order-limit and deposit amounts, approval
 * and creation details, the brand's products, its amount-change history and a click flag, with no
 * logic of its own.
 */
package com.velvevo.business.erp

/**
 * Amounts stay as strings and are never parsed here. The list field has no default and must always
 * be passed. Because equals and hashCode cover every constructor field, changing createTime,
 * amountChangeList or isClick after creation changes equality.
 */
data class BrandDistributionBean(
        val depositAmount: String,
        val monthlyOrderLimitAmount: String,
        val restMonthlyOrderLimitAmount: String,
        val brandName: String,
        val distributionStatus: String,
        val brandId: String,
        val approveEmpName: String,
        /* 申请时间 */
        var createTime: String,
        val createEmpName: String,
        val approveTime: String,
        val brandBannerImgUrl: String,
        val brandDistributionStatus: String = "",
        val brandDistributionStatusName: String = "",
        val distributionFlag: String = "",
        val brandDescription: String = "",
        val list: ArrayList<ProductBean>,
        val approveOption: String = "",
        val monthlyOrderAmount: String = "",
        var amountChangeList: ArrayList<BrandAmountChangeBean> = ArrayList(),
        var isClick: Boolean = false) {
}
