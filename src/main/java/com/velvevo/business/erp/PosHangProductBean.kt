package com.velvevo.business.erp

/**
 * 存单商品
 */
data class PosHangProductBean(
    val amount: Double,
    val costAmount: Double,
    val costPrice: Double,
    /**
     * 押金数量
     */
    val depositQty: String,
    val disCountEmpCode: String,
    val disCountEmpId: Int,
    val disCountEmpName: String,
    val discountRate: Double,
    val giftType: Int,
    val giftTypeName: String,
    /**
     * 商品id（该商品在哪个仓库的id）
     */
    val id: String,
    val isCurrent: Boolean,
    /**
     * 是否押金商品:0-否;1-是
     */
    val isDeposit: Int,
    /**
     * 是否手输码
     */
    val isInputCode: Int,
    /**
     * 是否会员商品:0-否;1-是;2-会员日商品
     */
    val isMemberProduct: Int,
    val manageType: Int,
    /**
     * 存单商品的会员商品规则字段，会员信息下面
     */
    val memberProductRule: MemberProductRule,
    val orderNo: Int,
    /**
     * 存单商品扫描的数量，不会改变
     */
    val orderQty: String,
    /**
     * 押金商品提货的数量
     */
    val pickUpQty: String,
    val pointsCoe: String,
    val price: Double,
    val productCode: String,
    val productId: String,
    val productName: String,
    /**
     * 会员促销类型：0，促销；1，会员；2，会员日
     */
    val promotionDisCountType: Int,
    val promotionFlag: Boolean,
    val qty: String,
    val qtyDecimalPlace: Int,
    val saleEmpCode: String,
    val saleEmpId: Int,
    val saleEmpName: String,
    val salePrice: Double,
    val spec: String,
    /**
     * 商品库存数量
     */
    val stockQty: String,
    val tagPrice: String,
    val taxAmount: Double,
    val taxPrice: Double,
    val taxRate: Double,
    val uniqueCode: String,
    val unit: String
)
